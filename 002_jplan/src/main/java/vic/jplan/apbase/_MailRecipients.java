/*
 * Recipient list of mail addresses: it holds AONames and matches them with AOName.equals, both
 * when checking for a duplicate and when removing one.
 */
package vic.jplan.apbase;

import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;

/**
 *  recipients list for mail send of AOGate.
 */
class _MailRecipients extends _Recipients {
	/*************************************************************/
	/** constructor */
	public _MailRecipients() {
		super();
	}
	/*************************************************************/
	/** check send type */
	public boolean isQueue() {
		return false;
	}
	public boolean isMail() {
		return true;
	}
	/*************************************************************/
	/** search recipient */
	public boolean contains(final AOName aoname) {
		if (isEmpty()) {
			/* no member */
			return false;
		}
		for (int i = 0; i < size(); i ++) {
			if (((AOName)rV.elementAt(i)).equals(aoname)) {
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
		AOName aoname = (AOName)r;
		int sx = 0;
		
		if (isEmpty()) {
			return;
		}
		// Debug output of the argument and the first stored element, reached only when the list is
		// not empty.
		Sys.println("_MR#remove:r=" + aoname);
		Sys.println("_MR#remove:r=" + aoname.hashCode());
		Sys.println("_MR#remove:rV=" + (AOName)(rV.elementAt(0)));
		Sys.println("_MR#remove:rV=" + rV.elementAt(0).hashCode());
		
		for (sx = 0; sx < rV.size(); sx ++) {
			// Only the first equal AOName is removed, so any later duplicates stay in the list.
			if (aoname.equals((AOName)(rV.elementAt(sx)))) {
				/* found remove recipient */
				rV.removeElementAt(sx);
				Sys.println("_MR#remove:remove!!:sx=" + sx);
				break;
			}
		}
	}
}
