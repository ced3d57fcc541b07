/*
 * A session-level failure, unlike the decode failures, that carries an error-info string and two
 * second-data-count strings. The constructor stores each exactly as given, and getCenterDataCount2
 * and getMsgDataCount2 return them unchanged.
 */
package vic.jplan.net2.jca;

import vic.jplan.net.SessionException;

public class DataCount2ValueException extends SessionException {
    private String errInfo = null;
    private String cdc2 = null;
    private String mdc2 = null;
    
    public DataCount2ValueException(String message, String errInfo, String cdc2, String mdc2) {
        super(message);
        this.errInfo = errInfo;
        this.cdc2 = cdc2;
        this.mdc2 = mdc2;
    }

    public String getErrInfo() {
        return errInfo;
    }
    
    public String getCenterDataCount2() {
        return cdc2;
    }
    
    public String getMsgDataCount2() {
        return mdc2;
    }
}
