/*
 * Japanese caption strings for the user information and user management dialogs and their column
 * and field labels.
 */
package vic.jft.client.monitor.mainte;

public interface FcUserConstants {
	final static String DIALOG_TITLE = "ユーザ情報";
	final static String DIALOG_TITLE_MNG = "ユーザ管理";
	
	final static String COL_USERID = "ユーザID";
	final static String COL_PASSWORD = "パスワード";
	/**
	 * Old, new and confirmation captions label three separate password fields.
	 */
	final static String LBL_PASSWORD_OLD = "パスワード (旧)";
	final static String LBL_PASSWORD_NEW = "パスワード (新)";
	final static String LBL_PASSWORD_CON = "パスワード (確認)";
	
	final static String COL_USERGRPNAME = "ユーザグループ名";
	
	final static String COL_USERNAME = "利用者名";
	final static String COL_USERINFO = "利用者情報";
}
