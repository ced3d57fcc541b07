/*
 * A SessionException subtype, built empty, from a message, or from a cause with a message.
 */
package vic.jplan.net;

public class InvalidEventException extends SessionException {
	public InvalidEventException() {
		super();
	}
	public InvalidEventException(String s) {
		super(s);
	}
	public InvalidEventException(Exception e, String s) {
		super(e, s);
	}
}
