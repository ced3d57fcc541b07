/*
 * Handles a shutdown request that arrives wrapped in a monitor message: it marks the request
 * complete, sends the message back through the AO's input gate, then destroys the AO.
 */
package vic.jft.client.ao.common;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmShutdownMsg;
import vic.jft.client.sys.FcsAOMessage;

public class FcpShutdown extends FcaPieceBase {

	public boolean apbExecute(FcaAOBase ao) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();
		if (obj instanceof FcmMonitorMsg) {
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;
			FcmBaseMsg msg = monimsg.getMsg();
			if (msg instanceof FcmShutdownMsg) {
				ao.writeILog("ＡＯをシャットダウンします。", null);
				msg.setComplete(true);
				// The completed message is sent before destroyAO, so the reply goes out before
				// teardown starts.
				ao.getInputGate().send(aomsg);
				ao.destroyAO();
				return false;
			}
			else {
				// A monitor message carrying anything else is only logged as unexpected.
				ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
				return false;
			}
		}
		else {
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
		}
		// Every path returns false, including the shutdown itself.
		return false;
	}
}
