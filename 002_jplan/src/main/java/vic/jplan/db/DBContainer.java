/*
 * Runs named queries over one DBConnection. getQuery looks up a template by DB name, template
 * class name and query name. prepare either embeds the converted input values into the SQL or
 * binds them in key-list order. select registers the ResultSet with the statement manager under
 * the query's statement key, so that next can turn later rows into a HashMap or a mapping-class
 * instance. The query manager, the mapping-class cache and the DataControl table are static and
 * shared by every instance. selects, lastKey and executeSQL belong to one container. SQL failures
 * become DBException, or DeadlockException for SQLSTATE class 40.
 */
package vic.jplan.db;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import vic.jplan.db.data.DataControl;
import vic.jplan.db.data.DataControlArrayByte;
import vic.jplan.db.data.DataControlBoolean;
import vic.jplan.db.data.DataControlByte;
import vic.jplan.db.data.DataControlCharacter;
import vic.jplan.db.data.DataControlDouble;
import vic.jplan.db.data.DataControlFloat;
import vic.jplan.db.data.DataControlInteger;
import vic.jplan.db.data.DataControlLong;
import vic.jplan.db.data.DataControlShort;
import vic.jplan.db.data.DataControlString;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryResult;
import vic.jplan.util.TraceLog;

/**
 * DBTable の処理を実行するクラスです。<br>
 * クエリ名で QueryManager からクエリを取得し、DBStatementManager のステートメントで
 * 実行します。statement 型のクエリはデータを埋め込んだSQLを、prepared / callable 型の
 * クエリはキーリスト順にデータをバインドしたSQLを実行します。
 * SELECT の結果はマッピングクラス（未指定の場合は HashMap）に設定して返します。
 */
public class DBContainer {

	/** クエリ管理（テンプレートは一度だけ解析します） */
	private static QueryManager queryManager = new QueryManager();

	/** マッピングクラス名とマッピングクラス情報の対応 */
	private static Hashtable mapClassList = new Hashtable();

	/** 型名とデータ受け渡しクラスの対応 */
	private static Hashtable dataControlList = new Hashtable();

	static {
		// Each DataControl goes in under two keys. prepare looks one up by the runtime class of a
		// value, such as "java.lang.Integer" for a boxed int. toRecord looks one up by the field
		// type name that DBMapClassInfo reports for a mapping field.
		putDataControl(new DataControlByte(), "byte", "java.lang.Byte");
		putDataControl(new DataControlShort(), "short", "java.lang.Short");
		putDataControl(new DataControlInteger(), "int", "java.lang.Integer");
		putDataControl(new DataControlLong(), "long", "java.lang.Long");
		putDataControl(new DataControlFloat(), "float", "java.lang.Float");
		putDataControl(new DataControlDouble(), "double", "java.lang.Double");
		putDataControl(new DataControlCharacter(), "char", "java.lang.Character");
		putDataControl(new DataControlBoolean(), "boolean", "java.lang.Boolean");
		putDataControl(new DataControlString(), "java.lang.String", "java.lang.String");
		// A byte[] value's getClass().getName() is "[B", so binding a byte array finds this entry
		// through its second key.
		putDataControl(new DataControlArrayByte(), "Array.byte", "[B");
	}

	/** DBコネクション */
	private DBConnection conn = null;
	/** マッピングクラス名 */
	private String mapClassName = null;
	/** テンプレートのクラス名 */
	private String className = null;
	/** ステートメント管理 */
	private DBStatementManager sm = null;
	/** 文字変換 */
	private DBCharCheck charCheck = new DBCharCheck();
	/** ステートメントキーとSELECTクエリの対応 */
	private Hashtable selects = new Hashtable();
	/** 最後に実行したSELECTのステートメントキー */
	private String lastKey = null;
	/** 最後に実行したSQL */
	private String executeSQL = null;

	/**
	 * コンストラクタ<br>
	 * @param conn DBコネクション
	 * @param mapClassName マッピングクラス名（null の場合は HashMap で返します）
	 * @param className クエリテンプレートのクラス名
	 * @throws DBException マッピングクラスが不正な場合
	 */
	public DBContainer(DBConnection conn, String mapClassName, String className) throws DBException {
		// Rejected at once because the constructor and every query path call methods on the
		// connection.
		if (conn == null) {
			throw new DBException("DBConnection does not specified.");
		}
		if (mapClassName != null) {
			// Loading the mapping class here makes a bad class name fail at construction instead
			// of at the first fetch; the info is then cached for all containers.
			getMapClassInfo(mapClassName);
		}
		this.conn = conn;
		this.mapClassName = mapClassName;
		this.className = className;
		this.sm = conn.getDBStatementManager();
	}

