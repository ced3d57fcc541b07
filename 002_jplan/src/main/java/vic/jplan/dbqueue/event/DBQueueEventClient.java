/*
 * Keeps one RMI-exported sender per queue name in static tables, with a count of how many put
 * calls hold it. The first put for a name exports a new object, looks up the sender manager by
 * URL, registers this host's registry URL plus host ID with it, and only then stores and starts
 * the object. Later puts only raise the count. send forwards an event count through the stored
 * object, and remove lowers the count. At zero, remove drops both entries, unbinds from the
 * manager and unexports the object. The remote start and stop calls switch whether send forwards
 * anything.
 */
package vic.jplan.dbqueue.event;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import vic.jplan.event.ServerInfo;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.TraceLog;

/** このクラスはDBQueueReceiverManagerに制御されるオブジェクトである。
* <br>
* DBQueueSenderManagerが管理するDBQueueEventClient オブジェクト群を制御するスタティック・クラス。<BR>
* DBQueueSenderManagerがDBQueueEventClient オブジェクトを利用して、 DBQueueReceiverManagerを起動する。<BR>
*/

public class DBQueueEventClient extends UnicastRemoteObject implements DBQueueSender {

	/**
	 * Both tables are keyed by queue name: clients holds the one client per queue, and
	 * senders counts how many put calls still hold it.
	 */
	private static Hashtable clients = new Hashtable();
	private static Hashtable	senders = new Hashtable();
	/**
	 * Host ID shared by every instance in this JVM; appended to the registry URL to form the name
	 * registered with the manager.
	 */
	private static String				id = new ServerInfo(null,null).getHostID();

	/**
	* Constructor.
	*/
	private DBQueueEventClient(RmiURL registryURL) throws Exception {
		super();
		this.registryURL = registryURL;
	}

	private RmiURL						registryURL = null;
	private RmiURL						queueManagerURL = null;
	/**
	 * Null until open looks it up; sendEvent repeats the lookup when it is still null.
	 */
	private DBQueueSenderManager		queueManager = null;

	/**
	* オープン処理
	*/
	private void open(RmiURL queueManagerURL,String queueName) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED open("+queueName+")",this);
		}

		this.queueManagerURL = queueManagerURL;
		searchQueueManager();

		// close must unbind with this same registry URL plus id string, or the manager keeps the
		// binding.
		queueManager.bindSender(registryURL.getURL() + id,queueName);
		TraceLog.println(TraceLog.INFORMATION,"started("+queueName+")",this);
	}
	/**
	* クローズ処理
	*/
	private void close(String queueName) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED close("+queueName+")",this);
		}
		queueManager.unbindSender(registryURL.getURL() + id,queueName);
		TraceLog.println(TraceLog.INFORMATION,"stopped("+queueName+")",this);
	}

	/**
	* スブジェクトを検索する。
	*/
	private void searchQueueManager() throws Exception {
		this.queueManager = (DBQueueSenderManager)Naming.lookup(queueManagerURL.getURL());
	}

	/**
	 * Starts true, so sendEvent drops events until put has registered the object and called start.
	 */
	private boolean isStopped = true;
	/**
	* 待ち受けを開始する
	*/
	public void start() throws RemoteException {
		isStopped = false;
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"started.",this);
		}
	}
	/**
	* 待ち受けを停止する
	*/
	public void stop() throws RemoteException {
		isStopped = true;
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"stopped.",this);
		}
	}

	/**
	* RMI Serverへイベントを送る。
	*/
	private void sendEvent(String queueName,int count) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED sendEvent() "+queueName+":"+count,this);
		}
		// Events sent while stopped are dropped, not held for later.
		if ( isStopped ) {
			if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1,"RETURN sendEvent(stop1) "+queueName+":"+count,this);
			}
			return;
		}
		if ( queueManager == null ) searchQueueManager();
		try {
			queueManager.send(queueName,count);
		}
		catch (Exception ex) {
			searchQueueManager();
			queueManager.send(queueName,count);
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN sendEvent()",this);
		}
	}

	/*--------------------------------------------
	| static
	*/
	/**
	* 登録済みのキューへイベントを送る。
	*/
	public static void send(String queueName,int count) throws Exception {
		DBQueueEventClient c = (DBQueueEventClient)clients.get(queueName);
		if ( c == null ) {
			TraceLog.println(TraceLog.WARNER,"DBQueue event send canceled by QueueName does not found. "+queueName+"("+count+")",null);
			return;
		}
		c.sendEvent(queueName,count);
	}

	/**
	* DBQueueReceiverManagerを起動し、待ち受けを開始する。
	*/
	public static void put(RmiURL registryURL,RmiURL queueManagerURL,String queueName) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED put("+queueName+")",null);
		}

		// Interning makes all equal names lock one String object, so put and remove on the same
		// queue run one at a time.
		synchronized(queueName.intern()) {
			DBQueueEventClient c = (DBQueueEventClient)clients.get(queueName);
			if ( c != null ) {
				if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
					TraceLog.println(TraceLog.DEBUG_1,queueName+" is already registered.",null);
				}
				Integer count = (Integer)senders.get(queueName);
				// Example: the first put stores 1 and a second put stores 2; one remove leaves 1
				// and the next remove closes.
				if ( count != null ) {
					senders.put(queueName,new Integer(count.intValue() + 1));
				}
				return;
			}
			c = new DBQueueEventClient(registryURL);
			try {
				c.open(queueManagerURL,queueName);
			}
			catch (Exception ex) {
				// Unexport the failed object; nothing was stored, so the next put for this name
				// starts over.
				UnicastRemoteObject.unexportObject(c,true);
				throw ex;
			}

			clients.put(queueName,c);
			senders.put(queueName,new Integer(1));
			c.start();
		}

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN put("+queueName+")",null);
		}
	}
	/**
	* 運用が完了した場合、リソースを解放し、DBQueueに通知する。
	*/
	public static void remove(String queueName) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED remove("+queueName+")",null);
		}
		synchronized(queueName.intern()) {
			DBQueueEventClient c = (DBQueueEventClient)clients.get(queueName);
			if ( c == null ) {
				if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
					TraceLog.println(TraceLog.DEBUG_1,"RETURN remove(0):"+queueName,null);
				}
				return;
			}
			boolean removeFlag = false;
			Integer count = (Integer)senders.get(queueName);
			// A missing count is treated as the last holder leaving.
			if ( count == null ) {
				removeFlag = true;
			}
			else {
				int activeCount = count.intValue() - 1;
				if ( activeCount < 1 ) {
					removeFlag = true;
				}
				else {
					senders.put(queueName,new Integer(activeCount));
				}
			}
			if ( removeFlag ) {
				// Entries are removed before close, so a failing close still leaves the name free,
				// and the finally block still unexports.
				clients.remove(queueName);
				senders.remove(queueName);
				try {
					c.close(queueName);
				}
				finally {
					UnicastRemoteObject.unexportObject(c,true);
				}
			}
		}

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN remove("+queueName+")",null);
		}
	}

}
