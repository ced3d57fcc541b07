/*
 * Builds a wait-start registration message around an FcmWaitStartRequest rather than an
 * FcrFileMngInfo. It fills in the file name, partner name, partner group name, the send/receive
 * choice and the file argument's voluntary flag.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccPartnerGrpName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmWaitStartRegiMsg;
import vic.jft.client.message.info.FcmWaitStartRequest;

public class FccWaitStartRegi extends FccMsgEditor{
    public FccWaitStartRegi(FccParameter prm){
        super(prm);
    }
    public FcmBaseMsg editMessage(FccParameter prm){
        FccArg file = prm.getArg(FccFileName.NAME);
        FccArg partner = prm.getArg(FccPartnerName.NAME);
        FccArg partnerGrp = prm.getArg(FccPartnerGrpName.NAME);
        FccArg sndrcv = prm.getArg(FccSndRcvKbn.NAME);
        FcmWaitStartRegiMsg msg = new FcmWaitStartRegiMsg();
        FcmWaitStartRequest model = new FcmWaitStartRequest();
        model.setFileName(file.getValue());
        model.setPartnerName(partner.getValue());
        model.setPartnerGrpName(partnerGrp.getValue());
        // Send and receive are stored as the ints 1 and 0. With neither chosen, the request gets
        // SR_NO_CHOOSE, so this field is always assigned.
        if(((FccSndRcvKbn)sndrcv).isSend()){
            model.setSndRcvKbn(1);
        }
        else if(((FccSndRcvKbn)sndrcv).isRecv()){
            model.setSndRcvKbn(0);
        }
        else {
        	model.setSndRcvKbn(FcmWaitStartRequest.SR_NO_CHOOSE);
        }
        // Direction is always 0, whatever arguments were given.
        model.setDirection(0);
        model.setVoluntary(file.isVoluntary());
        msg.setWaitStartRequest(model);
        return msg;
    }
}
