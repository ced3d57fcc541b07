/*
 * Holds a data-block message. The constructor drops the 4-byte ID and message-ID header and keeps
 * the rest as text. check later validates direction, forbids ID "25" on the receiving side and
 * demands a block of exactly the layer's maximum size. getEvent reports data blocks as the event
 * string "eDT".
 */
package vic.jplan.net2.ntla.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.idcode.IdCode;
import vic.jplan.net2.ntla.idcode.SystemError;
import vic.jplan.net2.ntla.msgid.MessageId;
import vic.jplan.net2.ntla.resources.Log;
import vic.jplan.util.Code;
import vic.jplan.util.TraceLog;

/****************************************
 *
 *====
 *  (ID,SN,D)
 *
 *----
 *  D = D1~Dn
 *  n <= 256
 *
 *----
 *  ヘッダの後ろのデータ部のみ保存する。
 *
 ****************************************/

public class BasicMessage extends Message {
   private byte[] text = null;
   
   //**************************************
   //
   //  BasicMessage()
   //
   //**************************************
   
   public BasicMessage(IdCode idCode,MessageId msgId,byte[] data,NTLALayer layer) throws InvalidMessageException {
      super(idCode,msgId);
      
      int len = data.length;
      // 260 is the 4 header bytes plus at most 256 data bytes.
      if(len > 260) {
         throw new InvalidMessageException(Log.get("Message.6")+len);
      }

      // Message.decode has already ensured at least 4 bytes. A 4-byte block yields an empty text
      // array and skips the copy.
      text = new byte[len-4];
      if(len > 4) {
         System.arraycopy(data,4,text,0,len-4);
      }
      
      // The hex dump is built only when the SYSTEM_4 trace bit is set.
      if((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0) {
         TraceLog.println(TraceLog.SYSTEM_4,layer.getName()+":RECV-DUMP("+data.length+")="+Code.parseHexString(data),layer);
      }
   }

   //**************************************
   //
   //  getText()
   //
   //**************************************
   
   public byte[] getText() {
      return text;
   }

   //**************************************
   //
   //  getEvent()
   //
   //**************************************
   
   public String getEvent(NTLALayer layer) {
      if((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0) {
         TraceLog.println(TraceLog.SYSTEM_4,"<<< DATA("+idCode.getString()+") received <<<:"+layer.getName(),layer);
      }
      return "eDT";
   }

   //**************************************
   //
   //  check()
   //
   //**************************************
   
   public void check(NTLALayer layer,FileInfoContainer fic) throws FileTransferException {
      super.check(layer,fic);

      if(fic.isReceiveFile()) {
         String rId = idCode.getString();
         // A receiving side that gets a delivery-data block stores SystemError as the result
         // before throwing, overwriting any earlier code.
         if("25".equals(rId)) { // 受信側では配信データを受け付けない
            fic.setResultCode(new SystemError());
            throw new InvalidMessageException(Log.get("IdCode.3")+rId);
         }
      }

      // Every block must be full length. With a maximum text size of 260, a block with 256 data
      // bytes passes, while one with 255 fails and the error text shows 259.
      int tLen = text.length+4;
      if(tLen != layer.getMaxTextSize()) {
         throw new InvalidMessageException(Log.get("Message.6")+tLen);
      }
   }
}
