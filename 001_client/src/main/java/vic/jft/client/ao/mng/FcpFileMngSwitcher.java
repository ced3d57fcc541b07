/*
 * Chooses the next processing step for file-management messages by returning one of the
 * FcaClientManager route constants, based on the concrete type of the message wrapped inside a
 * monitor message.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmCleanupMsg;
import vic.jft.client.message.FcmFileMngListMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.message.FcmFileMngStateListMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 *
 * @see vic.jft.client.sys.FcsAOMessage
 */
public class FcpFileMngSwitcher extends FcpClientManagerSw{

    public FcpFileMngSwitcher() {
    }

    public String apSelect(FcaClientManager ao){
        FcsAOMessage aomsg = ao.peekMessage();
        Object gmmsg = aomsg.getBody();
        ao.writeDLog("ファイル管理情報系メッセージを受信しました。","受信メッセージ:"+ gmmsg);
        // Only monitor messages are routed; any other body, or an inner type outside the four
        // listed, is logged as a warning and yields null.
        if(gmmsg instanceof FcmMonitorMsg){
            FcmBaseMsg monimsg = ((FcmMonitorMsg)gmmsg).getMsg();
            // The first matching instanceof check wins, so a subclass tested below its superclass
            // would never be reached.
            if(monimsg instanceof FcmFileMngMainteMsg){
                return FcaClientManager.FILEMNGMAINTE;
            }else if(monimsg instanceof FcmFileMngListMsg){
                return FcaClientManager.FILEMNGLIST;
            }else if(monimsg instanceof FcmFileMngStateListMsg){
                return FcaClientManager.STATUSLIST;
            }else if(monimsg instanceof FcmCleanupMsg){
                return FcaClientManager.CLEANUP;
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
