/*
 * Serializable description of an agent: its address, optional mirror addresses on the mirror port,
 * an operating mode code and a related NA string. Constructors resolve the address from a host
 * name or from the local host, and the port defaults to AOM.AOM_NORMAL_AGENT_PORT.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.net.InetAddress;

public class AOMAgentProperty implements Serializable {
  static final long serialVersionUID = -7355463051946508152L;
  private AOMInetAddress addr = null;
  private AOMInetAddress mirror_Remote = null;
  private AOMInetAddress mirror_Local = null;
  private int Mode =  PASSIVE;
  private String RelatedNA = null;

  public static int PASSIVE = 0;
  public static int ERROR = 9;
  public static int STANDBY_MODE = 1;
  public static int SERVICE_MODE = 2;

  /**
   * Uses the local host address and falls back to the loopback address if the local host cannot be
   * determined.
   */
  protected AOMAgentProperty() {
    try{
      addr = new AOMInetAddress(AOMInetAddress.getLocalHost(),
                                AOM.AOM_NORMAL_AGENT_PORT);
    }
    catch(Exception ex){
      addr = new AOMInetAddress(InetAddress.getLoopbackAddress(),
                                AOM.AOM_NORMAL_AGENT_PORT);
    }
  }

  protected AOMAgentProperty(AOMInetAddress addr) {
    this.addr = addr;
  }

  public AOMAgentProperty(String ip) {
    this(ip, AOM.AOM_NORMAL_AGENT_PORT);
  }

  public AOMAgentProperty(String ip, int port) {
    try{
      addr = new AOMInetAddress(InetAddress.getByName(ip), port);
    }
    catch(Exception ex){
      if(ip == null){
        ip = "127.0.0.1";
        try{
          addr = new AOMInetAddress(InetAddress.getByName(ip), port);
        }
        catch(Exception exx){}
      }
      else{
        throw new IllegalArgumentException("Cannot resolve host: " + ip, ex);
      }
    }
  }

  public AOMInetAddress getAOMAgentAddress() {
    return addr;
  }

  public String toString() {
    return addr.toString();
  }

  /**
   * Compares addresses only; mode, mirror addresses and RelatedNA are not considered.
   */
  public boolean equals(AOMAgentProperty ap) {
    if (addr == null || ap == null) {
      return false;
    }
    return addr.equals(ap.getAOMAgentAddress());
  }

  public void setMirrorAgent(String local,String remote){
    // Both mirror addresses use AOM.AOM_NORMAL_AGENT_MIRROR_PORT, which is appended to each host
    // as ":port" and passed to AOMInetAddress as one string.
    String port = ":" + Integer.toString(AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
    mirror_Remote = new AOMInetAddress(remote + port);
    mirror_Local = new AOMInetAddress(local + port);
  }

  public AOMInetAddress getMirrorRemote(){
    return mirror_Remote;
  }
  public AOMInetAddress getMirrorLocal(){
    return mirror_Local;
  }

  public void setMode(int m){
    Mode = m;
  }
  public int getMode(){
    return Mode;
  }

  protected void setRelatedNA(String nas){
    RelatedNA = nas;
  }
  protected String getRelatedNA(){
    return RelatedNA;
  }
}
