/*
 * Holds one event for the protocol machine's queue. It records the event name, whether the event
 * is handled synchronously (WAIT) or asynchronously (NO_WAIT), a priority and an optional argument
 * object.
 */
package vic.jplan.net;

/*
	プロトコル（状態遷移）の「イベント情報」を保持するクラスです。
	情報として、「優先度」、「同期/非同期」、「イベント名」などを保持します。
	@see ProtocolMachine
*/
public class ProtocolEvent {
	/**
	    イベントの「高」優先度
	*/
	public static int HIGH_PRIORITY = 2;
	
	/**
	    イベントの「中」優先度
	*/
	public static int MEDIUM_PRIORITY = 1;
	
	/**
	    イベントの「低」優先度
	*/
	public static int LOW_PRIORITY = 0;
	
	/**
	    イベントを同期する。
	*/
	public static int WAIT = 1;
	
	/**
	    イベントを非同期する。
	*/
	public static int NO_WAIT = 0;
	
	private String event = null;
	/**
	 * Neither constructor sets this, so an event stays LOW_PRIORITY unless setPriority is called
	 * before it is queued. ProtocolMachine.setEvent reads the priority at insertion time.
	 */
	private int priority = ProtocolEvent.LOW_PRIORITY;
	private int wait = ProtocolEvent.WAIT;
	private Object info = null;
	
	public ProtocolEvent(String event, int wait) {
		this(event, wait, null);
	}
	
	public ProtocolEvent(String event, int wait, Object info) {
		this.event = event;
		this.wait = wait;
		// This object is copied into ProtocolMachineInfo's extension info when the event is taken
		// from the queue, so the called method can read it.
		this.info = info;
	}

	public int getWaitMode() {
	    return wait;
	}

	/**
	    イベント優先度を設定します。
	*/
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	    イベント優先度を取得します。
	*/
	public int getPriority() {
		return priority;
	}
	
	/**
	    イベント名を取得します。
	*/
	public String getEvent() {
		return event;
	}
	
	/*
	    プロトコルマシンの状態遷移クラス（のメソッド）に
	    イベント情報とは別に渡す引数オブジェクトを取得します。
	    @see ProtocolMachine#getMethod()
	*/
	public Object getInfo() {
		return info;
	}
}
