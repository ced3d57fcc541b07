/*
 * Builds a line-disconnect message addressed to the partner named in the command parameters.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComDiscMsg;

/**
 * 回線断メッセージ編集クラス
 */
public class FccComDisc extends FccMsgEditor {

  public FccComDisc(FccParameter parameter) {
    super(parameter);
  }

  /**
   * 指定されたパートナーに回線断メッセージを編集します。
   */
  @Override
  public FcmBaseMsg editMessage(FccParameter parameter) {
    FccArg partner = parameter.getArg(FccPartnerName.NAME);
    FcmComDiscMsg msg = new FcmComDiscMsg();
    // The partner name is copied as it stands from the argument value, with no check made here.
    msg.setPartnerName(partner.getValue());
    return msg;
  }
}
