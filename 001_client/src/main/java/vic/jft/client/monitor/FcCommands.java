/*
 * Shared constants naming controls, action commands, menu commands and folder kinds. Several
 * command values are Japanese display labels rather than identifiers, so a command string can
 * equal the text shown on a button or menu item. Callers compare received command strings against
 * these constants to decide what to do.
 */
package vic.jft.client.monitor;

public interface FcCommands {
  // 下位制御対象
  public static final String MAIN_CTRL = "MAIN_CTRL";
  /**
   * Each control identifier's value is its own constant name, so string comparison against the
   * name matches.
   */
  public static final String REFER_CTRL = "REFER_CTRL";
  public static final String USERMNG_CTRL = "USERMNG_CTRL";
  public static final String LOGIN_CTRL = "LOGIN_CTRL";
  public static final String LOGEDIT_CTRL = "LOGEDIT_CTRL";
  public static final String CHANGE_CTRL = "CHANGE_CTRL";
  public static final String HELP_CTRL = "HELP_CTRL";

  // メインコマンド
  public static final String DISPOSE = "DISPOSE";

  public static final String START_2WAY = "START_2WAY";
  
  // 挿入
  public static final String ADD = "挿入";
  // 削除
  public static final String DELETE = "削除";
  // 参照
  public static final String REFER = "参照";
  // 更新
  public static final String UPDATE = "更新";
  // コピー
  public static final String COPY = "COPY";
  // 切り取り
  public static final String CUT = "CUT";
  // 貼り付け
  public static final String PASTE = "PASTE";
  // 追加
  public static final String APPEND = "追加";
  // 閉じる
  public static final String CLOSE = "CLOSE";
  // リセット
  public static final String RESET = "RESET";
  // クリア
  public static final String CLEAR = "CLEAR";
  // Purchase
  public static final String PURCHASE = "ライセンス登録";
  // Trial
  public static final String TRIAL = "TRIAL";
  
  // リアルログクリアボタン
  public static final String CLEAR_REALLOG = "リアルログクリア";
  
  /**
   * Japanese labels for registering an incoming and an outgoing entry respectively.
   */
  public static final String ARRIVAL_ADD = "着信登録";
  public static final String TRANSMIT_ADD = "発信登録";
  
  //メニューコマンド　CM=Command Menu
  public static final String CM_START_ARRIVAL="着信サービス開始";
  public static final String CM_STOP_ARRIVAL="着信サービス停止";
  public static final String CM_CLEANUP="クリーンナップ";
  public static final String CM_PARTNER_LIST = "相手先情報一覧";
  public static final String CM_FILE_LIST = "ファイル情報一覧";
  public static final String CM_FILEMNG_LIST = "ファイル管理情報一覧";
  public static final String CM_ALL_LIST = "全て最新の情報に更新";
  public static final String CM_USER_LIST = "ユーザ情報一覧";
  public static final String CM_COM_DISC="通信中断";
  public static final String CM_RETRY_CANCEL="リトライキャンセル";
  /**
   * CM_JOBSTS_CHANGE and CM_JOBSTS below hold the same text, so a listener comparing commands with
   * equals cannot tell them apart.
   */
  public static final String CM_JOBSTS_CHANGE="ＪＯＢステータス変更";
  public static final String CM_RETRANS_CHANGE="再送区分変更";
  public static final String CM_COMLOG_LIST = "通信ログ照会";
  public static final String CM_OPELOG_LIST = "オペレーションログ照会";
  public static final String CM_FILEMNG_STATE_LIST = "ファイル管理情報状況照会";
  public static final String CM_LOGIN = "ログイン";
  /**
   * File status and hold status commands are distinct labels, unlike the two job status entries.
   */
  public static final String CM_FILESTS = "ファイルステータス変更";
  public static final String CM_HOLDSTS = "ホールドステータス変更";
  public static final String CM_JOBSTS = "ＪＯＢステータス変更";
  
  // モニター開始
  public static final String CM_MONITOR_START = "モニター開始";
  
  // ログ検索
  public static final String CM_LOGSEARCH = "ログ検索";
  
  public static final String CM_VERSION = "バージョン情報";     // バージョン情報
    
  // 開くフォルダの区分
  public static final int LOAD = 0;
  /**
   * Folder kinds run consecutively from LOAD at 0 to LICENSE at 10, giving eleven distinct values.
   */
  public static final int PARTNER = 1;
  public static final int PARTNER_GRP = 2;
  public static final int FILE = 3;
  public static final int FILE_MNG = 4;
  public static final int USER = 5;
  public static final int USER_MNG = 6;
  public static final int USER_GRP = 7;
  public static final int SYSTEM = 8;
  public static final int VERSION = 9;
  public static final int LICENSE = 10;
}
