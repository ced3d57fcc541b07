/*
 * Chooses the next processing step for system-information messages: a monitor message wrapping a
 * system-maintenance request selects the SYSTEMMAINTE step, and anything else is logged with its
 * class name and yields null.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.sys.FcsAOMessage;

public class FcpSystemSwitcher extends FcpClientManagerSw {
	
	public String apSelect(FcaClientManager ao) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object gmmsg = aomsg.getBody();
		// The body is logged through its string form before its type is checked, so unexpected
		// bodies are recorded too.
		ao.writeDLog("\u30b7\u30b9\u30c6\u30e0\u60c5\u5831\u7cfb\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u53d7\u4fe1\u30e1\u30c3\u30bb\u30fc\u30b8:" + gmmsg);
		if(gmmsg instanceof FcmMonitorMsg) {
			FcmBaseMsg monimsg = ((FcmMonitorMsg)gmmsg).getMsg();
			if(monimsg instanceof FcmSystemMainteMsg) return FcaClientManager.SYSTEMMAINTE;
			else {
				ao.writeWLog("\u4e88\u671f\u305b\u306c\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u30af\u30e9\u30b9\u540d:"+monimsg.getClass().getName());
				return null;
			}
		}
		else {
			ao.writeWLog("\u4e88\u671f\u305b\u306c\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u30af\u30e9\u30b9\u540d:"+gmmsg.getClass().getName());
			return null;
		}
	}
}
