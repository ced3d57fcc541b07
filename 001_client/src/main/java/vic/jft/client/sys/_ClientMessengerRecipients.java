/*
 * A recipient group of network messengers, each identified by its "host:port" string. contains and
 * remove match on that string, and remove also closes the matched messenger's stream. Whether the
 * group expects replies is fixed when it is built.
 */
package vic.jft.client.sys;

import vic.jft.client.net.FcnClientMessenger;

class _ClientMessengerRecipients extends _ClientRecipients {
  private boolean returnable = false;

  public _ClientMessengerRecipients(boolean returnable) {
    super();
    this.returnable = returnable;
  }

  public boolean isInternal()   { return false; }
  public boolean isReturnable() { return returnable; }

  public boolean contains(String name) {
    if(isEmpty()) return false;
    for(int i=0;i<size();i++) {
      String host = ((FcnClientMessenger)rV.elementAt(i)).getHost();
      int    port = ((FcnClientMessenger)rV.elementAt(i)).getPort();
      // The port is an int, so matching is exact text: "srv:7000" matches, "srv:07000" does not.
      if(name.equals(host+":"+port)) {
        return true;
      }
    }
    return false;
  }

  // r is a "host:port" string
  public void remove(Object r) {
    String               hostname     = (String)r;
    int                  sx           = 0;
    FcnClientMessenger   cm           = null;

    if(isEmpty()) return;
    try {
      // Only the first matching messenger is removed and closed; the method returns right after.
      for(sx=0;sx<rV.size();sx++) {
        cm = (FcnClientMessenger)rV.elementAt(sx);
        String host = cm.getHost();
        int    port = cm.getPort();
        if(hostname.equals(host+":"+port)) {
          rV.removeElementAt(sx);
          cm.closeStream();
          return;
        }
      }
    } catch(Exception e) {
    }
  }
}
