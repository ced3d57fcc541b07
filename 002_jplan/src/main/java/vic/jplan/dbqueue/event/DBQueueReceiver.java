package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * remote interface of a receiver for events
 *
 * @see DBQueueSender
 */
public interface DBQueueReceiver extends Remote {
	/**
	 * dispatch events
	 */
	public int dispatch(int max) throws RemoteException;
	
	/**
	 * get status of the receiver
	 */
	public DBQueueReceiverStatus status() throws RemoteException;
}
