/*
 * Wraps the SQL for the queue's management table and data table over one DBConnection. update and
 * first both obtain a statement through statement and give it back through release. update binds
 * its arguments in order and returns the update count. first returns the first row's columns, or
 * null. The subclass overrides statement and release to cache statements, so these two methods are
 * the extension points. FOR UPDATE queries hold row locks until the caller runs commit or
 * rollback. SQL failures are logged and rethrown as DBAccessException carrying only the exception
 * text.
 */
package vic.jplan.dbqueue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * DBQueueのテーブル操作クラスです。<br>
 * 管理テーブル JFTQUE（MSGID, QUEUENAME, PRIORITY, STAMP, SENDER, STATE）と
 * データテーブル JFTQUEDATA（MSGID, DATA）を操作します（スキーマは sql/postgresql/jplan.sql）。
 * STATE は 'WAIT'（受信待ち）または処理中のサーバ名です。
 * 登録・削除はコミットしません。アプリケーションのトランザクションでコミットします。
 * このクラスは操作のたびにステートメントを作成して閉じます。
 */
class _DBQueueTableAccess {

	static final String SQL_CHECK = "SELECT COUNT(*) FROM JFTQUE WHERE QUEUENAME = ?";
	static final String SQL_ADD_MANAGE = "INSERT INTO JFTQUE (MSGID, QUEUENAME, PRIORITY, STAMP, SENDER, STATE) VALUES (?, ?, ?, ?, ?, 'WAIT')";
	static final String SQL_ADD_DATA = "INSERT INTO JFTQUEDATA (MSGID, DATA) VALUES (?, ?)";
	/**
	 * Highest PRIORITY comes first, then the oldest STAMP, then MSGID to break ties. For example,
	 * of priorities 5 and 9 the 9 is taken; of two 9s stamped 100 and 50, the one stamped 50 is
	 * taken. FOR UPDATE locks the chosen row.
	 */
	static final String SQL_GET_WAIT = "SELECT MSGID, PRIORITY, SENDER FROM JFTQUE WHERE QUEUENAME = ? AND STATE = 'WAIT' ORDER BY PRIORITY DESC, STAMP, MSGID FOR UPDATE";
	static final String SQL_GET_STATE = "SELECT MSGID FROM JFTQUE WHERE QUEUENAME = ? AND STATE = ? FOR UPDATE";
	static final String SQL_LOCK = "SELECT MSGID FROM JFTQUE WHERE MSGID = ? FOR UPDATE";
	static final String SQL_SET_STATE = "UPDATE JFTQUE SET STATE = ? WHERE MSGID = ?";
	static final String SQL_GET_DATA = "SELECT DATA FROM JFTQUEDATA WHERE MSGID = ?";
	static final String SQL_DEL_DATA = "DELETE FROM JFTQUEDATA WHERE MSGID = ?";
	static final String SQL_DEL_MANAGE = "DELETE FROM JFTQUE WHERE MSGID = ?";

	/** データベース接続オブジェクト */
	protected DBConnection dbCon = null;

	/**
	 * コンストラクタ
	 * @param dbCon DBConnection
	 * @exception DBQueueException DBConnectionが無い場合
	 */
	_DBQueueTableAccess(DBConnection dbCon) throws DBQueueException {
		if (dbCon == null)
			throw new DBQueueException("DBConnection is null.");
		this.dbCon = dbCon;
	}

	/**
	 * ステートメントを取得します。
	 */
	protected PreparedStatement statement(String sql) throws SQLException {
		return dbCon.getConnection().prepareStatement(sql);
	}

	/**
	 * ステートメントを解放します。
	 */
	protected void release(PreparedStatement ps) {
		try {
			ps.close();
		} catch (Exception ex) {}
	}

	/**
	 * 更新SQLを実行します。
	 * @return 処理件数
	 */
	private int update(String sql, Object[] args) throws DBQueueException {
		// release runs in finally, so the statement is handed back on success and on failure
		// alike.
		PreparedStatement ps = null;
		try {
			ps = statement(sql);
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		} catch (SQLException ex) {
			throw error(sql, ex);
		} finally {
			if (ps != null) release(ps);
		}
	}

