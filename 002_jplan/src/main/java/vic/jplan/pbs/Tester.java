/*
 * Parses a port name plus -addr and -msg options, echoes them, constructs a Modem with them and
 * exits.
 */
package vic.jplan.pbs;

import vic.jplan.util.TraceLog;

public class Tester {

  public static void main (String[] args) {
    TraceLog.setMask(PBS.PBS_DBG);
    try {
      TraceLog.setOut();
    }
    catch (Exception ex) {
      ex.printStackTrace ();
      System.exit(0);
    }

    int len = args.length;
    String addr = null;
    String msg = null;
    String port = null;
    boolean err = false;

    // Each option may appear once and needs a following value; any other argument is taken as the
    // port, and a second such argument is an error.
    for (int i=0;i<len;i++) {
      if (args[i].equals ("-addr")) {
        if (addr != null) { err=true;break; }
        if (i+1>=len) { err=true;break; }
        addr = args[++i];
      }
      else if (args[i].equals ("-msg")) {
        if (msg != null) { err=true;break; }
        if (i+1>=len) { err = true;break; }
        msg = args[++i];
      }
      else {
        if (port != null) { err=true;break; }
        port = args[i];
      }
    }

    if (err || addr == null || msg == null || port == null) {
      System.out.println ("Usage java vic.jplan.pbs.Tester port -addr addr,addr,... -msg msg");
      System.exit(0);
    }

    System.out.println ("Port    is "+port);
    System.out.println ("Address is "+addr);
    System.out.println ("Message is "+msg);

    try {
      new Modem(port,addr,msg);
    }
    catch (Exception ex) {
      ex.printStackTrace ();
    }
    // Exits with status 0 whether or not the Modem constructor threw.
    System.exit(0);
  }
}
