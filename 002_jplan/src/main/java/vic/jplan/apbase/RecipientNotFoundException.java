/*
 * Signals that no recipient name was found for a message; the third constructor attaches the given
 * exception as detail.
 */
package vic.jplan.apbase;

/**
 *  recipient not found error.
 */
public class RecipientNotFoundException extends AOGateException {
	/*************************************************************/
	/** constructor */
	public RecipientNotFoundException() {
		super();
	}
	public RecipientNotFoundException(final String msg) {
		super(msg);
	}
	public RecipientNotFoundException(final Exception e, final String msg) {
		super(msg);
		setDetail(e);
	}
}
