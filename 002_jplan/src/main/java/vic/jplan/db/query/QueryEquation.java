/*
 * Renders one comparison from a left token list, an operator and a right token list, where tokens
 * are literal strings or QueryReplaceString lookups in the data map. Subclasses call getLeft, then
 * getRight, and decide what a null result turns into; null means a lookup found nothing, and the
 * failed key is read from nullKey. With the IN operator and a list value of 999 or more entries,
 * the comparison is split into chunks of at most 999 entries, joined by OR and wrapped in an extra
 * pair of parentheses.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;

public abstract class QueryEquation {

    protected List left = null;
    protected String operator = null;
    protected List right = null;
    /**
     * Key of the most recent lookup that came back null; it is set just before getLeft or getRight
     * returns null and is not cleared otherwise.
     */
    protected String nullKey = null;


    /**
     * 条件式情報を設定する.<BR>
     * @param left     条件式左辺項目情報
     * @param operator 条件式演算子
     * @param right    条件式右辺項目情報
     */
    public void setEquation(List left, String operator, List right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }


    /**
     * 条件式を返す.<BR>
     * @param data    文字列置き換え情報
     * @return        条件式
     * @exception DBException 条件式に利用する項目がNullの場合
     */
    abstract public String getQueryString(HashMap data) throws DBException;


    /**
     * 条件式左辺を返す.<BR>
     * (内部専用メソッド)<BR>
     * @param data           文字列置き換え情報
     * @return               条件式左辺
     * @exception DBException 条件式に利用する項目がNullの場合
     */
    protected String getLeft(HashMap data) throws DBException {
        StringBuffer sb = new StringBuffer(256);

        for (int i = 0; i < left.size(); i++) {
            Object o = left.get(i);

            if (o instanceof QueryReplaceString) {
                QueryReplaceString qrs = (QueryReplaceString) o;
                String add = qrs.getQueryString(data);

                // An absent key, an empty string and an empty list all arrive here as null,
                // abandoning the whole left side.
                if (add == null) {
                    nullKey = qrs.getKey();

                    return null;
                }

                sb.append(add);
            } else {
                sb.append((String) o);
            }
        }

        // Opens the group that encloses the OR chain that getRight produces.
        if (isINOpr() && isOverflow(data)) {
            sb.insert(0, "(");
        }

        return new String(sb);
    }


    /**
     * 条件式右辺を返す.<BR>
     * (内部専用メソッド)<BR>
     * @param data           文字列置き換え情報
     * @return               条件式右辺
     * @exception DBException 条件式に利用する項目がNullの場合
     */
    protected String getRight(HashMap data) throws DBException {
        StringBuffer sb = new StringBuffer(256);

        for (int i = 0; i < right.size(); i++) {
            Object o = right.get(i);

            if (o instanceof QueryReplaceString) {
                QueryReplaceString qrs = (QueryReplaceString) o;

                if (isINOpr() && isOverflow(data)) {
                    HashMap[] maps = getOverflowData(qrs.getKey(), data);

                    // maps is null when this key is not the oversized one, so the token falls
                    // through to normal rendering.
                    if (maps != null) {
                        for (int j = 0; maps.length > j; j++) {
                            // Later chunks repeat the left side and operator, and since getLeft
                            // again starts with the opening parenthesis, substring(1) removes it.
                            // With right tokens "(", the key and ")" and 1500 values, the
                            // comparison reads "(L IN (first 999) OR L IN (last 501))", with the
                            // final parenthesis coming from the trailing right token.
                            if (j != 0) {
                                sb.append(" OR ");

                                String keyName = getLeft(data);

                                sb.append(keyName.substring(1));
                                sb.append(operator);
                                sb.append("(");
                            }

                            String rightStr = qrs.getQueryString(maps[j]);

                            sb.append(rightStr);
                            sb.append(")");
                        }

                        // Skips single-value rendering for this token, while later right tokens
                        // are still appended.
                        continue;
                    }
                }

                String add = qrs.getQueryString(data);

                if (add == null) {
                    nullKey = qrs.getKey();

                    return null;
                }

                sb.append(add);
            } else {
                sb.append((String) o);
            }
        }

        return new String(sb);
    }


    /**
     * データがNullだったキーを返す.<BR>
     * (内部専用メソッド)<BR>
     * @return    データがNullだったキー(データが存在した場合はnull)
     */
    protected String getNullKey() {
        return nullKey;
    }


    /**
     * 演算子がIN演算子かどうかをチェックする.<BR>
     * (内部専用メソッド)<BR>
     * @return    true<BR>
     *            IN演算子<BR>
     *            false<BR>
     *            IN演算子以外
     */
    protected boolean isINOpr() {
        return " IN ".equals(operator);
    }


    /**
     * IN演算子のデータがオーバーフローしているかどうかチェックする.<BR>
     * (内部専用メソッド)<BR>
     * @param data    検証に使用するデータ
     * @return        true<BR>
     *                    リストデータが999件以上
     *                false<BR>
     *                    リストデータが999件未満
     */
    protected boolean isOverflow(HashMap data) {
        for (int i = 0; i < right.size(); i++) {
            Object obj = right.get(i);

            if (obj instanceof QueryReplaceString) {
                QueryReplaceString qrs = (QueryReplaceString) obj;
                String key = qrs.getKey();
                Object value = data.get(key);

                if (value != null) {
                    if (value instanceof List) {
                        List olist = (List) value;

                        // Every replacement key on the right is checked, and one list reaching 999
                        // entries is enough.
                        if (olist.size() >= 999) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * IN演算子のデータをオーバーフロー対策に繰り返し処理単位で返す.<BR>
     * (内部専用メソッド)<BR>
     * @param key      オーバーフローデータのキー
     * @param data     検証に使用する元データ
     * @return         元データを繰り返し単位に割ったデータ群(オーバーフローでない場合はnull)
     */
    protected HashMap[] getOverflowData(String key, HashMap data) {
        Object o = data.get(key);

        if (o != null) {
            if (o instanceof List) {
                List olist = (List) o;

                if (olist.size() >= 999) {
                    // Ceiling of size divided by 999: 999 entries give 1 chunk, 1998 give 2, and
                    // 2000 give 3.
                    int cnt = olist.size() % 999 == 0 ? olist.size() / 999
                            : ((olist.size() / 999) + 1);
                    HashMap[] maps = new HashMap[cnt];

                    for (int j = 0; cnt > j; j++) {
                        maps[j] = new HashMap();

                        int start = (999 * j);
                        int end = start + 999;

                        // The last chunk ends at the list size, so 2000 entries split into 0-999,
                        // 999-1998 and 1998-2000.
                        if ((cnt - 1) == j)
                            end = olist.size();

                        List nList = olist.subList(start, end);

                        // Each chunk map holds only this key, so the replacement renders just that
                        // slice of values.
                        maps[j].put(key, nList);
                    }

                    return maps;
                }
            }
        }

        return null;
    }

}
