/*
 * Holds one partner's connection and transfer settings as public fields with accessors, plus three
 * owned sub-objects (master management info and the normal and error action jobs). make() creates
 * those sub-objects at construction and again on clear(). The two address fields work with
 * selectedIp: selectIpAddress picks or toggles the active one, falling back to the first when the
 * second is unset, and getSelectedIpAddress reads the result. Several boolean flags also have int
 * accessors, and clone() replaces the copy's sub-objects with their own clones.
 */
package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 * Partner の Model クラス。
 * 
 */
public class FcrPartnerInfo extends InfoModel implements FcrPartnerModel {

  static final long serialVersionUID = -1219527022454749228L;

  /**
   * Values of fileExistTiming; isFileUnit and isSessionUnit compare against these, so any other
   * value makes both false.
   */
  public static final int TIMING_FILE = 0;

  public static final int TIMING_SESSION = 1;

  /**
   * Values kept in selectedIp: CHG_IPADDR1 picks ipAddress and CHG_IPADDR2 picks ipAddress2.
   */
  public static final int CHG_IPADDR1 = 0;

  public static final int CHG_IPADDR2 = 1;

  /**
   * As an argument to selectIpAddress this requests a toggle: the method swaps it for whichever of
   * CHG_IPADDR1 and CHG_IPADDR2 is not currently selected before storing.
   */
  public static final int CHG_IPADDR = -1;

  /**
   * Replaced by make() and cloned on its own in clone(), which needs it non-null.
   */
  public FcrMasterMngInfo masterMngInfo;

  public String partnerName;

  public String partnerCode;

  public String stationCode;

  public String zenPasswd;

  public int procedureType;

  public int connectMode;

  public boolean retransmit;

  public boolean multiFile;

  public String ipAddress;

  public String ipAddress2;

  /**
   * Starts at 0, which equals CHG_IPADDR1, so the primary address is selected until
   * selectIpAddress changes it.
   */
  public int selectedIp;

  public int fileExistTiming;

  public int maxRetryCnt;

  public int retryInterval;

  public int jobActionTiming;

  public static final int ACT_FILE_EXIST = 0;

  public static final int ACT_DISC = 1;

  public FcrActionJobInfo normalActionJob;

  public FcrActionJobInfo errorActionJob;

  public int maxTextLen;

  /**
   *  デフォルトコンストラクタ
   *  
   */
  public FcrPartnerInfo() {
    // Delegates with a null name so make() still runs and the sub-objects exist.
    this(null);
  }

  /**
   * コンストラクタ。パートナー名を指定する。
   * 
   * @param partnerName	パートナー名
   */
  public FcrPartnerInfo(String partnerName) {
    this.partnerName = partnerName;
    make();
  }

  /**
   *  初期化
   *  
   */
  protected void make() {

    // Each call builds new instances, so after clear() any sub-object handed out earlier is no
    // longer the one held here.
    masterMngInfo = new FcrMasterMngInfo();
    normalActionJob = new FcrActionJobInfo();
    errorActionJob = new FcrActionJobInfo();

  }

  /**
   *  マスタ管理情報を設定する。
   *  
   * @param masterMngInfo	マスタ管理情報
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
   *  パートナー名を設定する。
   *  
   * @param partnerName	パートナー名
   */
  public void setPartnerName(String partnerName) {
    this.partnerName = partnerName;
  }

  /**
   *  パートナー名を取得する。
   *  
   * @return	パートナー名
   */
  public String getPartnerName() {
    return partnerName;
  }

  /**
   *  パートナーコードを設定する。
   *  
   * @param partnerCode	パートナーコード
   */
  public void setPartnerCode(String partnerCode) {
    // Stored upper-cased; a null argument throws NullPointerException because toUpperCase is
    // called on it.
    this.partnerCode = partnerCode.toUpperCase();
  }

  /**
   *  パートナーコードを取得する。
   *  
   * @return	パートナーコード
   */
  public String getPartnerCode() {
    return partnerCode;
  }

  /**
   *  ステーションコードを設定する。
   *  
   * @param stationCode	ステーションコード
   */
  public void setStationCode(String stationCode) {
    // Same upper-casing and null rule as setPartnerCode.
    this.stationCode = stationCode.toUpperCase();
  }

  /**
   *  ステーションコードを取得する。
   *  
   * @return	ステーションコード
   */
  public String getStationCode() {
    return stationCode;
  }

