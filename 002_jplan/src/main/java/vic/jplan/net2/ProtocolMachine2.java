/*
 * Queues protocol events and dispatches them to handlers selected by the current status. setEvent
 * orders events by priority; runEngine repeatedly takes the first WAIT-mode event, builds the
 * handler name status + "_" + event, resolves it through getMethod and calls it as a
 * ProtocolMatrix with the shared pmi. Handlers are looked up with source.needToCall and kept by
 * ProtocolMatrixCashManager once used often enough. NO_WAIT work is handed to
 * _ProtocolMachineImpl2 through resumeOrderly. The event list is also used as a lock so that queue
 * changes and handler lookup do not interleave.
 */
package vic.jplan.net2;

import java.util.ArrayList;

import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionException;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

public class ProtocolMachine2 {
	private ArrayList event = new ArrayList();
	private String status = "Init";
	private String currentEvent = "None";
	private String sourceName = null;
	private ProtocolMachineRunner2 source = null;
	private _ProtocolMachineImpl2 impl = null;
	/**
	 * Shared with every handler call; it carries the current event's info and the continuous flag
	 * that makes runEngine loop again.
	 */
	ProtocolMachineInfo pmi = new ProtocolMachineInfo(ProtocolEvent.WAIT);
	private ProtocolMatrixCashManager cashManager = null;

	private static int WAIT = ProtocolEvent.WAIT;

	public ProtocolMachine2(ProtocolMachineRunner2 source) {
		this(source,16);
	}
	public ProtocolMachine2(ProtocolMachineRunner2 source,int initialSize) {
		super();
		this.source = source;
		String cName = source.getClass().getName();
		// Keeps only the simple class name, e.g. "a.b.Foo" gives "Foo", for trace output.
		sourceName = cName.substring(cName.lastIndexOf(".")+1,cName.length());
		impl = new _ProtocolMachineImpl2(this);
		// The worker is started before the cache exists, so it must not use it during start.
		impl.start();
		cashManager = new ProtocolMatrixCashManager(sourceName, source.getName(),initialSize);
	}

