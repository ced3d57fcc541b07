/*
 * Wraps a JDBC Connection with auto-commit turned off, and derives a database name from the second
 * colon-separated part of its URL. That name selects per-database settings from DBConfig, such as
 * the alive-check SQL. The class also tracks a simple integer lock that commit, rollback and close
 * release, plus the DBStatementManager objects it hands out, which close shuts down before the
 * connection itself. Commit and rollback are skipped on the JDBC side while the connection is
 * marked read-only.
 */
package vic.jplan.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * <p>データベースとのコネクションを司るクラス</p>
 * <p>データベースへのアクセス時には java.sql.Connection 型でコネクションを
 * 持っていることが必要になるため、Connectionをラップして、アプリケーションで
 * 必要なメソッドを提供します。</p>
 * <p>リードオンリーとしてセットされたDBConnectionに対して
 * コミット／ロールバック処理が実行されても処理されません。</p>
 */
public class DBConnection {

	/** 接続コネクションの保持 */
	private Connection connection = null;
	/** データベースＵＲＩの保持 */
	private String url = null;
	/** データベースアカウントの保持 */
	private String user = null;
	/** データベースのパスワードの保持 */
	private String passwd = null;
	/** ロック値の保持 */
	private int lockValue = 0;
	/** 現在有効なコネクションかの保持 */
	private boolean isAlive = true;
	/** リードオンリーか否かの保持 */
	private boolean isReadOnly = false;
	/** データベース名の保持 */
	private String dbName = null;
	/** DBStatementManager のリスト */
	private Vector statementManagerList = null;
	/**
	 * When false, checkAlive skips the probe query and reports the last known status.
	 */
	private boolean aliveCheck = true;

	/**
	 * DBConnection<br />
	 * 指定のURI,USER,PASSWDを持ったデータベースに接続します。<br />
	 * @param uri データベースへのURI（JDBCインターフェース）
	 * @param user データベースへの接続アカウント
	 * @param pwd データベースへの接続パスワード
	 */
	public DBConnection(String uri, String user, String pwd) throws DBException {
		try {
			//DBConnectionの取得
			DBConnectionMgr dbConnMgr = new DBConnectionMgrImpl();
			// The manager opens and wraps a fresh connection through the other constructor, and
			// only its inner Connection is kept here.
			DBConnection dbConn = dbConnMgr.getDBConnection(uri, user, pwd);
			this.connection = dbConn.getConnection();
			// オートコミットを常に false にしておく。
			this.connection.setAutoCommit(false);
			this.url = uri;
			this.user = user;
			this.passwd = pwd;
			// The second URI part becomes dbName, so "jdbc:sample:db" gives "sample". A URI with
			// no colon fails here, after the connection has already been opened.
			String[] splitUri = uri.split(":");
			if(splitUri.length < 2) {
				throw new DBException(uri + " is invalid.");
			}
			dbName = splitUri[1];
		} catch(DBException e) {
			throw e;
		} catch(Exception e) {
			throw new DBException(e, e.getMessage());
		}
	}

	/**
	 * DBConnection<br />
	 * 指定のJDBCのConnectionをカプセル化します。<br />
	 * @param conn コネクションの指定
	 */
	public DBConnection(Connection conn) throws DBException {
		this.connection = conn;
		try {
			// オートコミットを常に false にしておく。
			this.connection.setAutoCommit(false);
			// データーベースのメタデータを参照
			DatabaseMetaData dmd = this.connection.getMetaData();
			this.url = dmd.getURL();
			this.user = dmd.getUserName();
		} catch (SQLException e) {
			throw new DBException(e, e.getMessage());
		}
		// This runs outside the try, so a null URL from the metadata would fail here rather than
		// become a DBException.
		String[] splitUri = url.split(":");
		if(splitUri.length < 2) {
			throw new DBException(url + " is invalid.");
		}
		dbName = splitUri[1];
		// Connectionを生成時のURLがログに記録され、どのデータべースにつながって
		// いたのか記録される。
		TraceLog.println(TraceLog.INFORMATION, "Connected to " + url, this);
	}

