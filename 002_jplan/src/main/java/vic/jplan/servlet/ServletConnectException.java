/*
 * Checked exception with only no-argument and message constructors, holding nothing beyond what
 * Exception holds.
 */
package vic.jplan.servlet;

/**
 * [非参照用]
 * Servletコネクション専用例外クラスです。
 *  このレベルで定義している例外クラスなので使いようが無い可能性もあります。
 */
public class ServletConnectException extends Exception {   
        
    public ServletConnectException() {
        super();
    }
        
    public ServletConnectException(String msg) {
        super(msg);
    }

}
