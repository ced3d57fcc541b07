/*
 * Lets callers fetch the mapping list and the select key list that a result-returning query such
 * as QuerySelect stores.
 */
package vic.jplan.db.query;

import java.util.List;

public interface QueryResult {

    /**
     * データベース用情報とアプリケーション用の情報の対比情報を返す.<BR>
     * @return   データベース用情報とアプリケーション用の情報の対比情報
     */
    public List getMapDB2APKeyList();


    /**
     * データベース用項目順にソートされたアプリケーション用情報のキー群を返す.<BR>
     * @return   データベース用項目順にソートされたアプリケーション用情報のキー群
     */
    public List getSelectKeyList();

}
