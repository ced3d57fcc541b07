/*
 * Builds and validates the end-request message of type "03". edit copies the header fields from
 * the layer and the file container, sets data count 1 by mode with data count 2 always 0, and
 * resets the result to normal. check compares only the identity fields, stopping at the first
 * mismatch. It does not compare the data counts, and it also stores its outcome in the container.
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
 * JCAメッセージ（エンド要求メッセージ）を扱うためのクラスです。
 */
public class _JCEdReq extends _JCMsg {
    /**
     * コンストラクタ。
     */
    public _JCEdReq() {
        type = "03";	//エンド要求メッセージのMessageType
    }
    
    /**
     * エンド要求メッセージに関連したイベント名を返します。
     * @param layer 呼び出し元のSession/JcaLayer2
     * @return このメッセージのイベント名
     */
    @Override
    public String getEvent(JcaLayer2 layer) {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0)
            TraceLog.println(TraceLog.SYSTEM_4, "<<< EDREQ received <<<", layer);
        // The event name is the type code with an "e" prefix, matching the other end messages.
        return "e03";
    } // getEvent
    
    /**
     * エンド要求メッセージのフィールドを編集します。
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
        // The counts go into a fresh counter, replacing any counts this object held before.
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
        // The result restarts as normal on every call, so a result left by an earlier edit or
        // check does not carry over.
        result = new NormalCode();
        //メッセージIDの比較
        if (!messageId.equals(layer.getCurrentId())) {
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
        // The container gets the same result as the caller, normal results included.
        fic.setResultCode(result); //リザルトセット
        return result;
    } // check
    
    /**
     * エンド要求メッセージのデータカウントを、
     * データカウントモードに応じて設定する。データカウント2は常に0。
     */
    private void setDataCount(FileInfoContainer fic) {
        int mode = fic.getTextCounter().getJcaDataCountMode();
        boolean retrans =  fic.isRetransmitting();
        int Sc = fic.getTextCounter().getThisTextCount();
        int S = fic.getTextCounter().getTextCount();
        int D = 0;
        // D adds S only while the file is incomplete. For example, 25 finished and S=10 give 35,
        // and 25 once the file is complete.
        if (fic.isComplete()) {
            D = fic.getTextCounter().getFinishedDayTextCount();
        } else {
            D = fic.getTextCounter().getFinishedDayTextCount() + S;
        }
        // Modes 1 and 2 send D. Modes 3 and 5 send Sc while retransmitting and S otherwise. Any
        // other mode sends S. The second count is always 0.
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
    
} // _JCEdReq
