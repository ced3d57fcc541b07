/*
 * Passes notifications delivered by DBQueueEventServer to the application's DBQueueListener. The
 * server open of DBQueue creates one per queue, registers it, and turns its stop flag on and off
 * through DBQueue's stopReceiving and restartReceiving. Each delivered RmiEvent carries the owning
 * DBQueue, so the listener can call receiveMessage on it.
 */
package vic.jplan.dbqueue;

import vic.jplan.event.EventReceiver;
import vic.jplan.event.NotificationException;
import vic.jplan.event.RmiEvent;

/**
 * 受信処理クラスです。
 * 通知を受けるとユーザクラスのDBQueueListenerのmessageArrivedを呼び出します。
 */
public class DBQueueEvent implements EventReceiver {

/**
 * DBQueue
 */
	private	DBQueue			dbQueue = null;

/**
 * DBQueueリスナー
 */
	private	DBQueueListener	dbListener = null;

/**
 * スレッドグループ
 */
	private ThreadGroup		tg = null;

// serverのみ使用する変数
	private volatile boolean	isStopReceiving = false;

/**
 * DBQueueEventコンストラクタ
 * @param queue		受信処理を行うオブジェクト
 * @param listener	通知先のリスナ
 */
	public DBQueueEvent(DBQueue queue,DBQueueListener listener)
	{
		dbQueue = queue;
		dbListener = listener;

		// Records the thread group of the thread that ran the server open.
		tg = Thread.currentThread().getThreadGroup();
	}

/**
 * 受信処理
 * @param event	通知内容
 * @exception NotificationException  通知失敗
 */
	@Override
	public void receiveEvent(RmiEvent event) throws NotificationException
	{
		// The flag is volatile because it is set by DBQueue calls and read here on the delivery
		// thread; while it is set, events are dropped, not queued.
		if(isStopReceiving){
			return;		// フラグクリアされるまで受信しない
		}

		// Set on every event before the listener runs, since each delivery brings a new event
		// object.
		event.setAppObject(dbQueue);		// ★応答のたびに毎回設定しておくことが必要
		try {
			// Any exception the listener throws, unchecked ones included, is wrapped in
			// NotificationException.
			dbListener.messageArrived(event);	// サーバ側指定リスナを呼出
		}catch(Exception ex){
			throw new NotificationException("receive error.",ex);
		}
	}

/**
 * 受信準備完了
 */
	public void restartReceiving()
	{
		isStopReceiving = false;
	}

/**
 * 受信一時停止
 */
	public void stopReceiving()
	{
		isStopReceiving = true;
	}

/**
 * キューの名前の取得
 */
	public String getQueueName()
	{
		return(dbQueue.getQueueName());
	}

/**
 * スレッドグループの取得
 */
	public ThreadGroup getThreadGroup()
	{
		return tg;
	}

/**
 * サーバ名の取得
 */
	public String getServerName()
	{
		if(dbQueue == null)
			return null;

		return dbQueue.getServerName();
	}
}
