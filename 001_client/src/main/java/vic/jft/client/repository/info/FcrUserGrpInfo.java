/*
 * Holds a user group's default settings for monitor mode, processing unit, procedure type, station
 * code, transfer flags and retries, plus an owned master management sub-object. Construction and
 * clear() both run make() then init(), so a cleared object returns to the defaults of a new one,
 * the group name GRP_DEFAULT included. The boolean flags have int accessors using INVALID and
 * VALID, and the mode and timing fields are ints tested against the class constants.
 */
package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 *  UserGrp のビジネスクラス
 * 
 */
public class FcrUserGrpInfo extends InfoModel implements FcrUserGrpModel {

  static final long serialVersionUID = -5635747829682695553L;

  public FcrMasterMngInfo masterMngInfo;

  public String userGrpName;

  /**
   *  起動時モニタ画面が [Manager]　の場合。
   *  
   * @see #setInitMonitorMode(int)
   */
  public static final int IM_MANAGE = 0;

  /**
   *  起動時モニタ画面が [Viewer] の場合。
   *  
   * @see #setInitMonitorMode(int)
   */
  public static final int IM_VIEW = 1;

  /**
   * Only IM_MANAGE and IM_VIEW are recognised by the is-methods; any other value makes both false.
   */
  public int initMonitorMode;

  /** ファイル毎処理を表す値。 */
  public static final int TIMING_FILE = 0;

  /** 日毎処理を表す値。 */
  public static final int TIMING_SESSION = 1;

  /**
   * Uses the same 0 and 1 values as the timing constants in FcrPartnerInfo; tested by isFileUnit
   * and isSessionUnit.
   */
  public int fileExistTiming;

  public int procedureType;

  public String stationCode;

  public boolean retransmit;

  public boolean compress;

  public boolean multiFile;

  public static final int INVALID = 0;

  public static final int VALID = 1;

  public int maxRetryCnt;

  public int retryInterval;

  public FcrUserGrpInfo() {
    // Passes the literal "default", the same text as GRP_DEFAULT, so the name matches what init()
    // sets.
    this("default");
  }

  public FcrUserGrpInfo(String userGrpName) {
    // make() and init() must precede the name assignment: init() sets userGrpName to GRP_DEFAULT,
    // so assigning first would lose the caller's name, while a null name passed in stays null.
    make();
    init();
    this.userGrpName = userGrpName;
  }

  /**
   *  パラメータ初期化
   * 
 */
  protected void init() {
    // Also resets the name, so clear() returns the group to GRP_DEFAULT whatever name it was built
    // with.
    userGrpName = GRP_DEFAULT;
    initMonitorMode = IM_MANAGE;
    fileExistTiming = TIMING_FILE;
    procedureType = 0;
    stationCode = "F0F0F0F0F0F0F0";
    retransmit = false;
    // Compression is the only transfer flag on by default; retransmit and multi-file start off.
    compress = true;
    multiFile = false;
    maxRetryCnt = 3;
    retryInterval = 3;
  }

  protected void make() {
    masterMngInfo = new FcrMasterMngInfo();
  }

  /**
   *  マスタ管理情報を設定する。
   *
   * @param masterMngInfo マスタ管理情報
 */
  public void setMasterMngInfo(FcrMasterMngInfo masterMngInfo) {
    this.masterMngInfo = masterMngInfo;
  }

  /**
   *  マスタ管理情報を取得する。
   *
   * @return	マスタ管理情報
 */
  public FcrMasterMngInfo getMasterMngInfo() {
    return masterMngInfo;
  }

  /**
   *  業務グループ名を設定する。
   *  
   * @param userGrpName	業務グループ名
 */
  public void setUserGrpName(String userGrpName) {
    this.userGrpName = userGrpName;
  }

  /**
   *  業務グループ名を取得する。
   *  
   * @return	業務グループ名
 */
  public String getUserGrpName() {
    return userGrpName;
  }

  /**
   *  起動時Monitor画面を設定する。
   *  
   * @param	initMonitorMode 起動時モニタモード <B>(IM_MANAGE,IM_VIEW)</B>
   *  
 */
  public void setInitMonitorMode(int initMonitorMode) {
    this.initMonitorMode = initMonitorMode;
  }

  /**
   *  起動時Monitor画面を表す値を取得する。
   *  
   * @return	起動時Monitor画面を表す値 <B>(IM_MANAGE,IM_VIEW)</B>
 */
  public int getInitMonitorMode() {
    return initMonitorMode;
  }

  /**
   *  起動時Monitor画面は 管理者モードか否か判定
   *  
   * @return	起動時Monitor画面が <I>Manager</I> の場合、<B>true</B>、そうでなければ <B>false</B>
 */
  public boolean isInitMonitorManage() {
    return initMonitorMode == IM_MANAGE;
  }

