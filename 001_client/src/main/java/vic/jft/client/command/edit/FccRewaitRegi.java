/*
 * Builds a re-wait registration message for one file. It reads the file name, partner name,
 * send/receive and direction arguments and sets them on a single FcrFileMngInfo, which is handed
 * to FcmRewaitRegiMsg. Direction comes from the command here, and the same choice also decides
 * which waiting status the file gets.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmRewaitRegiMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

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
        // Send maps to SEND and receive to RECV; with neither chosen, no send/receive value is
        // set.
        if(((FccSndRcvKbn)sndrcv).isSend()){
            model.setSndRcvKbn(FcrFileKeyModel.SEND);
        }
        else if(((FccSndRcvKbn)sndrcv).isRecv()){
            model.setSndRcvKbn(FcrFileKeyModel.RECV);
        }
        // Direction decides status and direction together: transmit gives FS_WAIT_TRANSMIT with
        // TRANSMIT, and arrival gives FS_WAIT_ARRIVAL with ARRIVAL. If the argument is neither,
        // both stay unset.
        if(((FccDirection)direction).isTransmit()){
            model.setFileSts(FcrFileStsInfo.FS_WAIT_TRANSMIT);
            model.setDirection(FcrFileMngKeyModel.TRANSMIT);
        }
        else if(((FccDirection)direction).isArrival()){
            model.setFileSts(FcrFileStsInfo.FS_WAIT_ARRIVAL);
            model.setDirection(FcrFileMngKeyModel.ARRIVAL);
        }
        msg.setFileMngModel(model);
        return msg;
    }
}
