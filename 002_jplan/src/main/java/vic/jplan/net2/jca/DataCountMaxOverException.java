/*
 * A session-level failure that carries an error-info string along with its message, which
 * getErrInfo returns unchanged.
 */
package vic.jplan.net2.jca;

import vic.jplan.net.SessionException;

public class DataCountMaxOverException extends SessionException {

    private String errInfo = null;

    public DataCountMaxOverException(String message, String errInfo) {
        super(message);
        this.errInfo = errInfo;
    }

    public String getErrInfo() {
        return errInfo;
    }
}
