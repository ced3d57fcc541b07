/*
 * Supplies the interrupted status that the parent applies to each record when a session ends, for
 * arrival and outgoing records alike.
 */
package vic.jft.client.ao.net;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

public class FcpInterruptSession extends FcpEndOfSessionUnit {

    //
    // *######################################*
    // *  MEMBER VARIABLES                   #*
    // *######################################*
    //

    FcrFileMngInfo  fmTable[] = null;

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    public void updateStatus(FcrFileMngModel info) {
        // The parent calls this once per record, then makes that record current and passes it to
        // the inherited update.
        fmInfo = (FcrFileMngInfo)info;
        fmInfo.setFileSts( FcrFileStsInfo.FS_INTERRUPT );
    }
}
