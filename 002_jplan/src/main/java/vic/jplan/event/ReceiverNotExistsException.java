/*
 * Raised when a receiver-mode send finds no registered listener; the URL form puts the queue's
 * connect URL in the message.
 */
package vic.jplan.event;

import vic.jplan.queue.RmiURL;
import vic.jplan.util.RemoteDException;

public class ReceiverNotExistsException extends RemoteDException {

	private ReceiverNotExistsException() {
		super();
	}

	public ReceiverNotExistsException(String detail) {
		super(detail);
	}

	public ReceiverNotExistsException(RmiURL ru) {
		super("ConnectURL:" + ru.getURL());
	}
}
