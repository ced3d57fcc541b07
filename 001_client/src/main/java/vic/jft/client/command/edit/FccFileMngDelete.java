/*
 * Builds a file-management maintenance message that deletes the management record for one file.
 * The key (file name, partner, send/receive kind and direction) is copied from the parameters into
 * an FcrFileMngKeyInfo. That key is placed in a one-element Vector, and the command string selects
 * the delete operation.
 */
package vic.jft.client.command.edit;

import java.util.Vector;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngKeyInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;

/**
 * ファイル情報削除メッセージ編集クラス
 */
public class FccFileMngDelete extends FccMsgEditor {

  public FccFileMngDelete(FccParameter parameter) {
    super(parameter);
  }

  /**
   * 指定されたファイル名および操作区分のファイル情報を削除します。
   */
  @Override
  public FcmBaseMsg editMessage(FccParameter parameter) {
    FccArg file = parameter.getArg(FccFileName.NAME);
    FccArg partner = parameter.getArg(FccPartnerName.NAME);
    FccArg sndrcv = parameter.getArg(FccSndRcvKbn.NAME);
    FccArg direction = parameter.getArg(FccDirection.NAME);

    FcmFileMngMainteMsg msg = new FcmFileMngMainteMsg();

    FcrFileMngKeyInfo info = new FcrFileMngKeyInfo();
    info.setFileName(file.getValue());
    info.setPartnerName(partner.getValue());
    // The send/receive kind and the direction are set only when the argument matches one of their
    // two known values; otherwise the key field keeps its default.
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

    Vector v = new Vector();
    v.addElement(info);
    // The command string picks the delete operation of the generic maintenance message, and only
    // key models are attached, with no full file info.
    msg.setCommand("削除");
    msg.setFileMngKeyModels(v);
    return msg;
  }
}
