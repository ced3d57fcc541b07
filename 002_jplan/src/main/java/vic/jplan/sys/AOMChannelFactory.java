/*
 * Connects to a fixed host and port and wraps each new socket in an AOMChannel_FA. The factory
 * constructed most recently becomes the current one that AOMChannel looks up.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.net.Socket;

public class AOMChannelFactory {
  static AOMChannelFactory currentFA = null;
  private String host;
  private int port;

  public AOMChannelFactory(String host, Integer port){
    this.host = host;
    this.port = port.intValue();
    currentFA = this;
  }

  public AOMChannel_FA getChannel() throws IOException, ClassNotFoundException {
    Socket socket = new Socket(host,port);
    boolean ok = false;
    try {
      AOMChannel_FA channel = new AOMChannel_FA(socket);
      ok = true;
      return channel;
    } finally {
      // The socket is closed only when building the helper fails; on success it belongs to the
      // returned channel.
      if (!ok) {
        try { socket.close(); } catch (IOException ignored) { }
      }
    }
  }

  static public AOMChannelFactory getCurrentFactory(){
    return currentFA;
  }
}
