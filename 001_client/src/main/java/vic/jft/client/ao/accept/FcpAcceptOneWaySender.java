/*
 * Forwards an accepted message one way through the inherited FcpOneWaySender. If that succeeds,
 * the original message is marked complete and sent back to the input gate. The copy that is sent
 * is a clone adjusted by kind: disconnect copies are flagged as emergency, and log service copies
 * carry the inner message as their body. The copy is pushed onto the AO's stock just before
 * super.apbExecute is called.
 */
package vic.jft.client.ao.accept;

import java.io.NotSerializableException;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 1Way通信
 */
public class FcpAcceptOneWaySender extends FcpOneWaySender {

    @Override
    public boolean apbExecute(FcaAOBase ao) {
        try {
            // 受信したメッセージの取得
            FcsAOMessage aomsg = ao.peekMessage();
            // 送信用メッセージの作成
            FcsAOMessage sndmsg = (FcsAOMessage) aomsg.clone();
            // 送信用メッセージの中身を取得
            Object bmsg = sndmsg.getBody();

            if (bmsg instanceof FcmMonitorMsg) {
                FcmBaseMsg gmmsg = ((FcmMonitorMsg) bmsg).getMsg();
                if (gmmsg instanceof FcmComDiscMsg) {
                    // Only the clone gets the emergency flag; the original aomsg is left
                    // unflagged.
                    sndmsg.setEmergency();
                    ao.writeDLog("緊急：通信中断！", null);
                } else if (gmmsg instanceof FcmLogSrvcMsg) {
                    try {
                        // After this, the clone's body is the bare FcmLogSrvcMsg, which is the
                        // shape that FcaAcceptToLogDsp1 selects.
                        sndmsg.setBody(gmmsg);
                    } catch (NotSerializableException e) {
                    }
                }
            }
            ao.pushStock(sndmsg);

            // 受信メッセージ送信
            if (super.apbExecute(ao)) {

                // 送信したメッセージの取得
                Object monimsg = aomsg.getBody();
                // This reads from the original aomsg, not the clone, and the cast assumes an
                // FcmMonitorMsg body.
                FcmBaseMsg climsg = ((FcmMonitorMsg) monimsg).getMsg();
                // set complete [true]
                climsg.setComplete(true);
                // InputGateに送信
                ao.getInputGate().send(aomsg);
                ao.writeILog("正常に処理されました。", "メッセージ:"
                        + climsg.getCommand());
                return true;
            }
            // When the send fails, the original message is neither marked complete nor passed to
            // the input gate.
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
