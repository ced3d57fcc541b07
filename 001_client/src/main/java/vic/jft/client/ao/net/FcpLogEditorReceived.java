/*
 * Log editor for a finished receive: it logs the current file-management record as received, or as
 * received-no-file when its detail code reports no file.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.info.FcmComLogInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;

/**
 * ログ編集アダプター（正常受信）
 *
 */
public class FcpLogEditorReceived extends FcpComLogSender
{

   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorReceived () 
   {
      super();
   }

   protected void editComLogMessage(FcaNetControler ao)
   {
        FcrFileMngInfo fmInfo = ao.getFileMng();
        // ファイルが存在しない場合、ファイルなしログを出力
        int logType = FcmComLogInfo.LT_RECEIVED;
        // The record and its detail code are read without null checks, so both must be present.
        if (fmInfo.getDetailCode().isNoFile()) {
            logType = FcmComLogInfo.LT_RECV_NO_FILE;
        }
        logInfo.setLog(
            logType,                                            // ログ区分
            fmInfo                                              // ファイル管理モデル
            );
   }

}
