package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;

/**
 * ログ編集アダプター（正常送信）
 *
 */
public class FcpLogEditorSent extends FcpComLogSender
{

   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorSent () 
   {
      super();
   }


    protected void editComLogMessage(FcaNetControler ao)
    {
            // Log type 4 records a completed send for the current file-management model.
            logInfo.setLog(
                4,                                              // ログ区分
                ao.getFileMng()                                 // ファイル管理モデル
                );
    }

}
