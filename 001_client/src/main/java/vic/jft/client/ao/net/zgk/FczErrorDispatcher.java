/*
 * Zgk error dispatcher whose execute step always succeeds; it asks to wait for a call only while
 * the Zgk TCP adapter has no station code set.
 */
package vic.jft.client.ao.net.zgk;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.FcaZgkControler;
import vic.jft.client.ao.net.FcpErrorDispatcher;
import vic.jplan.net.ZgkTcp;

public class FczErrorDispatcher extends FcpErrorDispatcher{

    public boolean apExecute(FcaNetControler ao){
        
        return true;
    }
    
    public boolean isCallWaiting(FcaNetControler ao){
        
        FcaZgkControler zao=(FcaZgkControler)ao;
        ZgkTcp zadapter=zao.getZgkTcpAdapter();
        if(zadapter.getStationCode()==null){
            return true;
        }
        return false;
    }
}
