/*
 * Base recipient list shared by the queue and mail forms. One Vector holds either DBQueue handles
 * or AONames, and add stores any object unchecked, so callers must add the type the subclass
 * expects. Size, emptiness, enumeration and printing all read that vector directly.
 */
package vic.jplan.apbase;

import java.util.Enumeration;
import java.util.Vector;

import vic.jplan.dbqueue.DBQueue;
import vic.jplan.sys.Sys;

/**
 *  recipients list of AOGate.
 */
abstract class _Recipients {
	protected Vector rV = null;
	
	/*************************************************************/
	/** constructor */
	public _Recipients() {
		rV = new Vector();
	}
	/*************************************************************/
	/** add recipient */
	public void add(final Object r) {
		rV.addElement(r);
	}
	/*************************************************************/
	/** remove recipient */
	abstract public void remove(final Object r);
	/*************************************************************/
	/** remove all recipient */
	public void removeAll() {
		int sx = 0;
		int size = 0;
		
		if (isEmpty()) {
			return;
		}
		
		size = size();
		// Only queue lists hold handles to close. If one close throws, the queues after it are not
		// closed and the exception is printed, but the list is still cleared below.
		if (isQueue()) {
			try {
				for (sx = 0; sx < size; sx ++) {
					DBQueue q = (DBQueue)(rV.elementAt(sx));
					q.close();
				}
			} catch (Exception e) {
				Sys.println("_R#removeAll:*Exception");
				Sys.println(e);
			}
		}
		rV.removeAllElements();
	}
	/*************************************************************/
	/** recipients count */
	public int size() {
		return rV.size();
	}
	/*************************************************************/
	/** check recipient exist or not */
	public boolean isEmpty() {
		return rV.isEmpty();
	}
	/*************************************************************/
	/** recipient list */
	public Enumeration elements() {
		// The enumeration reads the live vector, not a copy.
		return rV.elements();
	}
	/*************************************************************/
	/** check send type */
	abstract public boolean isQueue();
	abstract public boolean isMail();
	/*************************************************************/
	/** InfomationClass */
	public String toString() {
		return rV.toString();
	}
}
