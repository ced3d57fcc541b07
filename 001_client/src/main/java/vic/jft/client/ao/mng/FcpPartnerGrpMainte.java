/*
 * Performs add, rename and append maintenance on partner groups according to the command flags of
 * a monitor-wrapped request, storing success or the failure cause on the request and sending the
 * same AO message back through the input gate. An I/O failure from the partner access object is
 * fatal: it is logged, the AO is destroyed with the exception, and no reply is sent. Duplicate or
 * missing-data failures are logged as warnings and reported to the requester instead.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmPartnerGrpMainteMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrPartnerGrpModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>相手先グループメンテナンス処理です。<br>
 */
public class FcpPartnerGrpMainte extends FcpClientManager {

    /**
     * コンストラクタ<br>
     */
    public FcpPartnerGrpMainte() {
        super();
    }

    /**
     * 処理実体です。<br>
     *
     * @return 終了判定フラグ
     * @param ao 自AO
     */
    public boolean apExecute(FcaClientManager ao) {
        FcsAOMessage aomsg = ao.peekMessage();
        Object obj = aomsg.getBody();

        if (obj instanceof FcmMonitorMsg) {
            FcmMonitorMsg monimsg = (FcmMonitorMsg) obj;
            FcmBaseMsg msg = monimsg.getMsg();
            if (msg instanceof FcmPartnerGrpMainteMsg) {
                FcmPartnerGrpMainteMsg gmmsg = (FcmPartnerGrpMainteMsg) msg;
                ao.writeDLog("相手先グループ情報メンテメッセージを受信しました。コマンド：" + gmmsg.getCommand(),  null);

                // The flags are tested in the order add, update, append; the first true one wins,
                // and a request with none set is logged as an invalid command and gets no reply.
                if (gmmsg.isAdd()) {
                    String grpName = gmmsg.getPartnerGrpName();
                    Vector grpList = gmmsg.getPartnerNames();

                    try {
                        ao.getPartnerAxs().add(grpName, grpList);
                        gmmsg.setComplete(true);
                    } catch (IOAxsException e) {
                        ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
                        // destroyAO receives the cause, and the method returns before the reply
                        // send, so the requester gets no answer for this failure.
                        ao.destroyAO(e);
                        return false;
                    } catch (DuplicateAxsException e) {
                        ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。", "相手先グループ名:" + grpName, e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    }

                    ao.getInputGate().send(aomsg);
                    // Add, update and append each return true after replying, and false after a
                    // fatal I/O error.
                    return true;
                } else if (gmmsg.isUpdate()) {
                    String grpName = gmmsg.getPartnerGrpName();
                    // Update passes the old name, the new name and the member list in one call,
                    // and the duplicate warning logs both names.
                    String oldName = gmmsg.getOldPartnerGrpName();
                    Vector grpList = gmmsg.getPartnerNames();

                    try {
                        ao.getPartnerAxs().renamePartnerGrp(oldName, grpName, grpList);
                        gmmsg.setComplete(true);
                    } catch (IOAxsException e) {
                        ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
                        ao.destroyAO(e);
                        return false;
                    } catch (DuplicateAxsException e) {
                        ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。", "新相手先グループ名:" + grpName + " 旧相手先グループ名:" + oldName,  e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    }

                    ao.getInputGate().send(aomsg);
                    return true;
                } else if (gmmsg.isAppend()) {
                    // Append takes a prepared group model instead of a separate name and members,
                    // and is the only branch that also reports NullAxsException back to the
                    // requester.
                    FcrPartnerGrpModel model = gmmsg.getPartnerGrpModel();

                    try {
                        ao.getPartnerAxs().add(model);
                        gmmsg.setComplete(true);
                    } catch (IOAxsException e) {
                        ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
                        ao.destroyAO(e);
                        return false;
                    } catch (DuplicateAxsException e) {
                        ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。", "相手先グループ名:" + model.getPartnerGrpName(), e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    } catch (NullAxsException e) {
                        ao.writeWLog(gmmsg.getCommand() + " データなしエラーが発生しました。", "相手先グループ名:" + model.getPartnerGrpName(), e);
                        gmmsg.setComplete(false);
                        gmmsg.setError(e);
                    }

                    ao.getInputGate().send(aomsg);
                    return true;
                } else {
                    ao.writeWLog("コマンドが不正です。", "コマンド名:" + gmmsg.getCommand());
                    return false;
                }
            } else {
                ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
                return false;
            }
        } else {
            ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
            return false;
        }
    }
}
