/*
 * Callback notified with a MessageExchangeEvent when a message arrives.
 */
package vic.jplan.net;

/*
	@see vic.jplan.net.MessageExchangeSupport
*/
public interface MessageExchangeListener extends SessionListener {
	public void messageArrived(MessageExchangeEvent mee);
}
