/*
 * Picks the next AO name for an accepted message. Login messages go to the login manager and mask
 * settings go to the mask setter. Every other monitor message goes to session management, and
 * non-monitor bodies yield null.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.ao.FcaAccept;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmSetMaskMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 受信したメッセージに応じて次のAOを選択。
 */
public class FcpAcceptMsgSwitcher extends FcpAcceptSw {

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
        // The message is only read through peekMessage here. The chosen AO reads it again in the
        // same way.
        Object monimsg = aomsg.getBody();

        // 受信したメッセージの種類によって主要処理AOへ切り替え
        ao.writeILog("メッセージを受信しました。", "受信メッセージ:" + monimsg);

        if (monimsg instanceof FcmMonitorMsg) {

            FcmBaseMsg gmmsg = ((FcmMonitorMsg) monimsg).getMsg();

            // Checks use instanceof, so a subclass of either message type takes the same route as
            // its parent type.
            if (gmmsg instanceof FcmLoginMsg) {
                ao.writeDLog("ログインマネージャへ",
                        "メッセージ:" + gmmsg.getCommand());
                // ログインマネージャAO
                return FcaAccept.LOGINMANAGER;
            } else if (gmmsg instanceof FcmSetMaskMsg) {
                ao.writeDLog("マスクの設定を行います.",
                        "メッセージ:" + gmmsg.getCommand());
                return FcaAccept.MASKSETTER;
            }
            // Default branch: any monitor-wrapped command that is neither login nor mask goes to
            // session management.
            ao.writeDLog("セッション管理へ",
                    "メッセージ:" + gmmsg.getCommand());
            // セッション管理AO
            return FcaAccept.SESSIONMANAGER;
        } 
        ao.writeWLog("予期せぬメッセージを受信しました。",
                "クラス名:" + monimsg.getClass().getName());
        // A null result means no route matched this body.
        return null;
    }
}
