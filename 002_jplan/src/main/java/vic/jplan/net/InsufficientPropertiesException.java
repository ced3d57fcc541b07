/*
 * A FileTransferException subtype, built empty, from a message, or from a cause with a message.
 */
package vic.jplan.net;

public class InsufficientPropertiesException extends FileTransferException {
	public InsufficientPropertiesException() {
		super();
	}
	public InsufficientPropertiesException(String s) {
		super(s);
	}
	public InsufficientPropertiesException(Exception e, String s) {
		super(e, s);
	}
}
