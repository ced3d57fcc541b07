/*
 * Passes a QueueMessage to receiveMessage on the message's target through a syncCallRequest, which
 * Sys.callRequestion runs in the message's AORuntime, and returns the reply message.
 */
package vic.jplan.sys;

import vic.jplan.queue.InvocationAdapter;
import vic.jplan.queue.InvocationException;
import vic.jplan.queue.QueueMessage;

public class AOMRMIQueueAdapter extends InvocationAdapter {
  public AOMRMIQueueAdapter() {
  }

  @Override
  public QueueMessage invoke(QueueMessage msg) throws InvocationException{
    Object[] p = new Object[1];
    p[0] = msg;

    syncCallRequest callreq = null;
    try {
      callreq = new syncCallRequest(getTarget(msg),"receiveMessage",p);
      Sys.callRequestion((AORuntime)getThreadGroup(msg), callreq);
    } catch (Exception ex) {
      throw new InvocationException(ex);
    }

    // A null result, like any exception while building or running the request, surfaces as
    // InvocationException.
    QueueMessage r = (QueueMessage)callreq.getResult();
    if(r==null) {
      throw new InvocationException();
    }else{
      return r;
    }
  }
}
