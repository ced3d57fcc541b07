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
    this.qp = qp;
      
    String info = "Created Remote Object.";
    TraceLog.println(134217728, info, this);
  }

  public  QueueMessage rmiNotify(QueueMessage qm)
    throws RemoteDException
  {
    String info = "rmiNotify(QueueMessage)";
   
    TraceLog.println(134217728, info, this);

    QueueMessage ans = null;
    
    try
    {
      ans = qp.invoke(qm);
    }
    catch(RemoteDException rde)
    {
      TraceLog.println(536870912, " ", this, rde);
    
      throw rde;
    }
    catch(Exception e)
    {
      TraceLog.println(536870912, " ", this, e);

      throw new RemoteDException(e,"rmiNotify(QueueMessage)");
    }
   
    return ans;
  }
}
