/*
 * Client end of a queue: open looks up the remote server queue through a shared requester proxy,
 * sendMessage forwards a message and returns the server's reply, and close unregisters.
 * sendMessage requires a prior successful open.
 */
package vic.jplan.queue;

import vic.jplan.sys.AOMRMISocketFactory;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

public class RequesterQueue
	extends Queue
{
  private RegistData rd = null;

  public RequesterQueue(RmiURL ru)
  {
    super(ru);

    // Calls AOMRMISocketFactory.setFactory before any RMI traffic this queue starts.
    AOMRMISocketFactory.setFactory();
  }
  
 	public void open()
		throws RemoteDException
  {
    String info = "open()";

    TraceLog.println(TraceLog.DEBUG_1,info, this);

    // The proxy is fetched, and created if absent, before the open check, so a repeated open still
    // registers the URL in QueueHandler.
    p = QueueHandler.getProxy(ru,false);

		info = "Created.\n" + "URL:" + ru.getURL();

    TraceLog.println(TraceLog.DEBUG_1, info, this);


    if(open)
    {
      throw new AlreadyOpenedException();
    }
		
    try
    {
    	rd = new RegistData(this);
      p.addListener(rd);
    }
    catch (ServerNotExistsException re)
    {
      throw re;
    }
    catch (OpenQueueException e)
    {
			throw e;
    }

    // Set only after addListener succeeded, so a failed lookup leaves the queue closed.
    open = true;
  }

  public QueueMessage sendMessage(QueueMessage qm)
   throws RemoteDException
  {
    String info = "sendMessage(QueueMessage)";

    TraceLog.println(TraceLog.DEBUG_1,info, this);

    if(!open)
    {
      throw new NotOpenException(ru);
    }

    QueueMessage rt = qm;

    try
    {
      rt = ((QueueProxy)p).invoke(qm);
    }
    catch (RemoteDException rde)
    {
      throw rde;
    }
    catch (Exception e)
    {
      info = "Exception Occurred method:sendMessage QueueName:" + ru.getQueueName();
      
      TraceLog.println(TraceLog.FATAL, info, this);
      
      throw new SendException(e);
    }

    return rt;
  }

  public void close()
   throws CloseQueueException
  {
    String info = "close()";

    TraceLog.println(TraceLog.DEBUG_1, info, this);

    try
    {
      p.removeListener(rd);
    }
    catch (CloseQueueException e)
    {
      throw e;
    }
    finally
    {
      // Cleared even when removal fails, so the queue counts as closed afterward.
      open = false;
    }
  }
}
