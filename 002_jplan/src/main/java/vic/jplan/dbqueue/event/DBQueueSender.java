package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * remote interface of a sender for events
 *
 * @see DBQueueReceiver
 */
public interface DBQueueSender extends Remote {
	/**
	 * start to send events
	 */
	public void start() throws RemoteException;
	
	/**
	 * stop to send events
	 */
	public void stop() throws RemoteException;
}
