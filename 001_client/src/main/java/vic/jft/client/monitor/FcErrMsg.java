package vic.jft.client.monitor;

import java.awt.Component;

import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.OptPane;

/**
 * Holds the dialog texts and static helpers that show them; every dialog is titled "JFT/Lite".
 */
public class FcErrMsg
{
    /**
     * These values equal the javax.swing.JOptionPane constants of the same names.
     */
    public static final int YES_OPTION = 0;
    public static final int NO_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    public static final int CLOSED_OPTION = -1;

    /**
     * Texts containing this separator are shown as a MultiLineLabel by createMessage, so changing
     * it changes how every multi-line message is displayed.
     */
    public static final String SEPARATOR_STRING = "\n";

    public static final String INPUT_IM = "入力項目が完全ではありません";
    public static final String RANGE_IM = "入力された値の範囲が正しくありません";
    public static final String MAXLEN_IM = "入力された値の桁が足りません";

    public static final String DELETE_CM = "削除してもよろしいですか？";

    public static final String FILEWRITE_EM = "ファイル保存中にエラーが発生しました";
    public static final String CONNECTSERVER_EM = "サーバとの接続に失敗しました";
    public static final String CALLSERVER_EM = "サーバとの通信中にエラーが発生しました";
    public static final String SERVERDOWN_EM = "サーバがダウンしました" + SEPARATOR_STRING + "サーバを再起動し、ログインし直してください";

    public static final String SHOWHELP_IM = "ヘルプを表示することができません";

    public static final String USERID_IM = "ユーザ ID を入力してください";

    public static final String PASSWORD_IM = "パスワードを入力して下さい";
    public static final String PASSWORD_EM = "パスワードが間違っています";

    public static final String PURCHASE_COMPLETE = "ユーザ登録が完了しました";
    
    public static final String JOBDUPLICATE_IM = 
    "後続連携はファイル成立時と回線切断時の"
    + SEPARATOR_STRING
    + "どちらか一方のみ登録が可能です";
    
    public static final String TRANSFILENOTDELETED_IM = "転送処理中のデータは削除できませんでした";
    public static final String PFNDUPLICATE_WM = "物理ファイル名が重複しています。";
    public static final String PFNRESET_CM = "物理ファイ名を設定し直しますか？";
    
    /**
     * The "  " line between two separators gives a near-empty line between the question and the
     * list of answers.
     */
    public static final String PFNAUTOAPPEND_CM = 
    	"重複する物理ファイル名が存在します"
    	+ SEPARATOR_STRING
    	+ "物理ファイル名にユニークとなる文字列を自動付加しますか？"
    	+ SEPARATOR_STRING
    	+ "  "
    	+ SEPARATOR_STRING
    	+ "　　<はい>　　全ての重複ファイル名に文字列を付加し、登録処理を行います"
    	+ SEPARATOR_STRING
    	+ "　　<いいえ>　全ての重複ファイル名を変更せずに、登録処理を行います"
    	+ SEPARATOR_STRING
    	+ "　　<取消し>　登録管理画面に戻ります";

    public static final String CLEARDATA_CM = "入力データがクリアされますがよろしいですか？";

    public static final String STARTARRIVAL_CM = "着信サービスを開始します" + SEPARATOR_STRING + "よろしいですか？";

    public static final String STOPARRIVAL_CM = "着信サービスを停止します" + SEPARATOR_STRING + "よろしいですか？";

    public static final String COMDISC_CM = "通信中断処理を行います" + SEPARATOR_STRING + "よろしいですか？";

    public static final String RTRYCAN_CM = "リトライキャンセル処理を行います" + SEPARATOR_STRING + "よろしいですか？";

    public static final String JSTSRST_CM = "JOBステータスリセット処理を行います" + SEPARATOR_STRING + "よろしいですか？";

    public static final String RETRANS_CM = "再送区分の変更を行います。よろしいですか？";

    public static final String STARTCLEANUP_CM = "クリーンナップ処理を行います" + SEPARATOR_STRING + "よろしいですか？";

    public static final String ACCEPTEDCLEANUP_IM = 
    	"クリーンナップ指示を受け付けました" + SEPARATOR_STRING + "指示結果の情報を表示するには、しばらくしたら  " + SEPARATOR_STRING + "メニューより最新の情報に更新してください";

    /**
     * Not instantiable; every member is static.
     */
    private FcErrMsg()
    {
    }

    /**
     * Display the message with Ok button in dialog.
     * @param parentComp parent component.
     * @param msg display message.
     * @return integer type option value.
     */
	public static int showConfirmOpt(Object parentComp, String msg)
	{
		// parentComp must be a Component or null, or the cast throws ClassCastException; the same
		// holds for every show method.
		return OptPane.showObject((Component)parentComp, createMessage(msg), "JFT/Lite", YES_OPTION, 3);
	}

    /**
     * Display the message with Ok and Cancel button in dialog.
     * @param parentComp parent component.
     * @param msg display message.
     * @return integer type option value.
     */
	public static int showConfirmCancelOpt(Object parentComp, String msg)
	{
		// Differs from showConfirmOpt only in passing NO_OPTION instead of YES_OPTION.
		return OptPane.showObject((Component)parentComp, createMessage(msg), "JFT/Lite", NO_OPTION, 3);
	}

    /**
     * Display the message with Ok button in message dialog window.
     * @param parentComp parent component.
     * @param msg display message.
     * @return integer type option value.
     */
	public static int showErrorOpt(Object parentComp, String msg)
	{
		// The error, warning and info variants differ only in the last argument: 0, 2 and 1.
		return OptPane.showObject((Component)parentComp, createMessage(msg), "JFT/Lite", CLOSED_OPTION, 0);
	}

    /**
     * Display the message with Ok button in message dialog window.
     * @param parentComp parent component.
     * @param msg display message.
     * @return integer type option value.
     */
	public static int showWarningOpt(Object parentComp, String msg)
	{
		return OptPane.showObject((Component)parentComp, createMessage(msg), "JFT/Lite", CLOSED_OPTION, 2);
	}

    /**
     * Display the message with Ok button in message dialog window.
     * @param parentComp parent component.
     * @param msg display message.
     * @return integer type option value.
     */
	public static int showInfoOpt(Object parentComp, String msg)
	{
		return OptPane.showObject((Component)parentComp, createMessage(msg), "JFT/Lite", CLOSED_OPTION, 1);
	}
	
	/**
	 * Returns msg itself when it has no SEPARATOR_STRING, otherwise a MultiLineLabel holding it. A
	 * null msg throws NullPointerException.
	 */
	public static Object createMessage(String msg)
	{
		if(msg.indexOf(SEPARATOR_STRING) == -1)
		{
			return msg;
		}
		else
		{
			return new MultiLineLabel(msg);
		}
	}
}
