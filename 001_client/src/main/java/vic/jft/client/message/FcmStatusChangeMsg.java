/*
 * Status change message that carries an FcrStatusModel and, through its command, tells which kind
 * of change it is: file, job or hold status. Each is-method compares the command with the matching
 * constant, so a receiver can branch on the kind.
 */
package vic.jft.client.message;

import vic.jft.client.repository.info.FcrStatusModel;

/**
 * FTP状態変更のメッセージ.
 *
 */

public class FcmStatusChangeMsg extends FcmMngKeyBaseMsg
{
   static final long serialVersionUID = -3291662873330984369L;

   // ファイルステータス変更
   public static final String CM_FILESTS =
      "ファイルステータス変更";
   // ジョブステータス変更
   public static final String CM_JOBSTS =
      "ＪＯＢステータス変更";
   // ホールドステータス変更
   public static final String CM_HOLDSTS =
      "ホールドステータス変更";

   // 状態情報
   public FcrStatusModel status;

   /**
    * コンストラクタ.
    */
   public FcmStatusChangeMsg()
   {
   }

   /**
    * コンストラクタ.
    */
   public FcmStatusChangeMsg(String command)
   {
      setCommand(command);
   }

   /**
    * 状態情報セット.
    */
   public void setStatus(FcrStatusModel status)
   {
      this.status = status;
   }

   /**
    * 状態情報取得.
    */
   public FcrStatusModel getStatus()
   {
      return status;
   }

   /**
    * ファイルステータス変更か.
    */
   public boolean isFileStsChange()
   {
      // Comparing from the constant gives false, not an exception, when the command is null; a
      // command matching none of the three constants makes all three checks false.
      return CM_FILESTS.equals(getCommand());
   }

   /**
    * ホールドステータス変更か.
    */
   public boolean isHoldStsChange()
   {
      return CM_HOLDSTS.equals(getCommand());
   }

   /**
    * ジョブステータス変更か.
    */
   public boolean isJobStsChange()
   {
      return CM_JOBSTS.equals(getCommand());
   }
}