	public ProtocolMachineRunner2 getSource() {
		return source;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public synchronized void setEvent(ProtocolEvent newEvent) {
		synchronized(event) {
			if ((TraceLog.getMask()&TraceLog.DEBUG_1) != 0)
				TraceLog.println(TraceLog.DEBUG_1,sourceName+" setEvent("+newEvent.getEvent()+"):"+source.getName(),this);
			int eSize = event.size();
			for(int i = 0; i < eSize; i++) {
				ProtocolEvent queued = (ProtocolEvent)event.get(i);
				// Inserts before the first event of lower priority, so higher priority runs first
				// and equal priorities keep arrival order.
				if (queued.getPriority() < newEvent.getPriority()
								 && queued.getPriority() < newEvent.getPriority()) {
					event.add(i,newEvent);
					return;
				}
			}
			event.add(newEvent);
		}
	}

	/**
	 * Takes the first event of the given wait mode and copies its info into pmi; with none, "None"
	 * is returned, giving a handler name such as "Init_None".
	 */
	protected synchronized String getEvent(int wait,ProtocolMachineInfo pmi) {
		synchronized(event) {
			currentEvent = "None";
			int eSize = event.size();
			for(int i = 0; i < eSize; i++) {
				ProtocolEvent queued = (ProtocolEvent)event.get(i);
				if (queued.getWaitMode() == wait) {
					pmi.setExtensionInfo(queued.getInfo());
					currentEvent = queued.getEvent();
					event.remove(i);
					break;
				}
			}
			return currentEvent;
		}
	}

	public String lookEvent() {
		return currentEvent;
	}

	public synchronized void removeEvents(String remEvent) {
		synchronized(event) {
			int eSize = event.size();
			for(int i = 0; i < eSize; i++) {
				ProtocolEvent queued = (ProtocolEvent)event.get(i);
				if (queued.getEvent().equals(remEvent)) {
					event.remove(i);
					// Steps back so the element shifted into slot i is checked as well.
					i--;
					eSize--;
				}
			}
		}
	}

	public boolean hasMoreEvent(int wait) {
		synchronized(event) {
			int eSize = event.size();
			for(int i = 0; i < eSize; i++) {
				ProtocolEvent queued = (ProtocolEvent)event.get(i);
				if (queued.getWaitMode() == wait) {
					return true;
				}
			}
			return false;
		}
	}

	public synchronized void clear() {
		synchronized(event) {
			event.clear();
		}
	}

	public void clearCash() {
		cashManager.clear();
	}

	public void appendCash(String method,Object matrix) {
		cashManager.appendCash(method,matrix);
	}

	public void setThreshold(int threshold) {
		cashManager.setThreshold(threshold);
	}

    /**
     * A cache hit skips needToCall; otherwise the result is counted by cash so repeated lookups
     * can later become hits.
     */
    protected Object getMethod(String methodName) throws Exception {
		synchronized(event) {
			Object cell = cashManager.get(methodName);
			if (cell != null) return cell;

			if ((TraceLog.getMask()&TraceLog.DEBUG_1) != 0)
				TraceLog.println(TraceLog.DEBUG_1,sourceName+" getMethod():CALLING needToCall("+methodName+")...:"+source.getName(),this);
			cell = source.needToCall(methodName);
			// A null result from the runner makes the event invalid for the current status.
			if (cell == null) throw new SessionException("InvalidEvent:"+methodName);
			cashManager.cash(methodName,cell);
			
			return cell;
		}
    }

	public synchronized void runEngine(int wait) throws DException {
		if ((TraceLog.getMask()&TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,sourceName+" CALLED runEngine("+(wait==WAIT ? "WAIT):" : "NO_WAIT):")+source.getName(),this);
		Object cell = null;
		StringBuffer sb = null;
		String methodName = null;
		ProtocolMatrix target = null;
		while(true) {
			// Called with a non-WAIT mode, nothing runs here; the worker is resumed instead.
			if (wait != WAIT) {
				if ((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
					TraceLog.println(TraceLog.SYSTEM_1,sourceName+" runEngine(ASYNC):"+source.getName(),this);
				this.impl.resumeOrderly();
				break;
			}
			// Loops while WAIT events remain or the previous handler set continuous; continuous is
			// cleared before each call so a handler must set it again to continue.
			if (hasMoreEvent(WAIT) || pmi.isContinuous()) {
				if ((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
					TraceLog.println(TraceLog.SYSTEM_1,sourceName+" runEngine(SYNC):"+source.getName(),this);
				sb = new StringBuffer(16);
					sb.append(status);
					sb.append("_");
					sb.append(getEvent(wait,pmi));
				methodName = new String(sb);
				pmi.setContinuous(false);
				try {
					cell = getMethod(methodName);
				}
				catch (Exception e) {
				    try {
				    	// Rethrows SessionException as it is; any other failure is wrapped with
				    	// the handler name.
				    	throw (SessionException)e;
				    }
				    catch (ClassCastException ccex) {
						throw new SessionException(e,"InvalidEvent:"+methodName);
				    }
				}
				try {
					target = (ProtocolMatrix)cell;
				}
				catch (ClassCastException ccex) {
					throw new SessionException("InvalidProtocolMatrix:"+methodName);
				}
				target.call(pmi);
				// Clears the event info so it does not leak into the next handler call.
				pmi.setExtensionInfo(null);
				if ((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
					TraceLog.println(TraceLog.SYSTEM_1,sourceName+" runEngine(SYNC):FINISHED call("+methodName+"):"+source.getName(),this);
			}
			else if (hasMoreEvent(ProtocolEvent.NO_WAIT)) {
				if ((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
					TraceLog.println(TraceLog.SYSTEM_1,sourceName+" runEngine(SYNC/ASYNC):"+source.getName(),this);
				this.impl.resumeOrderly();
				break;
			}
			else {
				break;
			}
		}
		if ((TraceLog.getMask()&TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,sourceName+" RETURN runEngine("+(wait==WAIT ? "WAIT):" : "NO_WAIT):")+source.getName(),this);
	}

	public void finalize() {
		clear();
		event = null;
		clearCash();
		cashManager = null;
		status = null;
		currentEvent = null;
		sourceName = null;
		source = null;
		this.impl.stopOrderly();
		this.impl = null;
		pmi = null;
		try {
			super.finalize();
		}
		catch (Throwable e) { }
	}

	public String toString() {
		return "ProtocolMachine[status="+getStatus()+" event="+lookEvent()+" source="+sourceName+"]";
	}
}
