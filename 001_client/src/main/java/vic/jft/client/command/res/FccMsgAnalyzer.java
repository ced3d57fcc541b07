/*
 * Checks only that a reply was accepted: an incomplete inner message raises FccCmdException with
 * its error, and a complete one returns without reporting any exit code.
 */
package vic.jft.client.command.res;

import vic.jft.client.command.FccCmdException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmOuterMsg;

public class FccMsgAnalyzer implements FccResAnalyzer{
    public void analyze(Object res)  {
            FcmOuterMsg msg = (FcmOuterMsg)res;
            FcmBaseMsg gmmsg = msg.getMsg();
            if(!gmmsg.isComplete()){
                throw new FccCmdException("指示を受け付けられませんでした。",gmmsg.getError());
            }
        }
}
