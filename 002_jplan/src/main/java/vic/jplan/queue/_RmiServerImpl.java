/*
 * Remote object exported per server proxy: rmiNotify runs on an RMI thread and forwards to
 * QueueProxy.invoke, which picks a free listener.
 */
package vic.jplan.queue;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

/*
 * Remote Object Implement
 */

class _RmiServerImpl
  extends UnicastRemoteObject
  implements _RmiServer
{
  private QueueProxy qp = null;
  
  public _RmiServerImpl(QueueProxy qp)
    throws RemoteException
  {
    // Export happens in the UnicastRemoteObject constructor, before this field is set.
    this.qp = qp;
      
    String info = "Created Remote Object.";
    TraceLog.println(TraceLog.DEBUG_1, info, this);
  }

  public  QueueMessage rmiNotify(QueueMessage qm)
    throws RemoteDException
  {
    String info = "rmiNotify(QueueMessage)";
   
    TraceLog.println(TraceLog.DEBUG_1, info, this);

    QueueMessage ans = null;
    
    try
    {
      // RemoteDExceptions pass through unchanged; any other exception is wrapped in a
      // RemoteDException so the client can unwrap it.
      ans = qp.invoke(qm);
    }
    catch(RemoteDException rde)
    {
      TraceLog.println(TraceLog.FATAL, " ", this, rde);
    
      throw rde;
    }
    catch(Exception e)
    {
      TraceLog.println(TraceLog.FATAL, " ", this, e);

      throw new RemoteDException(e,"rmiNotify(QueueMessage)");
    }
   
    return ans;
  }
}
