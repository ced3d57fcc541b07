package vic.jplan.dbqueue.event;

import java.io.Serializable;

import vic.jplan.util.TraceLog;

/**
 * a class for the status of a receiver
 */
public class DBQueueReceiverStatus implements Serializable {
	/**
	 * Sent by value through statusChanged, so changes made on the receiving side do not reach the
	 * sender's copy.
	 */
	private String queueName = null;
	private String url = null;
	private int total = 0;
	private int max = 0;
	private int actives = 0;
	
	public DBQueueReceiverStatus(String queueName, String url) {
		this.queueName = queueName;
		this.url = url;
	}
	
	/**
	 * queue name
	 */
	public String getQueueName() {
		return queueName;
	}
	
	/**
	 * receiver's url
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * set total running tasks in the receiver
	 */
	public void setTotal(int total) {
		// Zero and negative totals are ignored. max is not recomputed here; it changes only in up
		// and down.
		if (total > 0) {
			this.total = total;
		}
	}
	
	/**
	 * total running tasks in the receiver
	 */
	public int getTotal() {
		return total;
	}
	
	/**
	 * up total threads of the receiver
	 */
	public void up() {
		total = total + 1;
		// The per-dispatch limit is twice the thread count plus one; for example, 3 threads give
		// 7.
		max =  total * 2 + 1;
		// Test the mask first, so the message string is built only when this trace bit is on.
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "total up(" + actives + "/" + total + "):" + queueName, this);
		}
	}
	
	/**
	 * down total threads of the receiver
	 */
	public void down() {
		if (total > 0) {
			total = total - 1;
		}
		// With no threads left the limit drops to 0, not 1.
		if (total == 0) {
			max = 0;
		} else {
			max = total * 2 + 1;
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "total down(" + actives + "/" + total + "):" + queueName, this);
		}
	}
	
	/**
	 * limit maximum counts of events every dispatching.
	 */
	public int max() {
		return max;
	}
	
	/**
	 * set active threads
	 */
	public void setActives(int actives) {
		// actives never exceeds total; for example, total 2 and 5 requested gives 2.
		this.actives = (total > actives ? actives : total);
	}
		
	/**
	 * get active threads
	 */
	public int getActives() {
		return actives;
	}

	/**
	 * get how many threads are free
	 */
	public int getFrees() {
		return total - actives;
	}

	/**
	 * get busy state
	 */
	public boolean isBusy() {
		// Also true when both are 0, so a receiver with no threads reports busy.
		return total == actives;
	}
	
	/**
	 * active one task
	 */
	public void active() {
		if (actives < total) {
			actives = actives + 1;
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "active(" + actives + "/" + total + "):" + queueName, this);
		}
	}
	
	/**
	 * change one task from active to free
	 */
	public void free() {
		if (actives > 0) {
			actives = actives - 1;
		}
		if (actives > total) {
			actives = total;
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "free(" + actives + "/" + total + "):" + queueName, this);
		}
	}
	
	/**
	 * to a string
	 */
	public String toString() {
		return "STATUS[" + queueName + ":" + url + "](" + actives + "/" + total + ")";
	}
}
