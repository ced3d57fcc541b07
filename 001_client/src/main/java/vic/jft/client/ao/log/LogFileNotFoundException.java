package vic.jft.client.ao.log;

/**
 * ログファイルの検索に関する例外処理を行うためのクラスです。<br><br>
 */

public class LogFileNotFoundException extends IOLogException {

	/** ファイルが存在しません */
	public static final String NOT_FOUND = "ファイルが存在しませんでした。";

	
	/**
	 * Any catch for IOLogException also catches this type, unless a catch for this type comes
	 * before it.
	 */
	public LogFileNotFoundException() {
		super ();
	}
	
		
	/**
	 * LogFileNotFoundExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	str	詳細メッセージです。<br><br>
	 */
	public LogFileNotFoundException(String str) {
		// All constructors forward unchanged to IOLogException.
		super (str);	
	}
	
	/**
	 * LogFileNotFoundExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	throwable	例外を処理するオブジェクトです。<br>
	 * @param	str	詳細メッセージです。<br><br>
	 */
	public LogFileNotFoundException(Exception throwable, String str) {
		super (throwable, str);
	}
	
	
	/**
	 * LogFileNotFoundExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	str	詳細メッセージです。<br>
	 * @param	key	クライアント制御キーです。<br><br>
	 */
	public LogFileNotFoundException(String str, String key) {
		super (str, key);	
	}
	
	/**
	 * LogFileNotFoundExceptionクラスのコンストラクタです。<br><br>
	 *
	 * @param	throwable	例外を処理するオブジェクトです。<br>
	 * @param	str	詳細メッセージです。<br>
	 * @param	key	クライアント制御キーです。<br><br>
	 */
	public LogFileNotFoundException(Exception throwable, String str, String key) {
		super (throwable, str, key);
	}



}
