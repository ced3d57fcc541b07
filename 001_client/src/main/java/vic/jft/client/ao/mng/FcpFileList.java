/*
 * Answers a file list request that arrives wrapped in a monitor message. The tree of file entries
 * from the file access object is attached to the request, the request is flagged complete, and it
 * is returned through the input gate. Every path returns false, so no follow-on step is taken.
 */
package vic.jft.client.ao.mng;

import javax.swing.tree.MutableTreeNode;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileListMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * ファイルリスト取得クラス<br>
 * ファイル管理データをメッセージに追加して送信する。
 */
public class FcpFileList extends FcpClientManager {
    /**
     * 取得メッセージを受け取り、ファイル管理データを送信する。<br>
     * 次処理がないので戻り値はなんでもよい。
     * @param ao クライアントマネージャ
     * @return 実行終了
     */
    @Override
    public boolean apExecute(FcaClientManager ao) {
        // メッセージ受信
        FcsAOMessage aomsg = ao.peekMessage();
        Object obj = aomsg.getBody();
        if (obj instanceof FcmMonitorMsg) {
            FcmMonitorMsg monimsg = (FcmMonitorMsg) obj;
            FcmBaseMsg msg = monimsg.getMsg();
            if (msg instanceof FcmFileListMsg) {
                FcmFileListMsg gmmsg = (FcmFileListMsg) msg;
                // The node is attached to the message as getFileList returns it; no copy is made
                // in this method.
                MutableTreeNode node = ao.getFileAxs().getFileList();
                gmmsg.setFileList(node);
                gmmsg.setComplete(true);
                ao.getInputGate().send(aomsg);
                return false; // 次処理ないのでfalse
            } else {
                ao.writeWLog("予期せぬメッセージを受信しました。",
                        "クラス名:" + msg.getClass().getName());
            }
        } else {
            // A body that is not a monitor message is only logged, and nothing is sent back.
            ao.writeWLog("予期せぬメッセージを受信しました。",
                    "クラス名:" + obj.getClass().getName());
        }
        return false;
    }

}
