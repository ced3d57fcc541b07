/*
 * Remote registry of receivers. For each queue name it keeps a list of receiver registry names,
 * adds one per bind, removes one per unbind and returns a snapshot through list. EventProxy calls
 * bind and unbind as receivers come and go, and senders call list before each send.
 */
package vic.jplan.event;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.util.TraceLog;

public class QueueManagerImpl extends UnicastRemoteObject implements QueueManager {

//URL管理テーブル
	private Hashtable queueTable;

	public QueueManagerImpl() throws RemoteException {
		super();
		queueTable = new Hashtable();
	}

/**
	QueueManagerクラス接続処理
	@param url	:接続先のURL
	@param qName	:キュー名
*/
	public synchronized void bind(String url, String qName) throws RemoteException {
		String info = "method:bind().queueName=" + qName;
		TraceLog.println(TraceLog.DEBUG_1, info, this);
		//接続先リスト取得
		Vector v = (Vector) queueTable.get(qName);
		// The first bind for a queue name creates its list; binding the same URL again keeps a
		// single entry.
		if (v == null) {
			v = new Vector();
			queueTable.put(qName, v);
		}
		// リストに無かったら追加
		if( !v.contains(url)) v.addElement(url);
	}

/**
	QueueManagerクラス切断処理
	@param url	:接続先のURL
	@param qName	:キュー名
*/
	public synchronized void unbind(String url, String qName) throws RemoteException {
		String info = "method:unbind().queueName=" + qName;
		TraceLog.println(TraceLog.DEBUG_1, info, this);
		//接続先リストを取得
		Vector v = (Vector) queueTable.get(qName);
		if (v != null) {
			if( v.contains(url)) {
				//リストにあったら削除
				v.removeElement(url);
				// A queue whose last receiver leaves is dropped from the table, so list then
				// throws NotificationException instead of returning an empty array.
				if (v.isEmpty()) {
					//リストが空なら登録情報削除
					queueTable.remove(qName);
				}
			}else{
				info = "unbind:Invalid url.(" + url + ")";
				TraceLog.println(TraceLog.WARNER, info, this);
			}
		} else {
			info = "unbind:Invalid queue name.(" + qName + ")";
			TraceLog.println(TraceLog.WARNER, info, this);
		}
	}

/**
	接続先一覧を返す
	@param qName	:キュー名
*/
	public String[] list(String qName) throws RemoteException {

		String ls[] = null;

		String info = "methos:list().queueName=" + qName;
		TraceLog.println(TraceLog.DEBUG_1, info, this);
		Vector v = (Vector) queueTable.get(qName);
		if (v == null) {
			info = "list:Invalid queue name.(" + qName + ")";
			TraceLog.println(TraceLog.WARNER, info, this);
			throw new NotificationException(info);
		} else {
			//リストを複製してから配列へ変換する
			Vector vec;
			// list is not synchronized on the manager, so the vector is copied under its own lock
			// and the array is built from that copy.
			synchronized( v) {
				vec = (Vector) v.clone();
			}
			int count = vec.size();
			ls = new String[count];
			for (int i = 0; i < count; i++) {
				ls[i] = vec.elementAt(i).toString();
			}
		}
		return ls;
	}


}
