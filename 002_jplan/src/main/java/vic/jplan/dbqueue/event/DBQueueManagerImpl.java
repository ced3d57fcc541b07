/*
 * RMI remote object that relays queue notifications through one DBQueueManagerHandler per queue
 * name. bindSender, bindReceiver and statusChanged create a missing handler through handler().
 * send, notifyEvent and unbindReceiver act only on a handler that already exists, so a
 * notification for a queue nobody has bound is dropped. unbindSender only logs. main chooses the
 * port, creates or reuses the RMI registry on it, and rebinds a new instance under the table name.
 */
package vic.jplan.dbqueue.event;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import vic.jplan.resource.FrRes;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * DBQueueの通知を仲介するQueue-Managerです。<br>
 * rmi://localhost:port/テーブル名 に登録され、DBQueueEventClient（送信側）からの
 * メッセージ送信通知を、キュー名ごとの DBQueueManagerHandler が DBQueueEventServer
 * （受信側）へ順に配ります。DBQueueManagerDebug で保守します。
 * <pre>
 * java vic.jplan.dbqueue.event.DBQueueManagerImpl [port_no] [table_name]
 * </pre>
 * 呼び出し側は bind/unbind の引数を（URL, キュー名）の順で渡します。
 */
public class DBQueueManagerImpl extends UnicastRemoteObject
	implements DBQueueSenderManager, DBQueueReceiverManager, DBQueueManagerMaintenance {

	/** キュー名と DBQueueManagerHandler の対応表です。 */
	private final Hashtable handlers = new Hashtable();

	public DBQueueManagerImpl() throws RemoteException {
		super();
	}

	/**
	 * キュー名の DBQueueManagerHandler を返します。無ければ作成します。
	 */
	private DBQueueManagerHandler handler(String queueName) {
		// Lookup and creation happen under one lock, so concurrent binds for the same queue share
		// a single handler.
		synchronized (handlers) {
			DBQueueManagerHandler h = (DBQueueManagerHandler)handlers.get(queueName);
			if (h == null) {
				h = new DBQueueManagerHandler(queueName);
				handlers.put(queueName, h);
			}
			return h;
		}
	}

	public void bindSender(String url, String queueName) {
		handler(queueName);
		TraceLog.println(TraceLog.INFORMATION, "bind sender " + queueName + " " + url, this);
	}

	public void unbindSender(String url, String queueName) {
		TraceLog.println(TraceLog.INFORMATION, "unbind sender " + queueName + " " + url, this);
	}

	/**
	 * No handler is created here; counts sent for an unknown queue are ignored.
	 */
	public void send(String queueName, int count) {
		DBQueueManagerHandler h = (DBQueueManagerHandler)handlers.get(queueName);
		if (h != null) {
			h.put(count);
		}
	}

	public void bindReceiver(String url, String queueName) throws RemoteException {
		try {
			handler(queueName).addReceiver(url);
		} catch (Exception ex) {
			TraceLog.println(TraceLog.WARNER, "bind receiver failed. " + url, this, ex);
			// Any failure is wrapped in RemoteException so the remote caller receives it.
			throw new RemoteException("bind receiver failed. " + url, ex);
		}
	}

	public void unbindReceiver(String url, String queueName) {
		DBQueueManagerHandler h = (DBQueueManagerHandler)handlers.get(queueName);
		if (h != null) {
			h.removeReceiver(url);
		}
	}

	public void statusChanged(DBQueueReceiverStatus status) {
		handler(status.getQueueName()).statusChanged(status);
	}

	/**
	 * @param traceMask 16進8桁のトレースマスク
	 */
	public void setTraceMask(String traceMask) {
		// Parsing as long and then casting lets masks above Integer.MAX_VALUE work. For example,
		// "FFFFFFFF" becomes -1, with all bits set.
		TraceLog.setMask((int)Long.parseLong(traceMask, 16));
	}

	public String getTraceMask() {
		return TraceLog.maskConverter(TraceLog.getMask());
	}

	public Object[] getQueueNames() {
		// Returns a snapshot of the queue names known at the moment of the call.
		return handlers.keySet().toArray();
	}

	public void notifyEvent(String queueName, int count) {
		send(queueName, count);
	}

	public void gc() {
		System.gc();
	}

	/**
	 * Queue-Managerを起動します。ポートにRMIレジストリが無ければ作成します。
	 * ポートは argv[0]、vic.&lt;domain&gt;.dbq.port、20000 の順、テーブル名の既定値は JFTQUE です。
	 */
	public static void main(String[] argv) throws Exception {
		String defaultDomain = SystemManager.getProperty("vic.aom.default.domain");
		String portNumber = SystemManager.getProperty("vic." + defaultDomain + ".dbq.port");
		// Precedence runs from the default 20000, to the property, to argv[0]. For example,
		// property "21000" with argv[0] "22000" gives 22000. A non-numeric value prints usage and
		// exits with -1.
		int port = 20000;
		try {
			if (portNumber != null) {
				port = Integer.parseInt(portNumber);
			}
			if (argv.length > 0) {
				port = Integer.parseInt(argv[0]);
			}
		} catch (NumberFormatException ex) {
			System.out.println(FrRes.getString("sys", "OUT_USAGE") + " DBQueueManagerImpl [port_no] [table_name]");
			System.exit(-1);
		}
		String table = (argv.length > 1) ? argv[1] : "JFTQUE";
		try {
			LocateRegistry.createRegistry(port);
		} catch (ExportException ex) {
			// a registry already serves this port
		}
		String url = "rmi://localhost:" + port + "/" + table;
		// rebind replaces any object already bound at this URL.
		Naming.rebind(url, new DBQueueManagerImpl());
		TraceLog.println(TraceLog.INFORMATION, "DBQueueManager started. " + url, null);
	}
}
