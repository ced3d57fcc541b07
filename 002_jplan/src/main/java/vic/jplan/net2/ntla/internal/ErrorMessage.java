/*
 * Parses and checks error messages of exactly 10 bytes: a 4-byte header followed by the HHmmss
 * time the sender stamped. check lets a fatal code override the transfer's result before the base
 * direction check, so the fatal error is recorded even when that check then throws.
 */
package vic.jplan.net2.ntla.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageItem;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.idcode.IdCode;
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
 *   1~ 6        時刻/時分秒
 *
 ****************************************/

public class ErrorMessage extends Message {
   private String time = null;

   //**************************************
   //
   //  ErrorMessage()
   //
   //**************************************
   
   public ErrorMessage(IdCode idCode,MessageId msgId,byte[] data,NTLALayer layer) throws InvalidMessageException {
      super(idCode,msgId);
      
      // The length matches what Message.encode(id, mId) produces: two ID bytes, two message-ID
      // bytes and six time characters.
      int len = data.length;
      if(len != 10) {
         throw new InvalidMessageException(Log.get("Message.6")+len);
      }

      // 時刻と検査
      byte[] tb = new byte[6];
      System.arraycopy(data,4,tb,0,6);
      // time is assigned before parsing so that the error text can show the field that failed.
      try {
         time = new String(tb,MessageItem.getUnifiedEncodeType());
         tFormat.parse(time);
      }
      catch(Exception ex) {
         throw new InvalidMessageException(Log.get("Message.9")+time);
      }
      
      // The hex dump is formatted only when the SYSTEM_3 trace bit is set.
      if((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
         TraceLog.println(TraceLog.SYSTEM_3,layer.getName()+":RECV-DUMP("+data.length+")="+Code.parseHexString(data),layer);
      }
   }

   //**************************************
   //
   //  getTime()
   //
   //**************************************
   
   public String getTime() {
      return time;
   }

   //**************************************
   //
   //  getEvent()
   //
   //**************************************
   
   public String getEvent(NTLALayer layer) {
      if((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
         TraceLog.println(TraceLog.SYSTEM_3,"<<< ERROR("+idCode.getString()+") received <<<:"+layer.getName(),layer);
      }
      return "eER";
   }

   //**************************************
   //
   //  check()
   //
   //**************************************
   
   public void check(NTLALayer layer,FileInfoContainer fic) throws FileTransferException {
      // Unlike EndMessage.check, a fatal code such as SystemError replaces whatever result was
      // recorded, normal or not. A non-fatal code leaves the result untouched.
      if(idCode.isFatal()) {
         fic.setResultCode(idCode);
      }
      super.check(layer,fic);
   }
}
