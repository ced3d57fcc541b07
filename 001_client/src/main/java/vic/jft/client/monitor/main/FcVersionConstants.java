package vic.jft.client.monitor.main;

/**
 * バージョン情報ダイアログの文言クラス
 */
public interface FcVersionConstants {

	/** 文言 */
	public static final String DIALOG_TITLE = "JFT/Liteのバージョン情報";

	/** 文言 */
	public static final String COL_USERNAME = "利用者名";

	/** 文言 */
	public static final String COL_USERINFO = "利用者情報";

	/** 文言 */
	public static final String COL_LICENSEKEY = "ライセンスキー";

	/** 文言 */
	public static final String LBL_TRIALPERIOD = "トライアル期間";

	/** 文言 */
	public static final String LBL_TRIAL_PRE = "残り";

	/** 文言 */
	public static final String LBL_TRIAL_SUF = "日";

	/** 文言 */
	public static final String LBL_LICENSE_HDR = "JFTL";

	/** 文言 */
	public static final String LBL_LICENSE_SEPA = "-";

	/** コロン */
	public static final String COLON = "  ：  ";

}
