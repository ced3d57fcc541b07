/*
 * DException used for session-level failures. The two-argument constructor records the cause
 * through setDetail, and isFatal always returns false.
 */
package vic.jplan.net;

import vic.jplan.util.DException;

public class SessionException extends DException {
	public SessionException() {
		super();
	}
	
	public SessionException(String message) {
		super(message);
	}
	
	public SessionException(Exception cause, String message) {
		super(message);
		setDetail(cause);
	}
	
	public boolean isFatal() {
	    return false;
	}
}
