package vic.jft.client.message.info;

import vic.jft.client.repository.info.FcrUserModel;

/**
 * <b><JA>操作ログメッセージ情報クラス</JA></b>
 * 
 */
public class FcmOpeLogInfo
        extends FcmLogSrvcInfo {
    /**
     * Operation log entry. The header holds the stamp, [I] or [O] and the user, and a result
     * marker is added only for [O].
     */
    static final long serialVersionUID = -2731626287228098678L;

    /** 入力文字列 */
    protected String IN = "[I]";
    /** 出力文字列 */
    protected String OUT = "[O]";

    /** 操作正常文字列 */
    protected String NORMAL = "[NORMAL]";
    /** エラー文字列 */
    protected String ERROR = "[ERROR]";

    /**
     * <b><JA>コンストラクタ。</JA>
     * <EN>Constructor.</EN></b><br>
     **/
    public FcmOpeLogInfo() {
    }

    /**
     * <b><JA>コンストラクタ。</JA>
     * <EN>Constructor.</EN></b><br>
     **/
    public FcmOpeLogInfo(FcmLogSrvcInfo info) {
        super(info);
    }

    /**
     * <b><JA>操作ログを設定します。</JA>
     * <EN>Set the operating log.</EN></b><br>
     * 
     * @param   userModel
     *          <JA>ユーザ情報</JA>
     *          <EN>User information.</EN>
     * @param   logModel
     *          <JA>操作ログ情報</JA>
     *          <EN>Operating log information.</EN>
     */
    public void setLog(FcrUserModel userModel, FcmOpeLogModel logModel) {
        // Input entries always pass true, and editHeader ignores the result for [I], so they carry
        // neither [NORMAL] nor [ERROR].
        setLog(IN, userModel, logModel.getOpeCommand(), logModel.getOpeDetail(),
                true);
    }

    /**
     * <b><JA>出力操作ログを設定します。</JA>
     * <EN>Set the output operating log.</EN></b><br>
     * <EN><BR>
     * The character string of the following format is created.</EN></B><BR>
     * [Time] [O] [User ID(user name)] [Result] [operation instruction]<BR>
     * 09:30:42 [O] id01(name) [NORMAL] オートログ
     * <JA>
     * <BR>
     * 以下の形式の文字列が作成されます。</JA></B><BR>
     * [時分秒] [O] [ユーザID(ユーザ名)] [結果] [操作指示]<BR>
     * 09:30:42 [O] id01(name) [NORMAL] オートログ
     */
    public void setLog(FcrUserModel userModel, String command,
            String detail, boolean result) {
        setLog(OUT, userModel, command, detail, result);
    }

    /**
     * <JA>操作ログを設定します。</JA>
     * <EN>Set the operating log.</EN>
     * 
     * @param   mode
     *          <JA>入出力区分(I or O)</JA>
     *          <EN>input/output division(I or O)</EN>
     * @param   userModel
     *          <JA>ユーザ情報</JA>
     *          <EN>User information.</EN>
     * @param   command
     *          <JA>操作コマンド</JA>
     * @param   detail
     *          <JA>操作詳細</JA>
     * @param   result
     *          <JA>結果の成功失敗</JA>
     */
    protected void setLog(String mode, FcrUserModel userModel, String command,
            String detail, boolean result) {
        editHeader(mode, userModel, result);
        // Command and detail are separated by a space and indented nine spaces to sit under the
        // stamp.
        String log = "         " + convertNull(command) + " "
                + convertNull(detail);
        setDetail(log);
    }

    /**
     * <JA>ログヘッダを編集します。</JA>
     * <EN>Edit the log header.</EN>
     * 
     * @param   mode
     *          <JA>入出力区分(I or O)</JA>
     *          <EN>input/output division(I or O)</EN>
     * @param   userModel
     *          <JA>ユーザ情報</JA>
     *          <EN>User information.</EN>
     * @param   result
     *          <JA>結果の成功失敗</JA>
     */
    protected void editHeader(String mode, FcrUserModel userModel,
            boolean result) {
        // userModel must not be null. A null user name gives an empty pair of parentheses, as in
        // id01().
        String log = getTimeStamp(TIME_FORMAT) + " "
                + mode + " "
                + userModel.getUserID() + "(" + convertNull(userModel.getUserName()) + ")";
        // Compared with equals against this instance's OUT string, so mode must be exactly [O],
        // not just O.
        if (mode.equals(OUT)) {
            if (result) {
                log += " " + NORMAL;
            } else {
                log += " " + ERROR;
            }
        }
        setHeader(log);

    }

    /**
     * <b><JA>ログがエラーを含んでいるかを返します。</JA>
     * <EN>Return whether the log includes the error.</EN></b><br>
     * <JA>
     * たとえば以下のようなログがあるとします。
     * <PRE>
     *     01:54:34 [O] id01(name) [NORMAL] オートログ
     *     01:54:34 [O] id01(name) [ERROR] オートログ
     * </PRE>
     * 2番目のログでは[ERROR]という文字列を含んでいます。
     * isError()を呼び出した場合、1番目ではfalseが返ってきます。<br>
     * 2番目ではtrueが返ってきます。
     * </JA>
     */
    public boolean isError() {
        String s;
        if ((s = getHeader()) != null) {
            // Only [O] headers get a marker, so input entries report false unless the user text
            // itself contains [ERROR].
            if (s.indexOf(ERROR) != -1) {
                return true;
            }
        }

        return false;
    }

}
