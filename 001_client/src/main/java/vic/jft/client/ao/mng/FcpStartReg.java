/*
 * Handles a start-registration request that arrives wrapped in an outer message. Inside the
 * file-management repository lock, it may first pre-check each listed partner, then adds one
 * file-management entry per partner through the support file manager and collects the returned
 * entries. It replies on the input gate with a complete flag or an error. When any new entry waits
 * to become active, it also sends a start-transmit request through the one-way sender, and it
 * stocks a change notification. It returns false only for an unexpected message or after an I/O
 * failure has destroyed the AO.
 */
package vic.jft.client.ao.mng;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaPartnerAxs;
import vic.jft.client.ao.axs.FcaStatusChecker;
import vic.jft.client.ao.axs.FileMngNullAxsException;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.message.FcmStartRegiMsg;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrFileMngRepository;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

public class FcpStartReg extends FcpOneWaySender {
	
	public boolean apbExecute(FcaAOBase parentAo) {
		FcaClientManager ao = (FcaClientManager)parentAo;
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();
		if(obj instanceof FcmOuterMsg) {
			FcmOuterMsg outmsg = (FcmOuterMsg)obj;
			FcmBaseMsg msg = outmsg.getMsg();
			if(msg instanceof FcmStartRegiMsg) {
				ao.writeDLog("\u8d77\u52d5\u767b\u9332\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002",null);
				FcaStatusChecker checker = new FcaStatusChecker();
				Vector v = new Vector();
				FcmStartRegiMsg gmmsg = (FcmStartRegiMsg)msg;
				FcrFileMngModel fileMngModel = gmmsg.getFileMngModel();
				boolean isVoluntary = gmmsg.isVoluntary();
				boolean isForce = gmmsg.isForce();
				boolean isUnique = gmmsg.isUnique();
				boolean startTrans = false;
				String partners = fileMngModel.getPartnerName();
				FcaPartnerAxs paxs = ao.getPartnerAxs();
				
				// The lock covers both the check pass and the add pass, so other code that locks
				// on the same object cannot change the repository between them.
				synchronized(FcrFileMngRepository.Lock) {
				    try {
					    // Unless forced, check every partner before registering any of them
					    if(!isForce) {
						    Enumeration e = paxs.listPartners(partners,false);
						    while(e.hasMoreElements()) {
						    	String partner = (String)e.nextElement();
						    	((FcrFileMngInfo)fileMngModel).setPartnerName(partner);
							    ao.getSupportFileMng().checkAdd(fileMngModel,isVoluntary,isForce);
						    }
						    ClientSys.println(ClientSys.RELEASE,"###DEBUG### check finished.",this);
					    }

                        int i = 0;
					    String orgPhsFileName = null;
					    Enumeration e = paxs.listPartners(partners,true);
					    while(e.hasMoreElements()) {
						    String partner = (String)e.nextElement();
						    ((FcrFileMngInfo)fileMngModel).setPartnerName(partner);
						    FcrFileMngInfo retInfo = null;
						    // For unique receive entries a running counter is passed as text, so
						    // three partners get "1", "2" and "3"; all other entries pass null.
						    if(isUnique && fileMngModel.isRecv()) {
						    	i++;
							    retInfo = (FcrFileMngInfo)ao.getSupportFileMng().startAdd(fileMngModel,isVoluntary,isForce,""+i);
						    }
						    else {
							    retInfo = (FcrFileMngInfo)ao.getSupportFileMng().startAdd(fileMngModel,isVoluntary,isForce,null);
						    }

						    // A null result adds nothing, and one waiting-active entry among the
						    // results is enough to request a transmit start.
						    if(retInfo != null) {
							    v.addElement(retInfo);
							    checker.setFileMngModel(retInfo);
							    if(checker.isWaitActive()) startTrans = true;
						    }
					    }
					    // No entry was added for any partner, so the code replies with an error
					    // and skips both the start-transmit request and the change notification.
					    if(v.isEmpty()) {
						    ao.writeWLog(gmmsg.getCommand()+" \u8d77\u52d5\u767b\u9332\u30c7\u30fc\u30bf\u304c\u5b58\u5728\u3057\u307e\u305b\u3093\u3067\u3057\u305f\u3002",null);
						    gmmsg.setComplete(false);
						    gmmsg.setError(new FileMngNullAxsException("\u8d77\u52d5\u767b\u9332\u30c7\u30fc\u30bf\u304c\u5b58\u5728\u3057\u307e\u305b\u3093\u3067\u3057\u305f\u3002"));
						    ao.getInputGate().send(aomsg);
						    return true;
					    }
					    if(startTrans) {
						    FcmStartTransmitMsg startMsg = new FcmStartTransmitMsg();
						    FcsAOMessage sendAoMsg = ao.createAOMessage(startMsg);
						    // The start-transmit message is stocked before the superclass send
						    // step runs, and that step's result decides the complete flag in the
						    // reply.
						    ao.pushStock(sendAoMsg);
						    if(super.apbExecute(ao)) {
							    gmmsg.setComplete(true);
							    ao.getInputGate().send(aomsg);
							    ao.writeDLog("\u8d77\u52d5\u767b\u9332\u6b63\u5e38\u7d42\u4e86\u3002",null);
						    }
						    else {
							    ao.writeDLog("\u8d77\u52d5\u4f9d\u983c\u306e\u9001\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002",null);
							    gmmsg.setComplete(false);
							    ao.getInputGate().send(aomsg);
						    }
					    }
					    else {
						    gmmsg.setComplete(true);
						    ao.getInputGate().send(aomsg);
						    ao.writeDLog("\u8d77\u52d5\u767b\u9332\u300c\u8d77\u52d5\u5f85\u3061\u300d\u4ee5\u5916\u7d42\u4e86",null);
					    }
					    // Notify that the file management data changed
					    FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
					    // The notification is sent after the reply on both branches, even when the
					    // start-transmit send failed, and the vector holds the entries added
					    // above.
					    changedMsg.setFileMngModels(v);
					    FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
					    ao.pushStock(sendAoMsg);
					    return true;
				    }
				    catch (IOAxsException e) {
					    ao.writeFLog(gmmsg.getCommand() + " \u7570\u5e38\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
					    // An I/O failure is treated as fatal: the AO is destroyed and no reply is
					    // sent to the requester.
					    ao.destroyAO(e);
					    return false;
				    }
				    catch (DuplicateAxsException e) {
					    // Duplicate, missing-data and invalid-status failures are reported to the
					    // requester through the message instead of stopping the AO.
					    ao.writeWLog(gmmsg.getCommand() + " \u91cd\u8907\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
					    gmmsg.setComplete(false);
					    gmmsg.setError(e);
					    ao.getInputGate().send(aomsg);
					    return true;
				    }
				    catch (NullAxsException e) {
					    ao.writeWLog(gmmsg.getCommand() + " \u30c7\u30fc\u30bf\u306a\u3057\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
					    gmmsg.setComplete(false);
					    gmmsg.setError(e);
					    ao.getInputGate().send(aomsg);
					    return true;
				    }
				    catch (InvalidStatusAxsException e) {
					    ao.writeWLog(gmmsg.getCommand() + " \u30b9\u30c6\u30fc\u30bf\u30b9\u5909\u66f4\u4e0d\u53ef\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
					    gmmsg.setComplete(false);
					    gmmsg.setError(e);
					    ao.getInputGate().send(aomsg);
					    return true;
				    }
				}
			}
			// Reached when the outer message carries something other than a start-registration
			// request; nothing is replied.
			ao.writeWLog("\u4e88\u671f\u305b\u306c\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u30af\u30e9\u30b9\u540d:"+msg.getClass().getName());
			return false;
		}
		ao.writeWLog("\u4e88\u671f\u305b\u306c\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\u3002","\u30af\u30e9\u30b9\u540d:"+obj.getClass().getName());
		return false;
	}
}
