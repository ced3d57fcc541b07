/*
 * System information maintenance message carrying an FcrSystemModel, which can be given at
 * construction or set later. For the operation log it labels itself with a fixed maintenance name,
 * reports the command in parentheses and gives an empty detail.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrSystemModel;

/**
 * システム保守のメッセージ.
 *
 */

public class FcmSystemMainteMsg extends FcmMainteMsg
   implements FcmOpeLogModel
{
   static final long serialVersionUID = 7222547578651680094L;

   // システムモデル
   public FcrSystemModel systemModel;

   /**
    * コンストラクタ.
    */
   public FcmSystemMainteMsg()
   {
   }

   /**
    * コンストラクタ.
    */
   public FcmSystemMainteMsg(String command)
   {
      setCommand(command);
   }

   /**
    * コンストラクタ.
    */
   public FcmSystemMainteMsg(String command, 
                             FcrSystemModel systemModel)
   {
      setCommand(command);
      this.systemModel = systemModel;
   }

   /**
    * システムモデルセット.
    */
   public void setSystemModel(FcrSystemModel systemModel)
   {
      this.systemModel = systemModel;
   }

   /**
    * システムモデル取得.
    */
   public FcrSystemModel getSystemModel()
   {
      return systemModel;
   }

   /**
    * 保守名.
    */
   public String getMainteName()
   {
      return "システム情報";
   }

   /**
    * 操作ログ コマンド.
    */
   public String getOpeCommand()
   {
      // Builds the maintenance name followed by the command in parentheses, so command X gives
      // "システム情報(X)".
      return getMainteName() + "(" + getCommand() + ")";
   }

   /**
    * 操作ログ 詳細.
    */
   public String getOpeDetail()
   {
      // No detail is logged, so the system model's contents never reach the log.
      return "";
   }
}
