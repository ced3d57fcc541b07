package vic.jplan.db;

import java.sql.ResultSet;
import java.util.HashMap;

/**
 * DAOのResultSet情報を保持するクラスです。<br>
 */
public class DBResultInfo {

    /** ResultSet */
    private ResultSet rs = null;

    /** SQL */
    private String sql = null;

    /** マッピングデータ */
    private HashMap data = null;

    /** マッピングクラス名 */
    private String cName = null;

    /** 次があるか否か */
    private boolean isNext = false;

	/**
	 * コンストラクタ<br>
	 * @param rs ResultSet
	 * @param sql SQL
	 * @param data マッピングデータ
	 * @param cName マッピングクラス名
	 */
	public DBResultInfo(final ResultSet rs, final String sql, final HashMap data, final String cName) {

		this.rs = rs;
		this.sql = sql;
		this.data = data;
		this.cName = cName;

		// Starts true so the first next() reaches rs.next().
		isNext = true;
	}

	/**
	 * ResultSetを返します。<br>
	 * @return ResultSet
	 */
	public ResultSet getResultSet() {

	    return rs;
	}

	/**
	 * SQLを返します。<br>
	 * @return SQL
	 */
	public String getSQL() {

	    return sql;
	}

	/**
	 * マッピングデータを返します。<br>
	 * @return マッピングデータ
	 */
	public HashMap getData() {

	    return data;
	}

	/**
	 * マッピングクラス名を返します。<br>
	 * @return マッピングクラス名
	 */
	public String getMapClass() {

	    return cName;
	}

	/**
	 * ResultSetの次レコードに進めます。<br>
	 * @return true：次がある　false：次がない
	 */
	public boolean next() throws Exception {

	    // Once rs.next() has returned false, the ResultSet is not called again and every later
	    // call returns false.
	    if (!isNext) {

	        return false;
	    }
	    isNext = rs.next();

        return isNext;
    }
}
