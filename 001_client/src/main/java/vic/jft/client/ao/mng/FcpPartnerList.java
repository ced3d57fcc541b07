/*
 * Answers a partner-list request by fetching the partner tree from the partner access object,
 * storing the root node in the request, marking it complete and sending the original AO message
 * back through the input gate. No lookup failure is caught here, so the request is marked complete
 * on every reply sent; unexpected message types get only a warning.
 */
package vic.jft.client.ao.mng;

import javax.swing.tree.MutableTreeNode;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmPartnerListMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>相手先一覧取得処理です。<br>
 */
public class FcpPartnerList extends FcpClientManager {

    /**
     * コンストラクタ<br>
     */
    public FcpPartnerList() {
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
            if (msg instanceof FcmPartnerListMsg) {
                FcmPartnerListMsg gmmsg = (FcmPartnerListMsg) msg;
                MutableTreeNode node = ao.getPartnerAxs().getPartnerList();
                gmmsg.setPartnerList(node);
                gmmsg.setComplete(true);

                ao.getInputGate().send(aomsg);
                // As with the group list, false is returned after the reply.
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
