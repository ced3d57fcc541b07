package vic.jft.client.monitor.config;

/**
 * <HTML><BODY>
 * 接続情報を設定する画面の定数クラスです。
 * </BODY></HTML>
 */
public class FcConfigConstants
{
    /** かっこ前 */
    public static final String PARENTHESIS_BEF = "（";
    /** かっこ後 */
    public static final String PARENTHESIS_AFT = "）";

    /** 最大受信数 */
    public static final int ACCEPTCNT_MAX = 10;
    /** 最大通信数 */
    public static final int NETCNT_MAX = 4;
    /** 最大JOB数 */
    public static final int JOBCNT_MAX = 8;

    /** ＯＫ ボタンタイトル DialogButton */
    public static final String BTN_OK = "OK";
    /** 閉じる ボタンタイトル DialogButton */
    public static final String BTN_CANCEL = "閉じる";
    /** DialogButton Array */
    public static final String[] BTP_OKCANCEL = {BTN_OK,BTN_CANCEL};

    /** 追加 ボタンタイトル ListButton */
    public static final String BTN_ADD = "追加";
    /** 削除 ボタンタイトル ListButton */
    public static final String BTN_DEL = "削除";
    /** 上へ ボタンタイトル ListButton */
    public static final String BTN_UP = "上へ（↑）";
    /** 下へ ボタンタイトル ListButton */
    public static final String BTN_DW = "下へ（↓）";
    /** ListButton Array */
    public static final String[] BTP_LIST = {BTN_ADD, BTN_DEL, BTN_UP, BTN_DW};

    /** 共通ダイアログタイトル */
    public static final String DIALOG_TITLE = "定義ファイルの設定";
    /** 構成情報タブ */
    public static final String MAIN_TAB = "構成情報";
    /** 管理情報タブ */
    public static final String MNG_TAB = "管理情報";
    /** 接続情報タブ */
    public static final String CON_TAB = "接続情報";

    /** リモートメンテナンス情報タブ */
    public static final String DWL_TAB = "リモートメンテナンス";
    /** サーバ接続ポート番号 タイトル */
    public static final String SERV_PORT = "サーバ接続ポート番号";
    /** 受信ポート番号 タイトル */
    public static final String CNT_PORT = "受信ポート番号";
    /** 受信ＩＰアドレス タイトル */
    public static final String CNT_ADDRESS = "受信ＩＰアドレス";

    /** セッション数 タイトル */
    public static final String SESSION = "セッション数";
    /** ＪＯＢ数 タイトル */
    public static final String JOB_CNT = "ＪＯＢ数";
    /** サーバ状態表示 タイトル */
    public static final String SERV_DISP = "サーバ状態表示";
    /** リモートメンテナンスＵＲＬ */
    public static final String DL_URL = "リモートメンテナンスサイト";
    /** トレースマスク ラベル */
    public static final String TRACE_LBL = "トレースマスク";
    /** ＩＰアドレス ラベル */
    public static final String SERV_ADDRESS = "ＩＰアドレス";

    /** サーバ接続ポート番号 説明文 */
    public static final String EX_SERV_PORT = "画面からサーバへ接続する時のポート番号を設定します。";
    /** 受信ポート番号 説明文 */
    public static final String EX_CNT_PORT = "画面がサーバから受信する時のポート番号を設定します。";
    /** 受信ＩＰアドレス 説明文 */
    public static final String EX_CNT_ADDRESS = "画面がサーバから受信する時のＩＰアドレスを設定します(ＮＡＴ変換用)。";

    /** 画面処理数 説明文 */
    public static final String EX_ACCEPT = "画面／コマンドとサーバ間の接続セッション数を設定します。";
    /** 画面処理数 説明文 */
    public static final String EX_ACCEPT_INT = "（設定可能範囲：1-";
    /** 通信セッション数 説明文 */
    public static final String EX_NET = "通信セッション数を設定します。";
    /** 通信セッション数 説明文 */
    public static final String EX_NET_INT = "（設定可能範囲：1-";
    /** 同時実行ＪＯＢ数 説明文 */
    public static final String EX_JOB = "同時に実行できる後続アプリケーション数を設定します。";
    /** 同時実行ＪＯＢ数 説明文 */
    public static final String EX_JOB_INT = "（設定可能範囲：1-";

