/*
 * Handles a transmit-communication request for one partner. The support file manager returns the
 * file model and the affected file-management entries. The first entry and the file model go back
 * in the reply, and all entries are announced through a stocked change notification.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaCommunicationObj;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmTransmitComMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.FcsAOMessage;

public class FcpTransmitCom extends FcpClientManager {
	
	public boolean apExecute(FcaClientManager ao) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object msg = aomsg.getBody();
		if(msg instanceof FcmTransmitComMsg) {
			ao.writeDLog("\u767a\u4fe1\u901a\u4fe1\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002",null);
			FcmTransmitComMsg gmmsg = (FcmTransmitComMsg)msg;
			String partnerName = gmmsg.getPartnerName();
			try {
				FcaCommunicationObj result = ao.getSupportFileMng().setTransmitCom(partnerName);
				gmmsg.setFileModel(result.getFileModel());
				// Only the first entry goes into the reply, so the result must hold at least one
				// entry here.
				gmmsg.setFileMngModel((FcrFileMngModel)result.getFileMngModels().elementAt(0));
				gmmsg.setComplete(true);
				ao.getInputGate().send(aomsg);
				FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
				changedMsg.setFileMngModels(result.getFileMngModels());
				FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
				ao.pushStock(sendAoMsg);
				return true;
			}
			catch (IOAxsException e) {
				ao.writeFLog(gmmsg.getCommand() + " \u7570\u5e38\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
				// An I/O failure destroys the AO and sends no reply.
				ao.destroyAO(e);
				return false;
			}
			catch (NullAxsException e) {
				// Missing file-management data is logged at debug level and reported to the
				// requester, and the method returns false.
				ao.writeDLog(gmmsg.getCommand() + " \u30d5\u30a1\u30a4\u30eb\u7ba1\u7406\u60c5\u5831\u304c\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002" + e,null);
				gmmsg.setComplete(false);
				gmmsg.setError(e);
				ao.getInputGate().send(aomsg);
				return false;
			}
		}
		ao.writeWLog("\u4e88\u671f\u305b\u306c\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u30af\u30e9\u30b9\u540d:"+msg.getClass().getName());
		return false;
	}
}
