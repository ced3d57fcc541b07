package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * event sender manager
 */
public interface DBQueueSenderManager extends Remote {
	/**
	 * bind a user as sender
	 *
	 * @param queueName the name of queue to send
	 * @param sender_url the URL of the sender
	 */
        public void bindSender(String queueName, String sender_url)
                throws RemoteException;
	
	/**
	 * unbind a user as sender
	 *
	 * @param queueName the name of queue to send
	 * @param sender_url the URL of the sender
	 */
        public void unbindSender(String queueName, String sender_url)
                throws RemoteException;
	
	/**
	 * try to send a event message to queue
	 *
	 * @param queueName the name of queue
	 * @param count the number of messages sent
	 */
        public void send(String queueName, int count)
                throws RemoteException;
}
