/*
 * Runs one RMI-exported event server per queue name that hands queued events to local receivers
 * one at a time. addReceiver creates the server on first use: it binds in the registry, starts a
 * worker thread and registers with the receiver manager, then records the receiver as free. The
 * manager calls dispatch to add pending events. The worker waits on LOCK, moves the first free
 * receiver to the active list and fires an RmiEvent at it. startReceiving and stopReceiving move
 * receivers between the free and active lists, and arrivedReceiver lowers the pending count. When
 * removeReceiver leaves no receivers, close stops the worker, unbinds from the manager and sends
 * any pending events back through DBQueueEventClient.send.
 */
package vic.jplan.dbqueue.event;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import vic.jplan.dbqueue.DBQueueEvent;
import vic.jplan.event.RmiEvent;
import vic.jplan.event.RmiEventHandler;
import vic.jplan.event.ServerInfo;
import vic.jplan.queue.OpenQueueException;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * このクラスはイベント通知制御をイベントドリブンする
 */
public class DBQueueEventServer extends UnicastRemoteObject implements DBQueueReceiver,Runnable {

	/**
	 * Keyed by interned queue name; map access locks the map, while create and close also hold the
	 * per-name interned lock.
	 */
	private static HashMap				servers = new HashMap();

	private static String				id = new ServerInfo(null,null).getHostID();
	/**
	 * 20 minutes in milliseconds, the worker's wait timeout.
	 */
	private static int					wakeUpTime = 20 * 60000;

	/**
	* Constructor.
	*/
	private DBQueueEventServer(RmiURL registryURL) throws Exception {
		super();
		this.registryURL = registryURL;

		// Bound under registry URL plus host ID, the same string open registers with the manager;
		// rebind replaces anything already bound there.
		Naming.rebind(registryURL.getURL() + id,this);
	}

	private RmiURL						registryURL = null;
	private RmiURL						queueManagerURL = null;
	private DBQueueReceiverManager		queueManager = null;
	private DBQueueReceiverStatus		status = null;
	/**
	 * Receivers ready to be fired; actives holds those fired and not yet returned. LOCK guards
	 * both lists and the two counters.
	 */
	private ArrayList					frees = new ArrayList();
	private ArrayList					actives = new ArrayList();
	private byte						LOCK[] = new byte[0];
	/**
	 * Events accepted by dispatch and not yet confirmed by arrived, capped at status.max().
	 */
	private int							eventCount = 0;
	/**
	 * Delivery attempts the worker still owes; each fire consumes one.
	 */
	private int							waitEventCount = 0;

