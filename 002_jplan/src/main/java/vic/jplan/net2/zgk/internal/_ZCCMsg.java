/*
 * Shared base for control messages. It holds the session fields and maps them to and from fixed
 * offsets of a byte buffer. Byte 5 is the type and byte 6 the result code. Bytes 7–13 and 14–20
 * are the two station codes, 21–26 the date-time and 27–32 the password. Byte 33 is the
 * application id and byte 34 the mode. Subclasses fill these fields in edit or read them in check.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.AppIdError;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.OutOfService;
import vic.jplan.net.zgk.result.PasswordError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;
import vic.jplan.net.zgk.result.UnableChangeMode;

/**
 * 制御情報電文の抽象クラス
 */
public abstract class _ZCCMsg extends _ZCMsg {
    
    /**
     * Null until decoded or edited. A null field is skipped by encodeCMsg, so that part of the
     * buffer keeps its previous bytes.
     */
    protected StationCode remoteStationCode = null;
    protected StationCode stationCode = null;
    protected SessionDateTime dateTime = null;
    protected Password password = null;
    protected ApplicationId appId = null;
    protected TransferMode mode = null;
    
     @Override
     protected void decodeCMsg(byte[] b) {
          // The buffer must hold at least 35 bytes, since indexes up to 34 are read.
          type = b[5];
         
         // Known codes 0x00 and 0x10–0x17 map to specific result classes. Any other value, such as
         // 0x18, becomes OtherError(0).
         switch(b[6]){
         case 0x00:
              result = new NormalCode();
             break;
         case 0x10:
              result = new MsgSegmentError();
             break;
         case 0x11:
              result = new RemoteStationCodeError();
             break;
         case 0x12:
              result = new StationCodeError();
             break;
         case 0x13:
              result = new OutOfService();
             break;
         case 0x14:
              result = new PasswordError();
             break;
         case 0x15:
              result = new AppIdError();
             break;
         case 0x16:
              result = new ModeError();
             break;
         case 0x17:
              result = new UnableChangeMode();
             break;
         default:
              result = new OtherError(0);
             break;
         }
         
         // Each field is copied into its own new array, so the decoded objects are built from
         // copies and not from the incoming buffer.
         byte[] aite = new byte[7];
         System.arraycopy(b, 7, aite, 0, 7);
         this.remoteStationCode = new StationCode(aite);
         
         byte[] toho = new byte[7];
         System.arraycopy(b, 14, toho, 0, 7);
         this.stationCode = new StationCode(toho);
         
         byte[] dt = new byte[6];
         System.arraycopy(b, 21, dt, 0, 6);
         this.dateTime = new SessionDateTime(dt);
         
         byte[] pswd = new byte[6];
         System.arraycopy(b, 27, pswd, 0, 6);
         this.password = new Password(pswd);
         
         // The application id and the mode are one byte each, so they are wrapped in one-element
         // arrays.
         byte[] aid = new byte[1];
         aid[0] = b[33];
         this.appId = new ApplicationId(aid);
         
         byte[] md = new byte[1];
         md[0] = b[34];
         this.mode = new TransferMode(md);
    }
    
    @Override
    protected void encodeCMsg(byte[] b) {
         b[5] = type;
         
         // Only the first byte of the result's encoding is written.
         if(result != null){
              b[6] = result.getBytes()[0];
         }
         
         // These copies assume getBytes returns at least the field width: 7 bytes for station
         // codes and 6 for the date-time and password.
         if(remoteStationCode != null) {
              byte[] aite = remoteStationCode.getBytes();
              System.arraycopy(aite, 0, b, 7, 7);
         }
         
         if(stationCode != null) {
              byte[] toho = stationCode.getBytes();
              System.arraycopy(toho, 0, b, 14, 7);
         }
         
         if(dateTime != null) {
              byte[] dt = dateTime.getBytes();
              System.arraycopy(dt, 0, b, 21, 6);
         }
         
         if(password != null) {
             byte[] pswd = password.getBytes();
            System.arraycopy(pswd, 0, b, 27, 6);
         }

         if(appId != null){
              b[33] = appId.getBytes()[0];
         }

         if(mode != null){
              b[34] = mode.getBytes()[0];
         }
    }
}
