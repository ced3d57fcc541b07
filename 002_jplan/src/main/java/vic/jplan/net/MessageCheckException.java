/*
 * A FileTransferException subtype, built empty, from a message, or from a cause with a message.
 */
package vic.jplan.net;

public class MessageCheckException extends FileTransferException {
	public MessageCheckException() {
		super();
	}
	public MessageCheckException(String s) {
		super(s);
	}
	public MessageCheckException(Exception e, String s) {
		super(e, s);
	}
}
