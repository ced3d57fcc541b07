package vic.jft.client.message.info;

import java.io.Serializable;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.StringObject;

/**
 * <b><JA>ログ履歴サービスメッセージ情報クラス</JA></b>
 * 
 */
public class FcmLogSrvcInfo implements Serializable {
    /**
     * Holds one log entry as a header line and a detail line. Subclasses build both.
     */
    static final long serialVersionUID = -6577018359673342186L;

    /** ログ見出し */
    public String header;
    /** ログ詳細 */
    public String detail;
    /** 時刻文字列 */
    private String timeStamp = null;

    /** 時刻フォーマット・タイムスタンプフォーマット */
    protected String TIME_FORMAT = "HH:mm:ss";

    /**
     * <b><JA>コンストラクタ。</JA>
     * <EN>Constructor.</EN></b><br>
     **/
    public FcmLogSrvcInfo() {
        // Both parts start as null, so toString prints null for each until they are set.
        this(null, null);
    }

    /**
     * <b><JA>コンストラクタ。</JA>
     * <EN>Constructor.</EN></b><br>
     **/
    public FcmLogSrvcInfo(FcmLogSrvcInfo info) {
        // info must not be null. Only its two strings are copied.
        this(info.getHeader(), info.getDetail());
    }

    /**
     * <b><JA>コンストラクタ。</JA>
     * <EN>Constructor.</EN></b><br>
     **/
    public FcmLogSrvcInfo(String header, String detail) {

        this.header = header;
        this.detail = detail;
    }

    /**
     * <b><JA>指定されたフォーマットの時刻文字列を取得します。</JA>
     * <EN>Acquire the time character string in the appointed format.</EN></b><br>
     * 
     * @return <JA>時刻文字列</JA>
     *         <EN>Time character string.</EN>
     */
    public String getTimeStamp(String pattern) {
        DateTimeObject dto = new DateTimeObject(pattern);
        return dto.getDateString();
    }

    /**
     * <b><JA>文字列の長さを比較し空白を補います。</JA>
     * <EN>Compare the length of a character string and make up for the blank.</EN></b><br>
     * <JA>文字列の末尾に空白が付加されます。</JA>
     * <EN>A blank is appended at the end of a character string.</EN>
     * @param   str
     *          <JA>判定文字列</JA>
     *          <EN>Judgment character string.</EN>
     * @param   len
     *          <JA>対象となる文字数</JA>
     *          <EN>The number of target characters.</EN>
     */
    public static String concatString(String str, int len) {
        return StringObject.concatString(str, len);
    }

    /**
     * <b><JA>文字列の長さを比較し指定した文字を補います。</JA>
     * <EN>Compare the length of a character string and make up for the appointed character.</EN></b><br>
     * 
     * @param   str
     *          <JA>判定文字列</JA>
     *          <EN>Judgment character string.</EN>
     * @param   len
     *          <JA>対象となる文字数</JA>
     *          <EN>The number of target characters.</EN>
     * @param   pad
     *          <JA>補う文字</JA>
     *          <EN>The character which supplements.</EN>
     */
    public static String concatString(String str, int len, String pad) {
        return StringObject.concatString(str, len, pad);
    }

    /**
     * <b><JA>ログを設定します。</JA>
     * <EN>Set the log.</EN></b><br>
     * 
     * @param   info
     *          <JA>ログ情報</JA>
     *          <EN>Log information of the object model.</EN>
     */
    public void setLog(FcmLogSrvcInfo info) {
        // Copies the current two strings. Later changes to info's fields do not affect this
        // object.
        header = info.getHeader();
        detail = info.getDetail();
    }

    /**
     * <b><JA>ログ見出しを設定します。</JA>
     * <EN>Set the log header.</EN></b><br>
     * 
     * @param   header
     *          <JA>ログ見出し</JA>
     *          <EN>The log header.</EN>
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * <b><JA>ログ見出しを返します。</JA>
     * <EN>Return the log header.</EN></b><br>
     * 
     * @return <JA>ログ見出し</JA>
     *         <EN>The log header.</EN>
     */
    public String getHeader() {
        return header;
    }

    /**
     * <b><JA>ログ詳細を設定します。</JA>
     * <EN>Set the log of a detail.</EN></b><br>
     * 
     * @param   detail
     *          <JA>ログ詳細</JA>
     *          <EN>The log of a detail.</EN>
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * <b><JA>ログ詳細を返します。</JA>
     * <EN>Return the log of a detail.</EN></b><br>
     * 
     * @return <JA>ログ詳細</JA>
     *         <EN>The log of a detail</EN>
     */
    public String getDetail() {
        return detail;
    }

    /**
     * <b><JA>ログ情報を表示します。</JA>
     * <EN>Display the log.</EN></b><br>
     * <JA><BR>
     * 文字列は{@link FcmLogSrvcInfo#getHeader ログ見出し}、<BR>
     * 改行文字(line.separator)、<BR>
     * {@link FcmLogSrvcInfo#getDetail ログ詳細}に基づいて設定されます。</JA><EN>
     * <BR>
     * The string is set up
     * based on {@link FcmLogSrvcInfo#getHeader Log header},<BR>
     * the newline character (line.separator),<BR>
     * and {@link FcmLogSrvcInfo#getDetail Log detail}.</EN>
     * @return   <JA>ログ情報</JA>
     *           <EN>The log of information.</EN>
     */
    public String toString() {
        // Joins the parts with the platform line separator. A null part prints as null.
        return header + System.getProperty("line.separator") + detail;
    }

    /**
     * <b><JA>ログ情報内の時刻を表示します。</JA>
     * <EN>Display the time within the log of information.</EN></b><br>
     * 
     * @return <JA>ログ時刻文字列</JA>
     *         <EN>Log time character string.</EN>
     **/
    public String getLogTime() {
        // Takes the first TIME_FORMAT.length() characters, 8 for HH:mm:ss, so the header must
        // start with a stamp in that format. A shorter string throws
        // StringIndexOutOfBoundsException.
        return toString().substring(0, TIME_FORMAT.length());
    }

    /**
     * <b><JA>NULLの文字列を空白にします。</JA>
     * <EN>Convert String whose it is NULL to blank.</EN></b><br>
     * <JA>NULLの場合はsb.append(null)では"null"という
     * 文字列が出力されるためそれを避けるためです。</JA>
     * <EN>Because the character string "null" is output if the sb.append (null) is NULL, it avoids that.</EN>
     * @param    str
     *           <JA>文字列</JA>
     */
    public String convertNull(String str) {

        // Used when headers and details are built, so a missing part adds nothing instead of the
        // text null.
        if (str == null)
            return "";

        return str;
    }

}
