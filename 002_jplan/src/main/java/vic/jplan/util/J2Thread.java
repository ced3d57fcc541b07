package vic.jplan.util;

/**
 * Java2のスレッドクラス
 */
public class J2Thread extends Thread {

	/** 停止フラグ*/
	boolean stop = false;
	/** サスペンド状態フラグ*/
	boolean suspend = false;
	/** ウエイト状態フラグ*/
	boolean wait = false;
	

	/**
	 * コンストラクタ
	 * J2Thread()<BR>
	 * 
	 * コンストラクタ
	 * J2Thread(Runnable target)<BR>
	 * 
	 * コンストラクタ
	 * J2Thread(Runnable target, String name)<BR>
	 * 
	 * コンストラクタ
	 * J2Thread(String name)<BR>
	 * 
	 * コンストラクタ
	 * J2Thread(ThreadGroup group, Runnable target)<BR>
	 * 
	 * コンストラクタ
	 * J2Thread(ThreadGroup group, Runnable target, String name)<BR>
	 * 
	 * コンストラクタ
	 * J2Thread(ThreadGroup group, String name)<BR>
	 */
	 
	public J2Thread() {
		super();
	}
	
	public J2Thread(Runnable target) {
		super(target);
	}
	
	public J2Thread(Runnable target, String name) {
		super(target, name);
	}
	
	public J2Thread(String name) {
		super(name);
	}
	
	public J2Thread(ThreadGroup group, Runnable target) {
		super(group, target);
	}
	
	public J2Thread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}
	
	public J2Thread(ThreadGroup group, String name) {
		super(group, name);
	}

	public synchronized void start() {
		start(false);
	}

	/**
	 * 既に実行中なら無操作<br>
	 * @param	suspend	trueならサスペンド状態フラグを立ててから開始する
	 */
	public synchronized void start(boolean suspend) {
		// A finished thread is not alive either; Thread.start then throws
		// IllegalThreadStateException.
		if(isAlive()) return;
		if(suspend) this.suspend = true;
		super.start();
	}

	/**
	 * 停止命令を出す。<br>
	 * したがってstopOrderlyの後にthread.isAlive()してもtrueを返す。<br>
	 */
	public synchronized void stopOrderly() {
		try {
			synchronized(this){
				stop=true;
				this.notify();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * サスペンド状態フラグを立てる<br>
	 */
	public void suspendOrderly() {
		// Only sets the flag; it takes no lock and sends no notify.
		suspend = true;
	}

	public void resumeOrderly() {
		try {
			synchronized(this){
				suspend=false;
				// Wakes one thread waiting in waitOrderly.
				this.notify();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * @return	停止命令を出された状態フラグを返す。
	 */
	public boolean isStopped() {
		return (stop);
	}

	/**
	 * @return	サスペンド状態フラグを返す。
	 */
	public boolean isSuspended() {
		return (suspend);
	}
	/**
	 * @return	ウエイト状態フラグを返す。
	 */
	public boolean isWaiting() {
		return (wait);
	}

	/**
	 * カレントスレッドをJ2Threadでキャストして返す。<br>
	 */
	public static J2Thread currentJ2Thread() {
		Thread	t = Thread.currentThread();
		if(t instanceof J2Thread) {
			return (J2Thread) t;
		}
		// Returns null when the current thread is a plain Thread.
		return (null);
	}
		
	/**
	 * スレッド内をクリーンにする
	 */
	
	public void clean() {
		if(isAlive() || getState() == Thread.State.TERMINATED) return;
		// stop is set before starting, so waitOrderly returns at once inside the new run.
		stop = true;
		start();
	}
	
	public void waitOrderly() throws InterruptedException {
		// Once stop is set this never blocks. suspend is cleared before waiting, and wait is true
		// only while blocked. wait() releases the monitor so resumeOrderly can enter.
		synchronized(this) {
			if(stop) return;
			wait = true;
			suspend = false;
			this.wait();
			wait = false;
		}
	}
	

}
