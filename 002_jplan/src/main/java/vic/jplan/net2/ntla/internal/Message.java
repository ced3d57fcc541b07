/*
 * Defines the shared shape of protocol messages (an ID code, a message ID and a data part) and the
 * static routines that build and parse them. decode reads the ID code and message ID from raw
 * bytes and lets the ID code pick the concrete subclass, whose constructor checks the length and
 * fields. Callers then use check and getEvent on the result. The encode overloads build four fixed
 * layouts: the header with free text, with a time, with a time and terminal ID, or with a time and
 * block count.
 */
package vic.jplan.net2.ntla.internal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageItem;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.idcode.IdCode;
import vic.jplan.net2.ntla.idcode.SystemError;
import vic.jplan.net2.ntla.msgid.MessageId;
import vic.jplan.net2.ntla.resources.Log;

/****************************************
 *
 *  電文の要素
 *
 *====
 *  (ID,SN,D)
 *
 ****************************************/

public abstract class Message {
   /**
    * Subclass constructors share this to validate the six-character time field. jstTime formats
    * from a clone, so the shared instance keeps its time zone.
    */
   protected static SimpleDateFormat tFormat = new SimpleDateFormat("HHmmss");
   public IdCode idCode = null;
   public MessageId msgId = null;
   
   /**
    * Both flags start true and can only be cleared, through setCenterOnly and setTerminalOnly.
    * Message.check reads them.
    */
   private boolean centerUsable = true;
   private boolean terminalUsable = true;
   
   //**************************************
   //
   //  setCenterOnly()
   //
   //**************************************
   
   protected Message(IdCode idCode,MessageId msgId) {
      this.idCode = idCode;
      this.msgId = msgId;
   }

   /**
    * Clearing terminalUsable makes check reject the message on any layer whose isCenter is true,
    * whatever the message's direction.
    */
   public void setCenterOnly() {
      terminalUsable = false;
   }

   public boolean isCenterUsable() {
      return centerUsable;
   }
   
   //**************************************
   //
   //  setTerminalOnly()
   //
   //**************************************
   
   public void setTerminalOnly() {
      // Clearing centerUsable makes check reject the message on any layer whose isTerminal is
      // true.
      centerUsable = false;
   }

   public boolean isTerminalUsable() {
      return terminalUsable;
   }
   
   //**************************************
   //
   //  check()
   //
   //**************************************
   
   public void check(NTLALayer layer,FileInfoContainer fic) throws FileTransferException {
      // 相手側から送られ、かつこちら側で使用可能なメッセージのみ通す
      if(layer.isCenter() != msgId.isCenter() && layer.isTerminal() != msgId.isTerminal()
            && (!layer.isCenter() || terminalUsable) && (!layer.isTerminal() || centerUsable)) {
         // A message passes only when both flags of its message ID differ from the layer's and the
         // usable flags allow it. For example, a layer with isCenter true and isTerminal false
         // receives a message ID with isCenter false and isTerminal true. Both inequalities hold,
         // the third test reduces to terminalUsable and the fourth holds, so the message passes
         // unless setCenterOnly was called.
         return;
      }
      // On rejection, an earlier abnormal result is kept. Only a missing or normal result becomes
      // SystemError.
      if(fic.getResultCode() == null) fic.setResultCode(new SystemError());
      else if(fic.getResultCode().isNormal()) fic.setResultCode(new SystemError());
      throw new InvalidMessageException(Log.get("Message.8")+msgId.getString());
   }

   //**************************************
   //
   //  getEvent()
   //
   //**************************************
   
   public abstract String getEvent(NTLALayer layer);

   //**************************************
   //
   //  encode()
   //
   //**************************************

   public static byte[] encode(byte[] id,MessageItem mId,byte[] text) throws FileTransferException {
      try {
         int len = 0;
         // A null text gives a bare 4-byte header. 256 text bytes give 260, the largest size
         // allowed.
         len = (text == null) ? 0 : text.length;
         len = len + 4;

         if(len > 260) {
            throw new FileTransferException(Log.get("Message.1")+len);
         }
         
         byte[] b = new byte[len];

         System.arraycopy(id,0,b,0,2);                      // 0 = 0,1
         System.arraycopy(mId.getBytes(),0,b,2,2);             // 2 = 2,3
         if(text != null) System.arraycopy(text,0,b,4,text.length);
         
         return b;
      }
      catch(Exception ex) {
         try {                                   // FileTransferException
            // A FileTransferException is rethrown unchanged. Any other exception fails the cast
            // and is wrapped by the inner handler, with the original as its cause.
            throw (FileTransferException)ex;
         }
         catch(Exception ccex) {
            throw new FileTransferException(ex,Log.get("Message.2")+ex.getMessage());
         }
      }
   }
   
