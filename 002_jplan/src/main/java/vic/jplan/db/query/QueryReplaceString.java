/*
 * Turns the data-map value stored under one key into SQL literal text, optionally wrapped in
 * single quotes with embedded quotes doubled. Strings, lists, byte arrays, booleans and other
 * objects each have their own rendering. A null return tells the calling condition that the value
 * is missing.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.util.Code;

public class QueryReplaceString {

    private boolean quote = false;
    /**
     * Whether a List value is accepted; inside getQueryString's list branch, the name list refers
     * to the local List instead.
     */
    private boolean list = false;
    private String key = null;


    /**
     * コンストラクタ<BR>
     */
    public QueryReplaceString(String key, boolean quote, boolean list) {
        this.key = key;
        this.quote = quote;
        this.list = list;
    }


    /**
     * データを文字列に置き換えたた文字列を返す.<BR>
     * @param data    置き換えに利用する文字列群
     * @return        置き換え結果文字列(keyに対応するデータが存在しない場合はnull)
     * @exception DBException 置き換えデータの型が異なる場合
     */
    public String getQueryString(HashMap data) throws DBException {
        Object o = data.get(key);
        String s;

        // Absent keys, empty strings and empty lists all return null, which the conditions treat
        // as a missing value.
        if (o == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer(256);

        if (quote) {
            sb.append("'");
        }

        if (o instanceof String) {
            s = (String) o;

            if (s.length() == 0) {
                return null;
            } else {
                sb.append(escapeLiteral(s));
            }
        } else if (o instanceof List) {
            // A List under a key not flagged for lists is rejected with a DBException naming the
            // key.
            if (!list)
                throw new DBException("List data don't permit."
                    + "[" + key + "]");

            List list = (List) o;

            if (list.size() == 0) {
                return null;
            } else {
                String joinStr = "";

                // With quotes, the outer quote pair plus this separator wraps each entry, so
                // entries a'b and c render as 'a''b','c'.
                if (quote) {
                    joinStr = "','";
                } else {
                    joinStr = ",";
                }

                for (int i = 0; i < list.size(); i++) {
                    if (i != 0) {
                        sb.append(joinStr);
                    }

                    Object lo = list.get(i);

                    // Entries follow the same rules as single values: byte arrays go through
                    // Code.parseHexString, booleans become 1 or 0, and anything else uses
                    // toString.
                    if (lo instanceof byte[]) {
                        sb.append(Code.parseHexString((byte[]) lo));
                    } else if (lo instanceof Boolean) {
                        Boolean bool = (Boolean) lo;

                        if (bool.booleanValue()) {
                            sb.append("1");
                        } else {
                            sb.append("0");
                        }
                    } else {
                        sb.append(escapeLiteral(lo.toString()));
                    }
                }
            }
        } else if (o instanceof byte[]) {
            sb.append(Code.parseHexString((byte[]) o));
        } else if (o instanceof Boolean) {
            Boolean bool = (Boolean) o;

            if (bool.booleanValue()) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        } else {
            sb.append(escapeLiteral(o.toString()));
        }

        if (quote) {
            sb.append("'");
        }

        return new String(sb);
    }


    /**
     * 引用符で囲む文字列中の引用符を二重化する.<BR>
     * (内部専用メソッド)<BR>
     * @param s    対象文字列
     * @return     変換後の文字列
     */
    private String escapeLiteral(String s) {
        // Quotes are doubled only for quoted output; unquoted text is returned unchanged.
        if (!quote) {
            return s;
        }

        return s.replaceAll("'", "''");
    }


    /**
     * 置き換えキーを返す.<BR>
     * @return    置き換えキー
     */
    public String getKey() {
        return key;
    }

}
