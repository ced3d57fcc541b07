/*
 * Dispenser that selects only FcmMonitorMsg bodies wrapping an FcmLogListMsg. Any other body, or
 * any other inner message, is rejected.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmLogListMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

/**
 * Log
 */
public class FcaAcceptToLogDsp2 extends FcsDispenser {

    @Override
    public boolean isSelected(String name, FcsAOBase parent, FcsAOMessage msg) {

        Object obj = msg.getBody();
        if (obj instanceof FcmMonitorMsg) {
            // Only the inner message decides the result, and a null inner message fails the
            // instanceof check and returns false.
            FcmBaseMsg gmmsg = ((FcmMonitorMsg) obj).getMsg();
            if (gmmsg instanceof FcmLogListMsg) {
                return true;
            }
            return false;
        }
        return false;
    }
}
