/*
 * Reads a properties file for a ZgkLayer2 and, when a "procedure" key is present, sets the layer's
 * procedure type to one of two constants.
 */
package vic.jplan.net2.zgk;

import vic.jplan.net.FTPropertiesLoader;

/**
 * プロパティ情報のローダ.
 * 設定ファイルの書式は以下に従う
 *  procedure=X
 *  <pre>
 *  X:プロシージャ手順の種類
 *    0:A手順
 *    1:B手順
 *  </pre>
 */
class _ZgkPropertiesLoader extends FTPropertiesLoader {
    
    public _ZgkPropertiesLoader(ZgkLayer2 source)
    {
        super(source);
    }
    
    @Override
    protected void load(String filename)
        throws Exception {
        super.load(filename);
        
        ZgkLayer2 source= (ZgkLayer2)this.source;
        
        String key= p.getProperty("procedure");
        if (key!= null) {
            // The value must be a decimal integer, otherwise NumberFormatException leaves load.
            // Any number other than PC_TYPE selects BASIC_TYPE.
            if (Integer.parseInt(key) == ZgkLayer2.PC_TYPE)
                source.setProcedureType(ZgkLayer2.PC_TYPE);
            else
                source.setProcedureType(ZgkLayer2.BASIC_TYPE);
        }
    }
}
