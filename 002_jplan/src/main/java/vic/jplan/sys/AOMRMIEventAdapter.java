/*
 * Delivers an RmiEvent by handing Sys.callRequestion a CallRequest that calls receiveEvent on the
 * receiver with the event as its only argument. The thread group must be an AORuntime, or the cast
 * throws.
 */
package vic.jplan.sys;

import vic.jplan.event.EventAdapter;
import vic.jplan.event.EventReceiver;
import vic.jplan.event.RmiEvent;

public class AOMRMIEventAdapter extends EventAdapter {
  AOMRMIEventAdapter(String id) {
    super(id);
  }

  @Override
  public void fireEvent(RmiEvent re, EventReceiver er, ThreadGroup tg) throws Exception{
    Object[] para = new Object[1];
    para[0] = re;
    CallRequest callreq = new CallRequest(er,"receiveEvent",para);
    Sys.callRequestion((AORuntime)tg, callreq);
  }
}
