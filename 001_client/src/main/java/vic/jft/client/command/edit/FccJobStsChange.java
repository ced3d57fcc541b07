/*
 * Builds a job-status change message for one managed file. editMessage copies the file name and
 * partner from the parameters and maps the send/receive kind, the direction and the job status
 * argument onto an FcrFileMngInfo. It then stamps the job end date and time and attaches that
 * single info to the message.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccJobSts;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmJobStsChangeMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrJobStsInfo;

/**
 * ジョブステータス変更メッセージ編集クラス
 */
public class FccJobStsChange extends FccMsgEditor {

  public FccJobStsChange(FccParameter parameter) {
    super(parameter);
  }

  /**
   * 指定されたファイルのジョブステータスを変更します。
   */
  @Override
  public FcmBaseMsg editMessage(FccParameter parameter) {
    FccArg file = parameter.getArg(FccFileName.NAME);
    FccArg partner = parameter.getArg(FccPartnerName.NAME);
    FccArg sndrcv = parameter.getArg(FccSndRcvKbn.NAME);
    FccArg direction = parameter.getArg(FccDirection.NAME);
    FccArg jobsts = parameter.getArg(FccJobSts.NAME);

    FcmJobStsChangeMsg msg = new FcmJobStsChangeMsg();

    FcrFileMngInfo info = new FcrFileMngInfo();
    info.setFileName(file.getValue());
    info.setPartnerName(partner.getValue());
    // The send/receive kind and the direction are set only for their two recognised values;
    // otherwise those fields keep the info object's defaults.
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
    // OK maps to JS_FINISHED, NG to JS_ERROR and RESET to JS_IDLE; with any other value the job
    // status is left unset.
    if(((FccJobSts)jobsts).isOK()) {
      info.setJobSts(FcrJobStsInfo.JS_FINISHED);
    } else if(((FccJobSts)jobsts).isNG()) {
      info.setJobSts(FcrJobStsInfo.JS_ERROR);
    }  else if(((FccJobSts)jobsts).isRESET()) {
      info.setJobSts(FcrJobStsInfo.JS_IDLE);
    }

    // This is called with no argument once the status has been chosen, and it runs for every
    // outcome, RESET included.
    info.setJobEndDateTime();

    msg.setFileMngModel(info);
    return msg;
  }
}
