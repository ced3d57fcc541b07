package vic.jplan.db;

import vic.jplan.util.DException;

/**
 * DBアクセス時に発生したＤＢ例外をラップするクラス<br>
 * db パッケージの例外の基底クラスです。
 */
public class DBException extends DException {

	/** 発生したSQL */
	private String sql = null;

	/**
	 * コンストラクタ
	 */
	public DBException() {

		super();
	}

	/**
	 * コンストラクタ
	 * @param s 情報
	 */
	public DBException(final String s) {

		super(s);
	}

	/**
	 * コンストラクタ
	 * @param e 例外オブジェクト
	 * @param s 情報
	 */
	public DBException(final Exception e, final String s) {

		super(e, s);
	}

	/**
	 * コンストラクタ
	 * @param e 例外オブジェクト
	 * @param s 情報
	 * @param sql 発生したSQL
	 */
	public DBException(final Throwable e, final String s, final String sql) {

		super(e, s);
		this.sql = sql;
	}

	/**
	 * 発生したSQLを返します。
	 * @return 発生したSQL（無い場合はnull）
	 */
	public String getSQL() {

		return sql;
	}
}
