/*
 * Sends a clone of an accepted monitor message to the server through the output gate, then
 * forwards the reply from callServer to the input gate. A gate failure is logged as fatal and the
 * AO is destroyed. Bodies that are not FcmMonitorMsg are only logged with a warning.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.ao.FcaAccept;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;
import vic.jplan.apbase.AOGateException;

/**
 * 2Way通信
 */
public class FcpAcceptTwoWaySender extends FcpAccept {

    @Override
    public boolean apExecute(FcaAccept ao) {
        try {
            // 受信したメッセージの取得
            FcsAOMessage aomsg = ao.peekMessage();
            // メッセージの中身を取得
            Object monimsg = aomsg.getBody();

            if (monimsg instanceof FcmMonitorMsg) {

                FcmBaseMsg climsg = ((FcmMonitorMsg) monimsg).getMsg();
                ao.writeILog("メッセージ送信しました。", "メッセージ:"
                        + climsg.getCommand());

                // 受信メッセージ送信
                FcsAOMessage reply;
                try {

                    // The clone, not aomsg, is what goes to the server.
                    FcsAOMessage sndmsg = (FcsAOMessage) aomsg.clone();
                    reply = ao.getOutputGate().callServer(sndmsg);
                } catch (AOGateException e) {
                    ao.writeFLog("異常が発生しました。",
                            "メッセージ:" + climsg.getCommand(), e);
                    // After destroyAO the method returns false at once, so nothing reaches the
                    // input gate.
                    ao.destroyAO(e);
                    return false;
                }
                // The server's reply object, not the original message, is what goes back to the
                // input gate, and no complete flag is set here.
                ao.writeILog("リプライ送信", "メッセージ:" + reply);
                // InputGateに送信
                ao.getInputGate().send(reply);
                ao.writeILog("正常に処理されました。",
                        "メッセージ:" + climsg.getCommand());
                return true;
            }
            // Reached only for non-monitor bodies; this path sends nothing to either gate.
            ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:"
                        + monimsg.getClass().getName());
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
