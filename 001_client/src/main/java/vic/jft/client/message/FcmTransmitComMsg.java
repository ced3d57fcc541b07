/*
 * Outgoing communication message with no fields of its own; the no-argument constructor tags it
 * with CM_TRANSMIT_COM, the other takes any command string.
 */
package vic.jft.client.message;

/**
 * 発信通信のメッセージ.
 *
 */
public class FcmTransmitComMsg extends FcmComBaseMsg
{
   static final long serialVersionUID = 2862576084112748373L;

   // 発信通信
   public static final String CM_TRANSMIT_COM =
      "発信通信";

   /**
    * コンストラクタ.
    */
   public FcmTransmitComMsg()
   {
      this(CM_TRANSMIT_COM);
   }

   /**
    * コンストラクタ.
    */
   public FcmTransmitComMsg(String command)
   {
      setCommand(command);
   }
}
