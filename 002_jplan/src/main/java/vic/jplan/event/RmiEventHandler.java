/*
 * Static, process-wide state for the event package: caches of EventProxy objects keyed by URL
 * string, one table per mode, plus the adapter used for local delivery, this host's ID and the
 * QueueManager URL. EventQueue obtains its proxy through getProxy, and EventProxy removes it
 * through deleteEventQueue when closing. EventProxy reads the adapter and URL from here, so they
 * need to be set before queues connect.
 */
package vic.jplan.event;

import java.rmi.server.UID;
import java.util.Hashtable;

import vic.jplan.queue.RmiURL;
import vic.jplan.util.TraceLog;

public class RmiEventHandler {

//送信クラスリスト
	private static Hashtable senderList = new Hashtable();

//受信クラスリスト
	private static Hashtable receiverList = new Hashtable();

//イベントアダプター
	static EventAdapter adapter = null;

//自ホストID
	private static String hostID = null;

//接続URL
	private static RmiURL ru = null;

//ID確定フラグ
	private static boolean setFlag = false;

//インスタンス化禁止
	private RmiEventHandler() {
	}

/**
	接続情報の取得
	@param	 ru  : 接続先URL
	@param	 si  : サーバ情報(nullなら送信用)
*/
	static synchronized EventProxy getProxy(RmiURL ru, ServerInfo si) {

		EventProxy eq = null;

		// A null ServerInfo selects sender mode. A cached proxy for the URL is reused, and an
		// existing receiver proxy keeps the ServerInfo it was built with.
		if (si == null) {
			if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, "The mode of EventProxy is SENDER", null);
			}
			eq = (EventProxy) senderList.get(ru.getURL());

			if (eq == null) {
				//送信するための接続
				eq = new EventProxy(ru);
				senderList.put(ru.getURL(), eq);
			}
		} else {
			if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, "The mode of EventProxy is RECEIVER",
				                 null);
			}
			eq = (EventProxy) receiverList.get(ru.getURL());

			if (eq == null) {
				//受信するための接続
				eq = new EventProxy(ru, si);
				receiverList.put(ru.getURL(), eq);
			}
		}
		return eq;
	}

/**
	接続情報の削除
	@param	 ru  : 対象接続URL
	@param	 mode  : true なら受信用、false なら送信用
*/
	static synchronized void deleteEventQueue( RmiURL ru,boolean mode) {
		if (mode) {
			if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, "Deleted entry of EventProxy(RECEIVER).URL:" +
				                 ru.getURL(), null);
			}
			receiverList.remove(ru.getURL());
		} else {
			if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, "Deleted entry of EventProxy(SENDER).URL:" +
				                 ru.getURL(), null);
			}
			senderList.remove(ru.getURL());
		}
	}

/**
	イベントアダプターを設定する
	@param	eventAdapter	:使用するイベントアダプター
*/
	public static void setAdapter(EventAdapter eventAdapter) {
		adapter = eventAdapter;

		//ホストIDの確認
		String id = eventAdapter.getID();
		// An adapter with an ID fixes the host ID. Without one, a fresh UID is used but left
		// unfixed, so a later explicit ID from ServerInfo can still replace it.
		if (id != null) {
			hostID = id;
			setFlag = true;
		} else {
			hostID = new UID().toString();
		}
	}

/**
	Host名の取得　明示的に設定した場合はクライアント側からID固定
	@param id :設定对象HostID
*/
	static synchronized String getHostID( String id) {
		// Returns null only when this call fixes a new ID, which tells the caller to use its own
		// id. Example: after setAdapter with no ID, getHostID("A") fixes "A" and returns null, and
		// a later getHostID("B") returns "A".
		if ( id == null || setFlag == true) {
			return hostID;
		} else {
			setFlag = true;
			hostID = id;
			return null;
		}
	}

/**
	Set to URL .
	@param　url  :設定值
*/
	public static void setURL(RmiURL url) {
		ru = url;
	}

/**
	Get to URL .
	@return　Set URL.
*/
	public static RmiURL getURL() {
		return ru;
	}

	public static EventAdapter getAdapter() {
		return adapter;
	}
}
