/*
 * Maps short and long encoding names to the canonical names used to locate EncodingMap classes.
 * Lookup lower-cases the given name, so matching ignores case. An unknown name returns null, and a
 * null name throws NullPointerException.
 */
package vic.jplan.util.converter;

import java.util.Hashtable;

public
class EncodingAlias {

    private static Hashtable aliasTable = new Hashtable();
    
    static {

	aliasTable.put("hitachi_ebcdik",           "HITACHI_EBCDIK");
        aliasTable.put("h_ebc",                    "HITACHI_EBCDIK");

        aliasTable.put("ibm_ebcdic",               "IBM_EBCDIC");
        aliasTable.put("i_ebc",                    "IBM_EBCDIC");

        aliasTable.put("nec_ebcdic",               "NEC_EBCDIC");
        aliasTable.put("n_ebc",                    "NEC_EBCDIC");

        aliasTable.put("fujitsu_ebcdic",           "FUJITSU_EBCDIC");
        aliasTable.put("f_ebc",                    "FUJITSU_EBCDIC");

        aliasTable.put("ebcdik",                   "EBCDIK");
    }


    public static String aliasName(String name) {

        return (String) aliasTable.get(name.toLowerCase());
    }
}
