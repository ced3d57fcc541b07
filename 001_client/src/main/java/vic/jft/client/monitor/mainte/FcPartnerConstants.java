/*
 * Holds display strings for the partner dialog: its title, COL_ captions for columns and fields,
 * and LBL_ headings for labels and sections. A class that implements the interface can use the
 * constants without qualification, as FcPartnerGrpInfoPanel does with its own constants interface.
 */
package vic.jft.client.monitor.mainte;

public interface FcPartnerConstants {
  public static final String DIALOG_TITLE = "相手先情報";

  public static final String COL_NEWREGDATE = "新規登録日時";
  public static final String COL_LASTUPDDATE = "最終更新日時";
  public static final String COL_UPDCNT = "更新カウンタ";
  public static final String COL_PARTNERNAME = "相手先名";
  public static final String COL_PARTNERCODE = "相手センタコード";
  public static final String COL_STATIONCODE = "当方センタコード";
  public static final String COL_ZENPASSWD = "全銀パスワード";
  public static final String COL_PROCEDURETYPE = "手順タイプ";
  public static final String COL_CONNECTMODE = "接続方式";
  public static final String COL_RETRANSMIT = "再送区分";
  public static final String COL_MULTIFILE = "マルチファイル区分";
  public static final String COL_IPADDRESS1 = "IPアドレス1";
  public static final String COL_IPADDRESS2 = "IPアドレス2";
  public static final String COL_FILEEXISTTIMING = "ファイル成立タイミング";
  public static final String COL_MAXRETRYCNT = "MAXリトライ回数";
  public static final String COL_RETRYINTVAL = "リトライインターバル時間";
  public static final String COL_JOBACTIONTIMING = "起動タイミング";
  public static final String COL_COMMAND = "コマンド";
  public static final String COL_PARAMETER = "パラメータ";
  public static final String COL_WAITEND = "終了待ち区分";
  public static final String COL_RESULTHANDLE = "終了コード扱い";

  /**
   * The update count appears twice with different wording: COL_UPDCNT for the column caption and
   * LBL_UPDCNT for the label.
   */
  public static final String LBL_UPDCNT = "更新回数";
  public static final String LBL_MULTIFILE = "マルチファイル";
  public static final String LBL_ZENPROC = "全銀手順";
  public static final String LBL_CONNINFO = "接続情報";
  public static final String LBL_FOLLOWING = "後続連携";
  public static final String LBL_NORMAL = "正常時";
  public static final String LBL_ERROR = "異常時";
  public static final String COL_MAXTEXTLEN = "最大テキスト長";
}
