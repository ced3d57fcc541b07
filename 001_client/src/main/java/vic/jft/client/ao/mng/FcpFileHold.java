/*
 * Applies a file hold or hold-release request that arrives wrapped in an FcmOuterMsg. setHoldSts
 * on the file management support returns the updated models and whether a start request is now
 * needed. If one is needed, an FcmStartTransmitMsg is pushed onto the stock and the inherited
 * FcpOneWaySender.apbExecute is run, and its result sets the completion flag. On success the
 * original message goes back through the input gate carrying the updated models, followed by a
 * change notice when any model was returned.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaStatusChangeObj;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileHoldMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.FcsAOMessage;

/**
 * ファイルホールド抑止・抑止解除
 */
public class FcpFileHold extends FcpOneWaySender {
    /**
     * ファイルホールド処理
     * @param parentAo クライアントマネージャ
     * @return 処理結果 true=ファイルホールドメッセージを処理した、false=予期せぬメッセージ
     */
    @Override
    public boolean apbExecute(FcaAOBase parentAo){
        // メッセージ受信
        FcaClientManager ao = (FcaClientManager)parentAo;
        // apbExecute is overridden directly, so the cast to FcaClientManager is done here.
        FcsAOMessage aomsg = ao.peekMessage();
        Object obj = aomsg.getBody();
        if(obj instanceof FcmOuterMsg) {
            FcmOuterMsg outmsg =  (FcmOuterMsg)obj;
            FcmBaseMsg msg = outmsg.getMsg();
            if(msg instanceof FcmFileHoldMsg) {
                ao.writeDLog("ファイルホールドメッセージを受信しました。", null);
                FcmFileHoldMsg gmmsg = (FcmFileHoldMsg)msg;

                // 処理の実行
                Vector v = gmmsg.getFileMngModels();
                try {
                    FcaStatusChangeObj reObj = ao.getSupportFileMng().setHoldSts(v);
                    Vector rtnModels = reObj.getFileMngModels();
                    // The message's models are replaced by those returned from setHoldSts, so the
                    // reply reflects the updated statuses.
                    gmmsg.setFileMngModels(rtnModels);
                    if (reObj.isStart()) {
                        // 起動依頼を発行
                        ao.writeDLog("起動待ちのデータが存在します。", null);
                        FcmStartTransmitMsg startMsg = new FcmStartTransmitMsg();
                        FcsAOMessage sendAoMsg = ao.createAOMessage(startMsg);
                        // The start request is pushed onto the stock before the inherited send is
                        // invoked. Both outcomes below still reply to the requester and differ
                        // only in the completion flag.
                        ao.pushStock(sendAoMsg);

                        if(super.apbExecute(ao)){
                            // 正常終了
                            gmmsg.setComplete(true);
                            ao.getInputGate().send(aomsg);
                        }else{
                            // 起動依頼の送信失敗
                            ao.writeDLog("起動依頼の送信に失敗しました。", null);
                            gmmsg.setComplete(false);
                            ao.getInputGate().send(aomsg);
                        }
                    } else {
                        gmmsg.setComplete(true);
                        ao.getInputGate().send(aomsg);
                    }

                    // The change notice is pushed after the reply, and only when setHoldSts
                    // returned at least one model.
                    if (rtnModels.isEmpty() == false) {
                        FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
                        changedMsg.setFileMngModels(rtnModels);
                        FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
                        ao.pushStock(sendAoMsg);
                    }
                    return true;

                } catch (IOAxsException e) {
                    ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
                    // An I/O failure destroys the AO and sends no reply. The other caught errors
                    // reply with the error attached and keep the AO alive.
                    ao.destroyAO(e);
                } catch (DuplicateAxsException e) {
                    ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。", null, e);
                    gmmsg.setComplete(false);
                    gmmsg.setError(e);
                    ao.getInputGate().send(aomsg);
                } catch (NullAxsException e) {
                    ao.writeWLog(gmmsg.getCommand() + " データなしエラーが発生しました。", null, e);
                    gmmsg.setComplete(false);
                    gmmsg.setError(e);
                    ao.getInputGate().send(aomsg);
                } catch (InvalidStatusAxsException e) {
                    ao.writeWLog(gmmsg.getCommand() + " ステータス変更不可エラーが発生しました。", null, e);
                    gmmsg.setComplete(false);
                    gmmsg.setError(e);
                    ao.getInputGate().send(aomsg);
                }
                // Reached after any caught exception, so true is returned for a hold message
                // whatever its outcome. False is returned only for messages of an unexpected type.
                return true;
            }
            ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
            return false;
        }
        ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
        return false;
    }
}
