/*
 * An exception for a failed decode that carries an error-info string along with its message, which
 * getErrInfo returns unchanged.
 */
package vic.jplan.net2.jca;

import vic.jplan.util.DecodeException;

public class ApplicationIdException extends DecodeException {

    private String errInfo = null;

    public ApplicationIdException(String message, String errInfo) {
        super(message);
        this.errInfo = errInfo;
    }

    public String getErrInfo() {
        return errInfo;
    }
}
