/*
 * Runs the job step for every file of the session. Each file and its management record become
 * current in turn before the inherited job start runs. Finished files get their disconnect action
 * job.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;

public class FcpJobFileDisc extends FcpJobFile {

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    public boolean apExecute(FcaNetControler ao) {
        FcrFileInfo fTable[] = null;
        FcrFileMngInfo  fmTable[] = null;



        // init 1.0  ファイルレコードテーブルを取得する
        fTable = ao.getFileTable();

        // init 2.0  ファイル管理レコードテーブルを取得する
        fmTable = ao.getFileMngTable();



        // main 1.0  ファイル数分ジョブ起動を行う
        for( int i=0;i<fmTable.length; i++) {

            // super用に設定
            ao.setFile(fTable[i]);
            ao.setFileMng(fmTable[i]);

            super.apExecute(ao);

            // The first abend stops the loop and later files get no job, but true is still
            // returned.
            if( isAbend() ) {
                return true;
            }

        }



        return true;
    }

    protected FcrActionJobInfo selectJobInfo(FcrFileInfo fileInfo,
                                             FcrFileMngInfo fileMngInfo)  {

        // A file that is not finished selects no job, so null is returned.
        if( !((FcrFileStsInfo)fileMngInfo.getFileSts()).isFinished() ) {
            return null;
        }

        return fileInfo.getDiscActionJob();
  }
}
