/*
 * Defines the normal send-end ID "35" (bytes F3 F5) with its two labels. Data received under this
 * ID is parsed as a 15-byte EndMessage. F5 is one of the two second bytes that EndMessage.check
 * accepts while a file is being sent, and isNormal is not overridden here.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.EndMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/****************************************
 *
 *  配信正常終了 ID：35
 *
 ****************************************/

public class SendNormalEnd extends IdCode {
   private static String idString = "35";
   private static String idHexString = "F3F5";
   public static byte[] id = { (byte)0xF3, (byte)0xF5 };
   private static String japanese = "配信正常終了";
   private static String english = "SendNormalEnd";
   
   public SendNormalEnd() {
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
   
   public Message createMessage(MessageId msgId,byte[] data,NTLALayer layer) throws InvalidMessageException {
      return new EndMessage(this,msgId,data,layer);
   }
}
