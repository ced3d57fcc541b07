/*
 * A SessionEvent subtype, made from a source alone, from a source with a text, or from a source
 * with a DException.
 */
package vic.jplan.net;

import vic.jplan.util.DException;

public class MessageExchangeEvent extends SessionEvent {
	public MessageExchangeEvent(Object source) {
		super(source);
	}

	public MessageExchangeEvent(Object source, String s) {
		super(source, s);
	}

	public MessageExchangeEvent(Object source, DException ne) {
		super(source, ne);
	}
}
