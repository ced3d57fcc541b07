/*
 * Turns the argument looked up by FccMask.NAME into an FcmSetMaskMsg, which carries that
 * argument's value as it is.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccMask;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmSetMaskMsg;

public class FccSetMask extends FccMsgEditor{

    public FccSetMask(FccParameter prm){
        super(prm);
    }

    public  FcmBaseMsg editMessage(FccParameter prm){
        FccArg mask = prm.getArg(FccMask.NAME);
        FcmSetMaskMsg msg = new FcmSetMaskMsg();
        msg.setMask(mask.getValue());
        return msg;
    }
}