  /**
   *  起動時Monitor画面は 閲覧モードか否か判定
   *  
   * @return	起動時Monitor画面が <I>Viewer</I> の場合、<B>true</B>、そうでなければ <B>false</B>
 */
  public boolean isInitMonitorView() {
    return initMonitorMode == IM_VIEW;
  }

  /**
   *  処理単位を設定する
   *  
   * @param	fileExistTiming 処理単位 <B>(TIMING_FILE,TIMING_SESSION)</B>
 */
  public void setFileExistTiming(int fileExistTiming) {
    this.fileExistTiming = fileExistTiming;
  }

  /**
   *  処理単位（ファイル，セッション単位）を取得する。
   *  
   * @return	処理単位を表す値 <B>(TIMING_FILE,TIMING_SESSION)</B>
 */
  public int getFileExistTiming() {
    return fileExistTiming;
  }

  public boolean isFileUnit() {
    return TIMING_FILE == fileExistTiming;
  }

  public boolean isSessionUnit() {
    return TIMING_SESSION == fileExistTiming;
  }

  /**
   *  プロシジャタイプを設定する。
   *  
   * @param	procedureType プロシジャタイプ
 */
  public void setProcedureType(int procedureType) {
    this.procedureType = procedureType;
  }

  /**
   *  プロシジャタイプを取得する。
   *  
   * @return	プロシジャタイプを表す値
 */
  public int getProcedureType() {
    return procedureType;
  }

  /**
   *  ステーションコードを設定する。
   *  
   * @param	stationCode ステーションコード
 */
  public void setStationCode(String stationCode) {
    // Stored upper-cased; a null argument throws NullPointerException.
    this.stationCode = stationCode.toUpperCase();
  }

  public String getStationCode() {
    return stationCode;
  }

  /**
   *  再送有無を設定する
   *  
   * @param retransmit 再送有無
 */
  public void setRetransmitEnabled(boolean retransmit) {
    this.retransmit = retransmit;
  }

  /**
   *  再送有無を取得する(DBアダプタ用)
   *  
   * @return	再送有無
 */
  public boolean isRetransmit() {
    return retransmit;
  }

  public void setRetransmit(int retransmit) {
    // Any value other than INVALID sets the flag; getRetransmit returns VALID or INVALID, so 5
    // round-trips as 1.
    this.retransmit = retransmit != INVALID;
  }

  public int getRetransmit() {
    return retransmit ? VALID : INVALID;
  }

  /**
   *  圧縮有無を設定する
   *  
   * @param compress 圧縮有無
 */
  public void setCompressEnabled(boolean compress) {
    this.compress = compress;
  }

  /**
   *  圧縮有無を取得する(DBアダプタ用)
   *  
   * @return	圧縮有無
 */
  public boolean isCompress() {
    return compress;
  }

  public void setCompress(int compress) {
    // Same int mapping as setRetransmit, as is setMultiFile.
    this.compress = compress != INVALID;
  }

  public int getCompress() {
    return compress ? VALID : INVALID;
  }

  /**
   *  複数ﾌｧｲﾙ送受信の設定
   *  
   * @param multiFile	複数ﾌｧｲﾙ送受信
 */
  public void setMultiFileEnabled(boolean multiFile) {
    this.multiFile = multiFile;
  }

  /**
   *  複数ﾌｧｲﾙ送受信の取得
   *  
   * @return	複数ﾌｧｲﾙ送受信
 */
  public boolean isMultiFile() {
    return multiFile;
  }

  public void setMultiFile(int multiFile) {
    this.multiFile = multiFile != INVALID;
  }

  public int getMultiFile() {
    return multiFile ? VALID : INVALID;
  }

  /**
   *  送信リトライ回数を設定する。
   *  
   * @param	maxRetryCnt リトライ回数
 */
  public void setMaxRetryCnt(int maxRetryCnt) {
    this.maxRetryCnt = maxRetryCnt;
  }

  /**
   *  送信リトライ回数を取得する。
   *  
   * @return 送信リトライ回数
 */
  public int getMaxRetryCnt() {
    return maxRetryCnt;
  }

  /**
   *  送信リトライ間隔を設定する。
   *  
   * @param	retryInterval 間隔(分)
 */
  public void setRetryInterval(int retryInterval) {
    this.retryInterval = retryInterval;
  }

  /**
   *  送信リトライ間隔を取得する。
   *  
   * @return	間隔(分)
 */
  public int getRetryInterval() {
    return retryInterval;
  }

  /**
   *  オブジェクトの保持情報をクリアする
   *
 */
  public void clear() {
    // super.clear() first, then make() and init(), so the master sub-object is new and every field
    // init() sets is back at its default.
    super.clear();
    make();
    init();
  }

}
