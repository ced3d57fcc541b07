/*
 * Loads properties the way the parent loader does, then reads the edreq key to set the owning
 * JcaLayer2's end-request flag.
 */
package vic.jplan.net2.jca;

import vic.jplan.net.FTPropertiesLoader;

/**
 * JCAレイヤー２用のプロパティ・ローダークラス。
 * FTPropertiesLoaderを継承して、JCAレイヤに特化した機能を追加します。
 */
class _JcaPropertiesLoader extends FTPropertiesLoader {
    /**
     * コンストラクター
     */
    public _JcaPropertiesLoader(JcaLayer2 source) {
        super(source);
    }
    
    /**
     * 本メソッドは、プロパティをロードします。
     */
    @Override
    protected void load(String filename) throws Exception {
        super.load(filename);
        
        JcaLayer2 source = (JcaLayer2) this.source;
        
        // The flag changes only when the key is present, so a missing key keeps the layer's
        // current setting. Only the exact string "true" enables it; "TRUE", "yes" or an empty
        // value disable it.
        String key = p.getProperty("edreq");
        if (key != null)
            source.setEdReqEnabled("true".equals(key));
            
    } // load

} // _JcaPropertiesLoader
