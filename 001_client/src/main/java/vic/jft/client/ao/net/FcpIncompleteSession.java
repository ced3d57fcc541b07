/*
 * Supplies the status rule that the parent applies to each record when a session ends incomplete:
 * arrival records become errors and outgoing records wait for a retry.
 */
package vic.jft.client.ao.net;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

public class FcpIncompleteSession extends FcpEndOfSessionUnit {

    //
    // *######################################*
    // *  MEMBER VARIABLES                   #*
    // *######################################*
    //

    FcrFileMngInfo fmTable[] = null;

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //

    public void updateStatus(FcrFileMngModel info) {
        // Each call overwrites fmInfo, so once the parent's loop is done it holds the last record
        // processed.
        fmInfo = (FcrFileMngInfo)info;

        if( fmInfo.isArrival() ) { // 着信の場合
            fmInfo.setFileSts( FcrFileStsInfo.FS_ERROR );
        } else{                    // 発信の場合
            fmInfo.setFileSts( FcrFileStsInfo.FS_WAIT_RETRY );
        }
    }
}
