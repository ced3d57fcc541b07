/*
 * Applies a mask setting locally without calling the server. A positive mask from an FcmSetMaskMsg
 * is stored through ClientSys.setMask, and the original message is then marked complete and
 * returned to the input gate. Other bodies are logged as unexpected and return false.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.ao.FcaAccept;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmSetMaskMsg;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

/**
 * マスク設定
 */
public class FcpMaskSetter extends FcpAccept {

    @Override
    public boolean apExecute(FcaAccept ao) {

        // 受信したメッセージの取得
        FcsAOMessage aomsg = ao.peekMessage();
        Object monimsg = aomsg.getBody();

        if (monimsg instanceof FcmMonitorMsg) {
            FcmMonitorMsg mmsg = (FcmMonitorMsg) monimsg;
            FcmBaseMsg climsg = mmsg.getMsg();
            if (climsg instanceof FcmSetMaskMsg) {
                FcmSetMaskMsg mskmsg = (FcmSetMaskMsg) climsg;
                // A zero or negative mask skips setMask but still completes and replies; for
                // example, a mask of 0 leaves the current ClientSys mask unchanged.
                if (mskmsg.getMask() > 0) {
                    ClientSys.setMask(mskmsg.getMask());
                    // This is printed to standard output in addition to the info log written
                    // below.
                    System.out.println("Mask is set to " + mskmsg.toStringMask());
                }

                // set complete [true]
                mskmsg.setComplete(true);
                // InputGateに送信
                ao.getInputGate().send(aomsg);
                ao.writeILog("マスク設定完了", mskmsg.toStringMask());
                return true;
            } else {
                ao.writeWLog("予期せぬメッセージを受信しました。",
                        "クラス名:" + climsg.getClass().getName());
                return false;
            }
        } else {
            ao.writeWLog("予期せぬメッセージを受信しました。",
                    "クラス名:" + monimsg.getClass().getName());
            return false;
        }
    }
}
