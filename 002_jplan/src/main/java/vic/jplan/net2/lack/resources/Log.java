/*
 * Looks up log message text by key in a resource bundle that is loaded once, when the class
 * initializes.
 */
package vic.jplan.net2.lack.resources;

import java.util.ResourceBundle;

/**
 * 送受信ライブラリ内のログメッセージを取得する static クラスです。
 */
public class Log {

    private static ResourceBundle logs = ResourceBundle.getBundle(
	"vic.jplan.net2.lack.resources.messages");

    private Log() {}

    /**
     * 指定された key に対するメッセージを返します。
     */
    public static String get(String key) {
	try {
	    return logs.getString(key);
	} catch(Throwable th) {
	}
	// Any lookup failure ends here with an empty string, for example a missing or null key.
	return new String();
    }

}
