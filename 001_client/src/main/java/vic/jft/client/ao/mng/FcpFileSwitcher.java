/*
 * Routes file-information messages the same way, returning FILEMAINTE or FILELIST for the
 * maintenance and list message types found inside a monitor message, and null with a warning for
 * anything else.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileListMsg;
import vic.jft.client.message.FcmFileMainteMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 *
 * @see vic.jft.client.sys.FcsAOMessage
 */
public class FcpFileSwitcher extends FcpClientManagerSw{

    public FcpFileSwitcher() {
    }

    public String apSelect(FcaClientManager ao){
        FcsAOMessage aomsg = ao.peekMessage();
        Object gmmsg = aomsg.getBody();
        ao.writeDLog("ファイル情報系メッセージを受信しました。","受信メッセージ:"+ gmmsg);
        if(gmmsg instanceof FcmMonitorMsg){
            FcmBaseMsg monimsg = ((FcmMonitorMsg)gmmsg).getMsg();
            if(monimsg instanceof FcmFileMainteMsg){
                return FcaClientManager.FILEMAINTE;
            }else if(monimsg instanceof FcmFileListMsg){
                return FcaClientManager.FILELIST;
            }else{
                ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+monimsg.getClass().getName());
                return null;
            }
        }else{
            ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+gmmsg.getClass().getName());
            return null;
        }
    }
}
