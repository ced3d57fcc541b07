/*
 * Log editor for an interrupt: it fills the inherited log entry with the interrupt log type and
 * the partner name, so a partner must be set.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.info.FcmComLogInfo;

/**
 * ログ編集アダプター
 *
 */
public class FcpLogEditorInterrupt extends FcpComLogSender
{

 
   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorInterrupt () 
   {
      super();
   }

   protected void editComLogMessage(FcaNetControler ao)
   {
            logInfo.setLog(
                FcmComLogInfo.LT_INTERRUPT,                     // ログ区分
                ao.getPartner().getPartnerName()                // 相手先名称
               );
   }

}
