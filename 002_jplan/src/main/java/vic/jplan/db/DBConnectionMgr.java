package vic.jplan.db;

/**
 * Supplies DBConnection objects and loads the JDBC drivers they need.
 */
public interface DBConnectionMgr {

	/**
	 * getDBConnection
	 * @param uri DBのURI
	 * @param userId DBのユーザID
	 * @param passwd DBのパスワード
	 * @return DBConnection DBとのコネクション
	 */
	public abstract DBConnection getDBConnection(String uri, String userId, String passwd)
	  throws DBException;

	/**
	 * reloadDBDriver<br />
	 * 現在利用可能なJDBCドライバのロード。
	 */
	public abstract void reloadDBDriver() throws DBException;
}
