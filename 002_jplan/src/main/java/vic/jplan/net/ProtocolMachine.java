package vic.jplan.net;

import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
	汎用プロトコル（状態遷移）処理を提供するクラスです。
	イベント処理ごとのメソッド呼び出しを行います。<br>
	呼び出し（イベント）元クラスは、このクラスの<br>
	メソッドsetEvent()を使用して、<br>
	イベント（プロトコル）の登録・解除を行います。<br>
	＜例＞<br>
	・メソッド名の形式は、「ステータス_イベント」<br>
	　Init_start --&gt; 初期ステータスでstartイベントが発生した際に<br>
		呼び出されます。<br>
	<br>
	＜例＞
	{@code
	public class sample implements ProtocolMachineRunner {
 	   ProtocolMachine pm = null;
 	   Object counter = null;
 	   public sample() {
 	       pm = new ProtocolMachine(this);
 	   }
 	   public void needToCall(Method method, ProtocolMachineInfo pmi) throws Exception {
 	       method.invoke(this, pmi);
 	   }
 	   public void invalidEvent(ProtocolMachineInfo pmi) {
 	       pm.setEvent(new ProtocolEvent("error", ProtocolEvent.WAIT));
 	   }
 	   public void user_start(ProtocolMachineInfo pmi) {
 	       pm.setEvent(new ProtocolEvent("start", ProtocolEvent.WAIT));
 	       System.out.println("user_start");
 	   }
 	   public void Init_start(ProtocolMachineInfo pmi) {
 	        pm.setStatus("search");
 	       counter = new Object();
 	       // 同期的なメソッド呼び出し
 	       pm.setEvent(new ProtocolEvent("doSearch", ProtocolEvent.WAIT));
	        // 非同期的なメソッド呼び出し
 	       pm.setEvent(new ProtocolEvent("doQuerySearch", ProtocolEvent.NO_WAIT, counter));
 	       System.out.println("Init_start");
 	   }
 	   public void search_doSearch(ProtocolMachineInfo pmi) {
 	        pm.setStatus("end");
 	        pm.setEvent(new ProtocolEvent("close", ProtocolEvent.NO_WAIT));
 	        System.out.println("Search_doSearch");
 	    }
 	   public void search_doQuerySearch(ProtocolMachineInfo pmi) {
 	       Object mycounter = pmi.getExtensionInfo();
 	       System.out.println("Search_doQuerySearch:mycounter is " + (mycounter==counter));
 	   }   
 	   public void end_close(ProtocolMachineInfo pmi) {
 	       System.out.println("End_close");
 	   }
	}
	}
	<br>
	呼び出し先クラスは、ProtocolMachineRunnerインターフェースを実装します。<br>
		このインターフェースでは、エンジン本体がメソッド呼び出しをしてくるので、<br>
		実システム固有のメソッド（招待者）を呼び出すことになります。<br>
	<br>
	@see ProtocolEvent
	@see ProtocolMachineInfo
	@see ProtocolMachineRunner
*/
public class ProtocolMachine {
	/**
	 * The status and the event name form the handler name "status_event". The status starts as
	 * Init, so the first handler must be named Init_<event>.
	 */
	private String status = "Init";
	private Vector event = new Vector();
	private boolean cont = false;
	private ProtocolMachineRunner source = null;
	private String sourceName = null;
	private _ProtocolMachineImpl impl = null;
	/**
	 * Name of the event last taken by getEvent, or "None" when no event of the requested mode was
	 * queued.
	 */
	private String currentEvent = "None";
	
  /**
	    メソッド呼び出し時のオプション情報
	    @see ProtocolMachineRunner
	*/
	public ProtocolMachineInfo pmi = null;
	
	/*
		@see ProtocolEvent
	*/
	public ProtocolMachine(ProtocolMachineRunner source) {
		Class [] cs = null;
		
		this.source = source;
		
		// Keeps the last dotted segment of the runner's class name, so "a.b.Sample" gives
		// "Sample". Used only in trace output.
		StringTokenizer st = new StringTokenizer(source.getClass().getName(), ".");
		while (st.hasMoreTokens()) {
			sourceName = st.nextToken();
		}
		impl = new _ProtocolMachineImpl(this);
		pmi = new ProtocolMachineInfo(ProtocolEvent.WAIT);

		// Started in the constructor, before any event is queued.
		impl.start();
	}
	
