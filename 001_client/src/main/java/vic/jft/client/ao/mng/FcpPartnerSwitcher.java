/*
 * Chooses the next processing step for a partner-related request by checking which message type
 * the queued monitor message wraps. It returns the manager's step name for partner maintenance,
 * partner list, group maintenance or group list.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmPartnerGrpListMsg;
import vic.jft.client.message.FcmPartnerGrpMainteMsg;
import vic.jft.client.message.FcmPartnerListMsg;
import vic.jft.client.message.FcmPartnerMainteMsg;
import vic.jft.client.sys.FcsAOMessage;

/*****************************************************************************
 * 相手先情報系メッセージを処理先に振り分けるスイッチャです。<br>
 ****************************************************************************/
public class FcpPartnerSwitcher extends FcpClientManagerSw {

// モニターメッセージにより、遷移先を返す
    @Override
    public String apSelect(FcaClientManager ao) {
        FcsAOMessage aomsg = ao.peekMessage();
        Object gmmsg = aomsg.getBody();
        // The body is logged before any type check, so rejected messages also appear in the debug
        // log.
        ao.writeDLog("相手先情報系メッセージを受信しました。", 
                "受信メッセージ:" + gmmsg);
        if (gmmsg instanceof FcmMonitorMsg) {
            FcmBaseMsg monimsg = ((FcmMonitorMsg)gmmsg).getMsg();
            if (monimsg instanceof FcmPartnerMainteMsg) {
                return FcaClientManager.PARTNERMAINTE;
            } else if (monimsg instanceof FcmPartnerListMsg) {
                return FcaClientManager.PARTNERLIST;
            } else if (monimsg instanceof FcmPartnerGrpMainteMsg) {
                return FcaClientManager.PARTNERGRPMAINTE;
            } else if (monimsg instanceof FcmPartnerGrpListMsg) {
                return FcaClientManager.PARTNERGRPLIST;
            } else {
                // Any other wrapped type gets a null result, meaning no step is chosen, and the
                // message is only logged as unexpected.
                ao.writeWLog("予期せぬメッセージを受信しました。", 
                        "クラス名:" + monimsg.getClass().getName());
                return null;
            }
        } else {
            ao.writeWLog("予期せぬメッセージを受信しました。", 
                    "クラス名:" + gmmsg.getClass().getName());
            return null;
        }
    }
}
