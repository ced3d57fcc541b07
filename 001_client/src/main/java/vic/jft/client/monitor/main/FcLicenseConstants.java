package vic.jft.client.monitor.main;

/**
 * 本クラスは、ライセンス及びアバウト画面用固定値クラスです。
 * {@link FcLicenseInfoPanel}の画面項目名等を保持します。
 *
 */
public interface FcLicenseConstants
{
	/** ダイアログタイトル */
	String DIALOG_TITLE		= "ユーザ登録";
	/** 表のコラム情報 */
	String COL_LICENSEKEY	= "ライセンスキー";

	/** 項目名（「情報」） */
	String LBL_INFO			= "情報";

	/** 項目名（「JFTL」） */
	String LBL_LICENSE_HDR	= "JFTL";

	/** 項目名（「 - 」） */
	String LBL_LICENSE_SEPA	= " - ";

	/** 項目名（「■JFT/Lite詳細情報」） */
	String COL_ABOUT_DTLINFO	= "■JFT/Lite詳細情報";
	/** 項目名（「■ご購入について」） */
	String COL_ABOUT_PURCHASE	= "■ご購入について";
	/** 項目名（「■その他お問い合わせ」） */
	String COL_ABOUT_INQ		= "■その他お問い合わせ";

	/** URL（「■JFT/Lite詳細情報」のURL） */
	String URL_ABOUT_DTLINFO	= "http://product.vendor.example/jft/product/jft_lite/";
	/** URL（「■ご購入について」のURL） */
	String URL_ABOUT_PURCHASE	= "http://product.vendor.example/jft/product/jft_lite/purchase.html";
	/** URL（「■その他お問い合わせ」のURL） */
	String URL_ABOUT_INQ		= "https://product.vendor.example/jft/contact/";
}
