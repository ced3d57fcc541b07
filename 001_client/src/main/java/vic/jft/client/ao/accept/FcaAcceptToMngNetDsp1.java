/*
 * Dispenser that selects only FcmMonitorMsg bodies whose inner message is an FcmComDiscMsg. That
 * kind is excluded from FcaAcceptToMngDsp2.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

/**
 * MngNet
 */
public class FcaAcceptToMngNetDsp1 extends FcsDispenser {

    @Override
    public boolean isSelected(String name, FcsAOBase parent, FcsAOMessage msg) {

        Object obj = msg.getBody();
        if (obj instanceof FcmMonitorMsg) {
            // Only the wrapped message is tested, so the same disconnect message sent without a
            // monitor wrapper is not selected.
            FcmBaseMsg gmmsg = ((FcmMonitorMsg) obj).getMsg();
            if (gmmsg instanceof FcmComDiscMsg) {
                return true;
            }
            return false;
        }
        return false;
    }
}
