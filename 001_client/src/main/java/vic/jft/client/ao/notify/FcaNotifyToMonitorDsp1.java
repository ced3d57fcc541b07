/*
 * Filters what is sent to the monitor recipient: isApSelected passes a message only when its body
 * is an FcmMonitorMsg wrapping a log-service or file-management-changed message.
 */
package vic.jft.client.ao.notify;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.common.FcaToNotifyDispenser;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * モニタ向けのディスペンサ。 モニタに送信したいメッセージをフィルタリングする。
 * ログサービスとファイル管理変更のメッセージのみを通過させている。
 */
public class FcaNotifyToMonitorDsp1 extends FcaToNotifyDispenser
{

    /**
     * The stage and apBase arguments are ignored, so the decision rests on the wrapped message
     * alone. A monitor start message or a body that is not wrapped yields false.
     */
    public boolean isApSelected(String stage, FcaAOBase apBase,
            FcsAOMessage aomsg)
    {
        Object body = aomsg.getBody();
        if (body instanceof FcmMonitorMsg)
        {
            FcmMonitorMsg monimsg = (FcmMonitorMsg) body;
            FcmBaseMsg gmmsg = monimsg.getMsg();
            if (gmmsg instanceof FcmLogSrvcMsg
                    || gmmsg instanceof FcmFileMngChangedMsg)
            {
                return true;
            }
        }
        return false;
    }

}
