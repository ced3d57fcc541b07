/*
 * A SessionException subtype, built empty, from a message, or from a cause with a message.
 */
package vic.jplan.net;

public class InvalidLayerException extends SessionException {
	public InvalidLayerException() {
		super();
	}
	public InvalidLayerException(String s) {
		super(s);
	}
	public InvalidLayerException(Exception e, String s) {
		super(e, s);
	}
}
