/*
 * Reads a properties file for a UstLayer2 and pushes any "tid", "pid" and "callCtrl" values into
 * it. Keys that are absent are skipped, so the layer keeps its current settings for them.
 */
package vic.jplan.net2.ust;

import vic.jplan.net.MEPropertiesLoader;

/**
 * プロパティ情報のローダ.
 * 設定ファイルの書式は以下に従う
 *  pid=YYY
 *  <pre>YYY:プロトコルID</pre>
 *  tid=XXX
 *  <pre>XXX:Transaction Identifier</pre>
 */
class _UstPropertiesLoader extends MEPropertiesLoader {

     public _UstPropertiesLoader(UstLayer2 source) {
          super(source);
     }

     @Override
     protected void load(String filename) 
          throws Exception {
          super.load(filename);
          
          String key=null;
          
          UstLayer2 source=(UstLayer2)this.source;
          
          // The parent load runs first, so p already holds the file's properties. A null result
          // means the key is absent, and then no setter is called.
          key = p.getProperty("tid");
          if(key!=null)
               source.setTId(key);
          
          key = p.getProperty("pid");
          if(key!=null)
               source.setPId(key);
          
          key = p.getProperty("callCtrl");
          // Boolean.valueOf gives true only for "true" in any letter case, so any other present
          // value turns the flag off.
          if(key!=null) source.setCallIn(Boolean.valueOf(key));
     }
}
