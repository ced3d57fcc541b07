/*
 * Signals that an event reached no receiver or that the receiver list could not be obtained.
 */
package vic.jplan.event;

import vic.jplan.util.RemoteDException;

public class NotificationException extends RemoteDException {

	private NotificationException() {
		super();
	}

	public NotificationException(String detail) {
		super(detail);
	}

	public NotificationException(String detail,Throwable ex) {
		super(ex,detail);
	}
}
