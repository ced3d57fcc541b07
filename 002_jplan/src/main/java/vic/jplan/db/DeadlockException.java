package vic.jplan.db;

/**
 * DBアクセス時に発生したＤＢ例外をラップするクラス<br>
 */
public class DeadlockException extends DBException {

	/**
	 * コンストラクタ
	 */
	public DeadlockException() {

		super();
	}

	/**
	 * コンストラクタ
	 * @param s 情報
	 */
	public DeadlockException(final String s) {

		super(s);
	}

	/**
	 * コンストラクタ
	 * @param e 例外オブジェクト
	 * @param s 情報
	 */
	public DeadlockException(final Exception e, final String s) {

		// Passes cause and message unchanged, so callers can catch it as DBException.
		super(e, s);
	}
}
