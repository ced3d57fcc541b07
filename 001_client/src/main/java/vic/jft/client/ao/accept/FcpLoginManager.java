/*
 * Handles a login request. It copies the user model from the login message onto its monitor
 * wrapper and sends a clone to the server. It then builds a new FcaSession from the user ID and
 * name in the reply and forwards the reply to the input gate. A gate failure destroys the AO. A
 * monitor message with a non-login payload, or any non-monitor body, is logged as unexpected and
 * returns false.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.ao.FcaAccept;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.sys.FcsAOMessage;
import vic.jplan.apbase.AOGateException;

/**
 * ログインを管理
 */
public class FcpLoginManager extends FcpAccept {

    @Override
    public boolean apExecute(FcaAccept ao) {
        try {
            // 受信したメッセージの取得
            FcsAOMessage aomsg = ao.peekMessage();
            Object monimsg = aomsg.getBody();

            if (monimsg instanceof FcmMonitorMsg) {
                FcmMonitorMsg mmsg = (FcmMonitorMsg) monimsg;
                FcmBaseMsg climsg = mmsg.getMsg();
                if (climsg instanceof FcmLoginMsg) {
                    FcmLoginMsg loginmsg = (FcmLoginMsg) climsg;
                    // This runs before the clone is made for callServer, so the wrapper already
                    // holds the user model when it is cloned.
                    mmsg.setUserModel(loginmsg.getUserModel());

                    ao.writeILog("メッセージ送信しました。",
                            "メッセージ:" + climsg.getCommand());

                    // 受信メッセージ送信
                    FcsAOMessage reply;
                    try {
                        FcsAOMessage sndmsg = (FcsAOMessage) aomsg.clone();
                        reply = ao.getOutputGate().callServer(sndmsg);
                    } catch (AOGateException e) {
                        ao.writeFLog("異常が発生しました。",
                                "メッセージ:" + climsg.getCommand(), e);
                        ao.destroyAO(e);
                        // The AO is destroyed and false is returned, so the session is left as it
                        // was.
                        return false;
                    }

                    // ログイン情報をセッションに登録
                    FcmMonitorMsg monireply = (FcmMonitorMsg) reply.getBody();
                    // The user model comes from the server's reply, not from the login request.
                    FcrUserModel model = monireply.getUserModel();
                    // Only the ID and name are carried over into a fresh FcrUserInfo, which
                    // FcaSession accepts as its FcrUserModel.
                    FcrUserInfo info
                            = new FcrUserInfo(model.getUserID(), model.getUserName());
                    // This replaces any session the AO held before, and it happens before the
                    // reply is forwarded.
                    ao.setSession(new FcaSession(info));

                    // リプライをInputGateに送信
                    ao.getInputGate().send(reply);
                    ao.writeILog("セッション管理開始",
                            "ユーザ:" + info.getUserID() + "(" + info.getUserName() + ")");
                    return true;
                } else {
                    // Reached when the wrapper holds some other command; FcpAcceptMsgSwitcher
                    // routes only FcmLoginMsg to this AO.
                    ao.writeWLog("予期せぬメッセージを受信しました。",
                            "クラス名:" + climsg.getClass().getName());
                    return false;
                }
            } 
            ao.writeWLog("予期せぬメッセージを受信しました。",
                    "クラス名:" + monimsg.getClass().getName());
            return false;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 検査例外をラップせずにそのまま再送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
