/*
 * Shutdown request message that also feeds the operation log: its log command is the message
 * command and its detail is always empty.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;

/**
 * FTPシャットダウンのメッセージ.
 *
 */

public class FcmShutdownMsg extends FcmBaseMsg
   implements FcmOpeLogModel
{
   static final long serialVersionUID = 5657173246433081357L;

   // 停止区分
   public int stopKbn;
   
   // シャットダウン
   public static final String CM_SHUTDOWN =
      "シャットダウン";

   /**
    * コンストラクタ.
    */
   public FcmShutdownMsg()
   {
      this(CM_SHUTDOWN);
   }

   /**
    * コンストラクタ.
    */
   public FcmShutdownMsg(String command)
   {
      setCommand(command);
   }

   /**
    * 操作ログ コマンド.
    */
   public String getOpeCommand()
   {
      return getCommand();
   }

   /**
    * 操作ログ 詳細.
    */
   public String getOpeDetail()
   {
      // Shutdown entries log no detail, so an empty string rather than null is returned.
      return "";
   }
}
