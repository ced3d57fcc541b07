/*
 * Chooses how an accepted monitor message is sent. Monitor start, disconnect, log service and
 * cleanup go to the one-way sender, and login is refused with a warning. Every other kind goes to
 * the two-way sender, which returns the server's reply. Non-monitor bodies yield null.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.ao.FcaAccept;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmCleanupMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmMonitorStartMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 受信したメッセージに応じて次のAOを選択。
 */
public class FcpMsgSendSwitcher extends FcpAcceptSw {

    /**
     * 受信したメッセージにより次のAOを決定。
     * 業務ロジック
     *
     * @param ao FcaAccept
     * @return 次のAO
     */
    @Override
    public String apSelect(FcaAccept ao) {

        // 受信したメッセージの取得
        FcsAOMessage aomsg = ao.peekMessage();
        Object monimsg = aomsg.getBody();

        // 受信したメッセージの種類によって主要処理AOへ切り替え
        if (monimsg instanceof FcmMonitorMsg) {

            FcmBaseMsg gmmsg = ((FcmMonitorMsg) monimsg).getMsg();

            // Login is refused here because FcpAcceptMsgSwitcher sends it to the login manager
            // instead.
            if (gmmsg instanceof FcmLoginMsg) {
                ao.writeWLog("予期せぬメッセージを受信しました。",
                        "クラス名:" + gmmsg.getClass().getName());
                return null;
            } else if (gmmsg instanceof FcmMonitorStartMsg ||
                    gmmsg instanceof FcmComDiscMsg ||
                    gmmsg instanceof FcmLogSrvcMsg ||
                    gmmsg instanceof FcmCleanupMsg) {
                // Of these four kinds, FcpAcceptOneWaySender adjusts two: disconnect is flagged as
                // emergency, and log service is unwrapped before sending.
                ao.writeDLog("１Way送信へ",
                        "メッセージ:" + gmmsg.getCommand());
                // 一方通行AO
                return FcaAccept.ONEWAYSENDER;
            }
            // Default branch: every monitor command kind not named above is sent two-way and waits
            // for a server reply.
            ao.writeDLog("２Way送信へ",
                    "メッセージ:" + gmmsg.getCommand());
            // 往復AO
            return FcaAccept.TWOWAYSENDER;
        } 
        ao.writeWLog("予期せぬメッセージを受信しました。",
                "クラス名:" + monimsg.getClass().getName());
        // A null result tells the caller that no send route applies to this body.
        return null;
    }
}
