/*
 * Handles one partner master maintenance request taken from the manager's message queue. The body
 * must be a monitor message that wraps a partner maintenance message, and that message's command
 * flag selects add, update, delete or refer. Each branch calls the partner access object held by
 * the manager, records success or the caught exception on the maintenance message, and sends the
 * same queued message back through the input gate as the reply. An IO failure in add, update or
 * delete logs a fatal entry, destroys the action object and returns false without replying, while
 * an unknown command or message type is only logged.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.NotUpdateAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmPartnerMainteMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.repository.info.FcrPartnerModel;
import vic.jft.client.sys.FcsAOMessage;

/***************************************************************************
 * 相手先マスタメンテナンスを行うAction Objectです。<br>
 **************************************************************************/
public class FcpPartnerMainte extends FcpClientManager {

    /**************************************************************************
     * <code>FcpBase</code>の処理を実現する<br>
     **************************************************************************/
    @Override
    public boolean apExecute(FcaClientManager ao) {
        // The message obtained here is the same object later sent back as the reply, so results
        // are written into its body in place.
        FcsAOMessage aomsg = ao.peekMessage();
        //　メッセージを受信
        Object obj = aomsg.getBody();
        if (obj instanceof FcmMonitorMsg) {
            FcmMonitorMsg monimsg = (FcmMonitorMsg) obj;
            FcmBaseMsg msg = monimsg.getMsg();
            if (msg instanceof FcmPartnerMainteMsg) {
                FcmPartnerMainteMsg gmmsg = (FcmPartnerMainteMsg) msg;
                ao.writeDLog("相手先情報メンテメッセージを受信しました。コマンド：" 
                        + gmmsg.getCommand(), null);
                //　追加
                if (gmmsg.isAdd()) {
                    // Add stores the model under the group name carried in the message, which is a
                    // separate field from the partner name inside the model.
                    FcrPartnerModel model = gmmsg.getPartnerModel();
                    String grpName = gmmsg.getPartnerGrpName();
                    try {
                        ao.getPartnerAxs().add(grpName, model);
                        gmmsg.setComplete(true);
                    } catch (IOAxsException e) {
                        ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",
                                null, e);
                        ao.destroyAO(e);
                        return false;
                    } catch (DuplicateAxsException e) {
                        if (gmmsg.isForce()) {
                            //　強制実行
                            try {
                                // The stored record is fetched by the incoming model's partner
                                // name so that its update count can be copied onto the model
                                // before set. For example, if the stored count is 5, the model is
                                // given 5. This path treats the model as an FcrPartnerInfo, and
                                // any exception here, including a failed cast or lookup, is
                                // returned in the reply rather than destroying the action object.
                                String partnerName = ((FcrPartnerInfo)model)
                                                        .getPartnerName();
                                FcrPartnerModel orgmodel 
                                        = ao.getPartnerAxs().get(partnerName);
                                //　管理情報を更新
                                ((FcrPartnerInfo)model).getMasterMngInfo()
                                  .setUpdCnt(((FcrPartnerInfo)orgmodel)
                                                    .getMasterMngInfo()
                                                    .getUpdCnt());
                                //　セット
                                ao.getPartnerAxs().set(partnerName, model);
                                gmmsg.setComplete(true);
                            } catch (Exception eee) {
                                ao.writeFLog(gmmsg.getCommand()
                                    + " 異常が発生しました。", null, eee);
                                gmmsg.setComplete(false);
                                gmmsg.setError(eee);
                            }
                        } else {
                            ao.writeWLog(gmmsg.getCommand()
                                    + " 重複エラーが発生しました。", 
                                    "相手先名:" + model.getPartnerName(), e);
                            gmmsg.setComplete(false);
                            gmmsg.setError(e);
                        }
                    } catch (NullAxsException e) {
                        ao.writeWLog(gmmsg.getCommand()
                                + " データなしエラーが発生しました。", 
                                "相手先名:" + model.getPartnerName(), e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    }
                    //　返信
                    ao.getInputGate().send(aomsg);
                    return true;
                //　変更
                } else if (gmmsg.isUpdate()) {
                    FcrPartnerModel model = gmmsg.getPartnerModel();
                    // Update keys the set on the partner name carried in the message, not on the
                    // name inside the model, while the warning logs report the model's name.
                    String partnerName = gmmsg.getPartnerName();
                    try {
                        ao.getPartnerAxs().set(partnerName, model);
                        gmmsg.setComplete(true);
                    } catch (IOAxsException e) {
                        ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",
                                null, e);
                        ao.destroyAO(e);
                        return false;
                    } catch (NotUpdateAxsException e) {
                        ao.writeWLog(gmmsg.getCommand()
                                + " 更新不可エラーが発生しました。", 
                                "相手先名:" + model.getPartnerName(), e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    } catch (DuplicateAxsException e) {
                        ao.writeWLog(gmmsg.getCommand()
                                + " 重複エラーが発生しました。", 
                                "相手先名:" + model.getPartnerName(), e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    } catch (NullAxsException e) {
                        ao.writeWLog(gmmsg.getCommand()
                                + " データなしエラーが発生しました。", 
                                "相手先名:" + model.getPartnerName(), e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    }
                    //　返信
                    ao.getInputGate().send(aomsg);
                    return true;
                //　削除
                } else if (gmmsg.isDelete()) {
                    // Delete passes the whole vector from the message to a single remove call.
                    // Only an IO failure is caught, so completion is reported as true whenever
                    // remove returns.
                    Vector v = gmmsg.getPartnerGrpModels();
                    try {
                        ao.getPartnerAxs().remove(v);
                    } catch (IOAxsException e) {
                        ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",
                                null, e);
                        ao.destroyAO(e);
                        return false;
                    }
                    gmmsg.setComplete(true);
                    //　返信
                    ao.getInputGate().send(aomsg);
                    return true;
                //　参照
                } else if (gmmsg.isRefer()) {
                    // Refer copies the stored model into the message for the reply. A missing
                    // partner is logged only at debug level and is returned as the error.
                    String partnerName = gmmsg.getPartnerName();
                    try {
                        FcrPartnerModel model 
                                = ao.getPartnerAxs().get(partnerName);
                        gmmsg.setPartnerModel(model);
                        gmmsg.setComplete(true);
                    } catch (NullAxsException e) {
                        ao.writeDLog(gmmsg.getCommand()
                                + " データなしエラーが発生しました。", 
                                "相手先名:" + partnerName, e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    }
                    //　返信
                    ao.getInputGate().send(aomsg);
                    return false;
                //　その他
                } else {
                    // An unknown command gets no reply, and the method returns false.
                    ao.writeWLog("コマンドが不正です。", 
                            "コマンド名:" + gmmsg.getCommand());
                    return false;
                }
            } else {
                ao.writeWLog("予期せぬメッセージを受信しました。", 
                        "クラス名:" + msg.getClass().getName());
                return false;
            }
        } else {
            ao.writeWLog("予期せぬメッセージを受信しました。", 
                    "クラス名:" + obj.getClass().getName());
            return false;
        }
    }
}
