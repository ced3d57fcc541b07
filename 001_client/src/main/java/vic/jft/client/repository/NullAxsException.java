/*
 * Signals that a required or requested repository entry is absent, such as a missing user group
 * when a user is added; each constructor passes its arguments unchanged to AxsException.
 */
package vic.jft.client.repository;

/*--------------------*/
/* AXS例外 NullAxs例外 */
/*--------------------*/
public class NullAxsException extends AxsException {

    //定数
    public static final String NO_DATA = "存在しません。";

    //メソッド
    public NullAxsException() {
        super();
    }

    public NullAxsException(String axsMsg) {
        super(axsMsg);
    }

    public NullAxsException(Exception excp, String axsMsg) {
        super(excp, axsMsg);
    }

    public NullAxsException(Exception excp, String excpClassName, String excpMsg) {
        super(excp, excpClassName, excpMsg);
    }

}
