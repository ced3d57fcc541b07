/*
 * Starts each file's exist-action job once a session unit has completed. apExecute acts only for
 * session-unit partners: it sets each file and its management record as the controller's current
 * ones and runs the inherited file job for each. selectJobInfo returns null for unfinished files,
 * so they start nothing. For other partners nothing happens and true is returned.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;

/**
 * セションユニット完了ジョブ
 *
 */
public class FcpJobSessionComplete extends FcpJobFile
{

    /**
     * 実行処理です。
     * 　--	<br>
     * */
    public boolean apExecute(FcaNetControler ao)
    {
        FcrFileInfo[] fTable = null;
        FcrFileMngInfo[] fmTable = null;

        fTable = ao.getFileTable();
        fmTable = ao.getFileMngTable();
       
        // セッションユニットの場合、すべてのファイルに対してジョブ起動
        if (ao.getPartner().isSessionUnit()) {

            for (int ii=0; ii< fmTable.length; ii++){
                ao.setFile(fTable[ii]);
                ao.setFileMng(fmTable[ii]);

                super.apExecute(ao);

                // An abend ends the loop, and the remaining files get no job.
                if (isAbend()){ return true;}
            }
        } 

        return true;

    }


    /**
     * ジョブを選択します。
     * 　--	<br>
     * */
    protected FcrActionJobInfo selectJobInfo(FcrFileInfo fileInfo, FcrFileMngInfo fileMngInfo)
    {
        FcrFileStsInfo sts = (FcrFileStsInfo)(fileMngInfo.getFileSts());

        // 完了状態ではない
        if (! sts.isFinished()) {
            return null;

        // 完了
        } else {
            return fileInfo.getExistActionJob();
        }
    }

}
