/*
 * Defines the test-end ID "02" (bytes F0 F2) and its labels. Data received under this ID is parsed
 * as a 15-byte EndMessage. F2 is among the second bytes EndMessage.check accepts while a file is
 * being received, so on the sending side this end code is rejected.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.EndMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/****************************************
 *
 *  テスト終了
 *
 ****************************************/

public class TestEnd extends IdCode {
   private static String idString = "02";
   private static String idHexString = "F0F2";
   public static byte[] id = { (byte)0xF0, (byte)0xF2 };
   private static String japanese = "テスト終了";
   private static String english = "TestEnd";
   
   public TestEnd() {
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