	/**
	 * commit<br />
	 * コネクションにコミットを送ります
	 */
	public synchronized void commit() throws DBException {
		// トレースログ出力
		if((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0)
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED commit() : ", this);
		try {
			if(isReadOnly == false) {
				this.connection.commit();
			}
			// The lock is released even when read-only mode skips the real commit.
			lockValue = 0;
		} catch(SQLException e) {
			throw new DBException(e, e.getMessage());
		}
	}

	/**
	 * rollback<br />
	 * コネクションにロールバックを送ります。
	 */
	public synchronized void rollback() throws DBException {
		// トレースログ出力
		if((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0)
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED rollback() : ", this);
		try {
			if(isReadOnly == false) {
				this.connection.rollback();
			}
			// As with commit, the lock is cleared whether or not the JDBC rollback ran.
			lockValue = 0;
		} catch(SQLException e) {
			throw new DBException(e, e.getMessage());
		}
	}

	/**
	 * close<br />
	 * コネクションのデータベースへのコネクションを切ります。
	 */
	public void close() throws DBException {
		if(statementManagerList != null) {
			// This always reads element 0 and stops only once the list is empty, so each manager's
			// close is expected to take it off the list.
			while(statementManagerList.size() > 0) {
				DBStatementManager dbsm = (DBStatementManager) statementManagerList.get(0);
				dbsm.close();
			}
		}
		// トレースログ出力
		if((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0)
			TraceLog.println(TraceLog.SYSTEM_5, "CALLED close(): Connection is disconnected.", this);
		try {
			this.connection.close();
			lockValue = 0;
		} catch(SQLException e) {
			throw new DBException(e, e.getMessage());
		}
	}

	/**
	 * lock<br />
	 * ロック値が未設定であれば指定のロック値を保持して 0 を返します。
	 * 設定済みであれば保持しているロック値を返します。
	 */
	public synchronized int lock(int lockValue) {
		// Zero means free. For example, lock(5) on a free connection stores 5 and returns 0, and a
		// later lock(7) returns 5 and leaves the lock unchanged.
		if(this.lockValue == 0) {
			this.lockValue = lockValue;
			return 0;
		}
		return this.lockValue;
	}

	/**
	 * unlockForce<br />
	 * ロック値を強制的に解除します。
	 */
	public synchronized void unlockForce() {
		lockValue = 0;
	}

	/**
	 * getConnection<br />
	 * 本クラスがラップしているConnectionを返します<br />
	 */
	public Connection getConnection() {
		return this.connection;
	}

	/**
	 * getUrl<br />
	 * DB-URLを返します。
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * getUser<br />
	 * データベースアカウントを返します。
	 */
	public String getUser() {
		return this.user;
	}

	/**
	 * getPasswd<br />
	 * データーベースアクセスのパスワードを返します。
	 */
	public String getPasswd() {
		return this.passwd;
	}

	/**
	 * toString<br />
	 * DBConnectionの状態を文字列で返します。
	 */
	@Override
	public String toString() {
		// The password is masked so that trace logs which print this object do not reveal it.
		return "url:" + this.url + ", user:" + this.user +
			", passwd:" + (this.passwd == null ? "null" : "********");
	}

	/**
	 * This runs the configured probe SQL and caches the outcome in isAlive, which isAlive() later
	 * returns without querying.
	 */
	public boolean checkAlive() {
		if(aliveCheck == false) {
			return isAlive;
		}
		Statement statement = null;
		String sql = DBConfig.getCheckAliveSQL(dbName);
		// With no probe SQL configured for this database, the cached status is returned unchanged.
		if(sql == null) {
			TraceLog.println(TraceLog.WARNER, "Check alive sql not found. " +
					"Driver is " + dbName + ".", this);
			return isAlive;
		}
		try {
			statement = this.connection.createStatement();
			statement.executeQuery(sql);
			isAlive = true;
		} catch(SQLException e) {
			TraceLog.println(TraceLog.WARNER, "DBConnection is not alive.", this);
			e.printStackTrace();
			// Any SQLException from creating or running the probe marks the connection dead until
			// a later check or setAliveStatus.
			isAlive = false;
		} finally {
			if(statement != null) {
				try {
					statement.close();
				} catch(Exception e) {}
			}
		}

		return isAlive;
	}

	public void setAliveStatus(boolean isAlive) {
		this.isAlive = isAlive;
	}

	/**
	 * isAlive<br />
	 * DBConnectionが有効か無効かを返します。<br />
	 * 有効＝true 無効＝false
	 */
	public boolean isAlive() {
		return isAlive;
	}

	/**
	 * setReadOnly<br />
	 */
	public void setReadOnly(boolean readOnly) {
		this.isReadOnly = readOnly;
	}

	/**
	 * isReadOnly<br />
	 */
	public boolean isReadOnly() {
		return this.isReadOnly;
	}

	/**
	 * getDBName<br />
	 */
	public String getDBName() {
		return this.dbName;
	}

	/**
	 * getDBStatementManager<br />
	 */
	public synchronized DBStatementManager getDBStatementManager() {
		if(statementManagerList == null) {
			statementManagerList = new Vector();
		}
		// Every call creates and registers a new manager, so repeated calls build up entries until
		// they are removed or closed.
		DBStatementManager sm = new DBStatementManager(this);
		statementManagerList.addElement(sm);
		return sm;
	}

	/**
	 * removeDBStatementManager<br />
	 */
	public synchronized void removeDBStatementManager(DBStatementManager sm) {
		if(statementManagerList != null) {
			statementManagerList.remove(sm);
		}
	}

	/**
	 * onAliveCheck<br />
	 */
	public void onAliveCheck() {
		aliveCheck = true;
	}

	/**
	 * offAliveCheck<br />
	 */
	public void offAliveCheck() {
		aliveCheck = false;
	}
}
