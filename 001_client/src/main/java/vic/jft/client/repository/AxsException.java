package vic.jft.client.repository;

import vic.jft.client.util.ClientException;

/**
 * リポジトリ処理時の例外
 */
public class AxsException extends ClientException {

	/**
	 * コンストラクタ
	 */
	public AxsException( ) {
		super();
	}
	/**
	 * コンストラクタ
	 * @param message
	 */
	public AxsException( String message ) {
		super( message );
	}
	/**
	 * コンストラクタ
	 * @param ex
	 * @param message
	 */
	public AxsException( Exception ex, String message ) {
		super( ex, message );
	}
	/**
	 * コンストラクタ
	 * @param message
	 * @param messageKey
	 */
	public AxsException( String message, String messageKey ) {
		super( message, messageKey );
	}
	/**
	 * コンストラクタ
	 * @param ex
	 * @param message
	 * @param messageKey
	 */
	public AxsException( Exception ex, String message, String messageKey ) {
		super( ex, message, messageKey );
	}
}
