/*
 * Builds and validates the end message of type "90". edit copies the header fields from the layer
 * and the file container, then sets two data counts whose meaning depends on the JCA data-count
 * mode and on whether this side is the server. check compares a received message's identity fields
 * first, then its counts, and stores the outcome in the container. Every setter and checker
 * derives the same three figures: Sc, the count for this transfer; S, the text count; and D, the
 * day total. Each checker expects exactly what the opposite role's setter sends for the same mode,
 * so both ends agree when their counters hold the same figures.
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
 * JCAメッセージ（エンドメッセージ）を扱うためのクラスです。
 */
public class _JCEd extends _JCMsg {
    /**
     * コンストラクタ。
     */
    public _JCEd() {
        type = "90";	//エンドメッセージのMessageType
    }
    
    /**
     * エンドメッセージに関連したイベント名を返します。
     * @param layer 呼び出し元のSession/JcaLayer2
     * @return このメッセージのイベント名
     */
    @Override
    public String getEvent(JcaLayer2 layer) {
        // The mask test skips building the trace call when that bit is off.
        if ((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0)
            TraceLog.println(TraceLog.SYSTEM_4, "<<< END   received <<<", layer);
        // The event name is the type code with an "e" prefix, the same pattern as "e20" and "e03"
        // in the other end messages.
        return "e90";
    } // getEvent
    
    /**
     * エンドメッセージのフィールドを編集します。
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
        // A fresh counter replaces any counts this object held before, so nothing from an earlier
        // edit or message leaks into the new one.
        textCounter = new TextCounter();
        // The role decides the order of the counts. For example, the server sends S then D in
        // modes 1 and 2, while the client sends D then S.
        if (layer.isServer()) {
            setDataCountForServer(fic);
        } else {
            setDataCountForClient(fic);
        }
        // The result is read after the counts are set so that the zeroing below can overwrite
        // them. An end message that reports a failure carries 0 and 0 in every mode.
        result = fic.getResultCode();
        if (!result.isNormal()) {
            textCounter.setTextCount(0);
            textCounter.setTextCount2(0);
        }
    } // edit
    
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
        //データカウントの比較
        if (result.isNormal()) {
            boolean check = layer.isDataCount2Check();
            if (layer.isServer()) {
                result = checkDataCountForServer(fic, check);
            } else {
                result = checkDataCountForClient(fic, check);
            }
        }
        // The container gets the same result as the caller, normal results included, and it
        // replaces whatever code the container held.
        fic.setResultCode(result);		//リザルトセット
        return result;
    } // check
    
    /**
     * サーバ時のエンドメッセージのデータカウントを、
     * データカウントモードに応じて設定する。
     *   Sc: 今回のテキスト件数
     *   S : テキスト件数
     *   D : 完了済み当日テキスト件数（未完了ならSを加算）
     */
    private void setDataCountForServer(FileInfoContainer fic) {
        TextCounter tc = fic.getTextCounter();
        int mode = tc.getJcaDataCountMode();
        boolean retrans = fic.isRetransmitting();
        int Sc = tc.getThisTextCount();
        int S = tc.getTextCount();
        int D = tc.getFinishedDayTextCount();
        // D is the day total. For example, 25 finished texts plus S=10 for a file not yet complete
        // gives D=35; once the file is complete, D stays at the finished total of 25.
        if (!fic.isComplete()) D += S;
        TraceLog.println(TraceLog.INFORMATION, "EndMessageTH[MODE=" + mode + "/RS=" + retrans +
                "] send. Sc=" + Sc + " S=" + S + " D=" + D, this);
        // With S=10 and D=35, modes 1 and 2 send 10 and 35. Modes 3 and 5 send Sc instead of S in
        // the first count while retransmitting. Any unlisted mode, such as 4, sends S in both
        // counts.
        switch (mode) {
            case 1 :
                textCounter.setTextCount(S);
                textCounter.setTextCount2(D);
                break;
            case 2 :
                textCounter.setTextCount(S);
                textCounter.setTextCount2(D);
                break;
            case 3 :
                textCounter.setTextCount(retrans ? Sc : S);
                textCounter.setTextCount2(D);
                break;
            case 5 :
                textCounter.setTextCount(retrans ? Sc : S);
                textCounter.setTextCount2(D);
                break;
            default :
                // OTHERS SET S-S
                textCounter.setTextCount(S);
                textCounter.setTextCount2(S);
        }
    }
    
    /**
     * クライアント時のエンドメッセージのデータカウントを、
     * データカウントモードに応じて設定する。
     *   Sc: 今回のテキスト件数
     *   S : テキスト件数
     *   D : 完了済み当日テキスト件数（未完了ならSを加算）
     */
    private void setDataCountForClient(FileInfoContainer fic) {
        TextCounter tc = fic.getTextCounter();
        int mode = tc.getJcaDataCountMode();
        boolean retrans = fic.isRetransmitting();
        int Sc = tc.getThisTextCount();
        int S = tc.getTextCount();
        int D = tc.getFinishedDayTextCount();
        if (!fic.isComplete()) D += S;
        TraceLog.println(TraceLog.INFORMATION, "EndMessageCH[MODE=" + mode + "/RS=" + retrans +
                "] send. Sc=" + Sc + " S=" + S + " D=" + D, this);
        // The client reverses modes 1 and 2, sending D first and S second (35 and 10 in the
        // example above). Mode 3 puts Sc or S in both counts, and mode 5 puts it only in the
        // first.
        switch (mode) {
            case 1:
                textCounter.setTextCount(D);
                textCounter.setTextCount2(S);
                break;
            case 2:
                textCounter.setTextCount(D);
                textCounter.setTextCount2(S);
                break;
            case 3:
                textCounter.setTextCount(retrans ? Sc : S);
                textCounter.setTextCount2(retrans ? Sc : S);
                break;
            case 5:
                textCounter.setTextCount(retrans ? Sc : S);
                textCounter.setTextCount2(S);
                break;
            default :
                // OTHERS SET S-S
                textCounter.setTextCount(S);
                textCounter.setTextCount2(S);
        }
    }
    
    /**
     * サーバ時に受信したエンドメッセージのデータカウントを、
     * データカウントモードに応じてチェックする。
     * データカウント2はcheckがtrueの場合のみチェックする。
     */
    private ResultCode checkDataCountForServer(FileInfoContainer fic, boolean check) {
        // Expects the counts setDataCountForClient sends for the same mode. For example, in modes
        // 1 and 2 the first count must equal D and the second S.
        TextCounter tc = fic.getTextCounter();
        int mode = tc.getJcaDataCountMode();
        boolean retrans = fic.isRetransmitting();
        int Sc = tc.getThisTextCount();
        int S = tc.getTextCount();
        int D = tc.getFinishedDayTextCount();
        if (!fic.isComplete()) D += S;
        // DC1 and DC2 in this trace are the counts held in this object's textCounter, which are
        // what checkTextCount and checkTextCount2 are measured against.
        TraceLog.println(TraceLog.INFORMATION, "EndMessageTS[MODE=" + mode + "/RS=" + retrans +
                " DC1=" + textCounter.getTextCount() + " DC2=" + textCounter.getTextCount2() +
                "] received. Sc=" + Sc + " S=" + S + " D=" + D, this);
        ResultCode result = new NormalCode();
        // The second count is checked only when the first one passed and the flag asks for it, so
        // a first-count mismatch is the error returned.
        switch (mode) {
            case 1 :
                result = checkTextCount(D);
                if (check && result.isNormal()) {
                    result = checkTextCount2(S);
                }
                break;
            case 2 :
                result = checkTextCount(D);
                if (check && result.isNormal()) {
                    result = checkTextCount2(S);
                }
                break;
            case 3 :
                // While retransmitting, mode 3 expects Sc in both counts; otherwise it expects S.
                // For example, with Sc=4 and S=10 it expects 4 and 4 during a retransmission.
                result = checkTextCount(retrans ? Sc : S);
                if (check && result.isNormal()) {
                    result = checkTextCount2(retrans ? Sc : S);
                }
                break;
            case 5 :
                result = checkTextCount(retrans ? Sc : S);
                if (check && result.isNormal()) {
                    result = checkTextCount2(S);
                }
                break;
            default :
                // OTHERS CHECK S
                result = checkTextCount(S);
                if (result.isNormal() && check) {
                    result = checkTextCount2(S);
                }
                break;
        }
        return result;
    }
    
    /**
     * クライアント時に受信したエンドメッセージのデータカウントを、
     * データカウントモードに応じてチェックする。
     * データカウント2はcheckがtrueの場合のみチェックする。
     */
    private ResultCode checkDataCountForClient(FileInfoContainer fic, boolean check) {
        // Expects the counts setDataCountForServer sends for the same mode. For example, in modes
        // 1 and 2 the first count must equal S and the second D.
        TextCounter tc = fic.getTextCounter();
        int mode = tc.getJcaDataCountMode();
        boolean retrans = fic.isRetransmitting();
        int Sc = tc.getThisTextCount();
        int S = tc.getTextCount();
        int D = tc.getFinishedDayTextCount();
        if (!fic.isComplete()) D += S;
        TraceLog.println(TraceLog.INFORMATION, "EndMessageCS[MODE=" + mode + "/RS=" + retrans +
                " DC1=" + textCounter.getTextCount() + " DC2=" + textCounter.getTextCount2()
                + "] received. Sc=" + Sc + " S=" + S + " D=" + D, this);
        ResultCode result = new NormalCode();
        switch (mode) {
            case 1 :
                result = checkTextCount(S);
                if (check && result.isNormal()) {
                    result = checkTextCount2(D);
                }
                break;
            case 2 :
                result = checkTextCount(S);
                if (check && result.isNormal()) {
                    result = checkTextCount2(D);
                }
                break;
            case 3 :
                // Modes 3 and 5 both expect D in the second count, as the server sends it, while
                // the first count follows the retransmission choice between Sc and S.
                result = checkTextCount(retrans ? Sc : S);
                if (check && result.isNormal()) {
                    result = checkTextCount2(D);
                }
                break;
            case 5 :
                result = checkTextCount(retrans ? Sc : S);
                if (check && result.isNormal()) {
                    result = checkTextCount2(D);
                }
                break;
            // Any unlisted mode expects S in both counts, matching the server's default of sending
            // S twice.
            default :
                // OTHERS CHECK S
                result = checkTextCount(S);
                if (check && result.isNormal()) {
                    result = checkTextCount2(S);
                }
                break;
        }
        return result;
    }
}
