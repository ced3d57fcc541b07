/*
 * Answers a find-wait-active request: from the partner name list, the net active list and the name
 * of the AO that sent the message, the support file-management object decides whether waiting data
 * was found, and that boolean goes into the reply sent back through the input gate. Unlike the
 * monitor-based handlers, the request arrives directly as the AO message body.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmFindWaitActiveMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

/**
 *
 * @see vic.jft.client.ao.FcaClientManager
 */
public class FcpFindWaitActive extends FcpClientManager {

    public FcpFindWaitActive() {
    }

    public boolean apExecute(FcaClientManager ao) {
        FcsAOMessage aomsg = ao.peekMessage();
        // The sender's name is both the lookup argument and the key removed from the net active
        // list on failure.
        String aoname = aomsg.getFrom().toString();
        Object msg = aomsg.getBody();
        if(!(msg instanceof FcmFindWaitActiveMsg)){
            ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
            return false;
        }
        FcmFindWaitActiveMsg gmmsg = (FcmFindWaitActiveMsg)msg;
        ao.writeDLog("起動待ちファイル検索メッセージを受信しました。",null);
        Vector partnerList = ao.getPartnerNameList();
        FcaNetActiveList netActList = ao.getNetActList();
        try{
            boolean result = ao.getSupportFileMng().isFindWaitActive(partnerList, netActList, aoname);
            gmmsg.setFindWaitActiveMsg(result);
            gmmsg.setComplete(true);
            ao.getInputGate().send(aomsg);
            return true;
        }catch(IOAxsException e){
            ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。",null,e);
            ao.destroyAO(e);
            return false;
        }catch(NullAxsException e){
            ao.writeDLog(gmmsg.getCommand()+" 相手先情報が取得できませんでした。"+e,null);
            netActList.removeByAOName(aoname);
            ClientSys.println(ClientSys.RELEASE, "###DEBUG### NetActList remove. ao="+aoname+" "+netActList, this);
            gmmsg.setComplete(false);
            gmmsg.setError(e);
            ao.getInputGate().send(aomsg);
            return false;
        }
    }
}
