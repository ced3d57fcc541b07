/*
 * Caches one localized string source per resource name and serves strings from it. get builds the
 * bundle name, looks it up in a shared table and creates a FrResProp on a miss; getString falls
 * back to an empty string when none is available. The static block registers an observer so that
 * LocaleManager.clear() empties the table, and later calls reload bundles for the current locale.
 */
package vic.jplan.resource;

import java.util.Hashtable;

abstract public class FrRes {

	private static Hashtable resources = new Hashtable();

	private static final String LOCAL_FILE_NAME = "LocalStrings";

	static {

		// LocaleManagerに登録する
		LocaleManager.addObserver(new FrResObserver());
	}

	/**
	 * ローカル設定に従い propertiesファイルから指定キーの文字列を取得します.
	 * <p>
	 * 使用例：
	 * 
	 * <pre>
	 * FrRes.getString(&quot;database.DatabaseManager&quot;, &quot;driver.not.registered&quot;)
	 * 
	 * - properties のパスは vic.jplan.resource.database.DatabaseManager.LocalStrings_XX_xx となっています
	 * </pre>
	 * 
	 * @param keyName
	 *            キー値(propertiesファイルのパス)
	 * @param resName
	 *            key
	 * @return 値
	 */
	static public String getString(String keyName, String resName) {

		FrRes fr = get(keyName);
		if (fr == null) {
			return new String();
		}
		return fr.getString(resName);
	}

	static public FrRes get(String keyName) {

		// Example: "database.DatabaseManager" becomes "database.DatabaseManager.LocalStrings",
		// which FrResProp then prefixes with its package path.
		String rsKey = keyName + "." + LOCAL_FILE_NAME;

		if (resources.containsKey(rsKey)) {
			return (FrRes) resources.get(rsKey);
		}

		// The check is repeated under the lock so that two threads missing at once store only one
		// instance. A null result is not cached, so the next call tries again.
		synchronized (resources) {

			if (resources.containsKey(rsKey)) {
				return (FrRes) resources.get(rsKey);
			}
			FrRes fr = null;
			try {
				fr = new FrResProp(rsKey);
			} catch (Exception e) {
			}

			if (fr == null) {
				return null;
			}
			resources.put(rsKey, fr);
			return fr;
		}
	}

	static public void clear() {

		synchronized (resources) {
			resources.clear();
		}
	}

	/**
	 * 文字列をロードします.
	 * 
	 * @param lookup
	 *            key
	 * @return 文字列
	 */
	public abstract String getString(String lookup);
}
