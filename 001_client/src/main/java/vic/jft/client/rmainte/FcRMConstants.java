/*
 * Constants for the remote maintenance feature: the location of its properties file and trace log,
 * the Japanese screen labels, and the exit codes. Fields declared in an interface are implicitly
 * public, static and final.
 */
package vic.jft.client.rmainte;

/**
 * リモートメンテナンス機能定数クラス
 */
public interface FcRMConstants {
	public static final String	PROPERTIES_DIR  = "log/rmainte/";
	public static final String	PROPERTIES_FILE = "rmainte.properties";
	/**
	 * Resolves to log/rmainte/rmainte.properties, a relative path.
	 */
	public static final String	PROPERTIES_PATH = PROPERTIES_DIR + PROPERTIES_FILE;
	public static final String	TRACELOG_PATH	= "rmainte/rmainte";
	
	/**
	 * Label texts for the maintenance screen, kept in Japanese as shown to the user.
	 */
	public static final String	LBL_SITE			= "リモートメンテナンスサイト";
	public static final String	LBL_TEXT1			= "リモートメンテナンスを行います";
	public static final String  LBL_TEXT2			= "JFT/Liteのリモートメンテナンス情報があるサイトを指定してください";
	public static final String  LBL_ATTENTION		= "※必ずJFT/Liteを終了させてから実行してください";
	public static final String  LBL_MESSAGE			= "リモートメンテナンス実行中です。 しばらくお待ちください．．．";
	public static final String	LBL_FILENAME		= "ファイル名";
	public static final String	LBL_DESTINATION		= "保存先";
	public static final String	LBL_STATE			= "状態";
	public static final String	LBL_RESTTIME		= "残り時間";
	public static final String	LBL_COLON			= "：";

	
	/**
	 * Exit codes for a maintenance run: zero for success, negative for error and fatal failure,
	 * and positive for cancel.
	 */
	public static final int EXIT_NORMAL	= 0;
	public static final int EXIT_ERROR	= -1;
	public static final int EXIT_FATAL	= -9;
	public static final int EXIT_CANCEL	= 1;
}
