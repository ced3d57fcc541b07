/*
 * Builds an IP-address switch message for the partner named in the parameters, choosing the
 * command string from the IP kind argument.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccIpKbn;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmIpChangeMsg;

/**
 * IPアドレス変更メッセージ編集クラス
 */
public class FccIpChange extends FccMsgEditor {

  public FccIpChange(FccParameter parameter) {
    super(parameter);
  }

  /**
   * 指定されたパートナーに対しIPアドレス変更メッセージを編集します。
   */
  @Override
  public FcmBaseMsg editMessage(FccParameter parameter) {
    FccArg partner = parameter.getArg(FccPartnerName.NAME);
    FccArg ipkbn = parameter.getArg(FccIpKbn.NAME);

    FcmIpChangeMsg msg = new FcmIpChangeMsg();
    msg.setPartnerName(partner.getValue());
    // IP kind 1 or 2 selects switching to that specific address, and any other kind falls back to
    // the generic switch command.
    if(((FccIpKbn)ipkbn).isIp1()) {
      msg.setCommand("第１IPアドレス切替");
    } else if(((FccIpKbn)ipkbn).isIp2()) {
      msg.setCommand("第２IPアドレス切替");
    } else {
      msg.setCommand("IPアドレス切替");
    }
    return msg;
  }
}