  /**
   *  全銀パスワードを設定する。
   *  
   * @param zenPasswd    全銀パスワード
   */
  public void setZenPasswd(String zenPasswd) {
    // Also stored upper-cased, with the same null rule.
    this.zenPasswd = zenPasswd.toUpperCase();
  }

  /**
   *  全銀パスワードを取得する。
   *  
   * @return	全銀パスワード
   */
  public String getZenPasswd() {
    return zenPasswd;
  }

  /**
   *  手順種別を設定する。
   *  
   * @param procedureType	手順種別
   */
  public void setProcedureType(int procedureType) {
    this.procedureType = procedureType;
  }

  /**
   *  手順種別を取得する
   *  
   * @return	手順種別
   */
  public int getProcedureType() {
    return procedureType;
  }

  /**
   *  接続方向を設定する。
   *  
   * @param connectMode	接続方向
   */
  public void setConnectMode(int connectMode) {
    this.connectMode = connectMode;
  }

  /**
   *  接続方向を取得する。
   *  
   * @return	接続方向
   */
  public int getConnectMode() {
    return connectMode;
  }

  /**
   *  再送有無を設定する。
   *  
   * @param retransmit	再送有無
   */
  public void setRetransmitEnabled(boolean retransmit) {
    this.retransmit = retransmit;
  }

  /**
   *  再送有無を取得する(DBアダプタ用)。
   *  
   * @return	再送有無
   */
  public boolean isRetransmit() {
    return retransmit;
  }

  /**
   * Any non-zero value, not just 1, sets the flag; getRetransmit maps back to 1 or 0, so 2
   * round-trips as 1.
   */
  public void setRetransmit(int retransmit) {
    this.retransmit = retransmit != 0;
  }

  public int getRetransmit() {
    return retransmit ? 1 : 0;
  }

  /**
   *  複数ファイル送受信を設定する
   *  
   * @param multiFile	複数ファイル送受信
   */
  public void setMultiFileEnabled(boolean multiFile) {
    this.multiFile = multiFile;
  }

  /**
   *  複数ファイル送受信を取得する(DBアダプタ用)
   *  
   * @return	複数ファイル送受信
   */
  public boolean isMultiFile() {
    return multiFile;
  }

  /**
   * Same int mapping as setRetransmit.
   */
  public void setMultiFile(int multiFile) {
    this.multiFile = multiFile != 0;
  }

  public int getMultiFile() {
    return multiFile ? 1 : 0;
  }

  /**
   *  IPアドレスを設定する
   *  
   * @param ipAddress	IPアドレス
   */
  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  /**
   *  IPアドレスを取得する
   *  
   * @return	IPアドレス
   */
  public String getIpAddress() {
    return ipAddress;
  }

  /**
   *  予備IPアドレスを設定する
   *  
   * @param ipAddress2	予備IPアドレス
   */
  public void setIpAddress2(String ipAddress2) {
    this.ipAddress2 = ipAddress2;
  }

  /**
   *  予備IPアドレスを取得する
   *  
   * @return	予備IPアドレス
   */
  public String getIpAddress2() {
    return ipAddress2;
  }

  /**
   *  選択IPアドレスを設定する
   *  
   * @param selectIp	(CHG_IPADDR1,CHG_IPADDR2,CHG_IPADDR)
   * 
   * @return		CHG_IPADDR1,CHG_IPADDR2
   */
  public int selectIpAddress(int selectIp) {

    // A toggle request becomes CHG_IPADDR2 when the primary is selected, otherwise CHG_IPADDR1,
    // including when selectedIp holds some other value.
    if (selectIp == CHG_IPADDR) {
      if (isIp1Selected())
        selectIp = CHG_IPADDR2;
      else
        selectIp = CHG_IPADDR1;
    }

    // The second address is chosen only when ipAddress2 is set. Example: with selectedIp 0 and
    // ipAddress2 null, selectIpAddress(CHG_IPADDR) turns into CHG_IPADDR2, falls back to
    // CHG_IPADDR1 here and returns 0. Values other than these pass through unchecked.
    if (selectIp == CHG_IPADDR2 && ipAddress2 == null)
      selectedIp = CHG_IPADDR1;
    else
      selectedIp = selectIp;

    return selectedIp;
  }

  public String getSelectedIpAddress() {
    String sip = null;
    // Any selectedIp other than CHG_IPADDR1 reads ipAddress2.
    if (isIp1Selected())
      sip = ipAddress;
    else
      sip = ipAddress2;
    // A null choice falls back to ipAddress, which may itself be null.
    if (sip == null)
      return ipAddress;
    return sip;
  }

