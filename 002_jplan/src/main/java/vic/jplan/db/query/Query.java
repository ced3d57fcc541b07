package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;

public interface Query {

    /**
     * 問い合わせ名を返す.<BR>
     * @return  問い合わせ名
     */
    public String getQueryName();


    /**
     * SQLのステートメントキーを返す.<BR>
     * @return  SQLのステートメントキー
     */
    public String getStatementKey();


    /**
     * SQL文を返す.<BR>
     * @param data    文字列置き換え情報
     * @return        SQL文
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString(HashMap data) throws DBException;


    /**
     * SQLの実行句に利用するSQL文を返す.<BR>
     * @return        SQL文
     * @exception DBException SQL文が正常に生成されなかった場合
     */
    public String getQueryString() throws DBException;


    /**
     * 置き換え情報リストを返す.<BR>
     * @return  置き換え情報リスト
     */
    public List getMapAP2DBKeyList();


    /**
     * 置き換えキーリストを返す.<BR>
     * @return  置き換えキーリスト
     */
    public List getKeyList();


    /**
     * NotNull情報キーリストを返す.<BR>
     * @return  NotNull情報キーリスト
     */
    public List getNotNullKeyList();

}