    /** サーバ状態表示 説明文 */
    public static final String EX_SERV_DISP = "サーバが起動中であることを示すダイアログを表示するかどうかを設定します。（Windowsのみ）";
    /** リモートメンテナンスＵＲＬ 説明文 */
    public static final String EX_DL_URL = "ダウンロード時の接続先URLの初期値を設定します。";
    /** サーバ状態表示 表示する */
    public static final String EX_DISP_YES = "表示する";
    /** サーバ状態表示 表示しない */
    public static final String EX_DISP_NO = "表示しない";
    /** サーバ状態表示 表示する・しない */
    public static final String[] ARR_DISP_YESNO = {EX_DISP_YES, EX_DISP_NO};

    /** サーバトレースマスク 説明文 */
    public static final String EX_TRACE_SERV = "サーバのトレースマスクを設定します。";
    /** 画面トレースマスク 説明文 */
    public static final String EX_TRACE_MONI = "画面のトレースマスクを設定します。";
    /** ＩＰアドレス 説明文 */
    public static final String EX_ADDRESS = "サーバ接続先のＩＰアドレスを設定します。";

    /** 定義ファイル変更確認メッセージ */
    public static final String UPDATE_CM = "定義ファイルを変更してもよろしいですか？";

    /** 定義ファイル変更完了メッセージ */
    public static final String END_IM = "定義ファイルを変更しました";
    /** 再起動要求メッセージ */
    public static final String RESTART_IM = "変更内容を有効にするにはJFT/Liteの再起動が必要です";

    /** 定義ファイル変更中 エラーメッセージ */
    public static final String UPDATE_EM = "定義ファイル変更中にエラーが発生しました";
    /** テンプレートが見つからない エラーメッセージ */
    public static final String TMP_NOTFOUND_EM = "テンプレートファイルが見つかりませんでした";
    /** テンプレートの書式が正しくない エラーメッセージ */
    public static final String TMP_FORMAT_EM = "テンプレートファイルの書式が正しくありません";

    /** 入力画面の必須確認 */
    public static final String INPUT_IM = "入力項目が完全ではありません";
    /** 入力画面の範囲確認 */
    public static final String RANGE_IM = "入力された値の範囲が正しくありません";
    /** 入力画面のパターン確認 */
    public static final String INPUT_ERR_IM = "入力された値が不正です";

    /** AOM.defファイル */
    public static final String AOM_DEF = "resource/AOM.def";
    /** monitor.propertiesファイル */
    public static final String MONI_DEF = "resource/monitor.properties";
    /** monitor.propertiesのバンドル名 */
    public static final String MONI_BUNDLE = "resource.monitor";
    /** option.propertiesのバンドル名 */
    public static final String OPT_BUNDLE = "resource.option";

    /** AOM.defファイルバックアップ */
    public static final String AOM_BACK = "resource/AOM.def.old";
    /** monitor.propertiesファイルバックアップ */
    public static final String MONI_BACK = "resource/monitor.properties.old";
    /** AOM.defテンプレートファイル */
    public static final String TMP_AOM = "resource/AOM.def.template";
    /** monitor.propertiesテンプレートファイル */
    public static final String TMP_MONI = "resource/monitor.properties.template";

    /** テンプレート変換用定義の区切り文字 */
    public static final String DEF_DELIM = "$";
    /** AOM.defテンプレート変換用定義 最大受信数 */
    public static final String DEF_ACCEPT_NUM = "$ACCEPT_NUM$";
    /** AOM.defテンプレート変換用定義 最大通信数 */
    public static final String DEF_NET_NUM = "$NET_NUM$";
    /** AOM.defテンプレート変換用定義 通信番号2 */
    public static final String DEF_NET_NUM2 = "$NET_NUM2$";
    /** AOM.defテンプレート変換用定義 サーバーポート番号 */
    public static final String DEF_SERV_PORT = "$SERV_PORT$";
    /** AOM.defテンプレート変換用定義 モニターポート番号 */
    public static final String DEF_MONI_PORT = "$MONI_PORT$";
    /** AOM.defテンプレート変換用定義 モニターIPアドレス */
    public static final String DEF_MONI_ADDRESS = "$MONI_ADDRESS$";
    /** AOM.defテンプレート変換用定義 ＪＯＢ数 */
    public static final String DEF_JOB_NUM = "$JOB_NUM$";
    /** AOM.defテンプレート変換用定義 サーバ状態表示 */
    public static final String DEF_DISP_SERV = "$SERV_DISP$";
    /** AOM.defテンプレート変換用定義 リモートメンテナンスURL */
    public static final String DEF_RM_URL = "$RM_URL$";

