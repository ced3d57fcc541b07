/*
 * Remote interface with one call that sends a message to a server queue and returns its reply.
 */
package vic.jplan.queue;

import java.rmi.Remote;
import java.rmi.RemoteException;

/*
 * Remote Object
 */

public interface _RmiServer
	extends Remote
{
  public abstract QueueMessage rmiNotify(QueueMessage qm)
    throws RemoteException;
}
