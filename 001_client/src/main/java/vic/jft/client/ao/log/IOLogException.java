package vic.jft.client.ao.log;

/**
 * ログファイル処理に関するオープン例外、
 * クローズ例外、その他の例外のための例外クラスです。<br><br>
 */

public class IOLogException extends LogException {

		// エラーキー

		/** ファイルがオープン出来ません */
		public static final String OPEN = "ファイルがオープン出来ませんでした。";
		/** ディレクトリを作成出来ません */
		public static final String MAKE_DIR = "ディレクトリを作成出来ませんでした。";
		/** ログファイルの書き込みアクセスに失敗しました */
		public static final String W_ACCESS = "ログファイルの書き込みアクセスに失敗しました。";
		/** ログファイルの読み込みアクセスに失敗しました */
		public static final String R_ACCESS = "ログファイルの読み込みアクセスに失敗しました。";
		/** ログファイルの削除出来ないファイルがありました */
		public static final String D_ACCESS = "ログファイルの削除出来ないファイルがありました。";
		/** ファイルがクローズ出来ませんでした */
		public static final String CLOSE = "ファイルがクローズ出来ませんでした。";
		/** ファイル名の指定に誤りがあります */
		public static final String F_NAME = "ファイル名の指定に誤りがあります。";


	/**
	 * No-argument form; message and key are left to LogException's defaults.
	 */
	public IOLogException() {
		super ();
	}
	
		
	/**
	 * IOLogExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	str	詳細メッセージです。<br><br>
	 */
	public IOLogException(String str) {
		super (str);	
	}
	
	/**
	 * IOLogExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	throwable	例外を処理するオブジェクトです。<br>
	 * @param	str	詳細メッセージです。<br><br>
	 */
	public IOLogException(Exception throwable, String str) {
		// Every constructor forwards its arguments unchanged to LogException.
		super (throwable, str);
	}
	
	
	/**
	 * IOLogExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	str	詳細メッセージです。<br>
	 * @param	key	クライアント制御キーです。<br><br>
	 */
	public IOLogException(String str, String key) {
		// Both parameters are Strings, so swapping message and key still compiles.
		super (str, key);	
	}
	
	/**
	 * IOLogExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	throwable	例外を処理するオブジェクトです。<br>
	 * @param	str	詳細メッセージです。<br>
	 * @param	key	クライアント制御キーです。<br><br>
	 */
	public IOLogException(Exception throwable, String str, String key) {
		// Argument order is cause, message, key, matching LogException.
		super (throwable, str, key);
	}



}
