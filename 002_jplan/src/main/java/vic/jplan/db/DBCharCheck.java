/*
 * Rewrites strings one character at a time, using substitution tables that DBConfig returns for a
 * database name. Values bound for the database use the SANITIZE or AP_TO_DB entries, and values
 * read back use DB_TO_AP; every public method delegates to replaceData.
 */
package vic.jplan.db;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import vic.jplan.db.query.Query;

public class DBCharCheck {

	/**
	 * Only keys named by query.getMapAP2DBKeyList are rewritten, and absent keys are skipped.
	 * Strings and the String items of lists are replaced in place, so the caller's map and lists
	 * change and the same map is returned.
	 */
	public HashMap getAP2DBData(String dbName, HashMap data, Query query) {
		List keyList = query.getMapAP2DBKeyList();
		Hashtable mapList = null;
		if(query.getStatementKey().startsWith("statement")) {
			mapList = DBConfig.getCharMapList(dbName, "SANITIZE\\..*");
		} else {
			mapList = DBConfig.getCharMapList(dbName, "AP_TO_DB\\..*");
		}
		for(int i = 0; i < keyList.size(); i++) {
			String key = (String) keyList.get(i);
			Object value = data.get(key);
			if(value == null) {
				continue;
			}
			if(value instanceof String) {
				data.put(key, replaceData((String) value, mapList));
			} else if(value instanceof List) {
				List list = (List) value;
				for(int j = 0; j < list.size(); j++) {
					Object listItem = list.get(j);
					if(listItem instanceof String) {
						list.set(j, replaceData((String) listItem, mapList));
					}
				}
				data.put(key, list);
			}
		}
		return data;
	}

	public String getAP2DBData(String dbName, String value) {
		if(value == null) {
			return null;
		}
		Hashtable mapList = DBConfig.getCharMapList(dbName, "SANITIZE\\..*");
		return replaceData(value, mapList);
	}

	public String getDB2APData(String dbName, String value) {
		if(value == null) {
			return null;
		}
		Hashtable mapList = DBConfig.getCharMapList(dbName, "DB_TO_AP\\..*");
		return replaceData(value, mapList);
	}

	/**
	 * Each character is looked up as a one-character key, so longer keys never match; for example,
	 * if the map held "'" mapped to "''", "a'b" becomes "a''b", and empty input gives "".
	 */
	private String replaceData(String str, Hashtable mapList) {
		String result = "";
		char[] cBuf = new char[1];
		for(int i = 0; i < str.length(); i++) {
			cBuf[0] = str.charAt(i);
			String c = new String(cBuf);
			if(mapList.containsKey(c)) {
				result += (String) mapList.get(c);
			} else {
				result += c;
			}
		}
		return result;
	}
}
