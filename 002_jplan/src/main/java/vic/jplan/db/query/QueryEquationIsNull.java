/*
 * Renders a comparison in which a missing left value raises DBException naming the key. A right
 * value that is absent, an empty string or an empty list yields the left side plus IS NULL,
 * dropping the operator. Otherwise the result is left, operator, right.
 */
package vic.jplan.db.query;

import java.util.HashMap;

import vic.jplan.db.DBException;

public class QueryEquationIsNull extends QueryEquation {

    /**
     * コンストラクタ<BR>
     */
    public QueryEquationIsNull() {
        super();
    }


    /**
     * 条件式を返す.<BR>
     * @param data    文字列置き換え情報
     * @return        SQL文
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString(HashMap data) throws DBException {
        StringBuffer sb = new StringBuffer(256);

        String leftStr = getLeft(data);

        if (leftStr == null)
            throw new DBException(getNullKey() + " data is null.");

        sb.append(leftStr);

        String rightStr = getRight(data);

        if (rightStr == null) {
            sb.append(" IS NULL");

            return new String(sb);
        }

        sb.append(operator);
        sb.append(rightStr);

        return new String(sb);
    }

}
