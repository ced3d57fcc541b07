/*
 * Builds SQL text by walking a phrase list in order, copying plain strings as they are and
 * rendering each nested list as an optional clause that vanishes when none of its parts produce
 * text. getQueryString(HashMap) substitutes real values from the map. getQueryString() instead
 * maps every key in keyList to a ? placeholder and caches that text in the inherited sqla field.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.parser.QueryParserBase;

public class QueryDelete extends AbstractQuery {

    /**
     * Each element is a String, or a List whose element 0 is the clause's leading text and whose
     * later elements are the parts.
     */
    private List phrases = null;


    /**
     * コンストラクタ<BR>
     */
    public QueryDelete(QueryParserBase qpb, List phrases) {
        super(qpb);
        this.phrases = phrases;
    }


    /**
     * SQL文を返す.<BR>
     * @param data    文字列置き換え情報
     * @return        SQL文
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString(HashMap data) throws DBException {
        StringBuffer sb = new StringBuffer(256);

        for (int i = 0; i < phrases.size(); i++) {
            Object phrase = phrases.get(i);

            if (phrase instanceof List) {
                String tmp = getEmbedPhrase(data, (List) phrase);

                if (tmp.length() != 0) {
                    sb.append(tmp);
                }
            } else {
                sb.append((String) phrase);
            }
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

        // A quoted replacement renders the placeholder as '?', and this turns it back into a bare
        // ?, so every key becomes an unquoted marker whatever its quote setting.
        sqla = getQueryString(data).replaceAll("\\'\\?\\'", "?");

        return sqla;
    }


    /**
     * 条件句を生成する.<BR>
     * (内部専用メソッド)<BR>
     * 条件句の先頭句に条件指定区の有無をチェックし、生成の必要性を判断し,<BR>
     * 必要があれば追加する.<BR>
     * @param data   文字列置き換え情報
     * @param list   条件句情報
     * @return       生成した条件句(生成されない場合は長さ0の文字列)
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    private String getEmbedPhrase(HashMap data, List list) throws DBException {
        StringBuffer sb = new StringBuffer(256);
        String tmp = "";
        String joint = "";
        boolean addJoint = false;

        // Starts at 1 because element 0 is the leading text. A joint only records the separator,
        // which is written before the next non-empty part once some part has been written. With
        // items eqA, joint, eqB where eqA renders empty, the result is eqB with no separator.
        for (int i = 1; i < list.size(); i++) {
            Object o = list.get(i);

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

        tmp = new String(sb);

        // The leading text is added only when some part produced text, so an all-empty clause
        // disappears together with it.
        if (tmp.length() != 0) {
            tmp = (String) list.get(0) + tmp;
        }

        return tmp;
    }

}
