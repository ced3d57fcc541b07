/*
 * Holds the separator text that clause builders place between consecutive non-empty parts.
 */
package vic.jplan.db.query;

public class QueryEquationJoint {

    private String str = null;


    /**
     * コンストラクタ<BR>
     */
    public QueryEquationJoint(String str) {
        this.str = str;
    }


    /**
     * 結合文字列を返す.<BR>
     */
    public String get() {
        return str;
    }

}
