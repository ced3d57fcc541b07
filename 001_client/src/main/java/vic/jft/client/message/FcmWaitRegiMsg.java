/*
 * Wait registration request for a managed file, carrying voluntary, force and unique flags beside
 * the file key held by the base message. As an operation log entry its command is the message
 * command, and its detail joins the file key, the voluntary and force flags and, when present, the
 * physical file name.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrFileMngInfo;

/**
 * FTP待ち登録のメッセージ.
 *
 */
public class FcmWaitRegiMsg extends FcmFileMngBaseMsg
   implements FcmOpeLogModel
{
   static final long serialVersionUID = -8694533616357736362L;

   // FTP待ち登録
   public static final String CM_WAIT_REGI =
      "待ち登録";

   // 任意指定か
   public boolean voluntary;
   // 強制指定か
   public boolean force = false;
   // ユニークNoの処理
   public boolean unique = false;

   /**
    * コンストラクタ.
    */
   public FcmWaitRegiMsg()
   {
      this(CM_WAIT_REGI);
   }

   /**
    * コンストラクタ.
    */
   public FcmWaitRegiMsg(String command)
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
      // Only voluntary and force appear in the detail; the unique flag can be set and read but is
      // not logged.
      String dtl =
         getFileMngModel().toStringKey() + 
         " 任意指定:" + voluntary +
         " 強制指定:" + force;
      // The cast requires the base message to hold an FcrFileMngInfo; a null physical file name
      // leaves the suffix off.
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
