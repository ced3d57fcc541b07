/*
 * Start registration request for a managed file, carrying voluntary, force and unique flags beside
 * the file key held by the base message. As an operation log entry its command is the message
 * command, and its detail joins the file key, all three flags and, when present, the physical file
 * name. Force and unique start false, and voluntary is false until set.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrFileMngInfo;

/**
 * FTP起動登録のメッセージ.
 *
 */
public class FcmStartRegiMsg extends FcmFileMngBaseMsg
   implements FcmOpeLogModel
{
   static final long serialVersionUID = 7527123555832315524L;

   // FTP起動登録
   public static final String CM_START_REGI =
      "起動登録";

   // 任意指定か
   public boolean voluntary;
   // 強制指定か
   public boolean force = false;
   // ユニークNoの処理
   public boolean unique = false;

   /**
    * コンストラクタ.
    */
   public FcmStartRegiMsg()
   {
      this(CM_START_REGI);
   }

   /**
    * コンストラクタ.
    */
   public FcmStartRegiMsg(String command)
   {
      setCommand(command);
   }

   /**
    * 任意指定セット.
    */
   public void setVoluntary(boolean voluntary)
   {
      this.voluntary = voluntary;
   }

   /**
    * 任意指定取得.
    */
   public boolean isVoluntary()
   {
      return voluntary;
   }

   /**
    * 強制指定セット.
    */
   public void setForce(boolean force)
   {
      this.force = force;
   }

   /**
    * 強制指定取得.
    */
   public boolean isForce()
   {
      return force;
   }

   /**
    * ユニークNo指定セット.
    */
   public void setUniqueNo(boolean unique)
   {
      this.unique = unique;
   }

   /**
    * ユニークNo指定取得.
    */
   public boolean isUnique()
   {
      return unique;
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
      // Booleans are appended as true or false text, so all three flags appear in every detail
      // string.
      String dtl =
         getFileMngModel().toStringKey() + 
         " 任意指定:" + voluntary +
         " 強制指定:" + force +
         " ユニーク番号:" + unique;
      // The cast requires the base message to hold an FcrFileMngInfo, since any other model type
      // throws ClassCastException; a null physical file name leaves the suffix off.
      String phsFileName = 
         ((FcrFileMngInfo)getFileMngModel()).getPhsFileName();
      if (phsFileName == null)
      {
         return dtl;
      }
      else
      {
         return dtl + " 物理ファイル名:" + phsFileName;
      }
   }
}
