/*
 * Loads the ntla messages bundle once and returns text by key, or an empty string when lookup
 * fails.
 */
package vic.jplan.net2.ntla.resources;

import java.util.ResourceBundle;

public class Log {

  private static ResourceBundle logs;

  static {
    logs = ResourceBundle.getBundle("vic.jplan.net2.ntla.resources.messages");
  }

  private Log() {
  }

  public static String get(String key) {
    try {
      return logs.getString(key);
    }
    catch (Throwable th) {
      return new String();
    }
  }
}
