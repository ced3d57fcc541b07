/*
 * Defines the write error ID "82" (bytes F8 F2), reported as not normal while isFatal is left as
 * inherited. Its messages are 10-byte ErrorMessages with the center-usable flag cleared, so
 * Message.check refuses them on any layer reporting isTerminal. ErrorMessage.check records this
 * code as the result only if isFatal returns true.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.ErrorMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/****************************************
 *
 *  ライトエラー ID：82
 *
 ****************************************/

public class WriteError extends IdCode {
   private static String idString = "82";
   private static String idHexString = "F8F2";
   public static byte[] id = { (byte)0xF8, (byte)0xF2 };
   private static String japanese = "ライトエラー";
   private static String english = "WriteError";
   
   public WriteError() {
      super(japanese,english);
   }

   public String getString() {
      return idString;
   }

   public String getHexString() {
      return idHexString;
   }

   public byte[] getBytes() {
      return id;
   }
   
   public boolean isNormal() {
      return false;
   }
   
   public Message createMessage(MessageId msgId,byte[] data,NTLALayer layer) throws InvalidMessageException {
      ErrorMessage msg = new ErrorMessage(this,msgId,data,layer);
      msg.setTerminalOnly();
      return msg;
   }
}