    /** monitor.propertiesテンプレート変換用定義 サーバトレースマスク */
    public static final String DEF_SERV_MASK = "$SERV_MASK$";
    /** monitor.propertiesテンプレート変換用定義 画面トレースマスク */
    public static final String DEF_MONI_MASK = "$MONI_MASK$";
    /** monitor.propertiesテンプレート変換用定義 ＩＰアドレス */
    public static final String DEF_IP_ADDRESS = "$IP_ADDRESS$";

    /** AOM.defセットアップ AONAME */
    public static final String AO_ACCEPT = "ACCEPT";
    /** AOM.defセットアップ AONAME */
    public static final String AO_NET = "NET";
    /** AOM.defセットアップ AONAME */
    public static final String AO_JOB = "JOB";
    /** AOM.defセットアップ AONAME */
    public static final String AO_MNG = "MNG";
    /** AOM.defセットアップ PropertyName */
    public static final String PS_MASK = "TraceMask";
    /** AOM.defセットアップ PropertyName */
    public static final String PS_JOB = "MaxJobNum";
    /** AOM.defセットアップ PropertyName */
    public static final String PS_DISP = "PropertyViewer";
    /** AOM.defセットアップ PropertyName */
    public static final String PS_SERVPORT = "Input2wExt1";

    /** AOM.defセットアップ PropertyName */
    public static final String PS_ACC_NET = "Output1wInt";
    /** AOM.defセットアップ PropertyName */
    public static final String PS_NET_NET1 = "Input1wInt1";
    /** AOM.defセットアップ PropertyName */
    public static final String PS_NET_NET2 = "Input2wInt1";
    /** AOM.defセットアップ PropertyName */
    public static final String PS_MNG_NET1 = "Output1wInt";
    /** AOM.defセットアップ PropertyName */
    public static final String PS_MNG_NET2 = "Output1wInt";

    /** AOM.defセットアップ PropertyValue */
    public static final String PT_ACC_NET = "Output1wInt"+DEF_NET_NUM;
    /** AOM.defセットアップ PropertyValue */
    public static final String PT_MNG_NET1 = "Output1wInt"+DEF_NET_NUM;
    /** AOM.defセットアップ PropertyValue */
    public static final String PT_MNG_NET2 = "Output1wInt"+DEF_NET_NUM2;

    /** AOM.defテンプレートファイルコメント文字 */
    public static final String PT_COMMENT = "#";

    /** monitor.propertiesの記述変換用定義 サーバポート */
    public static final String PM_SERVPORT = "ServerPort";
    /** monitor.propertiesの記述変換用定義 モニターポート */
    public static final String PM_MONIPORT = "ClientPort";
    /** monitor.propertiesの記述変換用定義 モニターIPアドレス */
    public static final String PM_MONIIP = "ClientIP";
    /** monitor.propertiesの記述変換用定義 マスク */
    public static final String PM_MASK = "TraceMask";
    /** monitor.propertiesの記述変換用定義 サーバIPアドレス */
    public static final String PM_SERVIP = "ServerIP";
    /** monitor.propertiesの記述変換用定義 リモートメンテナンスURL */
    public static final String PM_RMAINTE = "RMainteUrl";
    /** monitor.propertiesの記述変換用定義 イコール */
    public static final String PM_EQUALS = " = ";

    /** optionの記述変換用定義 最大受信数 */
    public static final String PO_ACPTMAX = "AcceptMax";
    /** optionの記述変換用定義 最大通信数 */
    public static final String PO_NETMAX = "NetMax";
    /** optionの記述変換用定義 ＪＯＢ数 */
    public static final String PO_JOBMAX = "JobMax";

	/** <INIT>のタグで指定する管理AOの起動数 */
	public static final String ST_MNG = "ST_MNG";
	/** <INIT>のタグで指定するACCEPTの起動数 */
	public static final String ST_ACCEPT = "ST_ACCEPT";
}
