/*
 * Produces a file-information cleanup message that reads no arguments, so each call returns a new
 * FcmCleanupMsg whatever the parameters hold.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmCleanupMsg;

/**
 * ファイル情報クリーンアップメッセージ編集クラス
 */
public class FccCleanup extends FccMsgEditor {

  public FccCleanup(FccParameter parameter) {
    super(parameter);
  }

  /**
   * 引数なし
   */
  @Override
  public FcmBaseMsg editMessage(FccParameter parameter) {
    return new FcmCleanupMsg();
  }
}
