/*
 * Thrown by IdCode.create for a null, short or unrecognised id, carrying only a detail message.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.FileTransferException;

public class IdCodeException extends FileTransferException {

    public IdCodeException(String detailMessage) {
        super(detailMessage);
    }

}
