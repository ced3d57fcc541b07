/*
 * A session-level failure, unlike the decode failures, that carries an error-info string and two
 * first-data-count strings. The constructor stores each exactly as given, and getCenterDataCount1
 * and getMsgDataCount1 return them unchanged.
 */
package vic.jplan.net2.jca;

import vic.jplan.net.SessionException;

public class DataCount1ValueException extends SessionException {
    private String errInfo = null;
    private String cdc1 = null;
    private String mdc1 = null;
    
    public DataCount1ValueException(String message, String errInfo, String cdc1, String mdc1) {
        super(message);
        this.errInfo = errInfo;
        this.cdc1 = cdc1;
        this.mdc1 = mdc1;
    }

    public String getErrInfo() {
        return this.errInfo;
    }
    
    public String getCenterDataCount1() {
        return this.cdc1;
    }
    
    public String getMsgDataCount1() {
        return this.mdc1;
    }
}
