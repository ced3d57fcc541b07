/*
 * Reads vic/jplan/db/DBConfig.properties once and caches it in a static field, reloading it only
 * when a caller asks. Each lookup goes through getProperties, and most of them select keys by
 * prefix through getList. QueryPhraseParser instances are cached for each delimiter, and this
 * cache is cleared whenever the file is read again.
 */
package vic.jplan.db;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import vic.jplan.db.parser.QueryPhraseParser;
import vic.jplan.util.TraceLog;

/**
 * db パッケージの設定です。<br>
 * クラスパス上の vic/jplan/db/DBConfig.properties から読み込みます。
 * <pre>
 * driver.&lt;dbName&gt;        JDBCドライバクラス（dbName は JDBC URL の2番目の項目）
 * checkalive.&lt;dbName&gt;    接続確認SQL
 * template.path          クエリテンプレートのパス（カンマ区切り、読み込み順）
 * phrase.&lt;区切り語&gt;      SELECT文の句を解析する QueryPhraseParser クラス
 * &lt;dbName&gt;.&lt;種別&gt;.&lt;文字&gt;  文字変換（種別は SANITIZE, AP_TO_DB, DB_TO_AP）
 * </pre>
 */
public class DBConfig {

	/** 設定ファイル名 */
	private static final String FILE = "DBConfig.properties";

	/** 設定 */
	private static Properties prop = null;

	/** 句の解析クラスのインスタンス */
	private static Hashtable parsers = new Hashtable();

	/**
	 * Only static methods are used, so no instances are created.
	 */
	private DBConfig() {
	}

	/**
	 * 設定を返します。未読込または reload 指定の場合は読み込みます。
	 */
	private static synchronized Properties getProperties(boolean reload) {
		// Reading happens on the first call or on reload; the synchronized method makes sure only
		// one thread reads at a time.
		if (prop == null || reload) {
			Properties p = new Properties();
			// A name without a leading slash is resolved against this class's package.
			InputStream is = DBConfig.class.getResourceAsStream(FILE);
			try {
				if (is != null) {
					p.load(is);
				} else {
					// A missing or unreadable file still ends with an empty Properties being
					// cached, so lookups return null or defaults until the next reload.
					TraceLog.println(TraceLog.WARNER, FILE + " not found.", DBConfig.class);
				}
			} catch (Exception e) {
				TraceLog.println(TraceLog.WARNER, FILE + " load fail.", DBConfig.class, e);
			} finally {
				if (is != null) try { is.close(); } catch (Exception e) {}
			}
			prop = p;
			// Parser classes may have changed with the new settings, so cached instances are
			// discarded.
			parsers.clear();
		}
		return prop;
	}

	/**
	 * 前置詞で始まるキーの、前置詞を除いた部分と値の表を返します。
	 */
	private static Hashtable getList(String prefix) {
		Hashtable list = new Hashtable();
		Properties p = getProperties(false);
		Enumeration e = p.propertyNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (key.startsWith(prefix)) {
				// For example, with prefix "driver.", the key "driver.oracle" becomes "oracle".
				list.put(key.substring(prefix.length()), p.getProperty(key));
			}
		}
		return list;
	}

	/**
	 * JDBCドライバの一覧（dbName → ドライバクラス名）を返します。
	 * @param reload true なら設定を読み込み直します。
	 */
	public static Hashtable getDBDriver(boolean reload) {
		getProperties(reload);
		return getList("driver.");
	}

	/**
	 * 文字変換表（1文字 → 置換文字列）を返します。
	 * @param dbName データベース名
	 * @param regex 種別と文字からなるキーの正規表現（例 "SANITIZE\\..*"）
	 */
	public static Hashtable getCharMapList(String dbName, String regex) {
		Hashtable list = getList(dbName + ".");
		Hashtable map = new Hashtable();
		Enumeration e = list.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (key.matches(regex)) {
				// For example, for dbName "ora" the key "ora.SANITIZE.x" gives "SANITIZE.x", which
				// matches "SANITIZE\\..*" and maps "x". Cutting at the first dot keeps
				// "SANITIZE.." as the character ".".
				map.put(key.substring(key.indexOf('.') + 1), list.get(key));
			}
		}
		return map;
	}

	/**
	 * クエリテンプレートのパスを読み込み順に返します。
	 */
	public static List getTemplatePath() {
		List list = new Vector();
		// Without the key, the default "" splits into one empty entry, which is skipped, so the
		// list comes back empty. "a.xml, b.xml" gives a.xml and b.xml.
		String[] paths = getProperties(false).getProperty("template.path", "").split(",");
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].trim().length() > 0) {
				list.add(paths[i].trim());
			}
		}
		return list;
	}

	/**
	 * 接続確認SQLを返します。
	 * @param dbName データベース名
	 * @return SQL（未設定の場合はnull）
	 */
	public static String getCheckAliveSQL(String dbName) {
		return getProperties(false).getProperty("checkalive." + dbName);
	}

	/**
	 * SELECT文の句の区切り語（例 "WHERE", "ORDER BY"）を返します。
	 */
	public static Iterator getDelimList() {
		return getList("phrase.").keySet().iterator();
	}

	/**
	 * 区切り語の句を解析するクラスを返します。
	 * @param delim 区切り語
	 * @throws DBException 解析クラスが設定されていないか生成できない場合
	 */
	public static QueryPhraseParser getPhraseParser(String delim) throws DBException {
		QueryPhraseParser qpp = (QueryPhraseParser) parsers.get(delim);
		if (qpp != null) {
			return qpp;
		}
		String name = getProperties(false).getProperty("phrase." + delim);
		if (name == null) {
			throw new DBException("Phrase parser not found.[" + delim + "]");
		}
		try {
			// The class needs a public no-argument constructor; a failure to load, create or cast
			// it is wrapped in DBException.
			qpp = (QueryPhraseParser) Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new DBException(e, "Phrase parser load fail.[" + name + "]");
		}
		// The instance is reused until a reload clears the cache.
		parsers.put(delim, qpp);
		return qpp;
	}
}
