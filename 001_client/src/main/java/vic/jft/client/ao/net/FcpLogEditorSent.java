/*
 * Log editor for a finished send: it fills the inherited log entry with the sent log type and the
 * current file-management record.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.info.FcmComLogInfo;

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
            logInfo.setLog(
                FcmComLogInfo.LT_SENT,                          // ログ区分
                ao.getFileMng()                                 // ファイル管理モデル
                );
    }

}
