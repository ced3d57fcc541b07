/*
 * Shared display strings for the file-management screens: dialog titles, table column headers and
 * section labels, all held as interface constants.
 */
package vic.jft.client.monitor.mainte;

public interface FcFileMngConstants {
	/**
	 * Title strings for the individual status inquiry, registration management and file status
	 * change dialogs.
	 */
	public static final String DIALOG_TITLE = "個別状況照会";
	public static final String DIALOG_TITLE_REG = "登録管理";
	public static final String DIALOG_TITLE_STS = "ファイルステータス変更";

	/**
	 * Column header texts for record fields such as partner name, file name, statuses, timestamps
	 * and counts.
	 */
	public static final String COL_PARTNERNAME        = "相手先名";
	public static final String COL_FILENAME           = "ファイル名";
	public static final String COL_SNDRCVKBN          = "集配信区分";
	public static final String COL_DIRECTION          = "起動方向";
	public static final String COL_REGDATETIME        = "登録日時";
	public static final String COL_PRTFILENAME        = "プロトコル上ファイル名";
	public static final String COL_ACCESSKEY          = "ファイルアクセスキー";
	public static final String COL_PHSFILENAME        = "物理ファイル名";
	public static final String COL_FILESTS            = "ファイルステータス";
	public static final String COL_DETAILCODE         = "詳細コード";
	public static final String COL_HOLDSTS            = "ホールドステータス";
	public static final String COL_RETRANSHANDLE      = "再送扱い";
	public static final String COL_ACTDATETIME        = "起動日時";
	public static final String COL_COMSTARTDATETIME   = "通信開始日時";
	public static final String COL_COMENDDATETIME     = "通信終了日時";
	public static final String COL_RECCNT             = "レコード件数";
	public static final String COL_TEXTCNT            = "テキスト件数";
	public static final String COL_RETRYREMAINCNT     = "リトライ残回数";
	public static final String COL_IPADDRESS          = "接続先IPアドレス";

	/**
	 * Section labels, with the user handover and job column headers placed among them.
	 */
	public static final String LBL_STS 				  ="ステータス";
	public static final String COL_USERINFO			  ="ユーザ引継情報";
	public static final String LBL_COMM				  ="通信情報";
	public static final String LBL_JOB				  ="後続情報";
	public static final String COL_JOBSTS			  ="JOBステータス";
	public static final String COL_JOBSTARTDATETIME	  ="JOB開始日時";
	public static final String COL_JOBENDDATETIME	  ="JOB終了日時";
}
