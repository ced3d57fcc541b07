package vic.jplan.db;

/**
 * DBアクセス時に発生したＤＢ例外をラップするクラス<br>
 */
public class MappingException extends DBException {

	/**
	 * コンストラクタ
	 */
	public MappingException() {

		super();
	}

	/**
	 * コンストラクタ
	 * @param s 情報
	 */
	public MappingException(final String s) {

		super(s);
	}

	/**
	 * コンストラクタ
	 * @param e 例外オブジェクト
	 * @param s 情報
	 */
	public MappingException(final Exception e, final String s) {

		super(e, s);
	}

	/**
	 * コンストラクタ
	 * @param e 例外オブジェクト
	 * @param s 情報
	 * @param sql 発生したSQL
	 */
	public MappingException(final Throwable e, final String s, final String sql) {

		// Only this constructor also carries the SQL text, and it accepts any Throwable as cause.
		super(e, s, sql);
	}
}
