/*
 * Answers a file-management status-list request: after checking that the AO message holds a
 * monitor message wrapping a status-list message, it passes the request criteria to the
 * file-management access object and sends the same AO message back through the input gate with the
 * result.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngStateListMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.info.FcmFileMngRequest;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.FcsAOMessage;

/**
 *
 * @see vic.jft.client.ao.FcaClientManager
 */
public class FcpFileMngStatusList extends FcpClientManager{

    public FcpFileMngStatusList() {
    }

    public boolean apExecute(FcaClientManager ao){
        FcsAOMessage aomsg = ao.peekMessage();
        Object obj = aomsg.getBody();
        if(!(obj instanceof FcmMonitorMsg)){
            ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+obj.getClass().getName());
            return false;
        }
        FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;
        FcmBaseMsg msg = monimsg.getMsg();
        if(!(msg instanceof FcmFileMngStateListMsg)){
            ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
            return false;
        }
        FcmFileMngStateListMsg gmmsg = (FcmFileMngStateListMsg)msg;
        FcmFileMngRequest request = gmmsg.getFileMngRequest();
        // A NullAxsException is reported as complete set to false with the exception attached; no
        // other exception is caught here.
        try{
            Vector v = ao.getFileMngAxs().getStatusList(request);
            gmmsg.setFileMngModels(v);
            gmmsg.setComplete(true);
        }catch(NullAxsException e){
            ao.writeDLog("データがありませんでした。",null,e);
            gmmsg.setComplete(false);
            gmmsg.setError(e);
        }
        ao.getInputGate().send(aomsg);
        // The reply is sent on both outcomes, yet every path of this method returns false.
        return false;
    }
}
