/*
 * Builds an arrival-service message from the parsed command parameters by turning the ON/OFF
 * argument into a start or stop command string.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccOnOff;
import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jft.client.message.FcmBaseMsg;

/**
 * 着信サービスメッセージ編集クラス
 */
public class FccArrivalService extends FccMsgEditor {

  public FccArrivalService(FccParameter parameter) {
    super(parameter);
  }

  /**
   * ON/OFF指定(ON/OFF)からメッセージを編集します。
   */
  @Override
  public FcmBaseMsg editMessage(FccParameter parameter) {
    FccArg onoff = parameter.getArg(FccOnOff.NAME);
    FcmArrivalSrvcMsg msg = new FcmArrivalSrvcMsg();
    // The ON/OFF argument must be an FccOnOff instance or the cast fails, and any value other than
    // ON, OFF included, selects the stop command.
    if(((FccOnOff)onoff).isON()) {
      msg.setCommand("着信サービス開始");
    } else {
      msg.setCommand("着信サービス停止");
    }
    return msg;
  }
}
