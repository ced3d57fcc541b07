/*
 * Sends stocked messages as FcpOneWaySender does, but only while notification sending is enabled;
 * otherwise it drains the stock and reports success.
 */
package vic.jft.client.ao.common;

import vic.jft.client.ao.FcaAOBase;

public class FcpNotifySender extends FcpOneWaySender {

	public boolean apbExecute(FcaAOBase ao) {
		if(FcaToNotifyDispenser.isEnable()) {
			return super.apbExecute(ao);
		}
		else {
			Object msg = null;
			while((msg=ao.popStock())!= null) {}
		}
		return true;
	}

}
