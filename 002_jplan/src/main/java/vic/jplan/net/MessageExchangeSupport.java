/*
 * Stores MessageExchangeListener registrations in the inherited listeners list and calls each one
 * in list order when a message arrives.
 */
package vic.jplan.net;

/**
	MessageExchangeListenerインターフェースに対する<br>
	リスナ管理クラス<br>
*/
public class MessageExchangeSupport extends SessionSupport {
	public void addMessageExchangeListener(MessageExchangeListener mel) {
		// A listener already in the list is not added again.
		if (listeners.indexOf(mel) >= 0)
			return;
		
		listeners.addElement(mel);
	}	

	public void removeMessageExchangeListener(MessageExchangeListener mel) {
		listeners.removeElement(mel);
	}
	
	public void fireMessageArrived(MessageExchangeEvent mee) {
		for (int i = 0; i < listeners.size(); i++) {
			MessageExchangeListener mel = (MessageExchangeListener)listeners.elementAt(i);
			mel.messageArrived(mee);
		}
	}
	
}
