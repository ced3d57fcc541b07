/*
 * Checks a license key carried in a purchase message and returns the result to the sender through
 * the manager's input gate. The purchase access object decides validity and returns purchase info,
 * which is attached to the message whether or not the key is accepted. A result that is not marked
 * as purchased is sent back with an InvalidAxsException.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaPurchaseAxs;
import vic.jft.client.ao.axs.InvalidAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmPurchaseMsg;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

/***************************************************************************
 * 購入状態確認メッセージを処理するAction Objectです。<br>
 **************************************************************************/
public class FcpPurchase extends FcpClientManager {

    /**************************************************************************
     * <code>FcpBase</code>の処理を実現する<br>
     **************************************************************************/
    @Override
    public boolean apExecute(FcaClientManager ao) {
        FcsAOMessage aomsg = ao.peekMessage();
        //　メッセージを受信
        Object obj = aomsg.getBody();
        if (obj instanceof FcmMonitorMsg) {
            FcmMonitorMsg monimsg = (FcmMonitorMsg) obj;
            FcmBaseMsg msg = monimsg.getMsg();
            if (msg instanceof FcmPurchaseMsg) {
                FcmPurchaseMsg gmmsg = (FcmPurchaseMsg) msg;
                String license = gmmsg.getLicense();
                try {
                    FcaPurchaseAxs axs = ao.getPurchaseAxs();
                    FcrPurchaseInfo info = axs.isValid(license);
                    gmmsg.setPurchseInfo(info);
                    // Only a purchased result prints the registration line to the console and
                    // marks the message complete.
                    if (info.isPurchase()) {
                        ClientSys.println(ClientSys.DEFAULT, "Registration complete. NO:"
                                + license, this);
                        gmmsg.setComplete(true);
                    } else {
                        gmmsg.setComplete(false);
                        gmmsg.setError(new InvalidAxsException(
                                "ライセンスキーが無効です。"));
                    }
                    ao.getInputGate().send(aomsg);
                    return true;
                } catch (Exception e) {
                    gmmsg.setComplete(false);
                    gmmsg.setError(e);
                    // The reply is sent before the warning is written.
                    ao.getInputGate().send(aomsg);
                    ao.writeWLog("ユーザ登録に失敗しました。", 
                            "ライセンス番号:" + license, e);
                    return true;
                }
            } else {
                ao.writeWLog("予期せぬメッセージを受信しました。", 
                        "クラス名:" + msg.getClass().getName());
                return false;
            }
        } else {
            ao.writeWLog("予期せぬメッセージを受信しました。", 
                    "クラス名:" + obj.getClass().getName());
            return false;
        }
    }
}
