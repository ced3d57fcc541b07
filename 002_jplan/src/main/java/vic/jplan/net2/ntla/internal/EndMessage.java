/*
 * Parses and checks end messages of 15 bytes: the 4-byte header, a six-digit HHmmss time and a
 * five-digit block count. The constructor validates both fields. check records the end code on the
 * layer, updates the transfer's result code and applies the base direction check. It then
 * restricts which end IDs each side may receive and finally fails the transfer when the recorded
 * result is abnormal.
 */
package vic.jplan.net2.ntla.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.idcode.IdCode;
import vic.jplan.net2.ntla.idcode.NoData;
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
 *  D
 *   1~ 6        終了時刻/時分秒
 *   7~11        伝送ブロック数
 *
 ****************************************/

public class EndMessage extends Message {
   private String time = null;
   /**
    * The constructor overwrites -1. If the count fails to parse, the constructor throws, so no
    * object is returned.
    */
   private int blockCount = -1;
   
   //**************************************
   //
   //  EndMessage()
   //
   //**************************************
   
   public EndMessage(IdCode idCode,MessageId msgId,byte[] data,NTLALayer layer) throws InvalidMessageException {
      super(idCode,msgId);
      
      int len = data.length;
      if(len != 15) {
         throw new InvalidMessageException(Log.get("Message.6")+len);
      }

      // 時刻と検査
      byte[] tb = new byte[6];
      // Bytes 4 to 9 hold the time. Text that tFormat cannot parse as HHmmss is reported with
      // Message.9.
      System.arraycopy(data,4,tb,0,6);
      try {
         time = new String(tb,MessageItem.getUnifiedEncodeType());
         tFormat.parse(time);
      }
      catch(Exception ex) {
         throw new InvalidMessageException(Log.get("Message.9")+time);
      }

      // ブロック数と検査
      byte[] bb = new byte[5];
      // Bytes 10 to 14 hold the block count as decimal digits, so "00042" becomes 42. A
      // non-numeric field is reported with Message.10.
      System.arraycopy(data,10,bb,0,5);
      String bcString = null;
      try {
         bcString = new String(bb,MessageItem.getUnifiedEncodeType());
         blockCount = Integer.parseInt(bcString);
      }
      catch(Exception ex) {
         throw new InvalidMessageException(Log.get("Message.10")+bcString);
      }
      
      if((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
         TraceLog.println(TraceLog.SYSTEM_3,layer.getName()+":RECV-DUMP("+data.length+")="+Code.parseHexString(data),layer);
      }
   }

   //**************************************
   //
   //  getTime(),getBlockCount()
   //
   //**************************************
   
   public String getTime() {
      return time;
   }

   public int getBlockCount() {
      return blockCount;
   }

   //**************************************
   //
   //  getEvent()
   //
   //**************************************
   
   public String getEvent(NTLALayer layer) {
      if((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
         TraceLog.println(TraceLog.SYSTEM_3,"<<< END("+idCode.getString()+") received <<<:"+layer.getName(),layer);
      }
      return "eED";
   }

   //**************************************
   //
   //  check()
   //
   //**************************************
   
   public void check(NTLALayer layer,FileInfoContainer fic) throws FileTransferException {
      // The layer learns which end code arrived even if a later step throws.
      layer.setEndIdCode(idCode);
      
      // The first abnormal result stays. A null or normal code is replaced by this end code, but
      // an abnormal one is kept, so a SystemError recorded earlier still decides the outcome.
      if(fic.getResultCode() == null) {
         fic.setResultCode(idCode);
      }
      else if(fic.getResultCode().isNormal()) {
         fic.setResultCode(idCode);
      }
      
      super.check(layer,fic);
      
      // 送信のみ
      byte id2nd = idCode.getBytes()[1];
      if(fic.isSendFile()) {
      
         if(id2nd != (byte)0xF5 && id2nd != (byte)0xF6) {
            throw new InvalidMessageException(
               Log.get("Message.7")+Log.get("IdCode.3")+idCode.getString()
            );
         }
      }
      else { // 受信のみ
         if(id2nd != (byte)0xF0 && id2nd != (byte)0xF1 && id2nd != (byte)0xF2) {
            throw new InvalidMessageException(
               Log.get("Message.7")+Log.get("IdCode.3")+idCode.getString()
            );
         }
      }

      // NoData is tolerated even when it is not normal. For example, SendInterruptionEnd on a
      // sending file with no earlier result is recorded at the first step and passes the F6 test.
      // It then fails here because its isNormal is false.
      ResultCode rc = fic.getResultCode();
      if(!rc.isNormal() && !(rc instanceof NoData)) {
         throw new ResultCodeException(
            Log.get("Message.11")+fic.getResultCode().getMessage()
         );
      }
   }
}
