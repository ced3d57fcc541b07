/*
 * Loads the Zgk TCP adapter from the partner record before an outgoing session. The remote station
 * code, local station code and password are converted in that order. A fixed application ID and
 * the partner's procedure type are set next. A CharConversionException on any conversion logs a
 * warning, sets the abend flag and returns, leaving the later fields unset.
 */
package vic.jft.client.ao.net.zgk;

import java.io.CharConversionException;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.FcaZgkControler;
import vic.jft.client.ao.net.FcpInquirePartner;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.net.ZgkTcp;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.StationCode;

public class FczInquirePartner extends FcpInquirePartner{

    protected void setComProtocolDetail(FcaNetControler ao){
        
        FcaZgkControler zao=(FcaZgkControler)ao;
        ZgkTcp zadapter=zao.getZgkTcpAdapter();
        FcrPartnerInfo pInfo=zao.getPartner();
        // Cleared first so that only a conversion failure in this call leaves the flag set.
        setAbend(false);
        
        // remote-station-code
        StationCode remote=null;
        try{
            // A failure at any of the three conversions stops the method with earlier adapter
            // fields already set and later ones untouched.
            remote=new StationCode(pInfo.getPartnerCode(),true);
        }catch(CharConversionException ex){
            ao.writeWLog("相手センターコードを編集できません。","相手先名:"+pInfo.getPartnerName());
            setAbend(true);
            return;
        }
        zadapter.setRemoteStationCode(remote);
        
        // station-code
        StationCode station=null;
        try{
            station=new StationCode(pInfo.getStationCode(),true);
        }catch(CharConversionException ex){
            ao.writeWLog("当方センターコードを編集できません。","相手先名:"+pInfo.getPartnerName());
            setAbend(true);
            return;
        }
        zadapter.setStationCode(station);
        
        // password
        Password passwd=null;
        try{
            passwd=new Password(pInfo.getZenPasswd(),true);
        }catch(CharConversionException ex){
            ao.writeWLog("パスワードの編集ができません","相手先名:"+pInfo.getPartnerName());
            setAbend(true);
            return;
        }
        zadapter.setPassword(passwd);
        
        // application-id
        zadapter.setApplicationId(new ApplicationId("0"));
        
        // procedure-type
        zadapter.setProcedureType(pInfo.getProcedureType());
        
    }
    
}
