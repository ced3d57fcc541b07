/*
 * C-MD-Ans control message, with type byte 0x05, reported as event "e05" on receipt. edit fills
 * the outgoing answer from the layer; the station codes and date-time it uses depend on whether
 * the container's result is normal. check validates a received answer against the layer's session
 * values and the container's chosen file direction. It records the first failure found in the
 * container.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.result.AppIdError;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.PasswordError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * C-MD-Ans
 */
public class _ZCCMdAns extends _ZCCMsg {
     public _ZCCMdAns() {
          super();
          this.type = 0x05;
    }
    
    @Override
    public String getEvent(ZgkLayer2 layer) {
           
           if((TraceLog.getMask()&TraceLog.SYSTEM_3) != 0){
              TraceLog.println(TraceLog.SYSTEM_3, "<<< MDANS received <<<", layer);
         }
         return "e05";
    }
    
    /** 
     * アプリの行った対応に基づき、
     * 情報フィールドを設定する。
     */
    @Override
    public void edit(ZgkLayer2 layer, FileInfoContainer fic) {
          // In the normal case the codes come from the layer as they are, with a fresh date-time.
          // Otherwise the two station codes are written swapped and the layer's stored session
          // date-time is reused.
          if(fic.isNormal()) {
               this.remoteStationCode = (StationCode)layer.getRemoteStationCode();
              this.stationCode = (StationCode)layer.getStationCode();
              this.dateTime = new SessionDateTime();
         }
         else {
               this.remoteStationCode = (StationCode)layer.getStationCode();
              this.stationCode = (StationCode)layer.getRemoteStationCode();
              this.dateTime = (SessionDateTime)layer.getSessionDateTime();
         }
         // The procedure type is not set here, unlike in the CL messages.
         this.result = fic.getResultCode();
         this.password = (Password)layer.getPassword();
         this.appId = (ApplicationId)layer.getApplicationId();
         this.mode = layer.getCurrentMode();
    }
    
    public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
         
         // Order of checks: sender code, expected code, password, application id, then the
         // transfer mode against the selected file. Only the first mismatch is reported.
         ResultCode result = null;

            // 局符号が合わなかったらエラー
         if(!stationCode.equals(layer.getRemoteStationCode())){
              // The two station-code errors are inverted after creation, which the CL request
              // check does not do.
              result =  new RemoteStationCodeError();
              ((RemoteStationCodeError)result).invert();
              //=> 相手電文のエラー
         }
         else if(!remoteStationCode.equals(layer.getStationCode())){
              result =  new StationCodeError();
              ((StationCodeError)result).invert();
              //=> 自分の電文のエラー
         }
         // パスワードが合わないのでエラー
         else if(!password.equals(layer.getPassword())){
              result = new PasswordError();
              //=> パスワードのエラーを返す
         }
          // アプリ名が合わないのでエラー
         else if(!appId.equals(layer.getApplicationId())){
              result = new AppIdError();
              //=> アプリIDのエラーを返す
         }
          // 送信局で、送信ファイルが選択されていないのでエラー
         else if(mode.isContact() && !fic.isSendFile()){
              // A contact mode needs a send file selected, and a reference mode needs a receive
              // file selected; either mismatch gives ModeError.
              result = new ModeError();
              //=> 伝送モードのエラーを返す
         }
          // 受信局で、受信ファイルが選択されていないのでエラー
         else if(mode.isReference() && !fic.isReceiveFile()){
              result = new ModeError();
              //=> 伝送モードのエラーを返す
         }
         else{
              result = new NormalCode();
         }
         
         // Stored in fic and returned, covering both the normal and the error results.
         fic.setResultCode(result);
         return result;
    }
}
