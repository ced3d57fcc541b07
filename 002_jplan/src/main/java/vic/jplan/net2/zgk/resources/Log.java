/*
 * Loads the message bundle once, at class initialisation. get returns the message for a key, or an
 * empty string when the lookup throws anything.
 */
package vic.jplan.net2.zgk.resources;

import java.util.ResourceBundle;

/**
 * メッセージ用リソースファイルを読み込みます。
 */
public class Log {
	private static ResourceBundle logs = ResourceBundle.getBundle("vic.jplan.net2.zgk.resources.messages");

	private Log() {
	}
	/**
	 * リソースファイルからキーに対応したメッセージを取得します。
	 * @param String key
	 * @return String message
	 */
	public static String get(String key) {
		try {
			return logs.getString (key);
		} catch (Throwable th) {}
		return new String();
	}
}
