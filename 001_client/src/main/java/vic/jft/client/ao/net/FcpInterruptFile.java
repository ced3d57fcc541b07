/*
 * Marks a file management record as interrupted at file-unit end, whatever its direction.
 */
package vic.jft.client.ao.net;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

public class FcpInterruptFile extends FcpEndOfFileUnit {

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
        // The record is cast to FcrFileMngInfo and changed in place, so the caller's object
        // carries the new status.
        fmInfo = (FcrFileMngInfo)info;
        fmInfo.setFileSts( FcrFileStsInfo.FS_INTERRUPT );
    }
}
