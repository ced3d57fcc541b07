package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 * System の Model クラス
 * 
 */
public class FcrSystemInfo extends InfoModel implements FcrSystemModel {

  static final long serialVersionUID = -8662290426953687199L;

  public FcrMasterMngInfo masterMngInfo;

  public int encode;

  /** EBCDICを表すプロパティ値 */
  public static final int ENCD_EBCDIC = 0;

  /** EBCDIC用の文字コード名 */
  public static final String STR_ENCD_EBCDIC = "Cp037";

  public static final int ENCD_ASCII = 1;

  public static final String STR_ENCD_ASCII = "SJIS";

  public int maxTextLen;

  /**
   *  サブレイヤ：基本形
   * 
   * @see #setSubLayer(int)
   */
  public static final int SL_BASIC = 0;

  /**
   *  サブレイヤ：追加形
   * 
   * @see #setSubLayer(int)
   */
  public static final int SL_OPTION = 1;
  
  public int subLayer;

  public int windowSize;

  public int sessionCloseTimer;

  public int noCommunicationTimer;

  public int serverPort;

  public String bindAddress;

  public boolean arrivalService;

  public static final int INVALID = 0;

  public static final int VALID = 1;

  public int fileMngKeepDays;

  public int logFileKeepDays;

  /**
   *  システムビジネスクラスの初期化
   * 
 */
  public FcrSystemInfo() {
    make();
    init();
  }

  /**
   *  パラメータ初期化
   * 
 */
  protected void init() {
    encode = ENCD_EBCDIC;
    maxTextLen = 2048;
    subLayer = SL_OPTION;
    windowSize = 15;
    sessionCloseTimer = 180;
    noCommunicationTimer = 180;
    serverPort = 5020;
    arrivalService = true;
    fileMngKeepDays = 10;
    logFileKeepDays = 10;
  }

  protected void make() {
    masterMngInfo = new FcrMasterMngInfo();
  }

  /**
   *  マスタ管理情報の設定
   *
   * @param masterMngInfo マスタ管理情報
 */
  public void setMasterMngInfo(FcrMasterMngInfo masterMngInfo) {
    this.masterMngInfo = masterMngInfo;
  }

  /**
   *  マスタ管理情報の取得
   *
   * @return	マスタ管理情報
 */
  public FcrMasterMngInfo getMasterMngInfo() {
    return masterMngInfo;
  }

  /**
   *  コード変換形式の設定
   *
   * @param  encode  コード変換形式
 */
  public void setEncode(int encode) {
    this.encode = encode;
  }

  /**
   *  コード変換形式の取得
   *
   * @return	コード変換形式
 */
  public int getEncode() {
    return encode;
  }

  /**
   *  コード変換用文字列の取得
   *
   * @return コード変換用文字列
 */
  public String toStringEncode() {
    if (encode == ENCD_EBCDIC)
      return STR_ENCD_EBCDIC;
    else if (encode == ENCD_ASCII)
      return STR_ENCD_ASCII;
    else
      return null;
  }

  /**
   *  最大テキスト長の設定
   *
   * @param maxTextLen  最大テキスト長
 */
  public void setMaxTextLen(int maxTextLen) {
    this.maxTextLen = maxTextLen;
  }

  /**
   *  最大テキスト長の取得
   *
   * @return	最大テキスト長
 */
  public int getMaxTextLen() {
    return maxTextLen;
  }

  /**
   *  サブレイヤの設定
   *
   * @param  subLayer サブレイヤ
   * @see #SL_BASIC
   * @see #SL_OPTION
 */
  public void setSubLayer(int subLayer) {
    this.subLayer = subLayer;
  }

  /**
   *  サブレイヤの取得
   *
   * @return	サブレイヤ
 */
  public int getSubLayer() {
    return subLayer;
  }

  /**
   *  サブレイヤが基本形か否か判定
   * 
   * @return	サブレイヤが基本形なら<B>true</B>、そうでなければ<B>false</B>
 */
  public boolean isSubLayerBasic() {
    return subLayer == SL_BASIC;
  }

