/*
 * Renders a statement by plainly concatenating its phrases, each a literal string or a condition
 * evaluated against the data map. No separators are added, and empty results leave no trace. The
 * no-argument form substitutes ? for every keyList key once and caches the text in sqla.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.parser.QueryParserBase;

public class QueryOthers extends AbstractQuery {

    private List othersPhrase = null;


    /**
     * コンストラクタ<BR>
     */
    public QueryOthers(QueryParserBase qpb, List others) {
        super(qpb);
        othersPhrase = others;
    }


    /**
     * SQL文を返す.<BR>
     * @param data    文字列置き換え情報
     * @return        SQL文
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString(HashMap data) throws DBException {
        StringBuffer sb = new StringBuffer(256);
        String tmp = "";

        for (int i = 0; i < othersPhrase.size(); i++) {
            Object o = othersPhrase.get(i);

            if (o instanceof QueryEquation) {
                QueryEquation qe = (QueryEquation) o;

                tmp = qe.getQueryString(data);
            } else {
                tmp = (String) o;
            }

            // Unlike the clause builders, nothing here is skipped or joined, so items need to
            // carry their own spacing.
            sb.append(tmp);
        }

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

        // Strips the quotes around the placeholder ? produced by quoted keys.
        sqla = getQueryString(data).replaceAll("\\'\\?\\'", "?");

        return sqla;
    }

}
