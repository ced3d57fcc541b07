/*
 * Opens JDBC connections by first loading the driver class that DBConfig lists for a database
 * name, then asking DriverManager for a connection and wrapping it in a DBConnection. A static
 * list shared by all instances records which database names already have a loaded driver, so later
 * connections skip the load. reloadDBDriver loads the whole driver table again and adjusts that
 * list to match the outcome for each entry.
 */
package vic.jplan.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.util.TraceLog;

public class DBConnectionMgrImpl implements DBConnectionMgr {

	/**
	 * Holds database names, the second URI part, and not driver class names.
	 */
	private static Vector loadDriverList = new Vector();

	/**
	 * 引数のDB接続情報から、DBコネクション情報を取得する
	 */
	@Override
	public DBConnection getDBConnection(String uri, String user, String passwd) throws DBException {
		String[] splitUri = uri.split(":");
		if(splitUri.length < 2) {
			throw new DBException("URI is invalid.[" + uri + "]");
		}
		String dbName = splitUri[1];
		// JDBCドライバのロード
		if(loadDriverList.contains(dbName) == false) {
			// JDBCドライバの実装クラスをロードするための文字列を取得。
			String driver = (String) DBConfig.getDBDriver(false).get(dbName);
			// A database name with no configured driver fails before any load or connect is
			// attempted.
			if(driver == null) {
				throw new DBException("JDBC driver not found.[" + uri + "]");
			}

			try {
				Class.forName(driver);

				// トレースログ出力
				if((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0)
					TraceLog.println(TraceLog.SYSTEM_5, "JDBC driver load.[" + driver + "]", this);
				// The name is recorded only after Class.forName succeeds, so a failed load is
				// retried on the next call.
				loadDriverList.add(dbName);
			} catch(Exception e) {
				// トレースログ出力
				TraceLog.println(TraceLog.WARNER, "JDBC driver load fail.[" + uri + "]", this, e);
				throw new DBException(e, "JDBC driver load fail.[" + uri + "]");
			}
		}

		Connection conn = null;
		try {
			// データベースとのコネクションの作成
			conn = DriverManager.getConnection(uri, user, passwd);
			return new DBConnection(conn);
		} catch(SQLException e) {
			throw new DBException(e, "Get connection fail.[" + uri + "]");
		} catch(DBException e) {
			// The DBException comes from wrapping, which runs only after DriverManager has
			// returned a connection, so that connection is closed before the error is rethrown.
			try {
				conn.close();
			} catch(SQLException ce) {
				// クローズ失敗は元の例外を優先する
			}
			throw e;
		}
	}

	/**
	 * reloadDBDriver<br />
	 * 現在利用可能なJDBCドライバのロード。
	 */
	@Override
	public void reloadDBDriver() {
		Hashtable list = DBConfig.getDBDriver(true);
		Enumeration keys = list.keys();
		while(keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String driver = (String) list.get(key);

			try {
				Class.forName(driver);
				// トレースログ出力
				if((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0)
					TraceLog.println(TraceLog.SYSTEM_5, "JDBC Driver load.[" + driver + "]", this);
				// A successful load adds the key once, without duplicates; a failed load removes
				// it, so the next getDBConnection tries to load that driver again.
				if(loadDriverList.contains(key) == false)
					loadDriverList.add(key);
			} catch(Exception e) {
				// トレースログ出力
				TraceLog.println(TraceLog.WARNER, "JDBC driver load fail.[" + driver + "]", this, e);
				if(loadDriverList.contains(key))
					loadDriverList.remove(key);
			}
		}
	}
}
