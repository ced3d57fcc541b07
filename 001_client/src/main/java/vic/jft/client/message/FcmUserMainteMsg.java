/*
 * User maintenance message carrying one user model for add or update, a list of user models for
 * delete, a user ID and the current password. The password setter stores the text as processed by
 * Base64Encoder and the getter reverses it with Base64Decoder, so the field holds only the encoded
 * form. The operation log shows a fixed maintenance name with the command, plus a detail chosen by
 * operation kind.
 */
package vic.jft.client.message;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jplan.util.base64.Base64Decoder;
import vic.jplan.util.base64.Base64Encoder;
import vic.jplan.util.base64.Base64FormatException;

/**
 * ユーザ保守のメッセージ.
 *
 */
public class FcmUserMainteMsg extends FcmMainteMsg
   implements FcmOpeLogModel
{
   static final long serialVersionUID = -8329780360375109736L;

   // ユーザモデル
   public FcrUserModel userModel;
   // 現ユーザパスワード
   public String oldPassword;
   // ユーザモデルリスト
   public Vector userModels;
   // ユーザID
   public String userID;

   /**
    * コンストラクタ.
    */
   public FcmUserMainteMsg()
   {
   }

   /**
    * コンストラクタ.
    */
   public FcmUserMainteMsg(String command)
   {
      setCommand(command);
   }

   /**
    * ユーザモデルセット.
    */
   public void setUserModel(FcrUserModel userModel)
   {
      this.userModel = userModel;
   }

   /**
    * ユーザモデル取得.
    */
   public FcrUserModel getUserModel()
   {
      return userModel;
   }

   /**
    * 現ユーザパスワードセット.
    */
   public void setOldPassword(String oldPassword)
   {
      // Encoding happens only here, so assigning oldPassword directly would leave getOldPassword
      // decoding text that was never encoded.
      Base64Encoder b64e = new Base64Encoder(oldPassword);
      this.oldPassword = b64e.processString();
   }

   /**
    * 現ユーザパスワード取得.
    */
   public String getOldPassword()
   {
      Base64Decoder b64d = new Base64Decoder(oldPassword);
      try {
         return b64d.processString();
      } catch (Base64FormatException e) {
         return null;
      }
   }

   /**
    * ユーザIDセット.
    */
   public void setUserID(String userID)
   {
      this.userID = userID;
   }

   /**
    * ユーザID取得.
    */
   public String getUserID()
   {
      return userID;
   }

   /**
    * ユーザモデルリストセット.
    */
   public void setUserModels(Vector userModels)
   {
      this.userModels = userModels;
   }

   /**
    * ユーザモデルリスト取得.
    */
   public Vector getUserModels()
   {
      return userModels;
   }

   /**
    * 保守名.
    */
   public String getMainteName()
   {
      return "ユーザ情報";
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
      // Add and update log the single userModel as ID(name); delete logs every model in
      // userModels, so two users give "a(A),b(B)"; any other command returns null.
      if (isAdd() || isUpdate())
      {
         return userModel.getUserID() + 
                "(" + userModel.getUserName() + ")";
      }
      if (isDelete())
      {
         String info = "";
         int i = 0;
         // The counter only decides whether a comma goes before an entry, so an empty list gives
         // an empty string, while a null list throws NullPointerException.
         for (Enumeration e = getUserModels().elements();
            e.hasMoreElements();)
         {
            if (i != 0)
            {
               info += ",";
            }

            FcrUserModel model = (FcrUserModel)e.nextElement();
            String str =
               model.getUserID() + "(" + model.getUserName() + ")";

            info += str;

            i++;
         }

         return info;
      }
      return null;
   }
}
