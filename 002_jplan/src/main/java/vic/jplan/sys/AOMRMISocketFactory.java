/*
 * Installs one process-wide RMI socket factory. Its client sockets resolve host names through
 * AOMInetAddress.resolveAddress, and its server sockets listen on the given port.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * AOMRMISocketFactory sets up a friendly rmi socket factory.
 * A reference for the  RMISocketFactory is set by calling <code>setFactory</code> method.
 */

public class AOMRMISocketFactory extends RMISocketFactory {

  private static byte[] LOCK = new byte[0];
  private static AOMRMISocketFactory factory = null;

  /**
   * Checks once without the lock and again under it, so only one factory is installed. If
   * RMISocketFactory.setSocketFactory throws, for instance because a factory is already set,
   * factory stays null and a later call tries again.
   */
  public static void setFactory() {
    if (factory != null) {
      return;
    }

    synchronized (LOCK) {
      if (factory != null) {
        return;
      }
      AOMRMISocketFactory fact = new AOMRMISocketFactory();
      try {
        if (fact != null) {
          RMISocketFactory.setSocketFactory(fact);
          factory = fact;
        }
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    InetAddress ia= AOMInetAddress.resolveAddress(host);
    return new Socket(ia,port);
  }

  @Override
  public ServerSocket createServerSocket(int port)
      throws IOException
  {
    return new ServerSocket(port);
  }



}
