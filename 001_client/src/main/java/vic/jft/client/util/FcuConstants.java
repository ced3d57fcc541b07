package vic.jft.client.util;

/**
 * 定数クラス
 *
 */
public class FcuConstants {
	
  // 桁数関連
  /** ユーザオブジェクトの情報名称バイト数 */
  public static final int INFO_NAME_LEN = 32;
  /** ユーザオブジェクトの日時バイト数（年・月日・時分秒） */
  public static final int DATE_TIME_LEN = 14;
  /** ユーザオブジェクトのコマンド文字数 */
  public static final int
                  COMMAND_LEN = 256;
  /** ユーザオブジェクトのコマンド行パラメータ文字数 */
  public static final int
                  PARAMETER_LEN = 256;
  /** フォーマット番号の桁数 */
  public static final int MAX_TEXT_LEN_LEN = 5;
  /** ウインドウサイズ下限値 */
  public static final int WINSOW_SIZE_SUB = 1;
  /** ウインドウサイズ上限値 */
  public static final int WINSOW_SIZE_SUP = 15;
  /** セッションクローズタイマー（秒）下限値 */
  public static final int SESSION_CLOSE_TIMER_SUB = 0;
  /** セッションクローズタイマー（秒）上限値 */
  public static final int SESSION_CLOSE_TIMER_SUP = 300;
  /** 無通信切断タイマー（秒）下限値 */
  public static final int NO_COMMUNICATION_TIMER_SUB = 0;
  /** 無通信切断タイマー（秒）上限値 */
  public static final int NO_COMMUNICATION_TIMER_SUP = 300;
  /** サーバポート番号下限値 */
  public static final int SERVER_PORT_SUB = 0;
  /** サーバポート番号上限値 */
  public static final int SERVER_PORT_SUP = 65536;
  /** 作業ファイル保存日数下限値 */
  public static final int FILE_MNG_KEEP_DAYS_SUB = 1;
  /** 作業ファイル保存日数上限値 */
  public static final int FILE_MNG_KEEP_DAYS_SUP = 999;
  /** ログファイル保持日数下限値 */
  public static final int LOG_FILE_KEEP_DAYS_SUB = 1;
  /** ログファイル保持日数上限値 */
  public static final int LOG_FILE_KEEP_DAYS_SUP = 999;

  /** ユーザIDの桁数 */
  public static final int USER_ID_LEN = 16;
  /** パスワードの桁数 */
  public static final int PASSWORD_LEN = 16;
  /** ユーザ名の桁数 */
  public static final int USER_NAME_LEN = 32;
  /** ユーザ情報の桁数 */
  public static final int USER_INFO_LEN = 64;
  /** パートナー識別コードの桁数 */
  public static final int PARTNER_CODE_LEN = 14;
  /** ステーション識別コードの桁数 */
  public static final int STATION_CODE_LEN = 14;
  /** ステーション認証パスワードの桁数 */
  public static final int ZEN_PASSWD_LEN = 12;
  /** IPアドレスの桁数 */
  public static final int IP_ADDRESS_LEN = 21;
  /** 帳票ファイル名の長さ */
  public static final int PRT_FILE_NAME_LEN = 24;
  /** アクセスキーの桁数 */
  public static final int ACCESS_KEY_LEN = 12;
  /** 帳票ファイル情報の桁数 */
  public static final int PRT_FILE_INFO_LEN = 34;
  /** 帳票ファイル情報レコードの長さ */
  public static final int REC_LEN_LEN = 5;
  /** 配信要求のファイル名の桁数 */
  public static final int PHS_FILE_NAME_LEN = 256;
  /** 再送リトライ回数下限値 */
  public static final int MAX_RETRY_CNT_SUB = 0;
  /** 再送リトライ回数上限値 */
  public static final int MAX_RETRY_CNT_SUP = 99;
  /** 再送リトライ間隔（秒）下限値 */
  public static final int RETRY_INTERVAL_SUB = 0;
  /** 再送リトライ間隔（秒）上限値 */
  public static final int RETRY_INTERVAL_SUP = 99999;

  /** ライセンスキー文字桁 */
  public static final int LICENSEKEY_BLOCK_LEN = 4;

  /**
   * 本クラスのインスタンス化禁止。
   */
  private FcuConstants() {
  }
}
