/*
 * Server end of a queue: open registers this queue with the shared server proxy, binding the RMI
 * object on the first registration, and incoming messages are routed to sl. close unregisters, and
 * the last close unbinds.
 */
package vic.jplan.queue;

import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

public class ServerQueue 
  extends Queue
{
  /**
   * Package-visible so that InvocationAdapter.getTarget can reach the listener from the RegistData
   * reference.
   */
  ServerListener sl = null;
  private RegistData rd = null;
    
  public ServerQueue(RmiURL ru, ServerListener sl)
  {
    super(ru);
    this.sl = sl;
  }
   
  public void open()
    throws RemoteDException
  {
    String info = "open()";
    
    TraceLog.println(TraceLog.DEBUG_1, info, this);

    p = QueueHandler.getProxy(ru,true);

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
    catch(OpenQueueException e)
    {
      throw e;    
    }

    open = true;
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
	catch(CloseQueueException e)
	{
	  throw e;
	}
	finally
	{
	  open = false;
	}
      
  }
}
