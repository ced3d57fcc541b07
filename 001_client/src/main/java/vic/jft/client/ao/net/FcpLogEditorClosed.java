/*
 * Log editor for a closed connection: it fills the inherited log entry with the closed log type
 * and the partner name, so a partner must be set.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.info.FcmComLogInfo;

/**
 * ログ編集アダプター（切断）
 *
 */
public class FcpLogEditorClosed extends FcpComLogSender
{

   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorClosed () 
   {
      super();
   }

   protected void editComLogMessage(FcaNetControler ao)
   {
            logInfo.setLog(
                FcmComLogInfo.LT_CLOSED,                            // ログ区分
                ao.getPartner().getPartnerName()                    // 相手先名称
                );

   }

}