	/**
	* オープン処理
	*/
	private void open(RmiURL queueManagerURL,String queueName) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED open("+queueName+")",this);
		}

		this.queueManagerURL = queueManagerURL;

		// A new server always has isRunning false, so this setup runs once per server object.
		if ( !isRunning ) {
			searchQueueManager();

			String url = registryURL.getURL() + id;
			this.status = new DBQueueReceiverStatus(queueName,url);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
			String time = sdf.format(Calendar.getInstance().getTime());

			this.eventManager = new Thread(this, queueName+"-"+time);
			// Set before the thread starts so its loop does not exit at once.
			isRunning = true;
			eventManager.start();

			try {
				this.queueManager.bindReceiver(url,queueName);
			}
			catch (Exception ex) {
				// Clearing the flag and notifying makes a waiting worker return before the object
				// is unexported.
				isRunning = false;
				synchronized(LOCK) {
					LOCK.notify();
				}
				UnicastRemoteObject.unexportObject(this,true);
				throw ex;
			}
		}

		TraceLog.println(TraceLog.INFORMATION,"started("+queueName+")",this);
	}
	/**
	* クローズ処理
	*/
	private void close(String queueName) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED close("+queueName+")",this);
		}

		// Cleared before notifying, so the woken worker sees it and returns.
		isRunning = false;
		synchronized(LOCK) {
			isTimeOut = false;
			LOCK.notify();
		}

		String url = registryURL.getURL() + id;
		try {
			queueManager.unbindReceiver(url,queueName);
		}
		catch (Exception ex) {
			// One retry after a fresh lookup; the object is unexported whether or not unbinding
			// succeeds.
			searchQueueManager();
			queueManager.unbindReceiver(url,queueName);
		}
		finally {
			UnicastRemoteObject.unexportObject(this,true);
		}
		// Events the manager handed over but no receiver confirmed go back to the sending side,
		// e.g. eventCount 3 becomes send(queueName, 3); send only logs if that side has no client
		// for the name.
		if ( eventCount > 0 ) {
			TraceLog.println(TraceLog.INFORMATION,"Back "+eventCount+" events to "+queueName,this);
			try {
				DBQueueEventClient.send(queueName,eventCount);
			}
			catch (Exception ex) {
				TraceLog.println(TraceLog.WARNER,"Back "+eventCount+" events failed.",this,ex);
			}
		}
		TraceLog.println(TraceLog.INFORMATION,"stopped("+queueName+")",this);
	}

	/**
	* 新規接続を設定する。
	*/
	private void put(DBQueueEvent event) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED put()",this);
		}
		synchronized(LOCK) {
			if ((status != null) && (status.getFrees() == 0) && (eventCount > 0)) {
				TraceLog.println(TraceLog.INFORMATION,event.getQueueName()+" restart but has event["+eventCount+"].",this);
			}

			// Duplicates by equals are neither added nor counted in status again.
			if ( !frees.contains(event) ) {
				frees.add(event);
				status.up();
			}
			// A new free receiver with events pending earns one more delivery attempt.
			if ( eventCount > 0 ) {
				waitEventCount++;
				isTimeOut = false;
				LOCK.notify();
			}
		}
		// The remote report is made outside LOCK so dispatch and the worker are not blocked by it.
		statusChanged();
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN put()",this);
		}
	}

	/**
	* 接続リリースを設定する。
	*/
	private void remove(DBQueueEvent event) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED remove()",this);
		}
		synchronized(LOCK) {
			boolean fe = frees.remove(event);
			boolean ae = actives.remove(event);
			// An unknown receiver changes nothing and sends no report.
			if ( !( fe || ae ) ) return;
			status.down();
		}
		statusChanged();
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN remove()",this);
		}
	}
	/**
	* 全ての接続が解放されたかを返す。
	*/
	private boolean isReleased() {
		return ( (frees.size() == 0 ) && (actives.size() == 0) );
	}

	/**
	* スブジェクトを検索する。
	*/
	private void searchQueueManager() throws OpenQueueException {
		String url = queueManagerURL.getURL();
		try {
			this.queueManager = (DBQueueReceiverManager)Naming.lookup(url);
		}
		catch (Exception ex) {
			TraceLog.println(TraceLog.FATAL,"DBQueueReceiverManager is not found.",this,ex);
			throw new OpenQueueException(ex);
		}
	}

	/**
	* イベント通知状態の変化を通知する。
	*/
	private void statusChanged() throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED statusChanged()",this);
		}
		try {
			// One retry after a fresh lookup; a second failure propagates out of put or remove to
			// addReceiver or removeReceiver.
			queueManager.statusChanged(status);
		}
		catch (Exception ex) {
			TraceLog.println(TraceLog.WARNER,"status change failed.",this,ex);
			searchQueueManager();
			queueManager.statusChanged(status);
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN statusChanged()",this);
		}
	}

	/**
	* イベント通知状態を返す。
	*/
	public DBQueueReceiverStatus status() throws RemoteException {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED status()",this);
		}
		return status;
	}

	/**
	* イベントを受け付ける。
	* @param count 受け付けるイベント数
	* @return 受信できなかった未受付数を返す。
	*/
	public int dispatch(int count) throws RemoteException {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED dispatch()",this);
		}
		synchronized(LOCK) {
			// When not running, the whole count is returned as not accepted.
			if ( !isRunning ) return count;
			eventCount += count;
			// Example: eventCount 8, count 5, max 10 gives 13, cut to 10, while waitEventCount
			// still rises by the full 5.
			if ( eventCount > status.max() ) eventCount = status.max(); 
			waitEventCount += count;
			isTimeOut = false;
			LOCK.notify();
		}
		return 0;
	}
	
	/**
	* stopからの復帰でプラン実行を呼び出します。
	* @param event イベント通知ステータス
	*/
	private void start(DBQueueEvent event) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED done()",this);
		}
		synchronized(LOCK) {
			if ((status != null) && (status.getFrees() == 0) && (eventCount > 0)) {
				TraceLog.println(TraceLog.INFORMATION,event.getQueueName()+" restart but has event["+eventCount+"].",this);
			}

			// Only a receiver currently active returns to the free list and is counted by
			// status.free().
			int index = actives.indexOf(event);
			if ( index > -1 ) {
				actives.remove(index);
				index = frees.indexOf(event);
				if ( index < 0 ) {
					frees.add(event);
					status.free();
				}
			}
			if ( eventCount > 0 ) {
				waitEventCount++;
				isTimeOut = false;
				LOCK.notify();
			}
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN done()",this);
		}
	}

	/**
	* 受信側を空きから実行中へ移す。
	* @param event イベント通知ステータス
	*/
	private void stop(DBQueueEvent event) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED stop()",this);
		}
		synchronized(LOCK) {
			// Only a free receiver becomes active; runImpl calls this while already holding LOCK,
			// which is reentrant.
			int index = frees.indexOf(event);
			if ( index > -1 ) {
				frees.remove(index);
				index = actives.indexOf(event);
				if ( index < 0 ) {
					actives.add(event);
					status.active();
				}
			}
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN stop()",this);
		}
	}

	/*--------------------------------------------
	| static
	*/
	/**
	* プランを呼び出すEventへのisReceiveing状態を変更する。
	*/
	public static void startReceiving(DBQueueEvent event) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"try start("+event.getQueueName()+"):"+event.getServerName(),null);
		}
		DBQueueEventServer s = getServer(event.getQueueName());
		if ( s == null ) return;
		s.start(event);
	}
	/**
	* プランを呼び出すEventへのisReceiveing状態を変更する。
	*/
	public static void stopReceiving(DBQueueEvent event) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"try finished("+event.getQueueName()+"):"+event.getServerName(),null);
		}
		DBQueueEventServer s = getServer(event.getQueueName());
		if ( s == null ) return;
		s.stop(event);
	}

	private static DBQueueEventServer getServer(String queueName) {
		synchronized(servers) {
			return (DBQueueEventServer)servers.get(queueName);
		}
	}

	/**
	* 接続を開始する。
	*/
	public static void addReceiver(RmiURL registryURL,RmiURL queueManagerURL,DBQueueEvent event) throws Exception {
		// Interned so the synchronized block below locks the same object as removeReceiver and
		// arrivedReceiver.
		String queueName = event.getQueueName().intern();

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED addReceiver("+queueName+"):"+event.getServerName(),null);
		}

		synchronized(queueName.intern()) {
			DBQueueEventServer s = getServer(queueName);
			if ( s == null ) {
				s = new DBQueueEventServer(registryURL);
				// open runs before the map entry is made, so a failing open leaves no entry and
				// the receiver is not added.
				s.open(queueManagerURL,queueName);
				synchronized(servers) {
					servers.put(queueName,s);
				}
			}

			// Comes after open, so statusChanged already has a looked-up manager.
			s.put(event);
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN addReceiver("+queueName+"):"+event.getServerName(),null);
		}
	}
	/**
	* 接続を解放する。
	*/
	public static void removeReceiver(DBQueueEvent event) throws Exception {
		String queueName = event.getQueueName().intern();

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED removeReceiver("+queueName+"):"+event.getServerName(),null);
		}

		synchronized(queueName.intern()) {
			DBQueueEventServer s = getServer(queueName);
			if ( s != null ) {
				try {
					s.remove(event);
				}
				finally {
					// The last receiver leaving closes the server, also when the manager cannot
					// be told. It leaves the map first, so a later addReceiver builds a new one.
					if ( s.isReleased() ) {
						synchronized(servers) {
							servers.remove(queueName);
						}
						s.close(queueName);
					}
				}
			}
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN removeReceiver("+queueName+"):"+event.getServerName(),null);
		}
	}

	private boolean					isRunning = false;
	private Thread					eventManager = null;
	/**
	 * Counts consecutive wait timeouts with nothing to do.
	 */
	private int						snoopThreshold = 0;
	/**
	 * Set before each wait and cleared by every notifier, so still true after waking means no one
	 * signalled.
	 */
	private boolean					isTimeOut = false;

	public void run() {
		try {TraceLog.println(TraceLog.INFORMATION,Thread.currentThread().getName()+" start.",this); } catch (Throwable e) {}
		// Any throwable from runImpl is logged and the loop restarts it while running.
		while ( isRunning ) {
			try	{
				runImpl();
			}
			catch(Throwable th) {
				try {TraceLog.println(TraceLog.WARNER,Thread.currentThread().getName()+" failed.",this,th);} catch(Throwable e) {}
				continue;
			}
		}
		eventManager = null;
		try {TraceLog.println(TraceLog.INFORMATION,Thread.currentThread().getName()+" finished.",this); } catch (Throwable e) {}
	}
	
	private void runImpl() {
			while ( isRunning ) {
				if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
					TraceLog.println(TraceLog.DEBUG_1,"loop.",this);
				}
				if ( waitEventCount < 1 ) {
					synchronized(LOCK) {
						while ( waitEventCount < 1 ) {
							if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
								TraceLog.println(TraceLog.DEBUG_1,"wait.",this);
							}
							isTimeOut = true;
							try { LOCK.wait(wakeUpTime); } catch (Exception ex) {}
							if ( !isRunning ) return;
							if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
								TraceLog.println(TraceLog.DEBUG_1,"awake.",this);
							}
							if ( isTimeOut ) {
								// after repeated timeouts, force one dispatch attempt
								if ( snoopThreshold > 1 ) {
									snoopThreshold = 0;
									waitEventCount++;
									TraceLog.println(TraceLog.INFORMATION,Thread.currentThread().getName()+" is alive and snoop.",this);
									continue;
								}
								else {
									// First timeout sets 1, second 2, third finds it above 1,
									// resets and owes one attempt, so an idle queue still fires a
									// receiver about every three waits.
									snoopThreshold++;
									TraceLog.println(TraceLog.INFORMATION,Thread.currentThread().getName()+" is alive.",this);
									TraceLog.println(TraceLog.INFORMATION,Thread.currentThread().getName()+"/"+waitEventCount+"/"+eventCount,this);
								}
							}
						}
					}
				}
				snoopThreshold = 0;
				DBQueueEvent event = null;
				synchronized(LOCK) {
					if ( !isRunning ) return;
					// With no free receiver the owed attempts are dropped; put or start adds one
					// back when events are pending.
					if ( frees.size() < 1 ) {
						waitEventCount = 0;
						continue;
					}
					try {
						event = (DBQueueEvent)frees.get(0);
					}
					catch (Exception ex) {
					}
					if ( event == null ) {
						TraceLog.println(TraceLog.WARNER,"No free receiver "+status,this);
						continue;
					}
					// Moving the receiver to actives first means the next pass picks a different
					// free receiver; it returns only via startReceiving.
					stop(event);
				}
				try {
					if ( !isRunning ) return;
					// Fired outside LOCK so dispatch and receiver calls can proceed during
					// delivery.
					RmiEventHandler.getAdapter().fireEvent(new RmiEvent(),event,event.getThreadGroup());
				}
				catch (Exception ex) {
					TraceLog.println(TraceLog.WARNER,"dispatch failed. "+status,this,ex);
				}
				synchronized(LOCK) {
					// Decrement, never going below zero.
					if ( waitEventCount > 0 ) {
						waitEventCount--;
					}
					else {
						waitEventCount = 0;
					}
				}
			}
	}

	public static void arrivedReceiver(DBQueueEvent event) {
		String queueName = event.getQueueName().intern();

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED arrivedReceiver("+queueName+"):"+event.getServerName(),null);
		}

		synchronized(queueName.intern()) {
			DBQueueEventServer s = getServer(queueName);
			if ( s != null ) {
				s.arrived(event);
			}
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN arrivedReceiver("+queueName+"):"+event.getServerName(),null);
		}
	}
	private void arrived(DBQueueEvent event) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"CALLED arrived()",this);
		}
		synchronized(LOCK) {
			// Each arrival confirms one event, floored at zero.
			if ( eventCount > 0 ) {
				eventCount--;
			}
			else
			eventCount = 0;
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,"RETURN arrived()",this);
		}
	}
}
