/*
 * Defines the system error ID "91" (bytes F9 F1), marked not normal and fatal. Message.check and
 * BasicMessage.check store a new instance as the result code when they reject a message. Data
 * received under this ID becomes an ErrorMessage, whose check records the code unconditionally
 * because isFatal returns true.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.ErrorMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/****************************************
 *
 *  システムエラー ID：91
 *
 ****************************************/

public class SystemError extends IdCode {
   private static String idString = "91";
   private static String idHexString = "F9F1";
   public static byte[] id = { (byte)0xF9, (byte)0xF1 };
   private static String japanese = "システムエラー";
   private static String english = "SystemError";
   
   public SystemError() {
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
   
   public boolean isFatal() {
      return true;
   }
   
   public Message createMessage(MessageId msgId,byte[] data,NTLALayer layer) throws InvalidMessageException {
      return new ErrorMessage(this,msgId,data,layer);
   }
}
