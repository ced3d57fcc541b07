/*
 * User list message whose payload is a raw Vector of user models held in a public field; the
 * no-argument constructor tags it with CM_USER_LIST.
 */
package vic.jft.client.message;

import java.util.Vector;

/**
 * ユーザ情報一覧のメッセージ.
 *
 */
public class FcmUserListMsg extends FcmBaseMsg
{
   static final long serialVersionUID = 1033232937849897515L;

   // ユーザ情報一覧
   public static final String CM_USER_LIST =
      "ユーザ情報一覧";

   // ユーザモデルリスト
   public Vector userModels;

   /**
    * コンストラクタ.
    */
   public FcmUserListMsg()
   {
      this(CM_USER_LIST);
   }

   /**
    * コンストラクタ.
    */
   public FcmUserListMsg(String command)
   {
      setCommand(command);
   }

   /**
    * ユーザモデルリストセット.
    */
   public void setUserModels(Vector userModels)
   {
      // Keeps the caller's Vector itself, so later changes to that Vector show through
      // getUserModels.
      this.userModels = userModels;
   }

   /**
    * ユーザモデルリスト取得.
    */
   public Vector getUserModels()
   {
      return userModels;
   }
}
