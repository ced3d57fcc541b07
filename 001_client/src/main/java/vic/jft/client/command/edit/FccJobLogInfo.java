/*
 * Holds one JOB log record as an operation-log entry: setLog writes the header tagged with the JOB
 * operation kind and then stores the detail text with an indent.
 */
package vic.jft.client.command.edit;

import vic.jft.client.message.info.FcmLogSrvcInfo;
import vic.jft.client.message.info.FcmOpeLogInfo;
import vic.jft.client.repository.info.FcrUserModel;

/**
 * JOBログの1レコード分の情報を保持します。
 */

public class FccJobLogInfo extends FcmOpeLogInfo {

  /**
   * JOB操作区分
   */
  protected String JOB = "[JOB]";

  /**
   * コンストラクタ
   */
  public FccJobLogInfo() {
  }

  /**
   * サービスログ情報からFccJobLogInfoを作成します.
   */
  public FccJobLogInfo(FcmLogSrvcInfo info) {
    super(info);
  }

  /**
   * JOBログ情報設定
   * @param userModel FcrUserModel
   * @param detail String
   */
  public void setLog(FcrUserModel userModel, String detail) {

    // The header is written first, from the JOB tag, the user model and false as the third
    // argument, and then the detail is stored with a nine-space indent.
    editHeader(this.JOB, userModel, false);

    String log = "         " + convertNull(detail);

    setDetail(log);
  }
}
