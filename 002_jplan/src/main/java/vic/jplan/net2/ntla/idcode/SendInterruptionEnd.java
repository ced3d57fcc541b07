/*
 * Defines the send-interruption end ID "36" (bytes F3 F6), an end code that reports itself as not
 * normal. Its messages are parsed as EndMessage, whose check accepts the F6 second byte on the
 * sending side. Because isNormal is false, that check then ends the transfer with a
 * ResultCodeException.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.EndMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/****************************************
 *
 *  配信中断終了 ID：36
 *
 ****************************************/

public class SendInterruptionEnd extends IdCode {
   private static String idString = "36";
   private static String idHexString = "F3F6";
   public static byte[] id = { (byte)0xF3, (byte)0xF6 };
   private static String japanese = "配信中断終了";
   private static String english = "SendInterruptionEnd";
   
   public SendInterruptionEnd() {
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
      return new EndMessage(this,msgId,data,layer);
   }
}
