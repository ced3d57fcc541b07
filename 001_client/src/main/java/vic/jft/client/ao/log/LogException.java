package vic.jft.client.ao.log;

import vic.jft.client.util.ClientException;

/**
 * ログ処理に関する例外のための例外クラスです。<br><br>
 */

public class LogException extends ClientException {
	
	// クライアント制御キー
	private String key = null;
	
	/**
	 * Each constructor passes its arguments unchanged to ClientException.
	 */
	public LogException() {
		super ();
	}
	
	
	/**
	 * LogExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	str	詳細メッセージです。<br><br>
	 */
	public LogException(String str) {
		super (str);
	}
	
	/**
	 * LogExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	throwable	例外を処理するオブジェクトです。<br>
	 * @param	str	詳細メッセージです。<br><br>
	 */
	public LogException(Exception throwable, String str) {
		super (throwable, str);
	}
		
	
	/**
	 * LogExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	str	詳細メッセージです。<br>
	 * @param	key	クライアント制御キーです。<br><br>
	 */
	public LogException(String str, String key) {
		// Message comes first and key second; both are Strings, so a swap compiles silently.
		super (str, key);
	}
	
	/**
	 * LogExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	throwable	例外を処理するオブジェクトです。<br>
	 * @param	str	詳細メッセージです。<br>
	 * @param	key	クライアント制御キーです。<br><br>
	 */
	public LogException(Exception throwable, String str, String key) {
		super (throwable, str, key);
	}
}
