/*
 * Handles system-maintenance requests wrapped in a monitor message. An update request stores the
 * supplied system model and then cleans up file-management entries using the keep days from the
 * client manager. A refer request reads the stored model back into the message. Both reply through
 * the input gate with a complete flag or an error.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.NotUpdateAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrSystemModel;
import vic.jft.client.sys.FcsAOMessage;

public class FcpSystemMainte extends FcpClientManager {
	
	public boolean apExecute(FcaClientManager ao) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();
		if(obj instanceof FcmMonitorMsg) {
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;
			FcmBaseMsg msg = monimsg.getMsg();
			if(msg instanceof FcmSystemMainteMsg) {
				FcmSystemMainteMsg gmmsg = (FcmSystemMainteMsg)msg;
				ao.writeDLog("\u30b7\u30b9\u30c6\u30e0\u60c5\u5831\u30e1\u30f3\u30c6\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002\u30b3\u30de\u30f3\u30c9\uff1a"+gmmsg.getCommand(),null);
				if(gmmsg.isUpdate()) {
					FcrSystemModel model = gmmsg.getSystemModel();
					try {
						ao.getSystemAxs().set(model);
						// Cleanup runs only after the model was stored, since an exception from
						// set skips it.
						ao.getSupportFileMng().cleanUp(ao.getFileMngKeepDays());
						ao.writeDLog("\u30d5\u30a1\u30a4\u30eb\u7ba1\u7406\u60c5\u5831\u306e\u30af\u30ea\u30fc\u30f3\u30ca\u30c3\u30d7\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002",null,null);
						gmmsg.setComplete(true);
					}
					catch (IOAxsException e) {
						ao.writeFLog(gmmsg.getCommand() + " \u7570\u5e38\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
						// An I/O failure stops the AO without replying, unlike the other failures
						// below.
						ao.destroyAO(e);
						return false;
					}
					catch (NotUpdateAxsException e) {
						ao.writeWLog(gmmsg.getCommand() + " \u66f4\u65b0\u4e0d\u53ef\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
						gmmsg.setComplete(false);
						gmmsg.setError(e);
					}
					catch (NullAxsException e) {
						ao.writeWLog(gmmsg.getCommand() + " \u30c7\u30fc\u30bf\u306a\u3057\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
						gmmsg.setComplete(false);
						gmmsg.setError(e);
					}
					// Reached after success or a handled failure, so in those cases the requester
					// gets the message back.
					ao.getInputGate().send(aomsg);
					return true;
				}
				if(gmmsg.isRefer()) {
					try {
						// A missing system model is reported to the requester as an error in the
						// message.
						FcrSystemModel model = ao.getSystemAxs().get();
						gmmsg.setSystemModel(model);
						gmmsg.setComplete(true);
					}
					catch (NullAxsException e) {
						ao.writeWLog(gmmsg.getCommand() + " \u30c7\u30fc\u30bf\u306a\u3057\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
						gmmsg.setComplete(false);
						gmmsg.setError(e);
					}
					ao.getInputGate().send(aomsg);
					// This branch returns false even after replying, while the update branch
					// returns true.
					return false;
				}
				// A request that is neither update nor refer is only logged, and no reply is sent.
				ao.writeWLog("\u30b3\u30de\u30f3\u30c9\u304c\u4e0d\u6b63\u3067\u3059\u3002","\u30b3\u30de\u30f3\u30c9\u540d:"+gmmsg.getCommand());
				return false;
			}
			ao.writeWLog("\u4e88\u671f\u305b\u306c\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u30af\u30e9\u30b9\u540d:"+msg.getClass().getName());
			return false;
		}
		ao.writeWLog("\u4e88\u671f\u305b\u306c\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u30af\u30e9\u30b9\u540d:"+obj.getClass().getName());
		return false;
	}
}