   private static String jstTime() {
      // SimpleDateFormat is mutable, so the zone is set on a copy. The result is six digits, so
      // 14:05:09 gives "140509".
      SimpleDateFormat f = (SimpleDateFormat)tFormat.clone();
      f.setTimeZone(TimeZone.getTimeZone("JST"));
      return f.format(Calendar.getInstance().getTime());
   }

   public static byte[] encode(byte[] id,MessageItem mId) throws FileTransferException {
      try {
         // 10 bytes: ID, message ID and time, the layout ErrorMessage parses.
         byte[] b = new byte[10];
         
         System.arraycopy(id,0,b,0,2);                      // 0 = 0,1
         System.arraycopy(mId.getBytes(),0,b,2,2);             // 2 = 2,3
         String time = jstTime();
         System.arraycopy(time.getBytes(MessageItem.getUnifiedEncodeType()),0,b,4,6);   // 4 = 4,5,6,7,8,9

         return b;
      }
      catch(Exception ex) {
         throw new FileTransferException(ex,Log.get("Message.3")+ex.getMessage());
      }
   }

   public static byte[] encode(byte[] id,MessageItem mId,MessageItem termId) throws FileTransferException {
      try {
         // 17 bytes: the 10-byte time layout followed by 7 bytes of terminal ID copied from
         // termId.
         byte[] b = new byte[17];
         
         System.arraycopy(id,0,b,0,2);                      // 0 = 0,1
         System.arraycopy(mId.getBytes(),0,b,2,2);             // 2 = 2,3
         String time = jstTime();
         System.arraycopy(time.getBytes(MessageItem.getUnifiedEncodeType()),0,b,4,6);   // 4 = 4,5,6,7,8,9
         System.arraycopy(termId.getBytes(),0,b,10,7);
         
         return b;
      }
      catch(Exception ex) {
         throw new FileTransferException(ex,Log.get("Message.4")+ex.getMessage());
      }
   }
   
   public static byte[] encode(byte[] id,MessageItem mId,int blockCount) throws FileTransferException {
      try {
         // 15 bytes: the time layout plus a 5-digit count, the layout EndMessage parses.
         byte[] b = new byte[15];

         System.arraycopy(id,0,b,0,2);                      // 0 = 0,1
         System.arraycopy(mId.getBytes(),0,b,2,2);             // 2 = 2,3
         String time = jstTime();

         String enc = MessageItem.getUnifiedEncodeType();
         System.arraycopy(time.getBytes(enc),0,b,4,6);      // 4 = 4,5,6,7,8,9
         
         String countString = String.valueOf(blockCount);
         StringBuffer sb = new StringBuffer(5);
         // Left-pads with zeros to five characters, so 42 becomes "00042".
         for(int i=countString.length(); i<5; i++) {
            sb.append("0");
         }
         sb.append(countString);
         byte[] cb = new String(sb).getBytes(enc);
         System.arraycopy(cb,0,b,10,5);                     // 10 = 10,11,12,13,14
         
         return b;
      }
      catch(Exception ex) {
         throw new FileTransferException(ex,Log.get("Message.5")+ex.getMessage());
      }
   }
   
   //**************************************
   //
   //  decode()
   //
   //**************************************

   public static Message decode(byte[] data,NTLALayer layer) throws InvalidMessageException {
      // Four bytes form the smallest header. This guard also keeps BasicMessage from sizing a
      // negative array.
      if(data.length < 4) {
         throw new InvalidMessageException(Log.get("Message.6")+data.length);
      }

      IdCode idCode = null;
      MessageId msgId = null;

      try {
         // A failure creating either code is rewrapped as InvalidMessageException, using Message.7
         // for the ID code and Message.8 for the message ID.
         idCode = IdCode.create(data);
      }
      catch(Exception ex) {
         throw new InvalidMessageException(Log.get("Message.7")+ex.getMessage());
      }
      try {
         msgId = MessageId.create(data);
      }
      catch(Exception ex) {
         throw new InvalidMessageException(Log.get("Message.8")+ex.getMessage());
      }
      
      // The ID code chooses the concrete class: SendNormalEnd yields an EndMessage, WriteError an
      // ErrorMessage and SendData a BasicMessage.
      return idCode.createMessage(msgId,data,layer);
   }
}
