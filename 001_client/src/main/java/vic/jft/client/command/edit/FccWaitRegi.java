/*
 * Builds a wait registration message. The file, partner-list, PhsFileName, send/receive, direction
 * and user-info arguments fill one FcrFileMngInfo, which is carried by FcmWaitRegiMsg with
 * voluntary, force and unique-number flags. Unlike FccStartRegi, the direction and file status are
 * chosen from the command rather than fixed.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccForce;
import vic.jft.client.command.arg.FccPartnerList;
import vic.jft.client.command.arg.FccPhsFileName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.command.arg.FccUniqueNo;
import vic.jft.client.command.arg.FccUserInfo;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmWaitRegiMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

public class FccWaitRegi extends FccMsgEditor{
    public FccWaitRegi(FccParameter prm){
        super(prm);
    }
    public  FcmBaseMsg editMessage(FccParameter prm){
        FccArg file = prm.getArg(FccFileName.NAME);
        FccArg partner = prm.getArg(FccPartnerList.NAME);
        FccArg sndrcv = prm.getArg(FccSndRcvKbn.NAME);
        FccArg direction = prm.getArg(FccDirection.NAME);
        FccArg phsfile = prm.getArg(FccPhsFileName.NAME);
        FccArg userinfo = prm.getArg(FccUserInfo.NAME);
        FccArg force = prm.getArg(FccForce.NAME);
        FccArg unique = prm.getArg(FccUniqueNo.NAME);
        FcmWaitRegiMsg msg = new FcmWaitRegiMsg();
        FcrFileMngInfo model = new FcrFileMngInfo();
        model.setFileName(file.getValue());
        model.setPartnerName(partner.getValue());
        model.setPhsFileName(phsfile.getValue());
        // If neither send nor receive is chosen, the send/receive value stays unset.
        if(((FccSndRcvKbn)sndrcv).isSend()){
            model.setSndRcvKbn(FcrFileKeyModel.SEND);
        }
        else if(((FccSndRcvKbn)sndrcv).isRecv()){
            model.setSndRcvKbn(FcrFileKeyModel.RECV);
        }
        // Transmit pairs FS_WAIT_TRANSMIT with TRANSMIT, and arrival pairs FS_WAIT_ARRIVAL with
        // ARRIVAL, so status and direction always agree. If the argument is neither, both are left
        // unset.
        if(((FccDirection)direction).isTransmit()){
            model.setFileSts(FcrFileStsInfo.FS_WAIT_TRANSMIT);
            model.setDirection(FcrFileMngKeyModel.TRANSMIT);
        }
        else if(((FccDirection)direction).isArrival()){
            model.setFileSts(FcrFileStsInfo.FS_WAIT_ARRIVAL);
            model.setDirection(FcrFileMngKeyModel.ARRIVAL);
        }
        model.setUserInfo(userinfo.getValue());
        msg.setFileMngModel(model);
        // Voluntary is taken from the file-name argument, not from a separate option.
        msg.setVoluntary(file.isVoluntary());
        // Force and unique number are set only when their options were chosen; otherwise the
        // message keeps its initial values.
        if(prm.isChooseOption(force)){
            msg.setForce(true);
        }
        if(prm.isChooseOption(unique)){
            msg.setUniqueNo(true);
        }

        return msg;
    }
}
