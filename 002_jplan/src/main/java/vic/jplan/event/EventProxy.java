/*
 * Connects an event queue to the RMI naming registry and the shared QueueManager, in one of two
 * modes fixed at construction. In receiver mode, bind exports a server object under the queue URL
 * plus the host ID and registers that name with the QueueManager; invoke then hands events to
 * locally registered listeners through the handler's adapter. In sender mode, lookup finds the
 * QueueManager, and invoke asks it for every receiver name on the queue and calls each one
 * remotely. delete undoes the registrations and drops the proxy from RmiEventHandler's cache, so
 * the next getProxy for the URL builds a new one.
 */
package vic.jplan.event;

import java.io.Serializable;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.Vector;

import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.OpenQueueException;
import vic.jplan.queue.Proxy;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.TraceLog;

class EventProxy extends Proxy implements Serializable {

/**sendMode : プロキシモード　送信 **/
	public final static boolean SENDER = false;

/**sendMode : プロキシモード　受信**/
	public final static boolean RECEIVER = true;

//QueueManager
	private QueueManager qmg = null;

//ログ用モード表示
	private String kbn;

//サーバ情報
	private ServerInfo si = null;

/**
        送信全用コンストラクタ
        @param ru   :接続先のURL
**/
	EventProxy(RmiURL ru) {
		// Sender proxies need no server info; the mode flag passed to the base class decides which
		// branch delete and invoke take.
		super(ru, SENDER);
		kbn = "(SENDER)";
	}

/**
        受信全用コンストラクタ
        @param ru   :接続先のURL
        @param si   :サーバ情報
**/
	EventProxy(RmiURL ru, ServerInfo si) {
		super(ru, RECEIVER);
		// si supplies the host ID that bind and delete append to the registry name.
		this.si = si;

		String info = "Created.\n\t     URL:" + url.getURL();
		kbn = "(RECEIVER)";
		info += kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);
	}

/**
        接続処理(サーバ接続用)
**/
	protected synchronized void bind() throws OpenQueueException {

		String info = "bind().." + kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);

		RmiURL qmURL = RmiEventHandler.getURL(); //接続URL取得

		try {
			//自分自身を登録
			remote = new _EventServerImpl(this);
			// Local registration comes first, so the QueueManager is only told about a name that
			// can already be looked up; rebind replaces any earlier entry with the same name.
			Naming.rebind(url.getURL() + si.getHostID(), (Remote) remote);

			info = "Binding complete to Local Registry\n\t     URL:" + url.getURL();
			TraceLog.println(TraceLog.DEBUG_1, info, this);

		} catch (ConnectException ce) {
			info = "Can't connect to Local Registry.";
			TraceLog.println(TraceLog.FATAL, info, this);
			throw new OpenQueueException(ce);

		} catch (Exception e) {
			info = "Can't add entry to Local Registry";
			TraceLog.println(TraceLog.FATAL, info, this, e);
			throw new OpenQueueException(e, "URL:" + url.getURL());
		}

		// If finding or updating the QueueManager fails, the local registry entry made above is
		// removed before the exception propagates, so no half-registered receiver is left behind.
		try {
			searchQueueManager( qmURL); //リモートオブジェクトの検索
			qmg.bind(url.getURL() + si.getHostID(), url.getQueueName()); //サーバへ登録
			return;
			
		} catch (OpenQueueException e) {
			try {
				Naming.unbind(url.getURL() + si.getHostID());
			} catch (Exception ee) {}
			throw e;

		} catch (RemoteException re) {
			try {
				Naming.unbind(url.getURL() + si.getHostID());
			} catch (Exception ee) {}
			info = "Can't add entry to QueueManager";
			TraceLog.println(TraceLog.FATAL , info, this);
			throw new OpenQueueException(re, "URL:" + url.getURL());
		}
	}

/**
        接続処理(クライアント接続用)
**/
	protected synchronized void lookup() throws OpenQueueException {
		String info = "lookup().." + kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);

		// The QueueManager reference is looked up once and then reused by later calls and by
		// invoke.
		if (qmg == null) {
			RmiURL qmURL = RmiEventHandler.getURL(); //接続先URL取得
			searchQueueManager(qmURL);
		}
	}

	private synchronized void searchQueueManager(RmiURL ru)  throws OpenQueueException {
		String info = "searchQueueManager().." + kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);
		try {
			// Failures are sorted into a missing binding, an unreachable registry or anything
			// else, and each is logged and then wrapped in OpenQueueException.
			qmg = (QueueManager) Naming.lookup(ru.getURL());

		} catch (NotBoundException nbe) {
			info = "Can't find QueueManager in Remote Registry.";
			info += "\n\tURL:" + ru.getURL();
			TraceLog.println(TraceLog.FATAL, info, this);
			throw new OpenQueueException(nbe);

		} catch (ConnectException ce) {
			info = "Can't connect to Remote Registry.";
			TraceLog.println(TraceLog.FATAL, info, this);
			throw new OpenQueueException(ce);

		} catch (Exception e) {
			info = "serchQueueManager(RmiURL)";
			TraceLog.println(TraceLog.FATAL, info, this);
			throw new OpenQueueException(e);
		}

	}
