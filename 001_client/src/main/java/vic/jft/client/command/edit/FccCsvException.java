/*
 * Exception raised for CSV format errors during file registration; it adds no behaviour to
 * FccCmdException and only supplies the shared FORMAT_ERR message prefix.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccCmdException;

/**
 * CSVフォーマットエラーを通知します.<br>
 * 新たな機能を追加しません.<br>
 */
public class FccCsvException extends FccCmdException {

  /** CSVフォーマットエラーメッセージ */
  public static final String FORMAT_ERR = "CSVフォーマットエラーです。";

  public FccCsvException() {
    super();
  }
  public FccCsvException(String msg) {
    super(msg);
  }
}
