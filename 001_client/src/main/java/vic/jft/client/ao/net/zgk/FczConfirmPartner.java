/*
 * Confirms the partner of an incoming Zgk session. setComProtocolDetail compares the station code,
 * then the password, held on the Zgk TCP adapter with the stored partner record. At the first
 * mismatch it records a ConfirmationException on the session event, logs a warning, sets a result
 * code on the current file and sets the abend flag. setMsgProtocolDetail copies the remote and
 * local station codes into the arrival message. setComProtocolError picks the result code from the
 * message's error.
 */
package vic.jft.client.ao.net.zgk;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.FcaZgkControler;
import vic.jft.client.ao.mng.NetActiveException;
import vic.jft.client.ao.net.ConfirmationException;
import vic.jft.client.ao.net.FcpConfirmPartner;
import vic.jft.client.message.FcmArrivalMsg;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.ZgkTcp;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.PasswordError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;

public class FczConfirmPartner extends FcpConfirmPartner{

    protected void setComProtocolDetail(FcaNetControler ao){
        
        FcaZgkControler zao=(FcaZgkControler)ao;
        ZgkTcp zadapter=zao.getZgkTcpAdapter();
        FcrPartnerInfo pInfo=ao.getPartner();
        // Cleared first so that only a mismatch found in this call leaves the flag set.
        setAbend(false);
        
        // station-code
        {
            String station=zadapter.getStationCode().getHexString();
            // The comparison is on the hex-string form, so the stored station code only matches if
            // it is kept in that same form.
            if(!station.equals(pInfo.getStationCode())){
                ao.getSessionEvent().setException(new ConfirmationException("当方センターコードが一致していません。"));
                ao.writeWLog("当方センターコードが一致していません。","相手先情報:"+pInfo.getStationCode()+"受信電文:"+station);
                ((FileTransferAdapter)zadapter).getCurrentFile().setResultCode(new StationCodeError());
                setAbend(true);
                return;
            }
        }
        
        // password
        {
            String passwd=zadapter.getPassword().getHexString();
            if(!passwd.equals(pInfo.getZenPasswd())){
                ao.getSessionEvent().setException(new ConfirmationException("パスワードが一致していません。"));
                ao.writeWLog("パスワードが一致していません。","相手先名:"+pInfo.getPartnerName());
                ((FileTransferAdapter)zadapter).getCurrentFile().setResultCode(new PasswordError());
                setAbend(true);
                return;
            }
        }
    }
    
    protected void setMsgProtocolDetail(FcaNetControler ao,FcmArrivalMsg msg){
        
        // This method casts the adapter directly instead of going through the Zgk controller, so
        // the adapter itself must be a ZgkTcp.
        ZgkTcp zadapter=(ZgkTcp)ao.getAdapter();
        String remote=zadapter.getRemoteStationCode().getHexString();
        msg.setPartnerCode(remote);
        String local=zadapter.getStationCode().getHexString();
        msg.setStationCode(local);
}
    
    protected void setComProtocolError(FcaNetControler ao,FcmBaseMsg msg){
        
        Exception e=msg.getError();
        // A NetActiveException maps to OtherError; any other error, including null, is reported as
        // a remote station code error.
        if(e instanceof NetActiveException){
            ao.getAdapter().getCurrentFile().setResultCode(new OtherError());
        }else{
            ao.getAdapter().getCurrentFile().setResultCode(new RemoteStationCodeError());
        }
    }
}
