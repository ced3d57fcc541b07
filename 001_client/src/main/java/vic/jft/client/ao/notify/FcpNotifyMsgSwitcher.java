/*
 * Routes each incoming notify message by type. A monitor wrapper holding a start request goes to
 * FcaNotify.MONITORSTARTER, and a bare log-service or file-management-changed message goes to
 * FcaNotify.NOTIFYBROADCASTER. Anything else is logged as unexpected and yields null.
 */
package vic.jft.client.ao.notify;

import vic.jft.client.ao.FcaNotify;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmMonitorStartMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * メッセージ種別によるスイッチング。
 */
public class FcpNotifyMsgSwitcher extends FcpNotifySw
{

    public FcpNotifyMsgSwitcher() {}

    public String apSelect(FcaNotify ao)
    {
        FcsAOMessage aomsg = ao.peekMessage();
        Object monimsg = aomsg.getBody();
        ao.writeILog("メッセージを受信しました。", "受信メッセージ:" + monimsg);
        // Start requests arrive wrapped in FcmMonitorMsg, while messages meant for broadcast
        // arrive bare and are wrapped later by FcpNotifyBroadcaster.
        if (monimsg instanceof FcmMonitorMsg)
        {
            FcmBaseMsg gmmsg = ((FcmMonitorMsg) monimsg).getMsg();
            if (gmmsg instanceof FcmMonitorStartMsg)
            {
                ao.writeDLog("モニター開始へ", "メッセージ:" + gmmsg.getCommand());
                return FcaNotify.MONITORSTARTER;
            }
            else
            {
                ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:"
                        + gmmsg.getClass().getName());
                // Null is the result for every unrecognised case, both here and at the end.
                return null;
            }
        }
        else if (monimsg instanceof FcmLogSrvcMsg
                || monimsg instanceof FcmFileMngChangedMsg)
        {
            FcmBaseMsg gmmsg = (FcmBaseMsg) monimsg;
            ao.writeDLog("モニター送信へ", "メッセージ:" + gmmsg.getCommand());
            return FcaNotify.NOTIFYBROADCASTER;
        }
        ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:"
                + monimsg.getClass().getName());
        return null;
    }
}
