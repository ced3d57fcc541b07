/*
 * Concrete Proxy over Java RMI. On the server side bind() exports an _RmiServerImpl for this proxy
 * and rebinds it under the URL, and invoke() hands each incoming message to a free registered
 * listener through QueueHandler's adapter, waiting when all are busy. On the requester side
 * lookup() fetches the remote stub and invoke() calls rmiNotify on it. delete() unbinds the server
 * entry and, on both sides, removes the proxy from QueueHandler.
 */
package vic.jplan.queue;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

class QueueProxy
	extends Proxy
{
  QueueProxy(RmiURL url, boolean server)
  {
    super(url,server);
  }

  protected synchronized void bind()
    throws OpenQueueException
  {
    String info = "bind()";
    
    TraceLog.println(TraceLog.DEBUG_1, info, this);

    try
    {
      remote = new _RmiServerImpl(this);   

      // rebind replaces any existing entry for the URL rather than failing when the name is taken.
      Naming.rebind(url.getURL(), (Remote)remote);

      info = "Binding complete to Local Registry\n" +
      	"URL:" + url.getURL();

      TraceLog.println(TraceLog.INFORMATION, info, this);
    }
    catch(Exception e)
    {
      info = "Can't add entry to Local Registry";

      TraceLog.println(TraceLog.FATAL, info, this, e);
    
      throw new OpenQueueException(e, info);
    }
  }

  protected synchronized void lookup()
    throws RemoteDException
  {
    String info = "lookup()";
    
    TraceLog.println(TraceLog.DEBUG_1, info, this);

    try
    {
      // A NotBoundException means no server queue is bound yet and becomes a
      // ServerNotExistsException; other failures become an OpenQueueException.
      remote = (_RmiServer)Naming.lookup(url.getURL());
    }
    catch(NotBoundException ne)
    {
      String detail = "Can't find specified queue name.";

      info = detail + "\n" + "URL:" + url.getURL();

      TraceLog.println(TraceLog.FATAL, info, this, ne);

      throw new ServerNotExistsException(url,detail);
    }
    catch(Exception e)
    {
      info = "Can't lookup specified queue name.";

      TraceLog.println(TraceLog.FATAL, info, this, e);

      throw new OpenQueueException(e);
    }
  }
    
  protected void delete()
    throws CloseQueueException
  {
    String info = "delete()";
    
    TraceLog.println(TraceLog.DEBUG_1, info, this);

    if(mode)
    {
      try
      {
				Naming.unbind(url.getURL());

				info = "Deleted entry in Local Registry\n" + 
	  			"URL:" + url.getURL();
  	
				TraceLog.println(TraceLog.INFORMATION, info, this);
      }
      catch (NotBoundException nbe)
      {
			  info = "Can't find ServerQueue in Local Registry." + url.getURL();
  	  
			  TraceLog.println(TraceLog.WARNER, info, this, nbe);
  	  
			  String detail = "Specified server queue name can't find in Local Registry.";
  	  
			  throw new NotOpenException(url,detail);   
      }
      catch (Exception e)
      {
			  info = "Can't delete entry of ServerQueue in Local Registry.";
  	  
			  TraceLog.println(TraceLog.FATAL, info, this,e);
  	  
			  throw new CloseQueueException(e, info);
      }
      finally
      {
			  // Runs whether or not unbind succeeded, so a failed close still removes the proxy
			  // from QueueHandler.
			  QueueHandler.deleteQueue(url, true);
      }

			synchronized(this)
			{
				try
				{
				  // Only reached after a successful unbind; threads waiting in invoke wake, find
				  // the emptied accessList and throw ServerNotExistsException.
				  this.notifyAll();
				}
				catch(Exception e)
				{

				}
			}
    }
    else
    {
      QueueHandler.deleteQueue(url, false);
    }
  }
  
  QueueMessage invoke(QueueMessage qm)
    throws RemoteDException
  {
    String info = "invoke()";
    
    TraceLog.println(TraceLog.DEBUG_1, info, this);
    QueueMessage rt = null;
		
    if(mode)
    {
      // Loops until a listener is free; each pass rechecks the list because listeners can close
      // while this thread waits.
      while(true)
		  {
				RegistData st = null;

				if(accessList.isEmpty())
		  	{	
					String detail = "Server not Exist.";
	  
					info = detail + "\n" +
					  "URL:" + url.getURL();
    	
					TraceLog.println(TraceLog.FATAL, info, this);
    	
	  			throw new ServerNotExistsException(url,detail);
		  	}

				// pick the first listener that is not busy
				synchronized(this)
				{
				  // With listener A busy and B free, A is skipped (st reset to null) and B is
				  // marked busy and used; when all are busy, st ends as null.
				  for(int i=0; i < accessList.size(); i++)
				  {
						st = (RegistData)accessList.elementAt(i);

						if(st.getBusyFlag() == false)
				  	{
	    	  	st.setBusyFlag(true);
		    	  break;        	  
		  	  }
			  	else
						st = null;          
				  }
				}
						
				if(st != null)
				{
					qm.setSource(st.getReference());
					qm.setData(st);

	  			try
					{
						rt = QueueHandler.getAdapter().invoke(qm);

					  // The reply is cleared of listener references before it returns to the
					  // remote caller.
					  rt.setSource(null);
    	  	  rt.setData(null);
	  			}
		  		catch(InvocationException ie)
				  {
      			throw ie;
	  			}
				  finally
				  {

				  synchronized(this)
					{
				    try
						{	  
			  			// Releasing the listener and notifying one waiter happens in finally, so a
			  			// failing listener does not stay busy.
			  			st.setBusyFlag(false);
  	    		  notify();
		  			}
				  	catch (Exception e)
 						{
							 info = url.getURL();
  	    
     					 TraceLog.println(TraceLog.FATAL, info, this, e);
		  	    
     					 throw new SendException(e, info);
				    }
					}
				  }
  
				  return rt;
				}
	
				// all listeners busy: wait until one is released
				synchronized(this)
				{
	  			try
					{
	    		  // Rechecking under the lock avoids waiting when a listener was released between
	    		  // the scan and here.
	    		  if(!hasFreeListener())
	    		    wait();
	  			}
	  			catch (Exception e)
      		{
     				info = url.getURL();
  	
     				TraceLog.println(TraceLog.FATAL, info, this, e);
    	
     				throw new SendException(e, info);
    			}
				}
			}
    }
    else
    {
      // Requester side: the call goes to the remote _RmiServerImpl, which runs the server-side
      // branch in the server's proxy.
      rt = qm;
	
      try
      {
      	rt = ((_RmiServer)remote).rmiNotify(qm);     
      }
      catch (RemoteException re)
      {
				TraceLog.println(TraceLog.FATAL, " ", this, re);

				// Server-side RemoteDExceptions arrive as the detail of a RemoteException and are
				// rethrown as they were; any other detail becomes a SendException.
				if(re.detail instanceof RemoteDException)
				{
					TraceLog.println(TraceLog.FATAL, " ", this, 
						(RemoteDException)re.detail);
	
					throw (RemoteDException)re.detail;
				}
				else
				throw new SendException(re.detail);
      }
      catch (Exception e)
      {
	info = "Exception occurred.method:invoke queueName:" + url.getQueueName();

	TraceLog.println(TraceLog.FATAL, info, this, e);

	throw new SendException(e,info);
      }
    }

    return rt;
  }

  // caller must hold the lock on this
  private boolean hasFreeListener()
  {
    for(int i=0; i < accessList.size(); i++)
    {
      if(((RegistData)accessList.elementAt(i)).getBusyFlag() == false)
        return true;
    }
    return false;
  }
}
