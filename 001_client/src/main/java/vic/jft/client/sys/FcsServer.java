/*
 * Runs as the client's main thread. It reads the AO properties from ClientSys, builds one FcsCargo
 * per AO in its own child thread group, starts them all, then loops until stopped and shuts each
 * running cargo down before exiting the JVM. It also owns the listening sockets: addSSTM keeps one
 * FcnServerSocketThreadsManager per port, all sharing one listener control that maps messengers
 * back to input gates. getInputGate resolves an AOName to a cargo's input gate for in-process
 * calls. shutdown asks for an orderly stop and records its cause for the exit status, while
 * shutdownForce exits at once with -1.
 */
package vic.jft.client.sys;

import java.util.Enumeration;
import java.util.Hashtable;

import vic.jft.client.net.FcnMessenger;
import vic.jft.client.net.FcnServerSocketThreadsManager;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOName;
import vic.jplan.sys.AOProperty;
import vic.jplan.util.J2Thread;

public class FcsServer extends J2Thread {
  private FcsThreadGroup            threadGRP  = null;
  private _MessengerListenerControl   mlc        = null;
  /**
   * Keyed by cargo.name.toString(), the same key getInputGate(AOName) looks up with ao.toString().
   */
  private Hashtable                   crgTBL     = new Hashtable();
  /**
   * Keyed by the port number as a decimal string, for example "7000".
   */
  private Hashtable                   sstmTBL    = new Hashtable();
  private Hashtable                   waitTBL    = new Hashtable();
  protected String                    dmnNm      = null;
  protected String                    srvNm      = null;
  /**
   * Stays null for a plain stop, giving exit status 0; any recorded cause gives -9.
   */
  protected Exception                 shutdownEx = null;

  public FcsServer(FcsThreadGroup thg) {
    super(thg, thg.getName());
    threadGRP = thg;
    // Registers this thread with its group, so an uncaught exception in the group is routed to
    // shutdown.
    threadGRP.setCurrent(this);

    try {
      ClientSys.initialize();
      ClientSys.println(ClientSys.INFO, "-----JFT Client start.-----", null);
      ClientSys.println(ClientSys.INFO, "is constructed. name:" + thg.getName(), this);
      dmnNm = ClientSys.getSYSAOMProperty("AOMDomainName").getStringValue();
      srvNm = ClientSys.getSYSAOMProperty("AOMName").getStringValue();
    } catch (Exception ex) {
      ex.printStackTrace();
      clean();
    }

    mlc       = new _MessengerListenerControl();
  }

  public void run() {
    try {
      FcsCargo            cargo   = null;
      FcsThreadGroup cgrpthg = null;
      AOMProperty         aoName  = null;

      // If the server was stopped before run began, it exits at once instead of starting cargos.
      if(isStopped()) {
        shutdownForce(null);
        return;
      }

      ClientSys.println(ClientSys.INFO, "start ao...", null);
      AOProperty[] AOPs = ClientSys.sysp.getAOProperties();
      for(int i=0;i<AOPs.length;i++) {
          AOMProperty[] ap = AOPs[i].getAOMProperties();
          for(int j=0;j<ap.length;j++) {
            ClientSys.println(ClientSys.INFO, ap[j].toString(), ap[j]);
          }

        // Cargo thread groups are numbered from 1 in the order the AO properties are listed.
        cgrpthg = new FcsThreadGroup(threadGRP, "JFT-Client-Cargo-" + (i+1));
        cargo = new FcsCargo(AOPs[i], cgrpthg, this);
        aoName  = AOPs[i].getAOMProperty("AOName");
        crgTBL.put(cargo.name.toString(), cargo);
        cargo.setParent(this);
        cargo.init();
      }

      Enumeration e = crgTBL.elements();
      while(e.hasMoreElements()) {
        cargo = (FcsCargo)e.nextElement();
        // Every cargo is initialised before any is started, so each one's init has finished before
        // the first starts.
        cargo.start();
      }

      while(!isStopped()) {
        if(isSuspended()) {
          try {
            waitOrderly();
          } catch(InterruptedException ex) {
            ex.printStackTrace();
          }
        }
        suspendOrderly();
      }

      Enumeration e1 = crgTBL.elements();
      while(e1.hasMoreElements()) {
        cargo = (FcsCargo)e1.nextElement();
        String cstr = cargo.toString();
        // A failing cargo shutdown is logged and the loop goes on, so every cargo is visited.
        if(!cargo.isStopped()) {
          try {
            cargo.shutdown(null);
          } catch(Exception ex) {
            ClientSys.println(ClientSys.FATAL, "shutdown error. "
                                 + cargo.name.getLocalName()
                                 + " " + cstr, cargo);
            ex.printStackTrace();
          }
        }
        ClientSys.println(ClientSys.FATAL, "stopped. name:"
                        + cargo.name.getLocalName()
                        + " " + cstr, cargo);
      }

      try {
        Thread.sleep(500);
      } catch(Exception e2) {}
      ClientSys.println(ClientSys.FATAL, "main thread is determin...", null);
      if(shutdownEx == null) {
        System.exit(0);
      }
      else {
        System.exit(-9);
      }
    } catch (Exception fatal) {
      shutdownForce(fatal);
    }
  }

  public synchronized void addSSTM(int port, String msgr, FcsInputGate parent) {
    // The listener control is told about every registration, while a socket manager is created
    // only the first time a port is seen; synchronized keeps two gates on one port from both
    // creating one.
    mlc.addSSTM(port, parent);
    FcnServerSocketThreadsManager fsstm = (FcnServerSocketThreadsManager)sstmTBL.get(port+"");
    if(fsstm == null) {
      ClientSys.println(ClientSys.DEBUG1, "create SSTM port:" + port, this);
      fsstm = new FcnServerSocketThreadsManager(port+"", port, msgr, mlc);
      sstmTBL.put(port+"", fsstm);
      fsstm.startListen();
    }
  }

  public void stopMessenger(FcnMessenger msgr) {
    FcnServerSocketThreadsManager fsstm = (FcnServerSocketThreadsManager)sstmTBL.get(msgr.getParent().getPort()+"");
    if(fsstm != null) {
      fsstm.stopThread(msgr);
    }
  }

  protected void shutdown(Exception e) {
    // Asking to shut down a server that is already stopped turns into a forced exit.
    if(isStopped()) {
      shutdownForce(e);
      return;
    }
    shutdownEx  = e;
    ClientSys.println(ClientSys.INFO, "System will be shutdown...", null);
    stopOrderly();
  }

  protected void shutdownForce(Exception e) {
    try {
      Thread.sleep(500);
    } catch(Exception e1) {}

    if(e != null) {
      e.printStackTrace();
    }
    ClientSys.println(ClientSys.FATAL, "main thread is determin...", null);
    System.exit(-1);
  }

  protected FcsInputGate getInputGate(AOName ao) {
    FcsCargo  cargo = (FcsCargo)crgTBL.get(ao.toString());
    FcsAOBase aob   = cargo.getAO();
    return aob.getInputGate();
  }

  protected FcsInputGate getInputGate(FcnMessenger msgr) {
    return mlc.getInputGate(msgr);
  }

}
