/*
 * Public handle for sending or receiving RmiEvents on a named queue. The one-argument constructor
 * makes a sender; the ServerInfo form makes a receiver on the given port whose events go to the
 * ServerInfo's listener. Both get their EventProxy from RmiEventHandler's cache, so queues with
 * the same URL and mode share one proxy. open registers a ReceiverData with that proxy, fireEvent
 * requires the queue to be open and forwards to EventProxy.invoke, and close removes the
 * registration.
 */
package vic.jplan.event;

import java.rmi.RemoteException;

import vic.jplan.queue.AlreadyOpenedException;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.NotOpenException;
import vic.jplan.queue.OpenQueueException;
import vic.jplan.queue.Queue;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

public class EventQueue extends Queue {

	private static final boolean SENDER = EventProxy.SENDER;
	private static final boolean RECEIVER = EventProxy.RECEIVER;

//受信情報クラスハンドル
	private ReceiverData rd;

//受信オーナークラスハンドル
	EventReceiver receiver = null;

//プロキシ設定モード
	private boolean mode = false;

//ログ用モード表示
	private String kbn = null;

//サーバ情報ハンドル
	private ServerInfo si = null;

//************************************************************
	public EventQueue(String qn) {

		super(new RmiURL("rmi:///" + qn));

		// The field si is never set in this constructor, so the getProxy call below passes null
		// and receives a sender-mode proxy.
		mode = SENDER; //送信モード
		kbn = "(RECEIVER)";
		String info = "EventQueue is Created.queueName=" + qn;
		info += kbn;
		//EventProxyの取得
		p = RmiEventHandler.getProxy(ru, si);
		TraceLog.println(TraceLog.DEBUG_1, info, this);
	}

	public EventQueue(String qn,ServerInfo si) {
		super( new RmiURL( "rmi://:"+si.getPortNo()+"/" + qn));
		this.si = si;

		mode = RECEIVER; //受信モード
		// Events for this receiver go to the ServerInfo's listener, which must implement
		// EventReceiver or this cast fails.
		receiver = (EventReceiver) si.getListener();

		String info = "EventQueue is Created.queueName=" + qn;
		kbn = "(SENDER)";
		info += kbn;

		//EventProxyの取得
		p = RmiEventHandler.getProxy(ru, si);
		TraceLog.println(TraceLog.DEBUG_1, info, this);
	}

/**
        受信対象としてリクエスを発行する
        @exception	AlredyOpendException	:すでに登録済み
        @exception	RemoteDException	:受信対象が存在しない
        @exception	RemoteException		:リモート呼び出しによる例外
**/
	public synchronized void open() throws RemoteDException {
		String info = "open().." + kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);
		if (open) {
			throw new AlreadyOpenedException();
		} else {
			// open is set before the proxy call and reset if registration fails, so a failed open
			// can be retried.
			open = true;
			try {
				//リクエストの発行
				rd = new ReceiverData(this);
				p.addListener( rd);
			} catch (ReceiverNotExistsException re) {
				open = false;
				throw re;
			} catch (OpenQueueException oqe) {
				open = false;
				throw oqe;
			}
		}
	}

/**
        受信対象処理からクローズする
        @exception	NotOpenException	:オープンしていない
        @exception	CloseQueueException	:接続リソースの解放に失敗
**/
	public synchronized void close() throws CloseQueueException {

		String info = "close ().." + kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);

		if (open) {
			try {
				p.removeListener( rd);
			} catch (CloseQueueException e) {
				throw e;
			} finally {
				// open is cleared in finally, so even a failed removal leaves the queue closed,
				// and a later close raises NotOpenException.
				open = false;
			}
		} else {
			throw new NotOpenException(ru);
		}
	}


/**
        イベント呼び出し処理
        @param re	:送信内容
**/
	public void fireEvent(RmiEvent re) throws NotOpenException, RemoteException {
		String info = "fireEvent(RmiEvent).." + kbn;
		TraceLog.println(TraceLog.DEBUG_1, info, this);

		if (!open) {
			throw new NotOpenException(ru);
		} else {
			try {
				( (EventProxy) p).invoke(re);
			} catch (ReceiverNotExistsException rne) {
				throw rne;
			} catch (NotificationException e) {
				throw e;
			}
		}
	}
}
