package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * event receiver manager
 */
public interface DBQueueReceiverManager extends Remote {
	/**
	 * bind as a receiver for an event
	 *
	 * @param queueName the name of queue to receive
	 * @param receiver_url the URL of the receiver
	 */
	public void bindReceiver(String queueName, String receiver_url)
		throws RemoteException;
	
	/**
	 * unbind from a receiver for an event
	 *
	 * @param queueName the name of queue to receive
	 * @param receiver_url the URL of the receiver
	 */
	public void unbindReceiver(String queueName, String receiver_url)
		throws RemoteException;
	
	/**
	 * status of receiver changed
	 */
	public void statusChanged(DBQueueReceiverStatus status)
		throws RemoteException;
	
}
