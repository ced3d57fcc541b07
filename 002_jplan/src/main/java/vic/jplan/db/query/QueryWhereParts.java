/*
 * Renders a nested group of conditions, wrapping the joined result in the stored prefix and suffix
 * only when something was produced. Parts may be conditions, further groups, subqueries or
 * strings, all rendered from the same data map, so groups can nest inside one another.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;

public class QueryWhereParts {

    private String pfx = null;
    private List partsList = null;
    private String sfx = null;


    /**
     * コンストラクタ<BR>
     */
    public QueryWhereParts(String pfx, List list, String sfx)
        throws DBException {
        this.pfx = pfx;
        partsList = list;
        this.sfx = sfx;
    }


    /**
     * 条件句を返す.<BR>
     * @param data           文字列置き換え情報
     * @return               条件句(使用される条件がない場合は長さ0の文字列)
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString(HashMap data) throws DBException {
        StringBuffer sb = new StringBuffer(256);
        String tmp = "";
        String joint = "";
        boolean addJoint = false;

        // Unlike a clause list, index 0 is already a part, because the leading text is held in
        // pfx. The latest joint is written only between two non-empty parts.
        for (int i = 0; i < partsList.size(); i++) {
            Object o = partsList.get(i);

            if (o instanceof QueryEquationJoint) {
                QueryEquationJoint qej = (QueryEquationJoint) o;

                joint = qej.get();
            } else {
                if (o instanceof QueryEquation) {
                    QueryEquation qe = (QueryEquation) o;

                    tmp = qe.getQueryString(data);
                } else if (o instanceof QueryWhereParts) {
                    QueryWhereParts qwp = (QueryWhereParts) o;

                    tmp = qwp.getQueryString(data);
                } else if (o instanceof QuerySelect) {
                    QuerySelect qs = (QuerySelect) o;

                    tmp = qs.getQueryString(data);
                } else {
                    tmp = (String) o;
                }

                if (tmp.length() != 0) {
                    if (addJoint)
                        sb.append(joint);

                    sb.append(tmp);
                    addJoint = true;
                }
            }
        }

        // An empty group returns an empty string without pfx and sfx, so the enclosing clause can
        // skip it and its separator.
        if (sb.length() == 0) {
            return "";
        } else {
            return pfx + new String(sb) + sfx;
        }
    }

}
