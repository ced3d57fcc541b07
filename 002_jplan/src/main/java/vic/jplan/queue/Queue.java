/*
 * Abstract endpoint that names a queue by RmiURL; subclasses implement open and close through a
 * shared Proxy and track the open flag.
 */
package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

public abstract class Queue
{
  protected Proxy p = null;
  protected RmiURL ru = null;
  protected boolean open = false;
  
  private Queue(){}
  public Queue(RmiURL ru)
  {
    this.ru = ru;
  }
  
  public Queue(String queueName)
  {
    ru = new RmiURL("rmi:///" + queueName);
  }

  public abstract void open() throws RemoteDException;

  public abstract void close() throws CloseQueueException;
}
