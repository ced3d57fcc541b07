/*
 * Log editor for the start of a send: it logs the current file-management record as sent-started,
 * or uses the no-file log type when its detail code reports no file.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.info.FcmComLogInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;

/**
 * 送信開始
 *
 */
public class FcpLogEditorSend extends FcpComLogSender
{

   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorSend () 
   {
      super();
   }


   /**
   * ログ編集をします。
   * 　ファイルが存在しない場合はファイルなしログを出力
   */
   protected void editComLogMessage(FcaNetControler ao)
   {
        FcrFileMngInfo fmInfo = ao.getFileMng();
        // ファイルが存在しない場合、ファイルなしログを出力
        int logType = FcmComLogInfo.LT_SEND;
        // The record and its detail code are read without null checks, so both must be present.
        if (fmInfo.getDetailCode().isNoFile()) {
            logType = FcmComLogInfo.LT_SEND_NO_FILE;
        }
            logInfo.setLog(logType,     // ログ区分
                        fmInfo );       // ファイル管理モデル
   }

}
