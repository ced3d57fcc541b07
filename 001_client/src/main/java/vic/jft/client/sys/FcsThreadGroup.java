/*
 * Turns uncaught exceptions into a shutdown of the FcsServer or FcsCargo registered as the group's
 * current thread, so a failure in any thread of the group stops its owner. ThreadDeath from a
 * thread other than the owner is passed to the default handling without a shutdown; other
 * throwables that are not Exceptions are wrapped before being passed on.
 */
package vic.jft.client.sys;

import vic.jplan.util.J2Thread;

public class FcsThreadGroup extends ThreadGroup {
  J2Thread  thd = null;

  public FcsThreadGroup(String name) {
    super(name);
  }

  public FcsThreadGroup(ThreadGroup parent, String name) {
    super(parent, name);
  }

  public void uncaughtException( Thread t, Throwable e ) {
    if((e instanceof ThreadDeath)&&(!t.equals(thd))) {
      super.uncaughtException(t, e);
      return;
    }

    if(thd instanceof FcsServer) {
      ((FcsServer)thd).shutdown((e instanceof Exception) ? (Exception)e : new Exception(e));
    }
    else if(thd instanceof FcsCargo) {
      ((FcsCargo)thd).shutdown((e instanceof Exception) ? (Exception)e : new Exception(e));
    }

    if(!(e instanceof ThreadDeath)) {
      ClientSys.println(ClientSys.WARNER, "uncaughtException() thread:" + t, this);
    }
    super.uncaughtException(t, e);
  }

  public void setCurrent(J2Thread thd) {
    // Only an FcsServer or FcsCargo is accepted; null fails both instanceof tests and also throws
    // IllegalArgumentException.
    if((!(thd instanceof FcsServer))&&(!(thd instanceof FcsCargo))) {
      throw new IllegalArgumentException();
    }
    this.thd = thd;
  }

  public J2Thread getCurrent() {
    return thd;
  }
}
