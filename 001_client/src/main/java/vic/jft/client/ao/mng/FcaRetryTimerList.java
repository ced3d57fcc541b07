/*
 * Keeps one FcaRetryTimer per partner session name and lets callers arm, look up, list and cancel
 * them. setTimer creates a partner's timer on first use and then arms it. remove cancels the timer
 * before dropping its entry, so a removed partner's timer does not keep running.
 */
package vic.jft.client.ao.mng;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.repository.info.FcrPartnerModel;
import vic.jplan.timer.TimerEventListener;

/**
 * 相手先毎にリトライタイマーの設定、解除及び
 * 残り時間の取得を行うためのクラスです。<br><br>
 */

public class FcaRetryTimerList {

	/** 相手先毎のリトライタイマー */
	private static Hashtable retryTimerList;
	
	/**
	 * FcaRetryTimerListクラスのコンストラクタです。<br><br>
	 */
	public FcaRetryTimerList() {
		// The table is a static field that each constructor replaces with an empty one, so every
		// instance uses the table created last.
		retryTimerList = new Hashtable();
	}
	
	/**
	 * Listに新しいFcaRetryTimerを追加します。<br><br>
	 * 
	 * @param	partnerName		相手先セッション名<br>
	 * @param	listener		リトライタイマーイベントリスナー<br>
	 *<br>
	 */
	public void add(String partnerName, TimerEventListener listener) {
		synchronized (retryTimerList) {
			// A put under an existing name replaces the previous timer object in the table.
			retryTimerList.put(partnerName, new FcaRetryTimer(partnerName, listener));
		}
	}
	
	/**
	 * 相手先毎のリトライタイマーの設定を行います。<br>
	 * (相手先毎のリトライタイマーが設定されていない場合、
	 *  相手先情報モデルからセッション名を取得して設定を行います。)<br><br>
	 * 
	 * @param					partnerModel 相手先情報モデル<br>
	 * @param	listener		リトライタイマーイベントリスナー<br>
	 *<br>
	 */
	public void setTimer(FcrPartnerModel partnerModel, TimerEventListener listener) {
		synchronized(retryTimerList) {
			// partnerModel must actually be an FcrPartnerInfo, since the cast is unchecked here.
			FcrPartnerInfo partnerInfo = (FcrPartnerInfo)partnerModel;
			String partnerName  = partnerInfo.getPartnerName();
			if (!containsKey(partnerName)) {
				// The monitor is reentrant, so add can lock the same table again from inside this
				// block.
				add(partnerName, listener);
			}
			FcaRetryTimer timer = get(partnerName);
			// The interval is multiplied by 60 before arming; for example, a retry interval of 5
			// gives setTimer(300).
			timer.setTimer(partnerInfo.getRetryInterval() * 60);
			retryTimerList.put(partnerName, timer);
		}
	}
	
	/**
	 * 中止したい相手先を指定して実行中のタイマスレッドを検索し、返します。<br>
	 * (実行中のタイマスレッドが見つからない場合はnullを戻します。)<br><br>
	 * 
	 * @param	partnerName		相手先セッション名<br>
	 *<br>
	 * @return					指定された相手先セッション名のタイマスレッド<br>
	 */
	public FcaRetryTimer get(String partnerName) {
		// Not synchronized itself; setTimer and remove call it while already holding the table
		// lock.
		Object obj = retryTimerList.get(partnerName);
		if (obj == null) {
			return null;
		} else {
			return (FcaRetryTimer)obj;
		}
	}

	/**
	 * 指定された相手先セッション名を削除します。<br><br>
	 * 
	 * @param	partnerName		相手先セッション名<br>
	 *<br>
	 */
	public void remove(String partnerName) {
		synchronized (retryTimerList) {
			if (!containsKey(partnerName)) {
				return;
			}

			// リトライタイマーの停止
			FcaRetryTimer timer = get(partnerName);
			if (timer != null) {
				timer.cancelTimer();
			}
			retryTimerList.remove(partnerName);
		}
	}

	/** 相手先セッション名の取得 */
	public Vector getPartnerNameList() {
		// Builds a new Vector of the current keys, so callers can change it without touching the
		// table; Hashtable gives no particular order.
		Vector v = new Vector();
		Enumeration e = retryTimerList.keys();
			while (e.hasMoreElements()) {
				String name = (String)e.nextElement();
				v.addElement(name);
			}
		return v;
	}

	public boolean containsKey(String partnerName) {
		return retryTimerList.containsKey(partnerName);
	}
}
