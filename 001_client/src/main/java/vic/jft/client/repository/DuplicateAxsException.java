package vic.jft.client.repository;

/**
 * リポジトリ処理時の重複例外
 */
public class DuplicateAxsException extends AxsException {

	public static final String ALREADY_EXIST = "既に登録されています。";
	public static final String STATION_CD_DUPLICATE = "センターコードが重複しています。";
	/**
	 * コンストラクタ
	 */
	public DuplicateAxsException( ) {
		super();
	}
	/**
	 * コンストラクタ
	 * @param message
	 */
	public DuplicateAxsException( String message ) {
		super( message );
	}
	/**
	 * コンストラクタ
	 * @param ex
	 * @param message
	 */
	public DuplicateAxsException( Exception ex, String message ) {
		super( ex, message );
	}
	/**
	 * コンストラクタ
	 * @param ex
	 * @param message
	 * @param messageKey
	 */
	public DuplicateAxsException( Exception ex, String message, String messageKey ) {
		super( ex, message, messageKey );
	}
}
