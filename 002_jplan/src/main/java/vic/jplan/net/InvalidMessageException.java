/*
 * A FileTransferException subtype, built empty, from a message, or from a cause with a message.
 */
package vic.jplan.net;

public class InvalidMessageException extends FileTransferException {
	public InvalidMessageException() {
		super();
	}
	public InvalidMessageException(String s) {
		super(s);
	}
	public InvalidMessageException(Exception e, String s) {
		super(e, s);
	}
}
