/*
 * Holds the query name, statement key and key lists that a QueryParserBase supplies. It copies
 * them once in the constructor and hands them out through getters, while subclasses build the SQL
 * text and read keyList directly.
 */
package vic.jplan.db.query;

import java.util.List;

import vic.jplan.db.parser.QueryParserBase;

public abstract class AbstractQuery implements Query {

    private String qName = null;
    private String stKey = null;
    private List mapAP2DBKeyList = null;
    protected List keyList = null;
    protected List notNullKeyList = null;
    /**
     * Cached placeholder SQL that subclasses fill on the first no-argument getQueryString call and
     * return unchanged afterwards, so later changes to keyList are not reflected in it.
     */
    protected String sqla = null;


    /**
     * コンストラクタ<BR>
     */
    public AbstractQuery(QueryParserBase qpb) {
        qName = qpb.qName;
        stKey = qpb.stKey;
        mapAP2DBKeyList = qpb.mapAP2DBKeyList;
        keyList = qpb.keyList;
        notNullKeyList = qpb.notNullKeyList;
    }


    /**
     * 問い合わせ名を返す.<BR>
     * @return  問い合わせ名
     */
    public String getQueryName() {
        return qName;
    }


    /**
     * SQLのステートメントキーを返す.<BR>
     * @return  SQLのステートメントキー
     */
    public String getStatementKey() {
        return stKey;
    }


    /**
     * 置き換え情報リストを返す.<BR>
     * @return  置き換え情報リスト
     */
    public List getMapAP2DBKeyList() {
        return mapAP2DBKeyList;
    }


    /**
     * 置き換えキーリストを返す.<BR>
     * @return  置き換えキーリスト
     */
    public List getKeyList() {
        return keyList;
    }


    /**
     * NotNull情報キーリストを返す.<BR>
     * @return  NotNull情報キーリスト
     */
    public List getNotNullKeyList() {
        return notNullKeyList;
    }

}
