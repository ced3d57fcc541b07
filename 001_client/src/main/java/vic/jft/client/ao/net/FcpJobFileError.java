/*
 * Starts the error-action job for files whose status is not finished. For a session-unit partner,
 * apExecute walks the file-management table, sets each file and its management record as the
 * controller's current ones, and hands each pair to the inherited file-job execution. Otherwise it
 * runs once for the controller's current file. selectJobInfo chooses no job for finished files and
 * the file's error-action job for the rest. apExecute returns true in every path, so failure shows
 * only through isAbend.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;

/**
 * ファイル系ジョブ（ファイルエラー）
 *
 */
public class FcpJobFileError extends FcpJobFile
{

   /**
   * コンストラクタを表します。
   */
   public FcpJobFileError () 
   {
        super();
   }

    /**
     * 実行を行います。
     * 　--	セションユニットの場合、すべてのファイルに対してジョブ起動
     */
    public boolean apExecute (FcaNetControler ao)
    {
        FcrFileInfo[] fTable = null;
        FcrFileMngInfo[] fmTable = null;

        // セションユニット
        if (ao.getPartner() != null && ao.getPartner().isSessionUnit()) {

            fTable = ao.getFileTable();
            fmTable = ao.getFileMngTable();

            // The loop is bounded by the management table, and fTable is read at the same index,
            // so the file table must be at least as long.
            for (int ii=0; ii< fmTable.length; ii++){
                ao.setFile(fTable[ii]);
                ao.setFileMng(fmTable[ii]);

                super.apExecute(ao);

                // The first abend stops the loop, and later files get no job.
                if (isAbend()){ return true;}
            }

        // セションユニット以外は最後に送信したファイル
        } else {
            super.apExecute(ao);
            
            if (isAbend()){ return true;}
        }
        return true;
    }


    /**
     * ジョブ情報を選択します。
     * 　--	<br>
     * */
    protected FcrActionJobInfo selectJobInfo(FcrFileInfo fileInfo, FcrFileMngInfo fileMngInfo)
    {
        // The management record's status must be an FcrFileStsInfo, or this cast throws.
        FcrFileStsInfo sts = (FcrFileStsInfo)(fileMngInfo.getFileSts());

        // 完了状態、何もしない
        if (sts.isFinished()) {
            return null;

        //　完了でない（回線切断などのエラー）場合は
        } else {
            return fileInfo.getErrorActionJob();
        }
    }

}
