/*
 * Answers a partner-group list request: the group name from the request selects partner info from
 * the partner access object, the result or the lookup failure is written back into the same
 * request message, and the original AO message is sent back through the AO's input gate.
 * Unexpected message types are logged as warnings and not answered.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmPartnerGrpListMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>相手先グループ一覧取得処理です。<br>
 */
public class FcpPartnerGrpList extends FcpClientManager {

    /**
     * コンストラクタ<br>
     */
    public FcpPartnerGrpList() {
        super();
    }

    /**
     * 処理実体です。<br>
     *
     * @return 終了判定フラグ
     * @param ao 自AO
     */
    public boolean apExecute(FcaClientManager ao) {
        FcsAOMessage aomsg = ao.peekMessage();
        Object obj = aomsg.getBody();

        if (obj instanceof FcmMonitorMsg) {
            FcmMonitorMsg monimsg = (FcmMonitorMsg) obj;
            FcmBaseMsg msg = monimsg.getMsg();
            if (msg instanceof FcmPartnerGrpListMsg) {
                FcmPartnerGrpListMsg gmmsg = (FcmPartnerGrpListMsg) msg;

                String grpName = gmmsg.getPartnerGrpName();
                // When no data exists for the group, NullAxsException marks the request incomplete
                // and attaches the exception as its error; the reply is still sent.
                try {
                	Vector v = ao.getPartnerAxs().getPartnerInfoListByGrpName(grpName);
                	gmmsg.setPartnerModels(v);
                	gmmsg.setComplete(true);
                } catch (NullAxsException e)
                {
                	ao.writeDLog("データがありませんでした。", "相手先グループ名:" + grpName, e);
                	gmmsg.setComplete(false);
                	gmmsg.setError(e);
                }

                ao.getInputGate().send(aomsg);
                // false is returned both after a reply and on unexpected input.
                return false;
            } else {
                ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
                return false;
            }
        } else {
            ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
            return false;
        }
    }
}
