/*
 * Session event that carries an optional text message and an optional DException. Attaching an
 * exception also replaces the message with the exception's own message.
 */
package vic.jplan.net;

import java.util.EventObject;

import vic.jplan.util.DException;

public class SessionEvent extends EventObject {
	private String message = null;
	private DException exception = null;
	
	public SessionEvent(Object source) {
		super(source);
	}
	public SessionEvent(Object source, String message) {
		super(source);
		this.message = message;
	}
	public SessionEvent(Object source, DException exception) {
		super(source);
		this.exception = exception;
		// The exception must not be null, because its message is read right away; setException has
		// the same requirement.
		message = exception.getMessage();
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	public void setException(DException exception) {
		this.exception = exception;
		message = exception.getMessage();
	}
	public DException getException() {
		return exception;
	}
}
