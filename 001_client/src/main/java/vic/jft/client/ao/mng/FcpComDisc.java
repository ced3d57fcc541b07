/*
 * Handles a communication-interrupted notice for one partner. The partner is removed from the
 * retry timer list and the active-communication list, and the file management table then marks
 * that partner as interrupted. Any models that changed are announced by pushing an
 * FcmFileMngChangedMsg onto the stock. The message is flagged complete, but no reply is sent
 * through the input gate here.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 通信中断時処理クラス<br>
 * 通信中断のメッセージをもとに
 * ファイル管理テーブルを書き替える。<br>
 */
public class FcpComDisc extends FcpClientManager {
    /**
     * FcmComDiscMsgに応じた処理を行う。通常はこちらをコールする。
     * @param ao クライアントマネージャ
     * @return 実行終了
     */
    @Override
    public boolean apExecute(FcaClientManager ao) {
        // メッセージ受信
        FcsAOMessage aomsg = ao.peekMessage();
        Object obj = aomsg.getBody();
        if (obj instanceof FcmMonitorMsg) {
            // モニタ系
            FcmMonitorMsg monimsg = (FcmMonitorMsg) obj;
            FcmBaseMsg msg = monimsg.getMsg();
            if (msg instanceof FcmComDiscMsg) {
                // 通信中断系
                ao.writeDLog("通信中断メッセージを受信しました。", null);
                FcmComDiscMsg gmmsg = (FcmComDiscMsg) msg;
                String partnerName = gmmsg.getPartnerName();
                // リトライリストから削除
                ao.getRetryTimerList().remove(partnerName);

                // 通信中を解除
                ao.getNetActList().remove(partnerName);
                ClientSys.println(ClientSys.RELEASE, "###DEBUG### FcpComDisc NetActList remove. ptr=" + partnerName + " " + ao.getNetActList(), this);

                try {
                    // setPartnerInterrupt returns the file management models it changed; an empty
                    // vector skips the change notice.
                    Vector v = ao.getFileMngAxs().setPartnerInterrupt(partnerName);
                    if (v.isEmpty() == false) {
                        FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
                        changedMsg.setFileMngModels(v);
                        FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
                        ao.pushStock(sendAoMsg);
                    }
                    // 正常終了
                    gmmsg.setComplete(true);
                    return true;
                } catch (IOAxsException e) {
                    // A repository I/O failure is treated as fatal: the AO is destroyed and false
                    // is returned. By then the partner has already been removed from both lists
                    // above.
                    ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
                    ao.destroyAO(e);
                    return false;
                }
            }
            ao.writeWLog("予期せぬメッセージを受信しました。",
                         "クラス名:" + msg.getClass().getName());
            // A monitor message wrapping anything other than FcmComDiscMsg is logged and left
            // unprocessed.
            return false;
        }
        ao.writeWLog("予期せぬメッセージを受信しました。",
                     "クラス名:" + obj.getClass().getName());
        return false;
    }
}
