/*
 * Builds a file-hold message that sets or clears the hold status of one managed file. editMessage
 * reads the file name, partner, send/receive kind, direction and ON/OFF from the parameters and
 * fills a single FcrFileMngInfo with them. It then wraps that info in a one-element Vector,
 * because the message carries a list of file-management models.
 */
package vic.jft.client.command.edit;

import java.util.Vector;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccOnOff;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileHoldMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrHoldStsInfo;

/**
 * ファイルホールドメッセージ編集クラス
 */
public class FccFileHold extends FccMsgEditor {

  public FccFileHold(FccParameter parameter) {
    super(parameter);
  }

  /**
   * 指定されたファイル操作区分のファイルホールドメッセージを編集します。
   */
  @Override
  public FcmBaseMsg editMessage(FccParameter parameter) {
    FccArg file = parameter.getArg(FccFileName.NAME);
    FccArg partner = parameter.getArg(FccPartnerName.NAME);
    FccArg sndrcv = parameter.getArg(FccSndRcvKbn.NAME);
    FccArg direction = parameter.getArg(FccDirection.NAME);
    FccArg onoff = parameter.getArg(FccOnOff.NAME);

    FcmFileHoldMsg msg = new FcmFileHoldMsg();

    FcrFileMngInfo info = new FcrFileMngInfo();
    info.setFileName(file.getValue());
    info.setPartnerName(partner.getValue());
    // If the argument is neither send nor receive, the send/receive kind stays unset; the same
    // holds for the direction below.
    if(((FccSndRcvKbn)sndrcv).isSend()) {
      info.setSndRcvKbn(FcrFileKeyModel.SEND);
    } else if(((FccSndRcvKbn)sndrcv).isRecv()) {
      info.setSndRcvKbn(FcrFileKeyModel.RECV);
    }
    if(((FccDirection)direction).isTransmit()) {
      info.setDirection(FcrFileMngKeyModel.TRANSMIT);
    } else if(((FccDirection)direction).isArrival()) {
      info.setDirection(FcrFileMngKeyModel.ARRIVAL);
    }
    // ON maps to HS_HOLD, and any other value releases the hold by setting HS_IDLE.
    if(((FccOnOff)onoff).isON()) {
      info.setHoldSts(FcrHoldStsInfo.HS_HOLD);
    } else {
      info.setHoldSts(FcrHoldStsInfo.HS_IDLE);
    }

    // This raw Vector holds exactly one entry, because setFileMngModels takes a collection even
    // for a single file.
    Vector v = new Vector();
    v.addElement(info);
    msg.setFileMngModels(v);
    return msg;
  }
}