  /**
   *  サブレイヤが追加形か否か判定
   * 
   * @return	サブレイヤが追加形なら<B>true</B>、そうでなければ<B>false</B>
 */
  public boolean isSubLayerOption() {
    return subLayer == SL_OPTION;
  }
   
  /**
   *  ウィンドウサイズの設定
   *
   * @param  windowSize ウィンドウサイズ
 */
  public void setWindowSize(int windowSize) {
    this.windowSize = windowSize;
  }

  /**
   *  ウィンドウサイズの取得
   *
   * @return	ウィンドウサイズ
 */
  public int getWindowSize() {
    return windowSize;
  }

  /**
   *  セッションクローズタイマの設定
   *
   * @param  sessionCloseTimer セッションクローズタイマ
 */
  public void setSessionCloseTimer(int sessionCloseTimer) {
    this.sessionCloseTimer = sessionCloseTimer;
  }

  /**
   *  セッションクローズタイマの取得
   *
   * @return	セッションクローズタイマ
 */
  public int getSessionCloseTimer() {
    return sessionCloseTimer;
  }

  /**
   *  無通信監視タイマの設定
   *
   * @param  noCommunicationTimer  無通信監視タイマ
 */
  public void setNoCommunicationTimer(int noCommunicationTimer) {
    this.noCommunicationTimer = noCommunicationTimer;
  }

  /**
   *  無通信監視タイマの取得
   *
   * @return	無通信監視タイマ
 */
  public int getNoCommunicationTimer() {
    return noCommunicationTimer;
  }

  /**
   *  サーバー接続ポート番号の設定
   *
   * @param  serverPort サーバー接続ポート番号
 */
  public void setServerPort(int serverPort) {
    this.serverPort = serverPort;
  }

  /**
   *  サーバー接続ポート番号の取得
   *
   * @return	サーバー接続ポート番号
 */
  public int getServerPort() {
    return serverPort;
  }

  /**
   *  バインドアドレス
   *
   * @param	bindAddress サーバ名/IPアドレス
 */
  public void setBindAddress(String bindAddress) {
    this.bindAddress = bindAddress;
  }

  /**
   *  バインドアドレス
   *
   * @return	サーバ名/IPアドレス
 */
  public String getBindAddress() {
	if (bindAddress == null) {
      String defaultAddress;
	    defaultAddress =  "localhost";
	    return defaultAddress;
	} else {
	    return bindAddress;
	}
  }

  /**
   *  到着通知サービス利用の設定
   *
   * @param arrivalService  到着通知サービス利用
 */
  public void setArrivalServiceEnabled(boolean arrivalService) {
    this.arrivalService = arrivalService;
  }

  /**
   *  到着通知サービス利用の取得
   *
   * @return	到着通知サービス利用
 */
  public boolean isArrivalService() {
    return arrivalService;
  }

  public void setArrivalService(int  arrivalService) {
    this.arrivalService = arrivalService != INVALID;
  }

  public int getArrivalService() {
    return arrivalService ? VALID : INVALID;
  }

  /**
   *  データファイル保管日数の設定
   *
   * @param fileMngKeepDays データ保管期間
 */
  public void setFileMngKeepDays(int fileMngKeepDays) {
    this.fileMngKeepDays = fileMngKeepDays;
  }

  /**
   *  データファイル保管日数の取得
   *
   * @return データ保管期間
 */
  public int getFileMngKeepDays() {
    return fileMngKeepDays;
  }

  /**
   *  ログ保管日数の設定
   *
   * @param logFileKeepDays ログ保管期間
 */
  public void setLogFileKeepDays(int logFileKeepDays) {
    this.logFileKeepDays = logFileKeepDays;
  }

  /**
   *  ログ保管日数の取得
   *
   * @return ログ保管期間
 */
  public int getLogFileKeepDays() {
    return logFileKeepDays;
  }

  /**
   * オブジェクトの保持情報をクリアする
   *
 */
  public void clear() {
    super.clear();
    make();
    init();
  }
}
