/*
 * Logs each received message at info level and, when a monitor message carries an FcmOpeLogModel,
 * builds an OPERATION log-service message from the user and the model, stocks it and delegates to
 * the one-way sender superclass. Maintenance messages flagged as reference-only produce no log.
 * Other bodies return true without sending anything, unlike the result sender, which returns false
 * for them.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmMainteMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.info.FcmOpeLogInfo;
import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>ログメッセージを送信する処理です。<br>
 */
public class FcpOpeLogSender extends FcpOneWaySender {

    /**
     * コンストラクタ<br>
     */
    public FcpOpeLogSender() {
        super();
    }

    /**
     * 処理実体です。<br>
     *
     * @return 終了判定フラグ
     * @param ao 自AO
     */
    public boolean apbExecute(FcaAOBase ao) {
        FcsAOMessage aomsg = ao.peekMessage();
        Object gmmsg = aomsg.getBody();
        ao.writeILog("メッセージを受信しました。", "受信メッセージ:" + gmmsg);

        if (gmmsg instanceof FcmMonitorMsg) {
            FcmBaseMsg msg = ((FcmMonitorMsg) gmmsg).getMsg();
            FcrUserModel model = ((FcmMonitorMsg) gmmsg).getUserModel();

            if (msg instanceof FcmOpeLogModel) {
                //リファレンスのみの場合ログを送信しない
                if (msg instanceof FcmMainteMsg) {
                    if (((FcmMainteMsg) msg).isRefer()) {
                        return true ;
                    }
                    ao.writeDLog("オペログサービス（開始）を送信します。", "コマンド:" + msg.getCommand());
                    FcmLogSrvcMsg logMsg = makeOpeLog(model, (FcmOpeLogModel) msg);
                    FcsAOMessage sendAoMsg = ao.createAOMessage(logMsg);
                    ao.pushStock(sendAoMsg);
                    return  super.apbExecute(ao);
                }

                ao.writeDLog("オペログサービス（開始）を送信します。", "コマンド:" + msg.getCommand());
                FcmLogSrvcMsg logMsg = makeOpeLog(model, (FcmOpeLogModel) msg);
                FcsAOMessage sendAoMsg = ao.createAOMessage(logMsg);
                ao.pushStock(sendAoMsg);
                return super.apbExecute(ao);
            } else {
                // A monitor message whose inner message is not an operation-log model is passed
                // over with true and no warning.
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * ログメッセージを生成します。<br>
     *
     * @param user ユーザモデル
     * @param msg メッセージ
     * @return メッセージオブジェクト
     */
    private FcmLogSrvcMsg makeOpeLog(FcrUserModel user, FcmOpeLogModel msg) {
        // Unlike the result sender, the log content is filled from the whole model in one setLog
        // call rather than from a composed success or error string.
        FcmOpeLogInfo opeInfo = new FcmOpeLogInfo();
        opeInfo.setLog(user, msg);

        FcmLogSrvcMsg retMsg = new FcmLogSrvcMsg();
        retMsg.setServiceKbn("OPERATION");
        retMsg.setLogSrvcInfo(opeInfo);
        return retMsg;
    }
}
