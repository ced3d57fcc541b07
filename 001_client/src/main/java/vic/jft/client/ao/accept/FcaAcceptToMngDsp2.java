/*
 * Dispenser that takes every FcmMonitorMsg except four inner kinds, each of which is selected by
 * another dispenser in this package. Bodies that are not FcmMonitorMsg are rejected.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmCleanupMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmLogListMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmMonitorStartMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

/**
 * Mng
 */
public class FcaAcceptToMngDsp2 extends FcsDispenser {

    @Override
    public boolean isSelected(String name, FcsAOBase parent, FcsAOMessage msg) {

        Object obj = msg.getBody();
        if (obj instanceof FcmMonitorMsg) {
            FcmBaseMsg gmmsg = ((FcmMonitorMsg) obj).getMsg();
            // The excluded kinds match FcaAcceptToLogDsp2, FcaAcceptToNotifyDsp1,
            // FcaAcceptToMngNetDsp1 and FcaAcceptToMngLogDsp1, so a kind added to one of those
            // belongs here too. A null inner message matches none of them and is selected.
            if (gmmsg instanceof FcmLogListMsg ||
                gmmsg instanceof FcmMonitorStartMsg ||
                gmmsg instanceof FcmComDiscMsg || 
                gmmsg instanceof FcmCleanupMsg) {
                return false;
            } 
            return true;
        }
        return false;
    }
}
