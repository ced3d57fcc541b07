/*
 * First-in-first-out message queue shared by producer and consumer threads, with every access
 * except size made under the queue's monitor. Producers append a message or push it to the front,
 * and consumers take the head. A consumer blocks until a message arrives, a timeout passes or
 * shutdown is called; after shutdown the blocking reads return null.
 */
package vic.jplan.sys;

import java.util.Vector;

/**
 * Queue class for storing and extracting message.
 */
final class AOMQueue
{
  private Vector q;	// synchronous queue
  private boolean stopped=false;	// stop flag

  AOMQueue()
  {
    q = new Vector();
  }

  public synchronized void removeMessage(Object msg){
    q.removeElement(msg);
  }

  public synchronized void putMessage(Object msg)
  {
    q.addElement(msg);
    // Waiters exist only while the queue is empty, so a wake-up is sent only when this message
    // made it non-empty.
    if(q.size()==1){
      notifyAll();
    }
  }

  public synchronized void putMessageAtFirst(Object msg)
  {
    q.insertElementAt(msg, 0);
    if(q.size()==1){
      notifyAll();
    }
  }

  public synchronized Object getMessage()
  {
    while(!stopped){
      if(q.size()!=0){
	Object o = q.firstElement();
	q.removeElement(o);
	return o;
      }else{
	try{wait();}catch(Exception e){}
      }
    }
    return null;
  }

  /**
   * Waits at most once: if nothing is queued after one timed wait, it returns null. A negative
   * wait blocks like getMessage, and 0 waits until notified, as Object.wait(0) does.
   */
  public synchronized Object getMessage(long wait)
  {
    if(wait<0) return getMessage();
    boolean reWait = false;
    while(!stopped){
      if(q.size()!=0){
	Object o = q.firstElement();
	q.removeElement(o);
	return o;
      }else{
	if(reWait) return null;
	try{wait(wait);}catch(Exception e){}
	reWait=true;
      }
    }
    return null;
  }

  /**
   * Drains every queued message in queue order without blocking, and returns an empty array when
   * nothing is queued.
   */
  public synchronized Object[] getMessageNoWait()
  {
    Object[] Os;
    if(q.size()==0) return new Object[0];

    Os = new Object[q.size()];
    q.copyInto(Os);
    q.removeAllElements();
    q.trimToSize();
    return Os;
  }

  public int size(){return q.size();}

  public synchronized void shutdown()
  {
    stopped=true;
    notifyAll();
  }

}
