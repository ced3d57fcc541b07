/*
 * Wait restart registration message that carries one FcmWaitStartRequest; the no-argument
 * constructor tags it with CM_WAITSTART_REGI. As an operation log entry its command is the message
 * command and its detail is the request's key string.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.message.info.FcmWaitStartRequest;

/**
 * FTP待ち再起動登録のメッセージ.
 *
 */
public class FcmWaitStartRegiMsg extends FcmBaseMsg
   implements FcmOpeLogModel
{
   static final long serialVersionUID = -6392304943715353112L;

   // FTP待ち再起動登録
   public static final String CM_WAITSTART_REGI =
      "待ち再起動登録";

   // リクエスト
   public FcmWaitStartRequest request;

   /**
    * コンストラクタ.
    */
   public FcmWaitStartRegiMsg()
   {
      this(CM_WAITSTART_REGI);
   }

   /**
    * コンストラクタ.
    */
   public FcmWaitStartRegiMsg(String command)
   {
      setCommand(command);
   }

   /**
    * リクエストセット.
    */
   public void setWaitStartRequest(FcmWaitStartRequest request)
   {
      this.request = request;
   }

   /**
    * リクエスト取得.
    */
   public FcmWaitStartRequest getWaitStartRequest()
   {
      return request;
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
      // The request must be set before logging; with none set this throws NullPointerException.
      return request.toStringKey();
   }
}
