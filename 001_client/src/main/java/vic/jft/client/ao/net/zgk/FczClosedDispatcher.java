/*
 * Zgk closed-state dispatcher: its execute step always reports success, and it is the default only
 * when the controller already holds a partner record.
 */
package vic.jft.client.ao.net.zgk;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.net.FcpNetControler;

public class FczClosedDispatcher extends FcpNetControler {

    public boolean apExecute(FcaNetControler ao){

        return true;
    }

    public boolean isDefault(FcaNetControler ao){
        
        if(ao.getPartner()==null){
            return false;
        }
        return true;
        
    }
}
