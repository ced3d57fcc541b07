/*
 * Applies a communication-end notice to the file management table, moving the transferred entry
 * either to completed or to waiting for retry. setComEnd returns the changed models, and the first
 * model's status decides whether a retry timer must be set for its partner. The original message
 * is then sent back through the input gate with a completion flag. After that, the changed models
 * are announced by pushing an FcmFileMngChangedMsg onto the stock. I/O and fatal access errors
 * destroy the AO; the other caught errors are returned to the sender with the error attached.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FatalAxsException;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.message.FcmComEndMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrPartnerModel;
import vic.jft.client.repository.info.FcrStatusModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 通信終了通知時処理クラス<br>
 * 通信終了の通知メッセージをもとに<br>
 * ファイル管理テーブルを書き替える。<br>
 */
public class FcpComEnd extends FcpClientManager {
    /**
     * 次処理<br>
     * 通信終了のメッセージをもとにファイル管理テーブルを書き替え、<br>
     * 「通信中→完了」又は「通信中→待ちリトライ」。
     * @param ao クライアントマネージャ
     * @return 実行終了
     */
    @Override
    public boolean apExecute(FcaClientManager ao) {
        // メッセージ受信
        FcsAOMessage aomsg = ao.peekMessage();
        Object msg = aomsg.getBody();
        if (msg instanceof FcmComEndMsg) {
            ao.writeDLog("通信終了メッセージを受信しました。", null);
            FcmComEndMsg gmmsg = (FcmComEndMsg) msg;
            FcrFileMngModel fileMngModel = gmmsg.getFileMngModel();

            try {
                Vector retVec = ao.getFileMngAxs().setComEnd(fileMngModel);
                // Only element 0 is examined for the status and partner name, although every
                // returned model goes into the change notice below.
                FcrFileMngInfo retInfo = (FcrFileMngInfo) retVec.elementAt(0);
                FcrFileStsInfo fileSts = (FcrFileStsInfo) retInfo.getFileSts();
                // When the entry became wait-retry, the partner model is looked up by name and its
                // retry timer is set before the reply is sent, so the timer already exists when
                // the sender sees completion.
                if (fileSts.isWaitRetry()) {
                    // 待ちリトライに変更された場合リトライタイマーセット
                    try {
                        FcrPartnerModel ptnModel = ao.getPartnerAxs().get(retInfo.getPartnerName());
                        ao.writeDLog("リトライ待ちに変更したため、タイマをセットします。", null);
                        ao.getRetryTimerList().setTimer(ptnModel, ao);
                    } catch (NullAxsException ex) {
                        ao.writeWLog(gmmsg.getCommand()
									 + " 相手先情報のデータなしエラーが発生しました。",
                                     retInfo.getPartnerName(),
                                     ex);
                        // Without a partner record the retry cannot be scheduled, so that
                        // partner's entries are marked fatal. The reply carries the error and no
                        // change notice is pushed, although setComEnd has already updated the
                        // table.
                        ao.getFileMngAxs().setPartnerFatalAtComEnd(retInfo.getPartnerName());
                        gmmsg.setComplete(false);
                        gmmsg.setError(ex);
                        ao.getInputGate().send(aomsg);
                        return false;
                    }
                }

                // The reply carries a clone of the status rather than the repository's own status
                // object.
                FcrStatusModel cloneSts = (FcrStatusModel) fileSts.clone();
                gmmsg.setFileSts(cloneSts);

                // 戻す
                gmmsg.setComplete(true);
                // The reply is sent before the change notice is pushed.
                ao.getInputGate().send(aomsg);

                // 転送ファイルモデルに変更有りメッセージ送信
                FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
                changedMsg.setFileMngModels(retVec);
                FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
                ao.pushStock(sendAoMsg);

                return true;
            } catch (IOAxsException e) {
                ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
                ao.destroyAO(e);
                return false;
            } catch (FatalAxsException e) {
                ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
                ao.destroyAO(e);
                return false;
            } catch (InvalidStatusAxsException e) {
                // Status and duplicate errors leave the AO running; only the requester is told of
                // the failure, and no change notice is pushed.
                ao.writeWLog(gmmsg.getCommand() + " ステータス更新エラーが発生しました。", null, e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
                ao.getInputGate().send(aomsg);
                return false;
            } catch (DuplicateAxsException e) {
                ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。", null, e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
                ao.getInputGate().send(aomsg);
                return false;
            }
        }
        ao.writeWLog("予期せぬメッセージを受信しました。",
                     "クラス名:" + msg.getClass().getName());
        return false;
    }
}
