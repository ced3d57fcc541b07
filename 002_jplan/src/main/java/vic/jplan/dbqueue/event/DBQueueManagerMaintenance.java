package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * maintenance interface of the DBQueueManager
 */
public interface DBQueueManagerMaintenance extends Remote {
	/**
	 * set trace mask
	 */
	public void setTraceMask(String traceMask) throws RemoteException;
	/**
	 * get trace mask
	 */
	public String getTraceMask() throws RemoteException;
	/**
	 * get queue names
	 */
	public Object[] getQueueNames() throws RemoteException;
	/**
	 * notify event
	 */
	public void notifyEvent(String queueName, int eventType) throws RemoteException;
	/**
	 * free used objects
	 */
	public void gc() throws RemoteException;
}
