/*
 * A SessionException subtype, built empty, from a message, or from a cause with a message.
 */
package vic.jplan.net;

public class InvalidCallingException extends SessionException {
	public InvalidCallingException() {
		super();
	}
	public InvalidCallingException(String s) {
		super(s);
	}
	public InvalidCallingException(Exception e, String s) {
		super(e, s);
	}
}
