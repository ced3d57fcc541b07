/*
 * Dispenser that selects only messages whose body is itself an FcmLogSrvcMsg, with no
 * FcmMonitorMsg wrapper around it.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

/**
 * Log
 */
public class FcaAcceptToLogDsp1 extends FcsDispenser {

    @Override
    public boolean isSelected(String name, FcsAOBase parent, FcsAOMessage msg) {

        Object obj = msg.getBody();
        // The name and parent arguments are ignored, and a null body fails instanceof and returns
        // false.
        if (obj instanceof FcmLogSrvcMsg) {
            return true;
        }
        return false;
    }
}