	private static void putDataControl(DataControl dc, String type, String objectType) {
		dataControlList.put(type, dc);
		dataControlList.put(objectType, dc);
	}

	/**
	 * Builds DBMapClassInfo once per class name and reuses it. If the constructor throws, nothing
	 * is cached, so a later call tries again.
	 */
	private static DBMapClassInfo getMapClassInfo(String name) throws DBException {
		DBMapClassInfo info = (DBMapClassInfo) mapClassList.get(name);
		if (info == null) {
			info = new DBMapClassInfo(name);
			mapClassList.put(name, info);
		}
		return info;
	}

	/**
	 * クエリを取得します。インタフェース宣言は実行できません。
	 */
	private Query getQuery(String qName) throws DBException {
		// A null result or an entry that is not a Query (for example an interface declaration)
		// both end in QueryNotFoundException.
		Object q = queryManager.getQuery(conn.getDBName(), className, qName);
		if (!(q instanceof Query)) {
			throw new QueryNotFoundException("Query is not executable. key is [" + className + "." + qName + "]");
		}
		return (Query) q;
	}

	/**
	 * ステートメントを取得し、SQLを組み立てます（prepared / callable はバインドまで行います）。
	 */
	private Statement prepare(Query q, HashMap data) throws DBException {
		// Works on a copy so the character conversion on the next line does not touch the caller's
		// map. A null map becomes empty, so queries without parameters still run.
		HashMap d = (data == null) ? new HashMap() : new HashMap(data);
		String dbName = conn.getDBName();
		charCheck.getAP2DBData(dbName, d, q);
		Statement st = sm.getStatement(q);
		// A plain Statement gets the values embedded by getQueryString(d). A PreparedStatement
		// (which includes callable statements) records the SQL without values and binds them
		// below.
		if (!(st instanceof PreparedStatement)) {
			executeSQL = q.getQueryString(d);
		} else {
			executeSQL = q.getQueryString();
			List notNull = q.getNotNullKeyList();
			// Required keys are checked before binding, so a missing value fails with the key's
			// name instead of a database error.
			for (int i = 0; i < notNull.size(); i++) {
				if (d.get(notNull.get(i)) == null) {
					throw new DBException(notNull.get(i) + " data is null.");
				}
			}
			List keys = q.getKeyList();
			PreparedStatement ps = (PreparedStatement) st;
			try {
				// Statements come from the manager and may be reused, so values from an earlier
				// execution are cleared first.
				ps.clearParameters();
				for (int i = 0; i < keys.size(); i++) {
					Object v = d.get(keys.get(i));
					// Key-list position i binds to parameter i + 1. A null value is bound with
					// setNull. A value whose class has no registered DataControl, such as a
					// BigDecimal, falls back to setObject.
					DataControl dc = (v == null) ? null : (DataControl) dataControlList.get(v.getClass().getName());
					if (v == null) {
						ps.setNull(i + 1, Types.NULL);
					} else if (dc == null) {
						ps.setObject(i + 1, v);
					} else {
						dc.setData(ps, v, i + 1);
					}
				}
			} catch (SQLException e) {
				throw error(e, "Bind failed.");
			} catch (ClassCastException e) {
				// The ClassCastException message keeps the SQL so the failing statement can be
				// identified.
				throw new DBException(e, "Bind failed.[" + executeSQL + "]");
			}
		}
		// Testing the mask first avoids building the trace string when SYSTEM_5 tracing is off.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "SQL : " + executeSQL, this);
		}
		return st;
	}

	/**
	 * SELECTを実行し、結果を次の読み込みのために保持します。
	 */
	private ResultSet select(Query q, HashMap data, String cName) throws DBException {
		Statement st = prepare(q, data);
		String key = q.getStatementKey();
		try {
			// A PreparedStatement runs with its bound parameters. A plain Statement runs the SQL
			// text assembled in prepare.
			ResultSet rs = (st instanceof PreparedStatement)
				? ((PreparedStatement) st).executeQuery() : st.executeQuery(executeSQL);
			// Registering the ResultSet and the Query under the same statement key lets next find
			// both later. Running the same query again replaces both entries. lastKey lets
			// getRecordNext(null) continue the most recent SELECT. The caller's original map, not
			// the converted copy, is stored with the result.
			sm.setDBResultInfo(key, new DBResultInfo(rs, executeSQL, data, cName));
			selects.put(key, q);
			lastKey = key;
			return rs;
		} catch (SQLException e) {
			throw error(e, "Select failed.");
		}
	}

	/**
	 * 保持している結果の次の行を返します。
	 */
	private Object next(String key) throws DBException {
		// A null key, as with getRecordNext(null) before any SELECT, and an unknown key both raise
		// "ResultSet not found".
		DBResultInfo ri = (key == null) ? null : sm.getDBResultInfo(key);
		if (ri == null) {
			throw new DBException("ResultSet not found.[" + key + "]");
		}
		try {
			// Running out of rows returns null instead of throwing.
			if (!ri.next()) {
				return null;
			}
			return toRecord(ri.getResultSet(), (Query) selects.get(key), ri.getMapClass());
		} catch (DBException e) {
			throw e;
		} catch (SQLException e) {
			throw error(e, "Fetch failed.");
		} catch (Exception e) {
			throw new MappingException(e, "Inconsistent mapping rules in fetch[" + ri.getMapClass() + "]");
		}
	}

	/**
	 * 現在の行をマッピングクラスまたは HashMap に設定します。<br>
	 * 列のキーはSELECT句のキー、数が合わない場合（"*" など）は列名の大文字です。
	 */
	private Object toRecord(ResultSet rs, Query q, String cName) throws Exception {
		ResultSetMetaData md = rs.getMetaData();
		int cnt = md.getColumnCount();
		List keys = null;
		List db2ap = new Vector();
		// Only a QueryResult supplies select keys and the keys that need DB-to-application
		// conversion. For any other query db2ap stays empty, so no conversion happens.
		if (q instanceof QueryResult) {
			keys = ((QueryResult) q).getSelectKeyList();
			db2ap = ((QueryResult) q).getMapDB2APKeyList();
		}
		// The select keys are used only when their count matches the columns. For example, "SELECT
		// *" over 5 columns gives one key against 5 columns, so the keys become the upper-cased
		// column labels, such as "user_id" to "USER_ID".
		if (keys == null || keys.size() != cnt) {
			keys = new Vector();
			for (int i = 1; i <= cnt; i++) {
				keys.add(md.getColumnLabel(i).toUpperCase());
			}
		}
		String dbName = conn.getDBName();
		// Without a mapping class each column goes into a HashMap under its key. Only String
		// values whose key is in db2ap are converted.
		if (cName == null) {
			HashMap map = new HashMap();
			for (int i = 0; i < cnt; i++) {
				Object v = rs.getObject(i + 1);
				if (v instanceof String && db2ap.contains(keys.get(i))) {
					v = charCheck.getDB2APData(dbName, (String) v);
				}
				map.put(keys.get(i), v);
			}
			return map;
		}
		DBMapClassInfo info = getMapClassInfo(cName);
		// The mapping class needs an accessible no-argument constructor. The method at index 0 is
		// called once with the field count before any column is copied.
		Object o = info.getMapClass().newInstance();
		info.getMethod(0).invoke(o, new Object[] { new Integer(info.getFieldCnt()) });
		for (int i = 0; i < cnt; i++) {
			String key = (String) keys.get(i);
			Field f = info.getField(key);
			// The handler is chosen by the field's declared type. A field type with no DataControl
			// raises MappingException naming class.field.
			DataControl dc = (DataControl) dataControlList.get(info.getFieldType(key));
			if (dc == null) {
				throw new MappingException("Mapping field type is not supported.[" + cName + "." + info.getFieldName(key) + "]");
			}
			// Slot 0 carries the field number. Slot 1 is left null for setData, which also
			// receives the method at index 2.
			Object[] args = { new Integer(info.getFieldNo(key)), null };
			dc.setData(o, args, info.getMethod(2), f, rs, i + 1);
			// String fields are converted after setData has filled them, and only when their key
			// is listed in db2ap.
			if (f.getType() == String.class && db2ap.contains(key)) {
				f.set(o, charCheck.getDB2APData(dbName, (String) f.get(o)));
			}
		}
		return o;
	}

	/**
	 * SQLExceptionをDBExceptionにします。トランザクションのロールバック（SQLSTATE 40）は DeadlockException です。
	 */
	private DBException error(SQLException e, String msg) {
		// Every failure is logged at WARNER with the SQL that was being run.
		TraceLog.println(TraceLog.WARNER, msg + " SQL : " + executeSQL, this, e);
		String state = e.getSQLState();
		// SQLSTATE class "40" is transaction rollback, so a state such as "40001" gives
		// DeadlockException. A null state or any other state gives a DBException whose getSQL
		// returns the SQL.
		if (state != null && state.startsWith("40")) {
			return new DeadlockException(e, msg + "[" + executeSQL + "]");
		}
		return new DBException(e, msg + " " + e.getMessage(), executeSQL);
	}

	/**
	 * クエリのSELECTを実行し、先頭の行を返します。<br>
	 * @return マッピングクラスまたは HashMap（行が無い場合はnull）
	 */
	public Object getRecord(String qName, HashMap data) throws DBException {
		return getRecord(qName, data, mapClassName);
	}

	/**
	 * クエリのSELECTを実行し、指定のマッピングクラスで先頭の行を返します。<br>
	 * @return マッピングクラスまたは HashMap（行が無い場合はnull）
	 */
	public Object getRecord(String qName, HashMap data, String cName) throws DBException {
		// The mapping class is validated before the query runs, so a bad name fails without
		// executing SQL.
		if (cName != null) {
			getMapClassInfo(cName);
		}
		Query q = getQuery(qName);
		select(q, data, cName);
		// Only the first row is read. The cursor stays registered, so getRecordNext with the same
		// query name continues from the second row.
		return next(q.getStatementKey());
	}

	/**
	 * 次の行を返します。<br>
	 * @param qName クエリ名（null の場合は最後に実行したSELECT）
	 * @return マッピングクラスまたは HashMap（次の行が無い場合はnull）
	 */
	public Object getRecordNext(String qName) throws DBException {
		// A named query resolves to its statement key. That key only finds a result if a SELECT
		// for that query was run earlier.
		String key = (qName == null) ? lastKey : getQuery(qName).getStatementKey();
		return next(key);
	}

	/**
	 * クエリのSELECTを実行し、ResultSetを返します。
	 */
	public ResultSet getRecordResultSet(String qName, HashMap data) throws DBException {
		// The returned ResultSet is also the one registered for getRecordNext, so the caller and
		// getRecordNext move the same cursor.
		return select(getQuery(qName), data, mapClassName);
	}

	/**
	 * クエリのSELECTを実行し、結果の行数を返します。
	 */
	public int getCount(String qName, HashMap data) throws DBException {
		// Counting steps through every row, leaving the registered cursor past the last row.
		ResultSet rs = select(getQuery(qName), data, mapClassName);
		int count = 0;
		try {
			while (rs.next()) {
				count++;
			}
		} catch (SQLException e) {
			throw error(e, "Fetch failed.");
		}
		return count;
	}

	/**
	 * クエリの INSERT / UPDATE / DELETE などを実行し、処理件数を返します。
	 */
	public int setRecord(String qName, HashMap data) throws DBException {
		// Nothing here commits; the update stays in the connection's current transaction.
		Statement st = prepare(getQuery(qName), data);
		try {
			if (st instanceof PreparedStatement) {
				return ((PreparedStatement) st).executeUpdate();
			}
			return st.executeUpdate(executeSQL);
		} catch (SQLException e) {
			throw error(e, "Update failed.");
		}
	}

	/**
	 * 最後に実行したSQLを返します。
	 */
	public String getExecuteSQL() {
		// Set by every prepare, including one whose execution later failed.
		return executeSQL;
	}

	/**
	 * DB文字コードからアプリ文字コードへ変換します。
	 */
	public String getConvertStringDB2AP(String str) {
		return charCheck.getDB2APData(conn.getDBName(), str);
	}

	/**
	 * アプリ文字コードからDB文字コードへ変換します。
	 */
	public String getConvertStringAP2DB(String str) {
		return charCheck.getAP2DBData(conn.getDBName(), str);
	}

	/**
	 * ステートメントと結果を閉じます。
	 */
	public void close() {
		selects.clear();
		sm.close();
	}
}
