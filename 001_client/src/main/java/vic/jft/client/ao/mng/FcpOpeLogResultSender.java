/*
 * Turns the result of an operation-log model, carried in a monitor message, into an OPERATION
 * log-service message, stocks it on the AO and hands off to the one-way sender superclass.
 * Messages that are not monitor messages, or whose inner message is not an FcmOpeLogModel, are
 * ignored with false. The log text records success plus the operation detail, or the error message
 * with an optional key.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.info.FcmOpeLogInfo;
import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.AxsException;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>ログメッセージを送信する処理です。<br>
 */
public class FcpOpeLogResultSender extends FcpOneWaySender {

    /**
     * コンストラクタ<br>
     */
    public FcpOpeLogResultSender() {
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

        ao.writeDLog("オペログ結果の送信をします。", "受信メッセージ:" + gmmsg);

        if (gmmsg instanceof FcmMonitorMsg) {
            FcmBaseMsg msg = ((FcmMonitorMsg) gmmsg).getMsg();
            FcrUserModel model = ((FcmMonitorMsg) gmmsg).getUserModel();

            if (msg instanceof FcmOpeLogModel) {
                FcmLogSrvcMsg logMsg = makeOpeLog(model, msg);

                FcsAOMessage sendAoMsg = ao.createAOMessage(logMsg);
                // The new message is stocked before delegating, and the superclass result becomes
                // this method's result.
                ao.pushStock(sendAoMsg);
                return super.apbExecute(ao);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * ログメッセージを生成します。<br>
     *
     * @param user ユーザモデル
     * @param msg メッセージ
     * @return メッセージオブジェクト
     */
    private FcmLogSrvcMsg makeOpeLog(FcrUserModel user, FcmBaseMsg msg) {
        // The only caller shown has already checked that msg is an FcmOpeLogModel, so this cast
        // holds for that call.
        FcmOpeLogModel opeLogModel = (FcmOpeLogModel) msg;
        FcmOpeLogInfo opeInfo = new FcmOpeLogInfo();
        if (msg.isComplete()) {
            opeInfo.setLog(user, opeLogModel.getOpeCommand(), "正常に処理が終了しました。 " + opeLogModel.getOpeDetail(), msg.isComplete());
        } else {
            String errorMsg;
            // For a failed result the error is read as an AxsException; when its key is non-null
            // it is appended after one space, so message "not found" with key "A01" gives "not
            // found A01".
            if (((AxsException) msg.getError()).getKey() != null) {
                errorMsg = msg.getErrorMessage() + " " + ((AxsException) msg.getError()).getKey();
            } else {
                errorMsg = msg.getErrorMessage();
            }
            opeInfo.setLog(user, opeLogModel.getOpeCommand(), errorMsg, msg.isComplete());
        }

        FcmLogSrvcMsg retMsg = new FcmLogSrvcMsg();
        retMsg.setServiceKbn("OPERATION");
        retMsg.setLogSrvcInfo(opeInfo);
        return retMsg;
    }
}
