/*
 * Start request message with no fields of its own; the no-argument constructor tags it with
 * CM_START_TRANSMIT, while the other constructor accepts any command string.
 */
package vic.jft.client.message;

/**
 * FTP起動のメッセージ.
 *
 */
public class FcmStartTransmitMsg extends FcmBaseMsg
{
   static final long serialVersionUID = 5682510393796752730L;

   // 起動
   public static final String CM_START_TRANSMIT =
      "起動";

   /**
    * コンストラクタ.
    */
   public FcmStartTransmitMsg()
   {
      this(CM_START_TRANSMIT);
   }

   /**
    * コンストラクタ.
    */
   public FcmStartTransmitMsg(String command)
   {
      setCommand(command);
   }
}
