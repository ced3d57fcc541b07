/*
 * Log editor for a contention: it fills the inherited log entry with the contention log type and
 * the controller's current file-management record.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.info.FcmComLogInfo;

/**
 * ログ編集アダプター（競合）
 *
 */
public class FcpLogEditorContention extends FcpComLogSender
{

   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorContention () 
   {
      super();
   }

   protected void editComLogMessage(FcaNetControler ao)
   {
            logInfo.setLog(
                FcmComLogInfo.LT_CONTENTION,                    // ログ区分
                ao.getFileMng()                                 // ファイル管理モデル
                );
   }

}
