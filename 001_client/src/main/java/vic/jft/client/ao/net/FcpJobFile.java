/*
 * Chooses which action job to start for the controller's current file. Subclasses pick the job
 * from the file record and its management record. The class reports itself as not partner-based
 * and logs job start failures. When either record is missing, getJobInfo returns null and no job
 * is selected.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmJobActionMsg;
import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;

public abstract class FcpJobFile extends FcpJobKicker {

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    protected abstract FcrActionJobInfo selectJobInfo(FcrFileInfo fileInfo,
                                                      FcrFileMngInfo fileMngInfo);

    protected boolean isPartner() {
        return  false;
    }

    protected FcrActionJobInfo getJobInfo(FcaNetControler ao) {
        FcrActionJobInfo jobInfo = null;
        FcrFileInfo     fInfo  = ao.getFile();
        FcrFileMngInfo fmInfo = ao.getFileMng();

        // Both records are needed because the subclass choice reads the status from one and the
        // job from the other.
        if( fInfo == null || fmInfo == null ) {
            return null;
        }

        jobInfo = selectJobInfo(fInfo, fmInfo);

        return jobInfo;
    }

    public boolean  messageErrorDetail(FcaNetControler ao, FcmBaseMsg msg) {

        FcmJobActionMsg jamsg = null;

        // Both branches return true, so a failed job start is logged but not treated as an error.
        // Message types other than a job action are not logged.
        if( msg instanceof FcmJobActionMsg ) {
            jamsg = (FcmJobActionMsg)msg;
            ao.writeWLog("ジョブ起動に失敗しました。",
                          "管理キー:"+jamsg.getJobRequest().getFileMngModel(),
                          jamsg.getError());
            return true;
        }

        return true;
    }
}