	/**
	 * 問い合わせSQLを実行し、先頭行を返します。
	 * @return 先頭行の列の値（行が無い場合はnull）
	 */
	private Object[] first(String sql, Object[] args) throws DBQueueException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = statement(sql);
			// Only the first row is read, so the driver is asked for at most one.
			ps.setMaxRows(1);
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			rs = ps.executeQuery();
			if (!rs.next())
				return null;
			// The array has one slot per column. For SQL_GET_WAIT that is 3: MSGID, PRIORITY,
			// SENDER.
			Object[] row = new Object[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < row.length; i++)
				row[i] = rs.getObject(i + 1);
			return row;
		} catch (SQLException ex) {
			throw error(sql, ex);
		} finally {
			// Close errors are swallowed so they cannot replace the result or the original SQL
			// error.
			if (rs != null) try { rs.close(); } catch (Exception ex) {}
			if (ps != null) release(ps);
		}
	}

	private DBAccessException error(String sql, Exception ex) {
		TraceLog.println(TraceLog.WARNER, "SQL failed. [" + sql + "]", this, ex);
		// Only ex.toString() reaches the thrown exception; the stack trace appears only in the
		// log.
		return new DBAccessException(ex.toString());
	}

	/**
	 * キューのテーブルが参照できることを確認します。
	 */
	void checkLock(String queueName) throws DBQueueException {
		// The count proves the table can be queried and is then discarded. The rollback ends the
		// transaction the query opened.
		first(SQL_CHECK, new Object[] { queueName });
		rollback();
	}

	void addManageRecord(String id, String queueName, int priority, long stamp, String from) throws DBQueueException {
		// priority and stamp are boxed for setObject. STATE is fixed to 'WAIT' by the SQL.
		update(SQL_ADD_MANAGE, new Object[] { id, queueName, new Integer(priority), new Long(stamp), from });
	}

	void addDataRecord(String id, byte[] buf) throws DBQueueException {
		update(SQL_ADD_DATA, new Object[] { id, buf });
	}

	/**
	 * 受信待ちのメッセージを優先度の高い順、送信順にひとつ取得し、ロックします。
	 * @return メッセージ（データは含みません。無い場合はnull）
	 */
	DBQueueMessage getManageRecord(String queueName) throws DBQueueException {
		Object[] row = first(SQL_GET_WAIT, new Object[] { queueName });
		if (row == null)
			return null;
		DBQueueMessage msg = new DBQueueMessage();
		msg.setMessageID((String) row[0]);
		// PRIORITY is read through Number so any numeric JDBC type, such as Integer or BigDecimal,
		// works.
		msg.setPriority(((Number) row[1]).intValue());
		msg.setFrom((String) row[2]);
		return msg;
	}

	/**
	 * サーバが処理中のメッセージのIDを取得し、ロックします。
	 * @return メッセージID（無い場合はnull）
	 */
	String getManageRecord(String queueName, String serverName) throws DBQueueException {
		Object[] row = first(SQL_GET_STATE, new Object[] { queueName, serverName });
		return (row == null) ? null : (String) row[0];
	}

	/**
	 * メッセージをロックします。
	 * @return メッセージがあれば true
	 */
	boolean lockManageRecord(String id) throws DBQueueException {
		return first(SQL_LOCK, new Object[] { id }) != null;
	}

	/**
	 * メッセージの状態（'WAIT' またはサーバ名）を設定します。
	 */
	void setManageRecord(String id, String state) throws DBQueueException {
		// Exactly one row must change. A count of 0, from an unknown MSGID, or any other count
		// raises DBAccessException.
		if (update(SQL_SET_STATE, new Object[] { state, id }) != 1)
			throw new DBAccessException("not exist message. [" + id + "]");
	}

	byte[] getDataRecord(String id) throws DBQueueException {
		Object[] row = first(SQL_GET_DATA, new Object[] { id });
		return (row == null) ? null : (byte[]) row[0];
	}

	/**
	 * メッセージの管理レコードとデータレコードを削除します。
	 */
	void deleteManageRecord(String id) throws DBQueueException {
		// The data row is removed before the management row. Both deletes stay uncommitted in the
		// caller's transaction.
		update(SQL_DEL_DATA, new Object[] { id });
		update(SQL_DEL_MANAGE, new Object[] { id });
	}

	void commit() throws DBQueueException {
		try {
			dbCon.commit();
		} catch (Exception ex) {
			throw error("commit", ex);
		}
	}

	void rollback() throws DBQueueException {
		try {
			dbCon.rollback();
		} catch (Exception ex) {
			throw error("rollback", ex);
		}
	}

	/**
	 * Nothing to close here, because each statement is released right after use.
	 */
	void close() throws DBQueueException {
	}
}
