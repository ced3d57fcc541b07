/*
 * Renders an optional comparison. A missing left value raises DBException naming its key, while a
 * missing right value makes the result an empty string, which the clause builders then drop
 * without writing a separator.
 */
package vic.jplan.db.query;

import java.util.HashMap;

import vic.jplan.db.DBException;

public class QueryEquationNone extends QueryEquation {

    /**
     * コンストラクタ<BR>
     */
    public QueryEquationNone() {
        super();
    }


    /**
     * 条件式を返す.<BR>
     * @param data    文字列置き換え情報
     * @return        SQL文
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString(HashMap data) throws DBException {
        String leftStr = getLeft(data);

        if (leftStr == null)
            throw new DBException(getNullKey() + " data is null.");

        String rightStr = getRight(data);
        StringBuffer sb;

        if (rightStr == null) {
            return "";
        } else {
            sb = new StringBuffer(256);
            sb.append(leftStr);
            sb.append(operator);
            sb.append(rightStr);
        }

        return new String(sb);
    }

}
