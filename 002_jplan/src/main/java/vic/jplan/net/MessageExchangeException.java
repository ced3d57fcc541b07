/*
 * A DException subtype rather than a SessionException, built empty, from a message, or from a
 * cause with a message.
 */
package vic.jplan.net;

import vic.jplan.util.DException;

public class MessageExchangeException extends DException {
	public MessageExchangeException() {
		super();
	}
	public MessageExchangeException(String s) {
		super(s);
	}
	public MessageExchangeException(Exception e, String s) {
		super(e, s);
	}
}
