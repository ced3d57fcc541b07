/*
 * Looks up message strings by key in the package's messages bundle.
 */
package vic.jplan.net2.jca.resources;

import java.util.ResourceBundle;

/**
 * リソース文字列を読み込むためのユーティリティクラスです。
 */
public class Log
{
    private static ResourceBundle logs = ResourceBundle.getBundle("vic.jplan.net2.jca.resources.messages");

    private Log() { }

    public static String get( String key )
    {
        try {
            return logs.getString( key );
        }
        catch ( Throwable th ) {
            // A missing key or any lookup failure gives an empty string, so callers still build
            // their text without the prefix.
            return new String();
        }
    }
}