  public boolean isIp1Selected() {
    return CHG_IPADDR1 == selectedIp;
  }

  public boolean isIp2Selected() {
    return CHG_IPADDR2 == selectedIp;
  }

  /**
   *  ファイル毎／日毎を設定
   *  
   * @param fileExistTiming	(TIMING_FILE,TIMING_SESSION)
   */
  public void setFileExistTiming(int fileExistTiming) {
    this.fileExistTiming = fileExistTiming;
  }

  /**
   *  ファイル毎／日毎を取得
   *  
   * @return(TIMING_FILE,TIMING_SESSION)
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
   *  最大リトライ回数を設定する
   *  
   * @param maxRetryCnt	最大リトライ回数
   */
  public void setMaxRetryCnt(int maxRetryCnt) {
    this.maxRetryCnt = maxRetryCnt;
  }

  /**
   *  最大リトライ回数を取得する
   *  
   * @return	最大リトライ回数
   */
  public int getMaxRetryCnt() {
    return maxRetryCnt;
  }

  /**
   *  リトライ間隔を設定する
   *  
   * @param retryInterval	リトライ間隔
   */
  public void setRetryInterval(int retryInterval) {
    this.retryInterval = retryInterval;
  }

  /**
   *  リトライ間隔を取得する
   *  
   * @return	リトライ間隔
   */
  public int getRetryInterval() {
    return retryInterval;
  }

  /**
   *  ジョブ連携タイミングを設定する
   *  
   * @param jobActionTiming	(ACT_FILE_EXIST,ACT_DISC)
   */
  public void setJobActionTiming(int jobActionTiming) {
    this.jobActionTiming = jobActionTiming;
  }

  /**
   *  ジョブ連携タイミングを取得する(DBアダプタ用)
   *  
   * @return	(ACT_FILE_EXIST,ACT_DISC)
   */
  public int getJobActionTiming() {
    return jobActionTiming;
  }

  public boolean isFileExist() {
    return jobActionTiming == ACT_FILE_EXIST;
  }

  public boolean isDisc() {
    return jobActionTiming == ACT_DISC;
  }

  /**
   *  正常時ジョブ連携情報を設定する
   *  
   * @param normalActionJob	正常時ジョブ連携情報
   */
  public void setNormalActionJob(FcrActionJobInfo normalActionJob) {
    this.normalActionJob = normalActionJob;
  }

  /**
   *  正常時ジョブ連携情報を取得する
   *  
   * @return	正常時ジョブ連携情報
   */
  public FcrActionJobInfo getNormalActionJob() {
    return normalActionJob;
  }

  /**
   *  異常時ジョブ連携情報を設定する
   *  
   * @param errorActionJob	異常時ジョブ連携情報
   */
  public void setErrorActionJob(FcrActionJobInfo errorActionJob) {
    this.errorActionJob = errorActionJob;
  }

  /**
   *  異常時ジョブ連携情報を取得する
   *  
   * @return	異常時ジョブ連携情報
   */
  public FcrActionJobInfo getErrorActionJob() {
    return errorActionJob;
  }

  /**
   *  最大テキスト長を設定する
   *  
   * @param maxTextLen	最大テキスト長
   */
  public void setMaxTextLen(int maxTextLen) {
    this.maxTextLen = maxTextLen;
  }

  /**
   *  最大テキスト長を取得する
   *  
   * @return	最大テキスト長
   */
  public int getMaxTextLen() {
    return maxTextLen;
  }

  /**
   * オブジェクトをクリアする
   */
  public void clear() {
    // make() follows so the object ends with three new, empty sub-objects whatever super.clear()
    // did to them.
    super.clear();
    make();
  }

  /**
   * オブジェクトの保持情報を全て複製して返す。
   * 
   */
  public synchronized Object clone() {
    // The next three lines put clones of the sub-objects into the copy, so edits to them do not
    // reach this object; any of the three being null throws NullPointerException.
    FcrPartnerInfo info = (FcrPartnerInfo) super.clone();
    info.setMasterMngInfo((FcrMasterMngInfo) masterMngInfo.clone());
    info.setNormalActionJob((FcrActionJobInfo) normalActionJob.clone());
    info.setErrorActionJob((FcrActionJobInfo) errorActionJob.clone());
    return info;
  }
}