/**
        接続情報の削除
**/
	protected synchronized void delete() throws CloseQueueException {

		String info = "delete ().." + kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);

		// mode is true for receiver proxies, which remove both the QueueManager entry and the
		// local registry binding; sender proxies only drop their cache entry. In receiver mode,
		// the finally block drops the cache entry whatever the outcome.
		if (mode) {
			//server
			try {
				// The QueueManager entry goes first, so a sender listing the queue in between no
				// longer sees a name whose lookup would fail.
				qmg.unbind(url.getURL() + si.getHostID(), url.getQueueName());
				Naming.unbind(url.getURL() + si.getHostID());
				info = "Deleted entry in Local Registry\n\t\t\t     URL:" + url.getURL();
				TraceLog.println(TraceLog.DEBUG_1, info, this);

			} catch (ServerException se) {
				// Each failure path still tries the local unbind and ignores its errors, except
				// NotBoundException, which is rethrown without touching the registry.
				try {
					Naming.unbind(url.getURL() + si.getHostID());
				} catch (Exception ee) {}
				// ServerException carries the exception raised on the QueueManager side in detail;
				// that inner exception becomes the cause.
				Exception ex = (Exception) se.detail;
				info = "Can't deleted entry in QueueManager.";
				TraceLog.println(TraceLog.FATAL, info, this);
				throw new CloseQueueException(ex);

			} catch (NotBoundException nbe) {
				info = "Can't find entry in QueueManager.";
				TraceLog.println(TraceLog.WARNER, info, this);
				throw new CloseQueueException(nbe, "URL:" + url.getURL());

			} catch (UnmarshalException ue) {
				try {
					Naming.unbind(url.getURL() + si.getHostID());
				} catch (Exception ee) {}
				info = "Can't connect to Local Registry.";
				TraceLog.println(TraceLog.FATAL, info, this);
				throw new CloseQueueException(ue);

			} catch (Exception e) {
				try {
					Naming.unbind(url.getURL() + si.getHostID());
				} catch (Exception ee) {}
				info = "delete()";
				TraceLog.println(TraceLog.FATAL, info, this);
				throw new CloseQueueException(e, "URL:" + url.getURL());

			} finally {
				//RmiEventHandlerのエントリーを削除
				RmiEventHandler.deleteEventQueue(url, RECEIVER);
			}

		} else {
			//RmiEventHandlerのエントリーを削除
			RmiEventHandler.deleteEventQueue(url, SENDER);
		}
	}

/**
        イベント呼び出し処理
        @param re :送信データ
**/
	void invoke(RmiEvent re) throws NotificationException, ReceiverNotExistsException {

		String[] serverList = null;
		int sendCnt = 0;

		String info = "invoke(RmiEvent).." + kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);

		// The source is cleared so no sender-side reference travels with the event; notifyRmiEvent
		// sets it for each receiver.
		re.setSource(null); //オーナークラス初期化
		RmiEventHandler.getURL(); //接続URL取得

		if (mode) {
			// With no listener registered, the call fails instead of dropping the event. A clone
			// of the list is passed, so listeners added or removed during delivery do not disturb
			// the loop.
			if (accessList.isEmpty()) {
				info = "Receiver not connect.queueName" + url.getQueueName();
				TraceLog.println(TraceLog.FATAL, info, this);
				throw new ReceiverNotExistsException(url.getURL());
			} else {
				//自分自身へ通知
				RmiEventHandler.adapter.notifyRmiEvent(re, (Vector) accessList.clone());

			}
		} else {
			//リモートMethod呼び出し
			try {
				//サーバー接続先の取得
				serverList = qmg.list(url.getQueueName());

			} catch (ServerException se) {
				// The manager's list throws NotificationException for an unknown queue name. When
				// that arrives wrapped in ServerException, it is unwrapped and rethrown as is;
				// other server-side failures are wrapped in a new NotificationException.
				Exception ex = (Exception) se.detail;
				if (ex instanceof NotificationException) {
					info = "Receiver is not Exsit.";
					TraceLog.println(TraceLog.WARNER, info, this);
					throw (NotificationException) ex;
				} else {
					info = "Can't get Receiver List.";
					TraceLog.println(TraceLog.FATAL, info, this);
					throw new NotificationException(info, ex);
				}

			} catch (RemoteException rex) {
				info = "invoke(RmiEvent)";
				TraceLog.println(TraceLog.FATAL, info, this, rex);
				throw new NotificationException(info, rex);
			}

			//各サーバの呼び出し
			for (int i = 0; i < serverList.length; i++) {
				// Each name is looked up and called in turn. A failure is logged, that name is
				// unbound from the QueueManager so later sends skip it, and the loop continues.
				try {
					Remote target = Naming.lookup(serverList[i]);
					( (_EventServer) target).fireEvent(re);
					sendCnt++;

				} catch (ServerException se) {
					info = "Can't notify event to Receiver.\n\t  URL:" +
					    serverList[i];
					TraceLog.println(TraceLog.WARNER, info, this,
					                 (Exception) se.detail);
					try {
						qmg.unbind(serverList[i], url.getQueueName());
					} catch (RemoteException re_ex) {}

				} catch (Exception e) {
					info = "Can't notify event to Receiver.\n\t  URL:" +
					    serverList[i];
					TraceLog.println(TraceLog.WARNER, info, this, e);
					try {
						qmg.unbind(serverList[i], url.getQueueName());
					} catch (RemoteException re_ex) {}
				}
			}

			// An exception is raised only when there were receivers and every call failed: with
			// three names and one success, sendCnt is 1 and the method returns normally.
			if (sendCnt == 0 && serverList.length != 0) {
				throw new NotificationException(
				    "All notification incomplete");
			}
		}
	}
}
