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
    return new AOMChannel_FA(new Socket(host,port));
  }

  static public AOMChannelFactory getCurrentFactory(){
    return currentFA;
  }
}
