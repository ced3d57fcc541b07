/*
 * Builds a shutdown request: editMessage ignores every command argument and returns a new
 * FcmShutdownMsg with nothing set on it.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmShutdownMsg;

public class FccShutdown extends FccMsgEditor{
    public FccShutdown(FccParameter prm){
        super(prm);
    }
    public  FcmBaseMsg editMessage(FccParameter prm){
        return new FcmShutdownMsg();
    }
}
