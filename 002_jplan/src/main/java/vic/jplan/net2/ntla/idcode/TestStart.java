/*
 * Defines the test-start ID "01" (bytes F0 F1) with Japanese and English labels. Data received
 * under this ID becomes a StartMessage whose terminal-usable flag is cleared by setCenterOnly.
 * Under Message.check's rules, it is therefore refused on any layer that reports isCenter.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.internal.StartMessage;
import vic.jplan.net2.ntla.msgid.MessageId;

/****************************************
 *
 *  TestStart ID:F0F1
 *
 ****************************************/

public class TestStart extends IdCode {
   private static String idString = "01";
   private static String idHexString = "F0F1";
   public static byte[] id = { (byte)0xF0, (byte)0xF1 };
   private static String japanese = "テスト開始";
   private static String english = "TestStart";
   
   public TestStart() {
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
      StartMessage msg = new StartMessage(this,msgId,data,layer);
      msg.setCenterOnly();
      return msg;
   }
}
