/*
 * Builds a start registration message. The file, partner-list, send/receive, PhsFileName and
 * user-info arguments fill one FcrFileMngInfo, which FcmStartRegiMsg carries along with voluntary,
 * force and unique-number flags. The status is fixed at FS_WAIT_ACTIVE and the direction at
 * TRANSMIT, whatever arguments were given.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccForce;
import vic.jft.client.command.arg.FccPartnerList;
import vic.jft.client.command.arg.FccPhsFileName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.command.arg.FccUniqueNo;
import vic.jft.client.command.arg.FccUserInfo;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmStartRegiMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

public class FccStartRegi extends FccMsgEditor{
    public FccStartRegi(FccParameter prm){
        super(prm);
    }
    public FcmBaseMsg editMessage(FccParameter prm){
        FccArg file = prm.getArg(FccFileName.NAME);
        FccArg partner = prm.getArg(FccPartnerList.NAME);
        FccArg sndrcv = prm.getArg(FccSndRcvKbn.NAME);
        FccArg phsfile = prm.getArg(FccPhsFileName.NAME);
        FccArg userinfo = prm.getArg(FccUserInfo.NAME);
        FccArg force = prm.getArg(FccForce.NAME);
        FccArg unique = prm.getArg(FccUniqueNo.NAME);
        FcmStartRegiMsg msg = new FcmStartRegiMsg();
        FcrFileMngInfo model = new FcrFileMngInfo();
        model.setFileName(file.getValue());
        // The partner comes from the FccPartnerList argument, not FccPartnerName, and its value is
        // stored as the partner name unchanged.
        model.setPartnerName(partner.getValue());
        // If neither send nor receive is chosen, no send/receive value is set.
        if(((FccSndRcvKbn)sndrcv).isSend()){
            model.setSndRcvKbn(FcrFileKeyModel.SEND);
        }
        else if(((FccSndRcvKbn)sndrcv).isRecv()){
            model.setSndRcvKbn(FcrFileKeyModel.RECV);
        }
        //start-regi is always transmit...
        model.setDirection(FcrFileMngKeyModel.TRANSMIT);
        model.setPhsFileName(phsfile.getValue());
        model.setFileSts(FcrFileStsInfo.FS_WAIT_ACTIVE);
        model.setUserInfo(userinfo.getValue());
        msg.setFileMngModel(model);
        // The voluntary flag is read from the file-name argument itself.
        msg.setVoluntary(file.isVoluntary());
        // Force and unique-number are only ever switched on here; when an option was not chosen,
        // the message keeps its initial value.
        if(prm.isChooseOption(force)){
            msg.setForce(true);
        }
        if(prm.isChooseOption(unique)){
            msg.setUniqueNo(true);
        }
        return msg;
    }
}
