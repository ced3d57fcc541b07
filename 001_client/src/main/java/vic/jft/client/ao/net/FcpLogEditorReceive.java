/*
 * Log editor for the start of a receive: it fills the inherited log entry with the receive log
 * type and the current file-management record.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.info.FcmComLogInfo;

/**
 * 受信開始
 *
 */
public class FcpLogEditorReceive extends FcpComLogSender
{

   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorReceive () 
   {
      super();
   }


    /**
     * ログに出力するファイル管理情報及びログ区分を編集します。
     * 　--	<br>
     * */
    protected void editComLogMessage(FcaNetControler ao)
    {
            logInfo.setLog( FcmComLogInfo.LT_RECEIVE,           // ログ区分
                            ao.getFileMng());                 // ファイル管理モデル
    }

}
