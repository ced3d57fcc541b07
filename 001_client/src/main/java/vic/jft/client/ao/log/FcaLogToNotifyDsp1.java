/*
 * Routes to an AP only messages whose body is an FcmLogSrvcMsg; every other body, including null,
 * is rejected.
 */
package vic.jft.client.ao.log;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.common.FcaToNotifyDispenser;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.sys.FcsAOMessage;

public class FcaLogToNotifyDsp1 extends FcaToNotifyDispenser {

    //--------------------------
    public boolean isApSelected(String name, FcaAOBase parent, FcsAOMessage msg) {
        Object obj = msg.getBody();
        if (obj instanceof FcmLogSrvcMsg) return true;
        return false;
    }
}
