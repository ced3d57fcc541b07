/*
 * Shared connection point for all queues on one URL: each open adds a RegistData to accessList and
 * each close removes it. In server mode the first listener triggers bind() and the last removal
 * triggers delete(); in requester mode every add calls lookup() and the last removal calls
 * delete(). Subclasses supply those three operations. The public methods are synchronized on the
 * proxy, which is the same lock QueueProxy uses when picking and releasing listeners.
 */
package vic.jplan.queue;

import java.util.Vector;

import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

/*
	This class connect and disconnect ServerQueue, RequesterQueue and
	Remote Object. 
*/
public abstract class Proxy
{
  /**
   * true for the ServerQueue side and false for the RequesterQueue side; it picks the branch in
   * every method.
   */
  protected boolean mode;
  protected RmiURL url = null;
  /**
   * Remote object set by bind() or lookup() in subclasses.
   */
  protected Object remote = null;
  /**
   * Registered RegistData entries; whether the list is empty decides when to bind and when to
   * delete.
   */
  protected Vector accessList = new Vector();

  private Proxy(){}

  public Proxy(RmiURL ru, boolean server)
  {
		url = ru;
		mode = server;
  }
 	public synchronized void addListener(RegistData rd)
		throws RemoteDException
	{
		String info = "addListerner(Object)";

		TraceLog.println(TraceLog.DEBUG_1, info, this);

	  if(mode)
	  {
			// ServerQueue
			synchronized(this)
			{
		  	// Only the first server listener binds; later ones share the existing binding.
		  	if(accessList.isEmpty())
		  	{
			  	try
					{
				    bind();
				  }
				  catch(OpenQueueException e)
				  {
		  			throw e;
				  }
					
				}
			}

			accessList.addElement(rd);

			info = "Server connect to Proxy." + "Connect counts:" + accessList.size();

			TraceLog.println(TraceLog.DEBUG_1, info, this);

	  }
		else
		{
			// RequesterQueue
			synchronized(this)
			{
				try
				{
			    lookup();
				}
		  	catch (RemoteDException rde)
		  	{
			    throw rde;
		  	}
			}

			accessList.addElement(rd);

			info = "Client connect to Proxy." + "Connect counts:" + accessList.size();

			TraceLog.println(TraceLog.DEBUG_1, info, this);

		}
	}

	public synchronized void removeListener(RegistData rd)
	  throws CloseQueueException 
	{
	  String info = "removeListener(Queue)";

    TraceLog.println(TraceLog.DEBUG_1, info, this);

	  if(mode)
	  {
			// ServerQueue
		  accessList.removeElement(rd);

			info = "Server disconnect from Proxy." + 
				"Connect counts:" + accessList.size();

      TraceLog.println(TraceLog.DEBUG_1, info, this);

			synchronized(this)
			{
			  if(accessList.isEmpty())
			  {
			    try
			    {
				    delete();
				  }
				  catch (CloseQueueException e)
				  {
				    throw e;
				  }
			  }
			}
	  }
		else
		{
			// RequesterQueue
		  accessList.removeElement(rd);

			info = "Client disconnect from Proxy." + 
				"Connect counts:" + accessList.size();

      TraceLog.println(TraceLog.DEBUG_1, info, this);

			synchronized(this)
			{
			  if(accessList.isEmpty())
			  {
			    try
			    {
				    delete();
				  }
				  catch (CloseQueueException ce)
				  {
				    throw ce;
				  }
			  }
			}  
		}
	}

	protected abstract void bind()
		throws OpenQueueException;

	protected abstract void lookup()
		throws RemoteDException;

	protected abstract void delete()
		throws CloseQueueException;
}
