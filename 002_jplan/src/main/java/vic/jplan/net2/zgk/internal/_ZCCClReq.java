/*
 * C-CL-Req control message, with type byte 0x02, reported as event "e02" on receipt. edit prepares
 * an outgoing request from the layer's current session values with a normal result. check
 * validates a received request against the layer and stores the outcome in the container. In a
 * received message, stationCode holds the sender's own code and remoteStationCode holds the code
 * the sender expects for us.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * C-CL-Req
 */
public class _ZCCClReq extends _ZCCMsg {
     public _ZCCClReq() {
          super();
          this.type = 0x02;
    }
    
    @Override
    public String getEvent(ZgkLayer2 layer) {
           if((TraceLog.getMask()&TraceLog.SYSTEM_3) != 0){ 
              TraceLog.println(TraceLog.SYSTEM_3, "<<< CLREQ received <<<", layer);
         }
         return "e02";
    }
    
    /** 
     * アプリの行った対応に基づき、
     * 情報フィールドを設定する。
     */
    @Override
    public void edit(ZgkLayer2 layer, FileInfoContainer fic) {
          // An outgoing request always carries a normal result, whatever the container holds.
          this.result = new NormalCode();
         this.remoteStationCode = (StationCode)layer.getRemoteStationCode();
         this.stationCode = (StationCode)layer.getStationCode();
         this.dateTime = new SessionDateTime();
         this.password = (Password)layer.getPassword();
         this.appId = (ApplicationId)layer.getApplicationId();
         this.mode = layer.getCurrentMode();
         this.procedureType = layer.getCurrentProcedureType();
    }
    
    public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
         // Checks run in a fixed order and the first failure wins: procedure type, then the
         // sender's code against our remote code, then the expected code against our own code.
         ResultCode result = null;
    
            // 手順が違ったらエラー
         if(procedureType != layer.getCurrentProcedureType()) {
              result = new OtherError("Procedure error", 0);
              //=> エラー
         }
         // 局符号が合わなかったらエラー
         else if(!stationCode.equals(layer.getRemoteStationCode())){
              result = new RemoteStationCodeError();
              //=> 相手電文のエラー
         }
         else if(!remoteStationCode.equals(layer.getStationCode())){
              result = new StationCodeError();
              //=> 自分の電文のエラー
         }
          else{
              result = new NormalCode();
         }
         
         // The result is stored in the container as well as returned, so later steps can read it
         // from fic.
         fic.setResultCode(result);
         return result;
    }
}
