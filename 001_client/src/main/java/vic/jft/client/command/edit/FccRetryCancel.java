/*
 * Builds the retry-cancel request from parsed command arguments: file name, partner name and the
 * send/receive choice go into one FcrFileMngInfo, which FcmRetryCancelMsg receives inside a
 * Vector. The constructor only passes the parameter on to FccMsgEditor.
 */
package vic.jft.client.command.edit;

import java.util.Vector;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmRetryCancelMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;

public class FccRetryCancel extends FccMsgEditor{
    public FccRetryCancel(FccParameter prm){
        super(prm);
    }
    public FcmBaseMsg editMessage(FccParameter prm){
        FccArg file = prm.getArg(FccFileName.NAME);
        FccArg partner = prm.getArg(FccPartnerName.NAME);
        FccArg sndrcv = prm.getArg(FccSndRcvKbn.NAME);
        FcmRetryCancelMsg msg = new FcmRetryCancelMsg();
        FcrFileMngInfo model = new FcrFileMngInfo();
        model.setFileName(file.getValue());
        model.setPartnerName(partner.getValue());
        // Send sets SEND and receive sets RECV. If the argument reports neither, no send/receive
        // value is set and the model keeps the value it was constructed with.
        if(((FccSndRcvKbn)sndrcv).isSend()){
            model.setSndRcvKbn(FcrFileKeyModel.SEND);
        }
        else if(((FccSndRcvKbn)sndrcv).isRecv()){
            model.setSndRcvKbn(FcrFileKeyModel.RECV);
        }
        model.setDirection(FcrFileMngKeyModel.TRANSMIT);
        // The message takes a list of models, so the single model is wrapped in a one-element
        // Vector.
        Vector info = new Vector();
        info.addElement(model);
        msg.setFileMngModels(info);
        return msg;
    }
}
