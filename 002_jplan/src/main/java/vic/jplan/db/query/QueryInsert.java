/*
 * Renders a statement as the fixed leading phrase, an opening parenthesis, the value items and a
 * closing parenthesis. Value items are strings or conditions evaluated against the data map; they
 * are joined by the latest joint and skipped when empty. The no-argument getQueryString fills
 * every keyList key with ? and caches the result in sqla.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.parser.QueryParserBase;

public class QueryInsert extends AbstractQuery {

    private String insertPhrase = null;
    private List valuesPhrase = null;


    /**
     * コンストラクタ<BR>
     */
    public QueryInsert(QueryParserBase qpb, String insert, List values) {
        super(qpb);
        insertPhrase = insert;
        valuesPhrase = values;
    }


    /**
     * SQL文を返す.<BR>
     * @param data    文字列置き換え情報
     * @return        SQL文
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString(HashMap data) throws DBException {
        StringBuffer sb = new StringBuffer(256);

        sb.append(insertPhrase);
        sb.append("(");

        String tmp = "";
        String joint = "";
        boolean addJoint = false;

        // With items a, joint, b where b renders empty, the output is the phrase followed by (a),
        // with no separator.
        for (int i = 0; i < valuesPhrase.size(); i++) {
            Object o = valuesPhrase.get(i);

            if (o instanceof QueryEquationJoint) {
                QueryEquationJoint qej = (QueryEquationJoint) o;

                joint = qej.get();
            } else {
                if (o instanceof QueryEquation) {
                    QueryEquation qe = (QueryEquation) o;

                    tmp = qe.getQueryString(data);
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

        // The parentheses are written even when every item is empty, giving ().
        sb.append(")");

        return new String(sb);
    }


    /**
     * SQLの実行句に利用するSQL文を返す.<BR>
     * @return        SQL文
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString() throws DBException {
        if (sqla != null) {
            return sqla;
        }

        if (keyList == null) {
            throw new DBException("Replace key list is null.");
        }

        HashMap data = new HashMap();

        for (int i = 0; i < keyList.size(); i++) {
            String key = (String) keyList.get(i);

            data.put(key, "?");
        }

        // Quoted placeholders come out as '?' and are reduced to ?, so the cached text carries
        // bare markers.
        sqla = getQueryString(data).replaceAll("\\'\\?\\'", "?");

        return sqla;
    }

}
