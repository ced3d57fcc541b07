/*
 * Extends the file-transfer properties loading by reading a "procedure" number after the parent
 * load and setting the ZgkLayer's procedure type from it.
 */
package vic.jplan.net.zgk;

import vic.jplan.net.FTPropertiesLoader;

class _ZgkPropertiesLoader extends FTPropertiesLoader {

    public _ZgkPropertiesLoader(ZgkLayer source) {
        super(source);
    }

    protected void load(String filename) throws Exception {
        int integer;
        ZgkLayer source = (ZgkLayer) super.source;
        String key = null;

        super.load(filename);

        if ((key = p.getProperty("procedure")) != null) {
            integer = Integer.parseInt(key);

            // Any number other than PC_TYPE selects BASIC_TYPE; a non-numeric value throws
            // NumberFormatException.
            if (integer == ZgkLayer.PC_TYPE)
                source.setProcedureType(ZgkLayer.PC_TYPE);
            else
                source.setProcedureType(ZgkLayer.BASIC_TYPE);
        }
    }
}
