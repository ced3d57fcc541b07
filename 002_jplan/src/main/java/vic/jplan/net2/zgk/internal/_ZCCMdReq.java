/*
 * C-MD-Req control message, with type byte 0x04, reported as event "e04" on receipt. edit builds
 * an outgoing mode request from the layer's current values. check judges a received request's
 * transfer mode and then adopts the request's session values into the layer. It also sets the
 * container's file direction and result.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.UnableChangeMode;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * C-MD-Req
 */
public class _ZCCMdReq extends _ZCCMsg {

     public _ZCCMdReq() {
          super();
          this.type = 0x04;
    }
    
    /**
     * Returns the mode decoded from or set into this message, which may differ from the layer's
     * current mode.
     */
    public TransferMode getTransferMode() {
          return this.mode;
    }
    
    @Override
    public String getEvent(ZgkLayer2 layer) {
          
           if((TraceLog.getMask()&TraceLog.SYSTEM_3) != 0){
              TraceLog.println(TraceLog.SYSTEM_3, "<<< MDREQ received <<<", layer);
         }   
         return "e04";
    }
    
    /** 
     * アプリの行った対応に基づき、情報フィールドを設定する。
     */
     @Override
     public void edit(ZgkLayer2 layer, FileInfoContainer fic) {
          // Always a normal result; the procedure type field is left as it is.
          this.result = new NormalCode();
         this.remoteStationCode = (StationCode)layer.getRemoteStationCode();
         this.stationCode = (StationCode)layer.getStationCode();
         this.dateTime = new SessionDateTime();
         this.password = (Password)layer.getPassword();
         this.appId = (ApplicationId)layer.getApplicationId();
         this.mode = layer.getCurrentMode();
    }
    
    public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
         ResultCode result = null;
         
         // A valid mode equal to the layer's current one gives UnableChangeMode. A different valid
         // mode gives NormalCode, and an invalid mode gives ModeError.
         if(mode.isValid()){
              if(layer.getCurrentMode().equals(this.mode)){
                   result =  new UnableChangeMode();
              }
              else{
                   result = new NormalCode();
              }
         }
         else{
              result = new ModeError();
         }
         
         // Runs whatever the result: the requester's expected code becomes our own code, its own
         // code becomes our remote code, and the password, application id and date-time are copied
         // in.
         layer.setStationCode(remoteStationCode);                          
         layer.setRemoteStationCode(stationCode);
         layer.setPassword(password);
         layer.setApplicationId(appId);
         layer.setSessionDateTime(dateTime);
         
         // Sets the opposite direction to the requester: a contact request makes this side
         // receive, and any other mode makes it send.
         if(mode.isContact()) {fic.setReceiveFile();}
         else {fic.setSendFile();}

         fic.setResultCode(result);
         return result;
    }
}