	/**
	 * Drops queued events of both modes. The status is left unchanged.
	 */
	public void clear() {
		event.removeAllElements();
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
	/**
	 * Keeps the queue in descending priority, first in first out among equals. pe goes before the
	 * first event of strictly lower priority, otherwise at the end. Example: priorities [2,1,0]
	 * plus a new 1 give [2,1,new 1,0].
	 */
	public synchronized void setEvent(ProtocolEvent pe) {
		ProtocolEvent wpe = null;
		Vector wevent = null;
		
		TraceLog.println(TraceLog.DEBUG_1, "[" + sourceName + "]setEvent(e):event=" + pe.getEvent(),
				 this);
		
		synchronized (event) {
			// 優先度（ProtocolEvent.HIGH_PRIORITY-->2
			// から順番に、より大きい優先度があれば
			// 優先度に従って順番が変更される。
			// ただし、同優先度内の順序は入力順になる。
			for (int i = 0; i < event.size(); i++) {
				wpe = (ProtocolEvent)event.elementAt(i);
				
				if (wpe.getPriority() < pe.getPriority()) {
					if (wpe.getPriority() < pe.getPriority()) {
						event.insertElementAt(pe, i);
						return;
					}
				}
			}
			
			event.addElement(pe);
		}
	}
	
	/**
	 * Removes the first queued event whose wait mode matches, copies its info into pmi and records
	 * its name. If none matches, currentEvent becomes "None" and pmi keeps its previous info.
	 */
	protected synchronized String getEvent(int wait, 
			 ProtocolMachineInfo pmi) {
		ProtocolEvent wpe = null;
		
		synchronized (event) {
			currentEvent = "None";
			
			if (event.isEmpty() == false) {
				for (int i = 0; i < event.size(); i++) {
					wpe = (ProtocolEvent)event.elementAt(i);
					if (wpe.getWaitMode() == wait) {
						pmi.setExtensionInfo(wpe.getInfo());
						currentEvent = wpe.getEvent();
						event.removeElementAt(i);
						break;
					}
				}
			}
		}
		
		return currentEvent;
	}
	
	public synchronized void removeEvents(String event) {
		ProtocolEvent wpe = null;
		
		synchronized (this.event) {
			if (this.event.isEmpty() == false) {
	 			for (int i = 0; i < this.event.size(); i++) {
					wpe = (ProtocolEvent)this.event.elementAt(i);
					if (wpe.getEvent().equals(event)) {
					    this.event.removeElementAt(i);
					    // Steps back so the element shifted into this slot is also checked.
					    i--;
					}
				}
			}
	   }
	}
	
	public String lookEvent() {
		return currentEvent;
	}
	
	/**
	 * True if any queued event has this wait mode.
	 */
	public boolean hasMoreEvent(int wait) {
		ProtocolEvent wpe = null;
		
		synchronized (event) {
			if (event.isEmpty())
				return false;
				
			for (int i = 0; i < event.size(); i++) {
				wpe = (ProtocolEvent)event.elementAt(i);
				if (wpe.getWaitMode() == wait) {
					return true;
				}
			}
			
			return false;
		}
	}
	public ProtocolMachineRunner getSource() {
		return source;
	}
	
	protected String getSourceName() {
		return sourceName;
	}
	
	/**
	 * Looks up status_event with one ProtocolMachineInfo parameter, declared on the runner's
	 * class or, for a runner that extends another, on its superclasses. When no method matches,
	 * WAIT rethrows and NO_WAIT falls back to invalidEvent.
	 */
	protected synchronized Method getMethod(int wait,
			 ProtocolMachineInfo pmi) throws Exception {
		Class c = null;
		Class [] cs = new Class[1];
		Method m = null;
		
		c = getSource().getClass();
		cs[0] = pmi.getClass();
		// The event is dequeued before the lookup, so it is gone even when the lookup throws.
		getEvent(wait, pmi);
		
		// ステータスに対するイベントは存在する？
		try {
			m = getDeclaredMethod(c, getStatus() + "_" + lookEvent(), cs);
		} catch (Exception e) {
			if (wait != ProtocolEvent.NO_WAIT)
				throw e;
			// 非同期でエンジン稼動したときの
			// イベント無しに対する処理
			m = getDeclaredMethod(c, "invalidEvent", cs);
		}
		
		return m;
	}
	
	private static Method getDeclaredMethod(Class c, String name, Class [] cs)
			 throws NoSuchMethodException {
		for (Class k = c; ; k = k.getSuperclass()) {
			try {
				return k.getDeclaredMethod(name, cs);
			} catch (NoSuchMethodException e) {
				if (k.getSuperclass() == null)
					throw e;
			}
		}
	}
	
	/**
	 * With any wait other than WAIT, this only resumes the helper. With WAIT, it keeps taking WAIT
	 * events and calling their handlers until none remain and continuous is off. WAIT events that
	 * a handler queues are run in the same call. After that, the helper is resumed if NO_WAIT
	 * events are waiting.
	 */
	public synchronized void runEngine(int wait) throws DException {
		Method m = null;
		SessionException se = null;
		
		TraceLog.println(TraceLog.DEBUG_1, "CALLED [" + sourceName + "]runEngine(wait="
				 + wait + ")", 
				 this);

		for (;;) {
			if (wait != ProtocolEvent.WAIT) {
			    TraceLog.println(TraceLog.SYSTEM_1, "runEngine():" +
						 "NON-SYNC(resume)", 
						 this);
				// 同期イベントでエンジン・スレッド稼動（開放）
				// 仮に、非同期イベントが来ていても、以後、順次消化される。
				impl.resumeOrderly();
				break;
			}
			
			// When continuous is set and no WAIT event is queued, the lookup is for "status_None".
			if (hasMoreEvent(ProtocolEvent.WAIT) ||
					pmi.isContinuous() == true) {
                TraceLog.println(TraceLog.DEBUG_1, "runEngine():SYNC", 
						 this);
				
				try {
					// 同期の場合、メソッド呼び出し
					m = getMethod(wait, pmi);
				} catch (Exception e) {
					// Cleared before throwing so the next call does not loop on it.
					pmi.setContinuous(false);
					se = new SessionException("getMethod exception.");
					se.setDetail(e);
					throw se;
				}
				
				// Cleared before the handler runs, so the handler can set it again to request one
				// more pass.
				pmi.setContinuous(false);
				
				TraceLog.println(TraceLog.DEBUG_1, "runEngine():CALLING needToCall()...", 
						 this);
				
				try {
					source.needToCall(m, pmi);
				} catch (Exception e) {
					// A DException from the runner passes through unchanged. Any other exception
					// is wrapped with the cause as detail.
					if (e instanceof DException) {
					    throw (DException)e;
					}
					
					se = new SessionException("invoke exception.");
					se.setDetail(e);
					throw se;
				}
		
				// Cleared only after a successful call. When the handler throws, the info stays
				// set.
				pmi.setExtensionInfo(null);
				
				TraceLog.println(TraceLog.DEBUG_1, "runEngine():FINISHED needToCall()", 
						this);
			} else {
				if (hasMoreEvent(ProtocolEvent.NO_WAIT)) {
				    // 非同期イベントでエンジン・スレッド再開
				    // 非同期の場合、直接実行。
				    TraceLog.println(TraceLog.SYSTEM_1, "runEngine():" +
						 "SYNC/NON-SYNC(resume)", 
						 this);

				    impl.resumeOrderly();
				}
				
				break;
			}
		}
		
		TraceLog.println(TraceLog.DEBUG_1, "RETURN [" + sourceName + "]runEngine()", this);
	}

	/**
	 * After this, impl is null and the machine cannot be run.
	 */
	public void finalize() {
		clear();
		source = null;
		impl.stopOrderly();
		impl = null;
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}
	
	public String toString() {
		return "ProtocolMachine[status="
				+ getStatus()
				+ ",event="
				+ lookEvent()
				+ ",source="
				+ sourceName
				+ "]";
	}
}
