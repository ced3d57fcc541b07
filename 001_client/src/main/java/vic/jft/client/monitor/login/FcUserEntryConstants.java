package vic.jft.client.monitor.login;

/** 
 *<pre>
 * ﾕｰｻﾞ情報入力ｺﾝﾎﾟｰﾈﾝﾄ用のｺﾝｽﾀﾝｽ定義ｸﾗｽ 
 *</pre> 
 */
public interface FcUserEntryConstants
{
	/** ダイアログタイトル */
	String DIALOG_TITLE = "JFT CLIENT";
	/** ユーザ ID */
	String USER_ID = "ユーザ ID";
	/** パスワード */
	String PASSWORD = "パスワード";
	/** ユーザー情報 */
	String USERINFO = "ユーザ情報";
	/** サーバ接続先 */
	String SERVERINFO = "サーバ接続先";
	/** LocalHost */
	String LOCALHOST = "LocalHost";
	/** IPアドレス */
	String IPADDRESS = "IPアドレス";
	/** ポート番号 */
	String PORTNO = "ポート番号";
}
