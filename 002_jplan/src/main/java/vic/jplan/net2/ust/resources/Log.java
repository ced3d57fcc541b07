/*
 * Resolves log message texts by key from one resource bundle that is loaded once, when the class
 * is first used.
 */
package vic.jplan.net2.ust.resources;

import java.util.ResourceBundle;

/**
 * 各ログメッセージを一元管理し提供するクラス。
 */
public class Log {
	private static ResourceBundle logs = 
			ResourceBundle.getBundle("vic.jplan.net2.ust.resources.messages");
	
	private Log() {}
	
	/**
	 * 指定されたキーに対応するログメッセージを返す。
	 * @param key 対応づけられているキー
	 * @return ログメッセージ
	 */
	public static String get(String key) {
		// A missing key, a null key or any other failure gives a new empty string instead of an
		// exception.
		try {
			return logs.getString(key);
		} catch(Throwable th) {
			return new String();
		}
	}
	
}
