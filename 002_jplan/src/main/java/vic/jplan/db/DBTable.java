package vic.jplan.db;

import java.sql.ResultSet;
import java.util.HashMap;

import vic.jplan.util.TraceLog;

/**
 * DBContainerへの任意型参照のためのクラスです。<br>
 */
public class DBTable {

    /** DBコンテナー */
	private DBContainer container = null;

	/**
	 * コンストラクタ<br>
	 * @param dbConn  コネクションオブジェクト
	 * @param mapClassName  マッピングクラス名
	 * @throws DBException DB接続例外が発生した場合
	 */
	public DBTable(DBConnection dbConn, String mapClassName) throws DBException {

		// クラス名取得
		String className = this.getClass().getName();
		// Keeps the simple name of the runtime class, e.g. "vic.jplan.db.DBTable" becomes
		// "DBTable". With no dot, lastIndexOf gives -1 and the whole name is kept.
		int pos = className.lastIndexOf(".");
		className = className.substring(pos + 1);
		// 0x80000 equals 524288, the same bit passed as the level below, so the message is built
		// only when that bit is enabled.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5,
					"IS CONSTRUCTED : className = " + className, this);
		}

		// A subclass passes its own simple name, not "DBTable", since getClass() gives the runtime
		// class.
		container = new DBContainer(dbConn, mapClassName, className);
	}

	/**
	 * レコードの先頭から次のレコードを取得します。（ResultSet）<br>
	 * 
	 * @param qName SELECT結果のレコードを用いる場合<br>
	 *        nullを設定します。<br>
	 * @return 次のレコード<br>
	 * （ＡｐＰ）では、取得したレコードをマッピングクラスに<br>
	 * 設定して戻します。<br>
	 * マッピングクラスが定義されていない時は、<br>
	 * HashMapに設定して戻します。<br>
	 *        nullの場合は、次の行がないことを表します。<br>
	 * @throws DBException DB処理例外が発生した場合
	 */
	public Object getRecordNext(String qName)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED getRecordNext() : query = " + qName, this);
		}
		
		// A null qName reads the next row of the last SELECT. A null result means there are no
		// more rows.
		return container.getRecordNext(qName);
	}

	/**
     * DBTableをクローズします。<br>
     */
	public void close() {

		// All work runs through the single container made in the constructor, so nothing here may
		// be used after close.
		container.close();
	}

	/**
	 * DAOコンテナーを返します。
	 * @return DAOコンテナー
	 */
	public DBContainer getDBContainer() {
		
		return container;
	}

	/**
	 * テーブルに対するレコードの登録を指定します。<br>
	 * 
	 * @param qName SQL文自身か外部ファイルを定義する切り口となる<br>
	 *        クエリ名です。<br>
	 * @param data SQL文のバインド情報を保持するHashMapです。<br>
	 * @return 登録件数<br>
	 * @throws DBException SQL文に対する型の検証で例外が発生した場合<br>
	 *         DBエラーが発生した場合、DBException (DB例外) を<br>
	 *         スローします。<br>
	 */
	public int addRecord(String qName, HashMap data)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED addRecord() : query = " + qName, this);
		}

		// Insert, update, delete and exeOthers all run through container.setRecord. Only the query
		// named by qName decides the statement, and the return value is the affected row count.
		return container.setRecord(qName, data);
	}

	/**
	 * テーブルに対するレコードの更新を指定します。<br>
	 * 
	 * @param qName SQL文自身か外部ファイルを定義する切り口となる<br>
	 *        クエリ名です。<br>
	 * @param data SQL文のバインド情報を保持するHashMapです。<br>
	 * @return 更新件数<br>
	 * @throws DBException SQL文に対する型の検証で例外が発生した場合<br>
	 *         DBエラーが発生した場合、DBException (DB例外) を<br>
	 *         スローします。<br>
	 */
	public int setRecord(String qName, HashMap data)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED setRecord() : query = " + qName, this);
		}

		// Same path as addRecord. The SQL of qName decides the operation.
		return container.setRecord(qName, data);
	}

	/**
	 * テーブルに対するレコードの削除を指定します。<br>
	 * 
	 * @param qName SQL文自身か外部ファイルを定義する切り口となる<br>
	 *        クエリ名です。<br>
	 * @param data SQL文のバインド情報を保持するHashMapです。<br>
	 * @return 削除件数<br>
	 * @throws DBException SQL文に対する型の検証で例外が発生した場合<br>
	 *         DBエラーが発生した場合、DBException (DB例外) を<br>
	 *         スローします。<br>
	 */
	public int removeRecord(String qName, HashMap data)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED removeRecord() : query = " + qName, this);
		}

		// Same path as addRecord. The SQL of qName decides the operation.
		return container.setRecord(qName, data);
	}

	/**
	 * テーブルに対するレコードの取得を指定します。<br>
	 * 
	 * @param qName SQL文自身か外部ファイルを定義する切り口となる<br>
	 *        クエリ名です。<br>
	 * @param data SQL文のバインド情報を保持するHashMapです。<br>
	 * @return 取得したレコード<br>
	 * （ＡｐＰ）では、取得したレコードをマッピングクラスに<br>
	 * 設定して戻します。<br>
	 * マッピングクラスが定義されていない時は、<br>
	 * HashMapに設定して戻します。<br>
	 * @throws DBException SQL文に対する型の検証で例外が発生した場合<br>
	 *         DBエラーが発生した場合、DBException (DB例外) を<br>
	 *         スローします。<br>
	 */
	public Object getRecord(String qName, HashMap data)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED getRecord() : query = " + qName, this);
		}

		// Returns a mapping class instance, or a HashMap when no mapping class is defined.
		return container.getRecord(qName, data);
	}

	/**
	 * テーブルに対するレコードの取得を指定します。(ResultSet)<br>
	 * 
	 * @param qName SQL文自身か外部ファイルを定義する切り口となる<br>
	 *        クエリ名です。<br>
	 * @param data SQL文のバインド情報を保持するHashMapです。<br>
	 * @return ResultSet<br>
	 * @throws DBException SQL文に対する型の検証で例外が発生した場合<br>
	 *         DBエラーが発生した場合、DBException (DB例外) を<br>
	 *         スローします。<br>
	 */
	public ResultSet getRecordResultSet(String qName, HashMap data)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED getResultSet() : query = " + qName, this);
		}

		return container.getRecordResultSet(qName, data);
	}

	/**
	 * テーブルに対するレコードの件数の取得を指定します。<br>
	 * 
	 * @param qName SQL文自身か外部ファイルを定義する切り口となる<br>
	 *        クエリ名です。<br>
	 * @param data SQL文のバインド情報を保持するHashMapです。<br>
	 * @return 取得レコードの件数<br>
	 * @throws DBException SQL文に対する型の検証で例外が発生した場合<br>
	 *         DBエラーが発生した場合、DBException (DB例外) を<br>
	 *         スローします。<br>
	 */
	public int getCount(String qName, HashMap data)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED getCount() : query = " + qName, this);
		}

		return container.getCount(qName, data);
	}
	
	/**
	 * テーブルに対するレコードの取得を指定します。<br>
	 * 
	 * @param qName SQL文自身か外部ファイルを定義する切り口となる<br>
	 *        クエリ名です。<br>
	 * @param data SQL文のバインド情報を保持するHashMapです。<br>
	 * @param mapClassName マッピングクラス名です。<br>
	 * @return 取得したレコード<br>
	 * （ＡｐＰ）では、取得したレコードをマッピングクラスに<br>
	 * 設定して戻します。<br>
	 * マッピングクラスが定義されていない時は、<br>
	 * HashMapに設定して戻します。<br>
	 * @throws DBException SQL文に対する型の検証で例外が発生した場合<br>
	 *         DBエラーが発生した場合、DBException (DB例外) を<br>
	 *         スローします。<br>
	 */
	public Object getRecord(String qName, HashMap data, String mapClassName)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED getRecord() : query = " + qName, this);
		}

		// The given mapping class name applies to this call, where the other getRecord relies on
		// the container's own mapping class.
		return container.getRecord(qName, data, mapClassName);
	}

	/**
	 * 最後に実行したSQLを返します。<br>
	 * @return 最後に実行したSQL
	 */
	public String getExecuteSQL() {
		
		return container.getExecuteSQL();
	}

	/**
	 * 文字列変換を行います。
	 * @param str 変換前文字列( DB文字コード )
	 * @return 変換後文字列( アプリ文字コード )
	 */
	public String getConvertString(String str) {
		// Converts from the DB character set to the application one.
		return container.getConvertStringDB2AP(str);
	}

	/**
	 * 文字列変換を行います。
	 * @param str 変換前文字列( アプリ文字コード )
	 * @return 変換後文字列( DB文字コード )
	 */
	public String getConvertString2DB(String str) {
		// Converts from the application character set to the DB one.
		return container.getConvertStringAP2DB(str);
	}
	
	/**
	 * テーブルに対する処理を指定します。<br>
	 * 
	 * @param qName SQL文自身か外部ファイルを定義する切り口となる<br>
	 *        クエリ名です。<br>
	 * @param data SQL文のバインド情報を保持するHashMapです。<br>
	 * @return 処理件数<br>
	 * @throws DBException SQL文に対する型の検証で例外が発生した場合<br>
	 *         DBエラーが発生した場合、DBException (DB例外) を<br>
	 *         スローします。<br>
	 */
	public int exeOthers(String qName, HashMap data)
			throws DBException {
		
		if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED addRecord() : query = " + qName, this);
		}

		// Runs any other statement through the same setRecord path and returns its count.
		return container.setRecord(qName, data);
	}
}
