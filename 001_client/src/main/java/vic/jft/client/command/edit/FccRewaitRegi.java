package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmRewaitRegiMsg;
import vic.jft.client.repository.info.FcrFileMngInfo;

public class FccRewaitRegi extends FccMsgEditor{
    public FccRewaitRegi(FccParameter prm){
        super(prm);
    }
    public FcmBaseMsg editMessage(FccParameter prm){
        FccArg file = prm.getArg(FccFileName.NAME);
        FccArg partner = prm.getArg(FccPartnerName.NAME);
        FccArg sndrcv = prm.getArg(FccSndRcvKbn.NAME);
        FccArg direction = prm.getArg(FccDirection.NAME);
        FcmRewaitRegiMsg msg = new FcmRewaitRegiMsg();
        FcrFileMngInfo model = new FcrFileMngInfo();
        model.setFileName(file.getValue());
        model.setPartnerName(partner.getValue());
        if(((FccSndRcvKbn)sndrcv).isSend()){
            model.setSndRcvKbn(1);
        }
        else if(((FccSndRcvKbn)sndrcv).isRecv()){
            model.setSndRcvKbn(0);
        }
        // Transmit gives file status 2 with direction 0, and arrival gives status 3 with direction
        // 1. If neither holds, both stay unset.
        if(((FccDirection)direction).isTransmit()){
            model.setFileSts(2);
            model.setDirection(0);
        }
        else if(((FccDirection)direction).isArrival()){
            model.setFileSts(3);
            model.setDirection(1);
        }
        // This message takes a single model, not a Vector as retry cancel does.
        msg.setFileMngModel(model);
        return msg;
    }
}
