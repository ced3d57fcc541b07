/*
 * Socket layer that keeps the inherited connect, send and close procedure but reads its properties
 * with the net2 loader. If no file is given or loading fails, the superclass defaults are applied.
 */
package vic.jplan.net2.socket;

import vic.jplan.net.socket.SocketLayer;
import vic.jplan.net2.socket.resources.Log;
import vic.jplan.util.TraceLog;

/**
 * TCP/IPソケットの層。接続・送受信・切断の手順は SocketLayer と同じで、
 * プロパティは net2 のローダで読み込む。
 */
public class SocketLayer2 extends SocketLayer {

  public SocketLayer2(String name) {
    super(name);
    propertiesLoader = new _SocketPropertiesLoader(this);
  }

  /**
   * プロパティを読み込む。読み込めない場合は既定値に戻す。
   */
  public void loadProperties(String filename) {
    if (filename != null) {
      try {
        ((_SocketPropertiesLoader) propertiesLoader).load(filename);
        // A successful load returns here, so defaults are reset only after a null filename or a
        // failure.
        return;
      }
      catch (Exception e) {
        TraceLog.println(TraceLog.WARNER, getName() + ":" + Log.get("S01") + filename, this, e);
      }
    }
    super.loadProperties(null);
  }
}
