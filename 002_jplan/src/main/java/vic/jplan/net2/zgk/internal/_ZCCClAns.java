/*
 * C-CL-Ans control message, with type byte 0x03. On receipt it reports event "e03", and it writes
 * a trace line only when the SYSTEM_3 bit is set in the trace mask. For sending, edit fills the
 * shared _ZCCMsg fields from the layer and the container's result, and _ZCCMsg.encodeCMsg then
 * writes them out.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * C-CL-Ans
 */
public class _ZCCClAns extends _ZCCMsg {
     
     public _ZCCClAns() {
          type = 0x03;
    }
    
    @Override
    public String getEvent(ZgkLayer2 layer) {
           if((TraceLog.getMask()&TraceLog.SYSTEM_3) != 0){ 
              TraceLog.println(TraceLog.SYSTEM_3, "<<< CLANS received <<<", layer);
         }
          return "e03";
    }
    
    /** 
     * アプリの行った対応に基づき、
     * 情報フィールドを設定する。
     */
    @Override
    public void edit(ZgkLayer2 layer, FileInfoContainer fic) {
          // The answer echoes whatever result code the application left in the container, rather
          // than a fixed normal code.
          this.result = fic.getResultCode();
         this.remoteStationCode = (StationCode)layer.getRemoteStationCode();
         this.stationCode = (StationCode)layer.getStationCode();
         this.dateTime = new SessionDateTime();
         this.password = (Password)layer.getPassword();
         this.appId = (ApplicationId)layer.getApplicationId();
         this.mode = layer.getCurrentMode();
         this.procedureType = layer.getCurrentProcedureType();
    }
    
    /**
     * Performs no validation and does not touch fic; the caller always gets a fresh NormalCode.
     */
    public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
          // 特にエラー報告無し
          return new NormalCode();
    }
}
