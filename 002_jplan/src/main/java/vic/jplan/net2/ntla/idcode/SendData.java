/*
 * Identifies delivery-data messages with ID "25" (bytes F2 F5) and turns each one into a
 * BasicMessage that Message.check rejects on any center-side layer. setMessageId refines the
 * Japanese and English labels from the numeric message ID, choosing one of four ranges or falling
 * back to the plain label.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageItem;
import vic.jplan.net2.ntla.FileName;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.BasicMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/****************************************
 *
 *  配信データ ID：25
 *
 ****************************************/

public class SendData extends IdCode {
   private static String idString = "25";
   private static String idHexString = "F2F5";
   public static byte[] id = { (byte)0xF2, (byte)0xF5 };
   public static FileName fnMsgId = new FileName("80");
   
   /**
    * Index 0 is the plain label. Indexes 1 to 4 are open-paren prefixes that setMessageId
    * completes with the message ID text and a closing parenthesis, so english must keep the same
    * order.
    */
   private static String[] japanese = {
      "配信データ",
      "自動プリント(",                                   // 01-09
      "リストデータ(",                                   // 10-79
      "各種マスタ(",                                     // 80-81
      "未使用(",                                         // 82-89
   };
   private static String[] english = {
      "SendData",
      "AutoPrint(",
      "ListData(",
      "VariousMaster(",
      "Unused(",
   };
   
   public SendData() {
      super(japanese[0],english[0]);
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
      BasicMessage msg = new BasicMessage(this,msgId,data,layer);
      // Clearing the terminal-usable flag makes Message.check reject this message on any layer
      // whose isCenter is true.
      msg.setCenterOnly();
      return msg;
   }
   
   public void setMessageId(MessageItem msgId) {
      if(msgId == null) return;
      String mc = msgId.getString();
      if(mc == null) return;
      
      // A null item, null text or non-numeric text leaves the labels unchanged. The raw text, not
      // the parsed number, goes into the label: "05" parses to 5, falls in 1 to 9 and gives
      // "AutoPrint(05)", "80" gives "VariousMaster(80)", and "00" or "90" fall through to the
      // plain label.
      int num = 0;
      try {
         num = Integer.parseInt(mc);
      }
      catch(Exception ex) {
         return;
      }
      
      if(1 <= num && num <= 9) setMessage(japanese[1]+mc+")",english[1]+mc+")");
      else if(10 <= num && num <= 79) setMessage(japanese[2]+mc+")",english[2]+mc+")");
      else if(80 <= num && num <= 81) setMessage(japanese[3]+mc+")",english[3]+mc+")");
      else if(82 <= num && num <= 89) setMessage(japanese[4]+mc+")",english[4]+mc+")");
      else setMessage(japanese[0],english[0]);
   }
}
