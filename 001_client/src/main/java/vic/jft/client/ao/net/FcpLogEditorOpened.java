/*
 * Log editor for an opened connection: it logs the partner name and the adapter's machine address,
 * so both a partner and an adapter must be set.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.info.FcmComLogInfo;

/**
 * ログ編集アダプター（接続）
 *
 */
public class FcpLogEditorOpened extends FcpComLogSender
{

   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorOpened() 
   {
      super();
   }

   protected void editComLogMessage(FcaNetControler ao)
   {
            logInfo.setLog(
                FcmComLogInfo.LT_OPENED,                // ログ区分
                ao.getPartner().getPartnerName(),       // 相手先名称
                ao.getAdapter().getMachineAddress()     // マシンアドレス
                );
   }

}
