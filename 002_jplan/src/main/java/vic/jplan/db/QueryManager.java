/*
 * Caches parsed queries in a table per database name, keyed by "className.queryName". On a miss it
 * runs a QueryParser over the class's templates under every configured template path. It then
 * reads the key again and throws QueryNotFoundException if the key is still absent.
 */
package vic.jplan.db;

import java.util.Hashtable;
import java.util.List;

import vic.jplan.db.parser.QueryParser;

/**
 * SQL管理クラスです。<br>
 * １つの同一ファイル内に多数のクエリがある場合は
 * 効率が悪いので、同一ファイルであることを仮定し
 * 同一ファイルの場合は、全部解析し保持する。
 */
public class QueryManager {

	/** SQLリスト */
	private Hashtable queryList = new Hashtable();

	public QueryManager() {
	}

	/**
	 * SQLを取得し返します。<br>
	 * @return Queryオブジェクト または QueryListオブジェクト
	 */
	public Object getQuery(String dbName, String className, String queryName) throws DBException {

	    Object q = null;
	    Hashtable ql = (Hashtable)queryList.get(dbName);
	    String key = className + "." + queryName;

	    if (ql != null) {

	        synchronized(dbName.intern()) {
	            
	            ql = (Hashtable)queryList.get(dbName);
	            if (ql != null) {
	                
	                q = ql.get(key);
	                if (q != null) {
	                    return q;
	                }
	            } else {
                    ql = new Hashtable();
                    queryList.put(dbName, ql);
	            }
	        }
	    } else {
            ql = new Hashtable();
            queryList.put(dbName, ql);
	    }
	    
	    // Locking on database name plus key keeps two threads from parsing for the same query at
	    // once; the parser is given the same per-database table that the lookup after the loop
	    // reads.
	    synchronized((dbName + key).intern()) {

    	    QueryParser qp = new QueryParser(ql);
    	    List list = DBConfig.getTemplatePath();
    	    for (int i = 0; i < list.size(); i++) {
    	        String pfx = (String)list.get(i);
    	        // Dots become slashes, so a prefix "app.sql" is loaded as "app/sql".
    	        pfx = pfx.replace('.', '/');
    	        qp.load(pfx, dbName, className);
    	    }
    	    
            q = ql.get(key);
    	    if (q == null) {
    	        throw new QueryNotFoundException("Query not found. key is [" + key + "]");
    	    }
	    }
	    
		return q;
	}
}
