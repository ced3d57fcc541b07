/*
 * Groups the Japanese label strings of the monitor's main screen as constants in one interface, so
 * classes can refer to them by name. The strings fall into menu titles with their items, the texts
 * of the exit-method dialog, and a wait message shown while the real log connects. FcMainExitPanel
 * reads the five exit-method texts as its radio button labels.
 */
package vic.jft.client.monitor.main;

/**
 * FcMain用定数インターフェース
 */
public interface FcMainConstants {

    // ラベル文字列定数
    public static final String ARV_REG = "着信登録";
    public static final String TRS_REG = "発信登録";
    public static final String STS_UPD = "ステータス更新";
    public static final String FMG_REF = "状況照会";
    public static final String LOG_REF = "ログ照会";
    public static final String CLEANUP = "クリーンナップ";
    public static final String HELP = "ヘルプ";

    /**
     * Menu titles carry their keyboard letter in parentheses, as do FILE_M and QUIT, and the plain
     * strings after each title are grouped under it in this file.
     */
    public static final String FILE_M = "ファイル(F)";
    public static final String NEWEDIT = "新規作成";
    public static final String PARTNER = "相手先";
    public static final String PTNRGRP = "相手先グループ";
    public static final String REVFILE = "集信ファイル";
    public static final String SNDFILE = "配信ファイル";
    public static final String QUIT = "終了(Q)";

    public static final String EDIT_M = "編集(E)";
    public static final String PINFO = "相手先情報";
    public static final String FINFO = "ファイル情報";
    public static final String COPY = "コピー";
    public static final String CUT = "切り取り";
    public static final String PASTE = "貼り付け";
    public static final String UPDATE = "更新";
    public static final String REFER = "参照";
    public static final String DELETE = "削除";

    public static final String VIEW_M = "表示(V)";
    public static final String RLOGCLR = "リアルログクリア";
    public static final String RELOAD = "最新の情報に更新";
    public static final String FMINFO = "登録ファイル情報";
    public static final String ALLINFO = "全ての情報";

    public static final String SYSOPE_M = "システム運用(S)";
    public static final String USRINFO = "ユーザ情報";
    public static final String UGINFO = "ユーザグループ情報";
    public static final String SYSINFO = "システム情報";

    public static final String BSNOPE_M = "業務運用(B)";
    public static final String FMDELETE = "登録ファイル削除";
    public static final String ASSTART = "着信サービス開始";
    public static final String ASSTOP = "着信サービス停止";
    public static final String INTRPT = "通信中断";
    public static final String RTRYCAN = "リトライキャンセル";
    public static final String JSTSRST = "JOBステータスリセット";
    public static final String RETRANS = "再送区分の変更";

    public static final String VERSION = "バージョン情報";
    public static final String LOGSEARCH = "ログ検索";


    // FcMainExit用 ラベル文字列定数
    public static final String CB_NORMAL = "再送扱いしない";
    /**
     * CB_NORMAL and CB_RETRANS label the two choices of not treating and treating something as a
     * resend.
     */
    public static final String CB_RETRANS = "再送扱いする";

    /**
     * Question text for the exit dialog; the five strings below name the exit methods it offers.
     */
    public static final String EXIT_CM = "次の方法で終了してもよろしいですか？";
    /**
     * FcMainExitPanel lays these five out as radio buttons in this order, and since that class
     * declares int fields with the same names, it must write FcMainConstants.APP_EXIT and so on in
     * full to get the text.
     */
    public static final String APP_EXIT = "運用画面を終了する";
    public static final String MAIN_EXIT = "運用画面(メイン画面のみ)を終了する";
    public static final String ARRIVAL_STOP_EXIT = "着信サービスを停止して運用画面を終了する";
    public static final String SHUTDOWN_EXIT = "サーバー(JcServer)をシャットダウンして運用画面を終了する";
    public static final String LOGOFF = "運用画面をログオフする";

    // リアルログ接続中のダイアログ用 ラベル文字列定数
    public static final String CONNECT_REALLOG = "リアルログ接続中です。しばらくお待ち下さい。";
}
