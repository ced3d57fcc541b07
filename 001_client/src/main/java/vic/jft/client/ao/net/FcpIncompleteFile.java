/*
 * Sets the status of a record whose file ended incomplete at file-unit end: received files become
 * errors and sent files wait for a retry.
 */
package vic.jft.client.ao.net;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

public class FcpIncompleteFile extends FcpEndOfFileUnit {

    //
    // *######################################*
    // *  MEMBER VARIABLES                   #*
    // *######################################*
    //

    FcrFileMngInfo fmInfo = null;

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    public void updateStatus(FcrFileMngModel info) {
        // The argument must be an FcrFileMngInfo or the cast throws ClassCastException. The record
        // is kept in a field and changed in place.
        fmInfo = (FcrFileMngInfo)info;

        if( fmInfo.isArrival() ) { // 着信の場合
            fmInfo.setFileSts( FcrFileStsInfo.FS_ERROR );
        } else{                    // 発信の場合
            fmInfo.setFileSts( FcrFileStsInfo.FS_WAIT_RETRY );
        }
    }
}
