/*
 * Handles a transmit request from another AO. The support file manager picks what to transmit from
 * the known partner names, the list of partners already active on the network and the requesting
 * AO's name. The chosen partner is then marked active for that AO, the partner model is returned
 * in the reply, and a change notification for the affected entries is stocked.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaTransmitObj;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmTransmitMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

public class FcpTransmit extends FcpClientManager {
	
	public boolean apExecute(FcaClientManager ao) {
		FcsAOMessage aomsg = ao.peekMessage();
		// The sender's name identifies the requesting AO in the active list.
		String aoname = aomsg.getFrom().toString();
		Object msg = aomsg.getBody();
		if(msg instanceof FcmTransmitMsg) {
			FcmTransmitMsg gmmsg = (FcmTransmitMsg)msg;
			ao.writeDLog("\u767a\u4fe1\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002",null);
			Vector partnerList = ao.getPartnerNameList();
            FcaNetActiveList netActList = ao.getNetActList();
			try {
				FcaTransmitObj result = ao.getSupportFileMng().setTransmit(partnerList, netActList, aoname);
				// Record the partner as active for this AO
				netActList.add(result.getPartnerName(), aoname);
				ClientSys.println(ClientSys.RELEASE,"###DEBUG### NetActList add. ptn=" + result.getPartnerName() + " ao=" + aoname + " " + netActList.toString(),this);
				gmmsg.setPartnerModel(result.getPartnerModel());
				gmmsg.setComplete(true);
				// The reply goes out before the change notification is stocked.
				ao.getInputGate().send(aomsg);
				FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
				changedMsg.setFileMngModels(result.getFileMngModels());
				FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
				ao.pushStock(sendAoMsg);
				return true;
			}
			catch (IOAxsException e) {
				ao.writeFLog(gmmsg.getCommand() + " \u7570\u5e38\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
				// An I/O failure is fatal: the AO is destroyed and the requester gets no reply.
				ao.destroyAO(e);
				return false;
			}
			catch (NullAxsException e) {
				ao.writeDLog(gmmsg.getCommand() + " \u76f8\u624b\u5148\u60c5\u5831\u304c\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002" + e,null);
                // No partner to transmit to: drop this AO from the active list
                netActList.removeByAOName(aoname);
                ClientSys.println(ClientSys.RELEASE,"###DEBUG### NetActList remove. ao=" + aoname + " " + netActList.toString(),this);
				gmmsg.setComplete(false);
				gmmsg.setError(e);
				ao.getInputGate().send(aomsg);
				// The requester receives the error in the message, yet the method returns false
				// after replying.
				return false;
			}
		}
		ao.writeWLog("\u4e88\u671f\u305b\u306c\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u30af\u30e9\u30b9\u540d:"+msg.getClass().getName());
		return false;
	}
}
