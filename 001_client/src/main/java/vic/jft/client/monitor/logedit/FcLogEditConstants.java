/*
 * Holds the fixed Japanese display strings for the log viewer: menu labels, panel titles, field
 * labels, log-kind names and color names. The controller implements this interface so that it can
 * use the constants unqualified. Some constants double as lookup keys: menu items are fetched by
 * concatenating a menu name with an item name, such as VIEW_M plus UPDATE_M.
 */
package vic.jft.client.monitor.logedit;

public interface FcLogEditConstants{
  public static final String FILE_M    = "ファイル(F)";
  public static final String EDIT_M    = "編集(E)";
  public static final String VIEW_M    = "表示(V)";
  public static final String SAVE_M    = "保存(S)";
  public static final String PRINT_M   = "印刷";
  public static final String QUIT_M    = "終了(Q)";
  public static final String COPY_M    = "コピー(C)";
  public static final String CUT_M     = "切り取り(X)";
  public static final String PASTE_M   = "貼り付け(V)";
  public static final String TTL_SRCHINFO = "検索条件";
  public static final String TTL_COLORING = "文字色設定";
  public static final String LBL_LOGKIND = "ログ種別";
  public static final String LBL_PARTNERNAME = "相手先名";
  public static final String LBL_FILENAME = "ファイル名";
  public static final String LBL_TIMESPCFY  = "日時指定";
  public static final String LBL_COLORSTRING = "チェック文字列";
  public static final String LBL_COMBOCOLOR = "文字色";
  /**
   * The controller compares the incoming command string against COMLOG_M and OPELOG_M, and these
   * values equal the radio-button labels it creates.
   */
  public static final String COMLOG_M = "通信ログ";
  public static final String OPELOG_M = "オペレーションログ";
  public static final String CLEAR_M   = "クリア";
  public static final String UPDATE_M = "最新の情報に更新";
  public static final String FONT_COLOR = "文字色";
  public static final String COLOR_BLACK = "黒";
  public static final String COLOR_RED = "赤";
  public static final String COLOR_GREEN = "緑";
  public static final String COLOR_BLUE = "青";

}
