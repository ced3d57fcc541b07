/*
 * An exception for a failed decode that carries an error-info string and two data-count strings.
 * The constructor stores each exactly as given, and its getter returns it unchanged; none of them
 * is checked or parsed here.
 */
package vic.jplan.net2.jca;

import vic.jplan.util.DecodeException;

public class DataCount1InvalidException extends DecodeException {

    private String errInfo = null;
    private String dc1 = null;
    private String dc2 = null;

    public DataCount1InvalidException(String message, String errInfo, String dc1, String dc2) {
        super(message);
        this.errInfo = errInfo;
        this.dc1 = dc1;
        this.dc2 = dc2;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getDataCount1() {
        return dc1;
    }

    public String getDataCount2() {
        return dc2;
    }
}
