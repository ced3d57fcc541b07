/*
 * Recipient list of opened DBQueue handles, identified by queue name: contains and remove compare
 * the given name with each handle's getQueueName, and remove also closes the handle it matched.
 */
package vic.jplan.apbase;

import vic.jplan.dbqueue.DBQueue;
import vic.jplan.sys.Sys;

/**
 *  recipients list for DBQueue message send of AOGate.
 *  contain DBQueue instances vector.
 */
class _QueueRecipients extends _Recipients {
	/*************************************************************/
	/** constructor */
	public _QueueRecipients() {
		super();
	}
	/*************************************************************/
	/** check send type */
	public boolean isQueue() {
		return true;
	}
	public boolean isMail() {
		return false;
	}
	/*************************************************************/
	/** search recipient */
	public boolean contains(final String name) {
		if (isEmpty()) {
			/* no member */
			return false;
		}
		for (int i = 0; i < size(); i ++) {
			if (((DBQueue)rV.elementAt(i)).getQueueName().equals(name)) {
				/* found */
				return true;
			}
		}
		/* not found */
		return false;
	}
	/*************************************************************/
	/** remove recipient */
	public void remove(final Object r) {
		String qname = (String)r;
		int sx = 0;
		DBQueue q = null;
		
		Sys.println("_QR#remove:r=" + qname);
		Sys.println("_QR#remove:r=" + qname.hashCode());
		Sys.println("_QR#remove:rV=" + (DBQueue)(rV.elementAt(0)));
		Sys.println("_QR#remove:rV=" + rV.elementAt(0).hashCode());
		
		if (isEmpty()) {
			return;
		}
		
		try {
			for (sx = 0; sx < rV.size(); sx ++) {
				q = (DBQueue)(rV.elementAt(sx));
				if (qname.equals(q.getQueueName())) {
					/* found remove recipient */
					rV.removeElementAt(sx);
					q.close();
					Sys.println("_QR#remove:remove!!:sx=" + sx);
					break;
				}
			}
		} catch (Exception e) {
			Sys.println("_QR#remove:*Excetion");
			Sys.println(e);
		}
	}
}
