/*
 * Starts the completion job for the current file. It does so only for partners that commit per
 * file and only once the file's status is finished.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;

public class FcpJobFileComplete extends FcpJobFile {

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    public boolean apExecute(FcaNetControler ao) {

        // ファイル単位でコミットの場合のみジョブを起動する
        if( ao.getPartner().isFileUnit() ) {
            super.apExecute(ao);

            // Unlike the per-session job step, an abend here makes the method return false.
            if( isAbend() )    return  false;
        }

        return true;
    }

    protected FcrActionJobInfo selectJobInfo(FcrFileInfo fileInfo,
                                             FcrFileMngInfo fileMngInfo)  {

        // A file that is not finished selects no job, so null is returned.
        if( !((FcrFileStsInfo)fileMngInfo.getFileSts()).isFinished() ) {
            return null;
        }

        return fileInfo.getExistActionJob();
  }

}
