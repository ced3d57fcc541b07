/*
 * User group maintenance message carrying a group name and an FcrUserGrpModel, either given at
 * construction or set later. For the operation log it reports a fixed maintenance name with the
 * command in parentheses, and its detail is the group name read from the model, not from
 * userGrpName.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrUserGrpModel;

/**
 * ユーザグループ保守のメッセージ.
 *
 */
public class FcmUserGrpMainteMsg extends FcmMainteMsg
   implements FcmOpeLogModel
{
   static final long serialVersionUID = 103482544966273005L;

   // ユーザグループ名称
   public String userGrpName;
   // ユーザグループモデル
   public FcrUserGrpModel userGrpModel;

   /**
    * コンストラクタ.
    */
   public FcmUserGrpMainteMsg()
   {
   }

   /**
    * コンストラクタ.
    */
   public FcmUserGrpMainteMsg(String command)
   {
      setCommand(command);
   }

   /**
    * コンストラクタ.
    */
   public FcmUserGrpMainteMsg(String command, 
                              FcrUserGrpModel userGrpModel)
   {
      setCommand(command);
      this.userGrpModel = userGrpModel;
   }

   /**
    * ユーザグループ名セット.
    */
   public void setUserGrpName(String userGrpName)
   {
      this.userGrpName = userGrpName;
   }

   /**
    * ユーザグループ名取得.
    */
   public String getUserGrpName()
   {
      return userGrpName;
   }

   /**
    * ユーザグループモデルセット.
    */
   public void setUserGrpModel(FcrUserGrpModel userGrpModel)
   {
      this.userGrpModel = userGrpModel;
   }

   /**
    * ユーザグループモデル取得.
    */
   public FcrUserGrpModel getUserGrpModel()
   {
      return userGrpModel;
   }

   /**
    * 保守名.
    */
   public String getMainteName()
   {
      return "ユーザグループ情報";
   }

   /**
    * 操作ログ コマンド.
    */
   public String getOpeCommand()
   {
      return getMainteName() + "(" + getCommand() + ")";
   }

   /**
    * 操作ログ 詳細.
    */
   public String getOpeDetail()
   {
      // Reads the name from userGrpModel, so the model must be set before logging; a null model
      // throws NullPointerException, and setUserGrpName alone does not change this detail.
      return userGrpModel.getUserGrpName();
   }
}
