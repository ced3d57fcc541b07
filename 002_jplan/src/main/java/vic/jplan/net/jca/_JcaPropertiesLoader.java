/*
 * Runs the shared properties load, then reads the "edreq" key: exactly "true" enables it on the
 * JcaLayer, any other value disables it, and an absent key leaves it unchanged.
 */
package vic.jplan.net.jca;

import vic.jplan.net.FTPropertiesLoader;

class _JcaPropertiesLoader
  extends FTPropertiesLoader {


  public _JcaPropertiesLoader(JcaLayer source) {
    super(source);
  }


  protected void load(String file) throws Exception {
    String scr = null;
    // The cast holds because the only constructor takes a JcaLayer as source.
    JcaLayer jca = (JcaLayer) source;

    super.load(file);

    if ( (scr = p.getProperty("edreq") ) != null) {
      if (scr.equals("true"))
        jca.setEdReqEnabled(true);
      else
        jca.setEdReqEnabled(false);
    }
  }

}
