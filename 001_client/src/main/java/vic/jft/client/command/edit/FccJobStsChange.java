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
import vic.jft.client.repository.info.FcrFileMngInfo;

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
    // Same codes as the hold command: send 1, receive 0, transmit 0, arrival 1.
    if(((FccSndRcvKbn)sndrcv).isSend()) {
      info.setSndRcvKbn(1);
    } else if(((FccSndRcvKbn)sndrcv).isRecv()) {
      info.setSndRcvKbn(0);
    }
    if(((FccDirection)direction).isTransmit()) {
      info.setDirection(0);
    } else if(((FccDirection)direction).isArrival()) {
      info.setDirection(1);
    }
    // OK maps to 2, NG to 3 and RESET to 0. Any other value leaves the job status unset.
    if(((FccJobSts)jobsts).isOK()) {
      info.setJobSts(2);
    } else if(((FccJobSts)jobsts).isNG()) {
      info.setJobSts(3);
    }  else if(((FccJobSts)jobsts).isRESET()) {
      info.setJobSts(0);
    }

    // The end time is stamped on every status change, RESET included.
    info.setJobEndDateTime();

    msg.setFileMngModel(info);
    return msg;
  }
}
