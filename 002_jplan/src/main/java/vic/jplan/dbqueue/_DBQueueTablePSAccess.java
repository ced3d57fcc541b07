/*
 * Keeps one PreparedStatement per SQL text for the life of the object. statement creates it on
 * first use and reuses it afterwards, release does nothing, and close shuts every cached
 * statement. statement and close are synchronized on this object.
 */
package vic.jplan.dbqueue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import vic.jplan.db.DBConnection;

/**
 * DBQueueのテーブル操作クラス（プリペアドステートメント使用）です。<br>
 * ステートメントをSQLごとに一度だけ作成し、クローズまで使い回します。
 */
class _DBQueueTablePSAccess extends _DBQueueTableAccess {

	/** SQLとステートメントの対応 */
	private Hashtable statements = new Hashtable();

	_DBQueueTablePSAccess(DBConnection dbCon) throws DBQueueException {
		super(dbCon);
	}

	@Override
	protected synchronized PreparedStatement statement(String sql) throws SQLException {
		PreparedStatement ps = (PreparedStatement) statements.get(sql);
		if (ps == null) {
			ps = super.statement(sql);
			statements.put(sql, ps);
		} else {
			// A reused statement still holds the previous arguments, so they are cleared.
			ps.clearParameters();
		}
		return ps;
	}

	@Override
	protected void release(PreparedStatement ps) {
	}

	@Override
	synchronized void close() throws DBQueueException {
		Enumeration e = statements.elements();
		while (e.hasMoreElements()) {
			// The base release is called directly because this class's own release does nothing.
			super.release((PreparedStatement) e.nextElement());
		}
		statements.clear();
	}
}
