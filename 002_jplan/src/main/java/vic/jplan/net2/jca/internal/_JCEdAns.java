/*
 * Builds and validates the end-acknowledgement message of type "20". edit copies the header fields
 * from the layer and the file container, resets the result to normal and sets data count 1 by
 * mode. Data count 2 is always 0, and both roles use the same rule. check compares the identity
 * fields, requiring the message id to be "BB" as well as the layer's current id, then the counts,
 * and stores the outcome in the container.
 */
package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.jca.result.ApplicationIdError;
import vic.jplan.net2.jca.result.CenterCodeError;
import vic.jplan.net2.jca.result.FileNameError;
import vic.jplan.net2.jca.result.IdentifierError;
import vic.jplan.net2.jca.result.StationCodeError;
import vic.jplan.util.TraceLog;

/**
 * JCAメッセージ（エンド受信確認メッセージ）を扱うためのクラスです。
 */
public class _JCEdAns extends _JCMsg {
    /**
     * コンストラクタ。
     */
    public _JCEdAns() {
        type = "20";	//エンド受信確認メッセージのMessageType
    }
    
    /**
     * エンド受信確認メッセージに関連したイベント名を返します。
     * @param layer 呼び出し元のSession/JcaLayer2
     * @return このメッセージのイベント名
     */
    @Override
    public String getEvent(JcaLayer2 layer) {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0)
            TraceLog.println(TraceLog.SYSTEM_4, "<<< EDANS received <<<", layer);
        return "e20";
    } // getEvent
    
    /**
     * エンド受信確認メッセージのフィールドを編集します。
     * @param layer 呼び出し元のSession/JcaLayer2
     * @param fic ファイル情報コンテナ
     */
    @Override
    public void edit(JcaLayer2 layer, FileInfoContainer fic) {
        // These casts throw ClassCastException if the layer or the container returns some other
        // implementation of these values.
        dateTime = (SessionDateTime) layer.getSessionDateTime();
        center = (StationCode) layer.getStationCode();
        exchange = (StationCode) layer.getRemoteStationCode();
        password = (Password) layer.getPassword();
        fileName = (FileName) fic.getFileName();
        // The counts go into a fresh counter. Unlike the end message, no failure result zeroes
        // them here, because the result is set to normal right after.
        textCounter = new TextCounter();
        setDataCount(fic);
        result = new NormalCode();
    }
    
    /**
     * チェックしたResultCodeを返します。
     * @param layer 呼び出し元のSession/JcaLayer2
     * @param fic ファイル情報コンテナ
     * @return ResultCode
     */
    public ResultCode check(JcaLayer2 layer, FileInfoContainer fic) {
        // Unlike the end message, the result is not reset before checking. A non-normal result
        // already held by this object skips every comparison, including the counts, and is written
        // to the container as it is.
        if (result.isNormal()) {
            //メッセージIDの比較（"BB"であること）
            if (!messageId.equals(layer.getCurrentId()) || !messageId.equals("BB")) {
                result = new ApplicationIdError(messageId);
            }
            //センタコードの比較
            else if (!center.equals(layer.getStationCode())) {
                result = new CenterCodeError(center.getString());
            }
            //相手局コードの比較
            else if (!exchange.equals(layer.getRemoteStationCode())) {
                result = new StationCodeError(exchange.getString());
            }
            //パスワードの比較
            else if (!password.equals(layer.getPassword())) {
                result = new IdentifierError(password.getString());
            }
            //ファイル名の比較
            else if (!fileName.equals(fic.getFileName())) {
                result = new FileNameError(fileName.getString());
            }
        }
        //データカウントの比較
        if (result.isNormal()) result = checkDataCount(fic, layer.isDataCount2Check());
        // The container gets the same result as the caller, normal results included.
        fic.setResultCode(result);		//リザルトセット
        return result;
    } // check
    
    /**
     * エンド受信確認メッセージのデータカウントを、
     * データカウントモードに応じて設定する。データカウント2は常に0。
     */
    private void setDataCount(FileInfoContainer fic) {
        int mode = fic.getTextCounter().getJcaDataCountMode();
        boolean retrans =  fic.isRetransmitting();
        int Sc = fic.getTextCounter().getThisTextCount();
        int S = fic.getTextCounter().getTextCount();
        int D = 0;
        // D is the day total. For example, 25 finished texts plus S=10 gives 35 while the file is
        // incomplete, and 25 once it is complete.
        if (fic.isComplete()) {
            D = fic.getTextCounter().getFinishedDayTextCount();
        } else {
            D = fic.getTextCounter().getFinishedDayTextCount() + S;
        }
        // Modes 1 and 2 send D. Modes 3 and 5 send Sc while retransmitting and S otherwise, so
        // Sc=4 and S=10 give 4 or 10. Any other mode sends S.
        switch (mode) {
            case 1 :
                textCounter.setTextCount(D);
                textCounter.setTextCount2(0);
                break;
            case 2 :
                textCounter.setTextCount(D);
                textCounter.setTextCount2(0);
                break;
            case 3 :
                if (retrans)
                    textCounter.setTextCount(Sc);
                else
                    textCounter.setTextCount(S);
                textCounter.setTextCount2(0);
                break;
            case 5 :
                if (retrans)
                    textCounter.setTextCount(Sc);
                else
                    textCounter.setTextCount(S);
                textCounter.setTextCount2(0);
                break;
            default :
                // OTHERS SET S-0
                textCounter.setTextCount(S);
                textCounter.setTextCount2(0);
        }
    }
    
    /**
     * 受信したエンド受信確認メッセージのデータカウントを、
     * データカウントモードに応じてチェックする。
     * データカウント2はcheckがtrueの場合のみ0であることをチェックする。
     */
    private ResultCode checkDataCount(FileInfoContainer fic, boolean check) {
        // Expects the same first count that setDataCount would produce from the same counter
        // state, and 0 for the second, so the rule does not depend on the role.
        ResultCode result = new NormalCode();
        int mode = fic.getTextCounter().getJcaDataCountMode();
        boolean retrans =  fic.isRetransmitting();
        int Sc = fic.getTextCounter().getThisTextCount();
        int S = fic.getTextCounter().getTextCount();
        int D = 0;
        if (fic.isComplete()) {
            D = fic.getTextCounter().getFinishedDayTextCount();
        } else {
            D = fic.getTextCounter().getFinishedDayTextCount() + S;
        }
        switch (mode) {
            case 1 :
                // Only the first count decides the result unless the layer's flag asks for the
                // second count to be checked as 0.
                result = checkTextCount(D);
                if (result.isNormal() && check) result = checkTextCount2(0);
                break;
            case 2 :
                result = checkTextCount(D);
                if (result.isNormal() && check) result = checkTextCount2(0);
                break;
            case 3 :
                if (retrans)
                    result = checkTextCount(Sc);
                else
                    result = checkTextCount(S);
                if (result.isNormal() && check) result = checkTextCount2(0);
                break;
            case 5 :
                if (retrans)
                    result = checkTextCount(Sc);
                else
                    result = checkTextCount(S);
                if (result.isNormal() && check) result = checkTextCount2(0);
                break;
            default :
                // OTHERS CHECK S
                result = checkTextCount(S);
                if (result.isNormal() && check) result = checkTextCount2(0);
                break;
        }
        return result;
    }
}
