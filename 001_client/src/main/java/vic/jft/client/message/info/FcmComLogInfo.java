/*
 * Builds communication-log entries, each a header line and an indented detail line held by the
 * base FcmLogSrvcInfo. The typed setLog(int, ...) takes a message text from logMessage by index
 * and appends the file name, counts, result message, exception text or value that the type reads.
 * It then passes the text to setLog(key, detail, result), which puts the time and the key in the
 * header and adds "[ERROR]" on failure. isError, isPartner and isFile later search only that
 * header, so callers must pass whichever argument their type reads.
 */
package vic.jft.client.message.info;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.ClientSys;
import vic.jplan.net.ResultCode;

/**
 * <b><JA>実通信ログメッセージインフォメーションクラス</JA></b>
 * 
 */
public class FcmComLogInfo
        extends FcmLogSrvcInfo {
    static final long serialVersionUID = 6517239385041007177L;

    /** エラー文字列 */
    protected String ERROR = "[ERROR]";

    /** メッセージ文字列 */
    public static String logMessage[] = {
            "回線接続しました 接続先IPアドレス:",
            "回線切断しました",
            "配信を開始します 物理ファイル名:",
            "集信を開始します 物理ファイル名:",
            "配信が完了しました",
            "集信が完了しました",
            "不正回線断を検出しました",
            "処理結果が異常の電文を受信しました ",
            "通信障害が発生しました ",
            "ＪＯＢを開始します",
            "ＪＯＢが終了しました",
            "着信配信ファイルがありません",
            "相手先が不明です",
            "ファイル属性エラー 物理ファイル名:",
            "着信エラーが発生しました ",
            "発信集信でファイルなし回答を受信しました",
            "中断指示を受け付けました",
            "コンテンション発生により着信処理を行います",
            "電文シーケンス異常が発生しました ",
            "ファイル長エラー 物理ファイル名:",
            "電文フォーマット異常が発生しました ",
            "レコードIDエラーが発生しました ",
            "レコード長エラーが発生しました " };

    /** 回線接続 */
    public static final int LT_OPENED = 0;
    /** 回線切断 */
    public static final int LT_CLOSED = 1;
    /** 配信開始 */
    public static final int LT_SEND = 2;
    /** 集信開始 */
    public static final int LT_RECEIVE = 3;
    /** 配信完了 */
    public static final int LT_SENT = 4;
    /** 集信完了 */
    public static final int LT_RECEIVED = 5;
    /** 不正切断 */
    public static final int LT_DISCONNECT = 6;
    /** 通信結果異常 */
    public static final int LT_RESULT_ERROR = 7;
    /** 致命的エラー */
    public static final int LT_FATAL = 8;
    /** JOB開始 */
    public static final int LT_JOB_START = 9;
    /** JOB終了 */
    public static final int LT_JOB_STOP = 10;
    /** 着信配信ファイルなし */
    public static final int LT_SEND_NO_FILE = 11;
    /** 不明相手先 */
    public static final int LT_UNKNOWN = 12;
    /** ファイル属性エラー */
    public static final int LT_INVALID_FILE = 13;
    /** 着信エラー（ファイル情報登録エラー） */
    public static final int LT_INFO_NOT_FOUND = 14;
    /** 発信集信でファイルなし回答 */
    public static final int LT_RECV_NO_FILE = 15;
    /** 途中で中断指示を受けたとき */
    public static final int LT_INTERRUPT = 16;
    /** コンテンションで着信処理を行うとき */
    public static final int LT_CONTENTION = 17;
    /** 電文シーケンス異常 */
    public static final int LT_SEQ_ERROR = 18;
    /** ファイル長エラー */
    public static final int LT_INVALID_FILELEN = 19;
    /** 電文フォーマットエラー */
    public static final int LT_FORMAT_ERROR = 20;
    /** レコードIDエラー */
    public static final int LT_RECID_ERROR = 21;
    /** レコード長エラー */
    public static final int LT_RECLEN_ERROR = 22;

    /**
     * <b><JA>正常ログを作成します。</JA>
     * <EN>Make the normal log.</EN></b><br>
     * 
     * @param keyModel
     *            <JA>キー情報</JA>
     * @param detail
     *            <JA>詳細文字列</JA>
     */
    public void setLog(FcrFileMngKeyModel keyModel, String detail) {
        // Passing true keeps "[ERROR]" out of the header, so isError reports this entry as normal.
        setLog(keyModel, detail, true);
    }

    public void setLog(String key, String detail) {
        setLog(key, detail, true);
    }

    /**
     * <b><JA>ログを作成します。</JA>
     * <EN>Make the log.</EN></b><br>
     * 
     * @param keyModel
     *            <JA>キー情報</JA>
     * @param detail
     *            <JA>詳細文字列</JA>
     * @param result
     *            <JA>結果の成功失敗( true:成功 false:失敗 )</JA>
     */
    public void setLog(FcrFileMngKeyModel keyModel, String detail, boolean result) {
        // The key model is reduced to its key string, so keyModel must be non-null; the typed
        // cases pass the file management info here.
        setLog(keyModel.toStringKey(), detail, result);
    }

    public void setLog(String key, String detail, boolean result) {
        // The header is the time in TIME_FORMAT, a space and the key, for example "09:30:42 "
        // followed by the key; a null key leaves only the time and the space.
        String log = getTimeStamp(TIME_FORMAT) + " "
                + convertNull(key);
        // A failure appends " [ERROR]" to the header, the marker that isError searches for.
        if (result == false) {
            log += " " + ERROR;
        }
        setHeader(log);
        // The detail always starts with nine spaces, whatever the message type.
        log = "         " + convertNull(detail);
        setDetail(log);
    }

    /**
     * These overloads fill every argument the type does not use with null; the type alone decides
     * which argument is read.
     */
    public void setLog(int type, String partnerName) {
        setLog(type, partnerName, null, null, null, null);
    }

    public void setLog(int type, String partnerName, String value) {
        setLog(type, partnerName, null, null, null, value);
    }

    public void setLog(int type, FcrFileMngModel fileMngModel) {
        setLog(type, null, fileMngModel, null, null, null);
    }

    public void setLog(int type, FcrFileMngModel fileMngModel, ResultCode result) {
        setLog(type, null, fileMngModel, result, null, null);
    }

    public void setLog(int type, FcrFileMngModel fileMngModel, String value) {
        setLog(type, null, fileMngModel, null, null, value);
    }

    public void setLog(int type, String partnerName, Exception ex) {
        setLog(type, partnerName, null, null, ex, null);
    }

    public void setLog(int type, FcrFileMngModel fileMngModel, Exception ex) {
        setLog(type, null, fileMngModel, null, ex, null);
    }

    /**
     * <b><JA>通信ログを書き込みます。</JA>
     * <EN>Write a communication log.</EN></b><br>
     * <JA>
     * 通信ログ形式の文字列の作成を行います。<br>
     * メッセージ種類に必要な引数が不足している場合にはNPEが発生します。<br>
     * 例)  <br>
     * log.setLog(log.LT_SEND, fileMngModel) <br>
     * </JA>
     * 
     * @param type
     *            <JA>メッセージ種類</JA>
     * @param partnerName
     *            <JA>パートナ名</JA>
     * @param fileMngModel
     *            <JA>ファイル管理情報</JA>
     * @param result
     *            <JA>結果情報</JA>
     * @param ex
     *            <JA>例外</JA>
     * @param value
     *            <JA>値</JA>
     */
    public void setLog(
            int type,
            String partnerName,
            FcrFileMngModel fileMngModel,
            ResultCode result,
            Exception ex,
            String value) {
        ClientSys.println(ClientSys.INFO, "Start setLog type:" + type, this);
        // A null model casts without error, but a model that is not an FcrFileMngInfo throws
        // ClassCastException even for types that never read it.
        FcrFileMngInfo fileMngInfo = (FcrFileMngInfo) fileMngModel;
        // The type must be from 0 to 22, the range of the LT_ constants and of logMessage; any
        // other value throws here, before the switch.
        String detail = logMessage[type];
        switch (type) {
        case LT_OPENED:
            // The value is appended as is, so a null value shows up as the text "null".
            detail += value;
            setLog(partnerName, detail);
            break;

        case LT_CLOSED:
        case LT_INTERRUPT:
            setLog(partnerName, detail);
            break;

        // These types read the physical file name, so fileMngModel must be non-null.
        case LT_SEND:
        case LT_RECEIVE:
            detail += fileMngInfo.getPhsFileName();
            setLog(fileMngInfo, detail);
            break;

        case LT_SENT:
        case LT_RECEIVED:
            // For example, a record count of 10 and a text count of 3 give "配信が完了しました レコード件数:10
            // テキスト件数:3".
            detail += " レコード件数:";
            detail += fileMngInfo.getRecCnt();
            detail += " テキスト件数:";
            detail += fileMngInfo.getTextCnt();
            setLog(fileMngInfo, detail);
            break;

        // An unexpected disconnect is keyed by the partner and marked as an error.
        case LT_DISCONNECT:
            setLog(partnerName, detail, false);
            break;

        case LT_RESULT_ERROR:
            // result must be non-null here; its message follows the message text.
            detail += result.getMessage();
            setLog(fileMngInfo, detail, false);
            break;

        // A no-file answer is logged as normal, keyed by the file.
        case LT_SEND_NO_FILE:
        case LT_RECV_NO_FILE:
            setLog(fileMngInfo, detail);
            break;

        case LT_INVALID_FILE:
        case LT_INVALID_FILELEN:
            detail += fileMngInfo.getPhsFileName();
            // The exception is optional; when present, its message follows " [詳細]".
            if (ex != null)
                detail += " [詳細]" + ex.getMessage();
            setLog(fileMngInfo, detail, false);
            break;

        case LT_FORMAT_ERROR:
            detail += value;
            setLog(fileMngInfo, detail, false);
            break;

        case LT_RECID_ERROR:
        case LT_RECLEN_ERROR:
            setLog(fileMngInfo, detail, false);
            break;

        // LT_FATAL, LT_JOB_START, LT_JOB_STOP, LT_UNKNOWN, LT_INFO_NOT_FOUND, LT_CONTENTION and
        // LT_SEQ_ERROR all land here, so each of them is logged with the error mark.
        default:
            if (detail == null)
                detail = "該当するメッセージが存在しません。";
            if (ex != null) {
                // When the exception has no message, its class name is shown instead, so the
                // detail is never left with a bare label.
                if (ex.getMessage() != null)
                    detail += " [詳細]" + ex.getMessage();
                else
                    detail += " [詳細]" + ex.getClass().getName();
            }

            // The key comes from the file info when one was passed, otherwise from the partner
            // name.
            if (fileMngInfo == null)
                setLog(partnerName, detail, false);
            else
                setLog(fileMngInfo, detail, false);
        }
    }

    /**
     * <b><JA>通信ログがエラーを含んでいるかを返します。</JA>
     * <EN>Return whether the communication log includes the error or not.</EN></b><br>
     * <JA>
     * 見出しに[ERROR]という文字列を含んでいる場合にtrueが返ってきます。
     * </JA>
     */
    public boolean isError() {
        String s;
        if ((s = getHeader()) != null) {
            // This is a plain substring search, so the marker counts wherever it appears in the
            // header, including inside the key.
            if (s.indexOf(ERROR) != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * <b><JA>通信ログが相手先名を含んでいるかを返します。</JA>
     * <EN>Return whether a communication log includes the partner name.</EN></b><br>
     */
    public boolean isPartner(String partner) {
        // A null partner matches every entry, which lets callers skip this filter.
        if (partner == null) {
            return true;
        }

        String s;
        if ((s = getHeader()) != null) {
            // The match is a substring test, so a partner name that is part of a longer key also
            // matches.
            if (s.indexOf(partner) != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * <b><JA>通信ログが物理ファイル名を含んでいるかを返します。</JA>
     * <EN>Return whether a communication log includes the physical data file name.</EN></b><br>
     */
    public boolean isFile(String file) {
        // A null file name matches every entry; only the header is searched, not the detail that
        // holds the physical file name.
        if (file == null) {
            return true;
        }

        String s;
        if ((s = getHeader()) != null) {
            if (s.indexOf(file) != -1) {
                return true;
            }
        }

        return false;
    }
}
