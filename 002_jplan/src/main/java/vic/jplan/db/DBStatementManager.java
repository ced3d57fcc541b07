/*
 * Keeps one JDBC Statement per statement key on a single DBConnection, plus the pending
 * DBResultInfo for each key. getStatement reads the key's type prefix to choose plain, prepared or
 * callable creation and caches the new statement. It also closes any open result for that key
 * before handing the statement back. close releases result sets, then statements, then unregisters
 * from the connection and nulls both tables, after which getStatement reports the manager as
 * closed.
 */
package vic.jplan.db;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import vic.jplan.db.query.Query;
import vic.jplan.util.TraceLog;

/**
 * Statement管理クラスです。<br>
 */
public class DBStatementManager {

	/** DBコネクション */
	private DBConnection conn = null;
	/** ステートメントリスト */
	private Hashtable statementList = new Hashtable();
	/** リザルト情報リスト */
	private Hashtable resultInfoList = new Hashtable();

	/** ステートメント名：ステートメント */
	private static final String STATEMENT = "statement";
	/** ステートメント名：プリペアドステートメント */
	private static final String PREPARED = "prepared";
	/** ステートメント名：ストアドステートメント */
	private static final String CALLABLE = "callable";

	/**
	 * コンストラクタ<br>
	 * @param conn DBコネクション
	 */
	public DBStatementManager(final DBConnection conn) {

		this.conn = conn;
	}

	/**
	 * DBStatementManagerをクローズします。<br>
	 */
	public void close() {

	    if (resultInfoList != null) {
		    Enumeration e = resultInfoList.keys();
		    while(e.hasMoreElements()) {
		        // Result set close failures are ignored so that every entry is still visited.
		        DBResultInfo dbri = (DBResultInfo)resultInfoList.get((String)e.nextElement());
		        try {
		            dbri.getResultSet().close();
		        } catch (Exception ex) {}
		    }
		    resultInfoList.clear();
			resultInfoList = null;
	    }
		
		if (statementList != null) {
			Enumeration e = statementList.elements();
			while(e.hasMoreElements()) {
				Statement statement = (Statement)e.nextElement();
				// A statement that fails to close is logged and the loop goes on with the rest.
				try {
					statement.close();
				} catch (Exception ex) {
					TraceLog.println(TraceLog.SYSTEM_5, "Statement close failed.", this, ex);
				}
			}
			statementList.clear();
			statementList = null;
		}

		if (conn != null) {
			conn.removeDBStatementManager(this);
		}
	}

    /**
     * ステートメントを取得します。<br>
     * @param query クエリオブジェクト
     * @return ステートメント
     */
    public Statement getStatement(Query query) throws DBException {

    	if (query == null) {
    		throw new DBException("query object does not specified.");
    	}
    	
    	// The tables are null only after close, so this check turns use after close into a
    	// DBException.
    	if (statementList == null || conn == null || resultInfoList == null) {
    		throw new DBException("Statement has already closed.");
    	}

    	String key = query.getStatementKey();
    	
    	// The cached statement is returned again for the same key, so the result set from its
    	// previous run is closed and forgotten first.
    	if (resultInfoList.containsKey(key)) {
    	    DBResultInfo dbri = (DBResultInfo)resultInfoList.get(key);
    	    try {
    	        dbri.getResultSet().close();
    	    } catch (Exception e) {}
    	    resultInfoList.remove(key);
    	}
    	
    	if (statementList.containsKey(key)) {
	    	return (Statement)statementList.get(key);
    	}

    	// Locking on the interned key lets callers with different keys proceed in parallel; the
    	// second containsKey check stops two threads with the same key from each creating a
    	// statement.
    	synchronized(key.intern()) {
    	    if (statementList.containsKey(key)) {
    	        return (Statement)statementList.get(key);
    	    }
            Statement statement = null;

            // The key must contain exactly one dot: "prepared.findUser" gives type "prepared",
            // while "findUser" or "a.b.c" is rejected.
            String[] parts = key.split("\\.");
            if (parts.length != 2) {
            	throw new DBException("Statement key is invalid. key is " + key + ".");
            }
            String type = parts[0];
            try {
	            if (STATEMENT.equals(type)) {
	                statement = conn.getConnection().createStatement();
	    		} else if (PREPARED.equals(type)) {
	    			String q = query.getQueryString();
	                statement = conn.getConnection().prepareStatement(q);
	    		} else if (CALLABLE.equals(type)) {
	    			String q = query.getQueryString();
	                statement = conn.getConnection().prepareCall(q);
	    		}
            } catch (SQLException e) {
                // A failure while creating the statement marks the connection as not alive before
                // the error is raised.
                conn.setAliveStatus(false);

                throw new DBException(e, "Create statement failed. " + key);
            }
            // statement is still null only when the type matched none of the three names.
            if (statement == null) {
            	throw new DBException("Statement type is invalid. type is " + type + ".");
            }
            
            statementList.put(key, statement);
            return statement;
	    }
    }
    
    /**
     * リザルト情報をセットします。<br>
     * @param key キー
     * @param dbri リザルト情報
     **/
    public void setDBResultInfo(String key, DBResultInfo dbri) {
        
        resultInfoList.put(key, dbri);
    }

    /**
     * リザルト情報を取得します。<br>
     * @param key キー
     * @return リザルト情報
     **/
    public DBResultInfo getDBResultInfo(String key) throws DBException {
        
        return (DBResultInfo)resultInfoList.get(key);
    }
}
