/*
 * Registration record for one open queue: the queue object, the thread group of the thread that
 * constructed it, and a busy flag that QueueProxy sets while that queue handles a message.
 */
package vic.jplan.queue;

public class RegistData
{
	private boolean busyFlag = false;

  protected Object reference = null;
  protected ThreadGroup threadGroup = null;

  protected RegistData(Object reference)
  {
    super();
    this.reference = reference;

    Thread t = Thread.currentThread();
    threadGroup = t.getThreadGroup();
  }

  void setBusyFlag(boolean flg)
  {
    busyFlag = flg;
  }

  boolean getBusyFlag()
  {
    return busyFlag;
  }

  public Object getReference()
  {
    return reference;
  } 

  public ThreadGroup getThreadGroup()
  {
    return threadGroup;
  }
}
