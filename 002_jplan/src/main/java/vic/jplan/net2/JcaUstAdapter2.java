package vic.jplan.net2;

import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.JcaBsc;
import vic.jplan.net.SessionException;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.ust.UstLayer2;

/**
JcaUstLayer101アダプタ
*/

public class JcaUstAdapter2 extends FileTransferAdapter implements JcaBsc {

  private JcaLayer2 jl = null;

  private UstLayer2 ul = null;

/**
JcaUstLayer101を構築する
@exception SessionException セッション例外が発生した場合
*/

  public JcaUstAdapter2() throws SessionException {
    this(null);
  }

/**
JcaUstLayer101を名称を指定して構築する
@param name JcaUstLayer101の名称
@exception SessionException セッション例外が発生した場合
*/

  public JcaUstAdapter2(String name) throws SessionException {
    jl = new JcaLayer2(name);
    ul = new UstLayer2(name);

    // jl sends straight to ul, and ul passes received messages up to jl. ul serves as both the
    // message-control layer and the bottom layer.
    jl.setNext(ul);
    ul.addMessageExchangeListener(jl);
    jl.addFileTransferListener(this);

    // TId and PId stay null until setTid and setPid are called, and the session opens as an
    // incoming call unless setCallIn(false) is used.
    ul.setOpenWaitTime(-1);
    ul.setTId(null);
    ul.setPId(null);
    ul.setCallIn(true);

    // The maximum text size is 2048 here, compared with 256 in the TCP adapter. No port is set,
    // because ul drives the line itself.
    jl.setMaxTextSize(2048);
    jl.setRetransmissible(true);
    jl.setCompressible(false);
    jl.setEncodeType("EBCDIC");
    jl.setEdReqEnabled(false);
    jl.setSessionDateTime(new SessionDateTime());

    setHeadLayer(jl);
    setMessageControlLayer(ul);
    setBottomLayer(ul);
  }

  /**
  ファイルからプロパティ値を読み込む
  @param layer レイヤ名
  @param filename ファイル名
  */
  public void loadProperties(String layer, String filename) {
    // Only "JcaLayer" and "UstLayer" are handled, and any other name, or null, is ignored.
    if ("JcaLayer".equals(layer)) {
      jl.loadProperties(filename);
    } else
    if ("UstLayer".equals(layer)) {
      ul.loadProperties(filename);
    }
  }

/**
JcaUstLayer101の名称を設定する
@param name JcaUstLayer101の名称
*/

  public void setName(String name) {
    // The name is read back from jl alone, so both layers are given the same name.
    jl.setName(name);
    ul.setName(name);
  }

/**
JcaUstLayer101の名称を取得する
@return 名称
*/

  public String getName() {
    return jl.getName();
  }

/**
自局の局コードを設定する
@param sc 局コード
*/

  public void setStationCode(StationCode sc) {
    jl.setStationCode(sc);
  }

/**
自局の局コードを取得する
@return 局コード
*/

  public StationCode getStationCode() {
    return (StationCode)jl.getStationCode();
  }

/**
対向局の局コードを設定する
@param sc 対向局コード
*/

  public void setRemoteStationCode(StationCode sc) {
    jl.setRemoteStationCode(sc);
  }

/**
対向局の局コードを取得する
@return 対向局コード
*/

  public StationCode getRemoteStationCode() {
    return (StationCode)jl.getRemoteStationCode();
  }

/**
JCA手順のパスワードを設定する
@param passwd JCA手順のパスワード
*/

  public void setPassword(Password passwd) {
    jl.setPassword(passwd);
  }

/**
JCA手順のパスワードを取得する
@return JCA手順のパスワード
*/

  public Password getPassword() {
    return (Password)jl.getPassword();
  }

/**
JCA手順のセッション日時を取得する
@return JCA手順のセッション日時
*/

  public SessionDateTime getSessionDateTime() {
    return (SessionDateTime)jl.getSessionDateTime();
  }

/**
PDS専用回線ソケットの端末識別番号を設定する
@param tid 端末識別番号
*/

  public void setTid(java.lang.String tid) {
    ul.setTId(tid);
  }

/**
PDS専用回線ソケットの端末識別番号を取得する
@return 端末識別番号
*/

  public java.lang.String getTid() {
    return ul.getTId();
  }

/**
PDS専用回線ソケットのユーザプロトコルIDを設定する
@param pid ユーザプロトコルID
*/

  public void setPid(java.lang.String pid) {
    ul.setPId(pid);
  }

/**
PDS専用回線ソケットのユーザプロトコルIDを取得する
@return ユーザプロトコルID
*/

  public java.lang.String getPid() {
    return ul.getPId();
  }

/**
セッション開設時に着信とするか否かを設定する

@param callin 着信とするとtrue
*/

  public void setCallIn(boolean callin) {
    ul.setCallIn(callin);
  }

/**
セッション開設時に着信とするか否かを返す

@return 着信とするとtrue
@see #setCallIn(boolean)
*/

  public boolean isCallIn() {
    return ul.isCallIn();
  }

/**
要求電文を有効にするか否かを設定する
@param edReq 有効にするとtrue
*/

  public void setEdReqEnabled(boolean edReq) {
    jl.setEdReqEnabled(edReq);
  }
  
  /**
  要求電文が有効か否か
  @return 有効ならtrue
  */
  public boolean isEdReqEnabled() {
    return jl.isEdReqEnabled();
  }

/**
データ送受信モードを設定する
@param mode データ送受信モード
@see #getCurrentMode()
*/

  public void setCurrentMode(TransferMode mode) {
    jl.setCurrentMode(mode);
  }

/**
データ送受信モードを取得する

@return データ送受信モード
@see #setCurrentMode(TransferMode)
*/

  public TransferMode getCurrentMode() {
    return jl.getCurrentMode();
  }

/**
エラー状態に設定する
*/

  public void setErrorStatus() {
    jl.setErrorStatus();
  }
  
/**
送受信データ数を検査するか否かを設定する

@param check データ数の検査を行うならtrue
*/

  public void setDataCount2Check(boolean check) {
    jl.setDataCount2Check(check);
  }
  
  public void isDataCount2Check() {
    jl.isDataCount2Check();
  }

/**
前回受信したデータ電文のSegment IDを返す

@return Segment ID
*/

  public String getLastMsgSeg() {
    return jl.getLastMsgSeg();
  }

/**
取扱可能な最大電文数を返す

@return 最大電文数
*/

  public int getLimitTextCount() {
    // A fixed limit that does not depend on any layer setting.
    return 999999;
  }

/**
所定サイズまでの制御電文を送信可能とするサイズを設定する
@param size 制御電文のサイズ
@see #getComTextSize()
*/

  public void setComTextSize(int size) {
    // Unlike the TCP adapter, the control text size is kept in jl apart from its maximum text
    // size.
    jl.setComTextSize(size);
  }

/**
制御電文サイズを取得する
@return 制御電文のサイズ
@see #setComTextSize(int)
*/

  public int getComTextSize() {
    return jl.getComTextSize();
  }

/**
所定サイズまでのデータ電文を送信可能とするサイズを設定する
@param size データ電文のサイズ
*/

  public void setDataTextSize(int size) {
    // Goes to the adapter's own maximum text size, not to jl.setMaxTextSize.
    super.setMaxTextSize(size);
  }

/**
内部で使用するリソースを開放する
*/

  public void finalize() {
    super.finalize();
    jl.finalize();
    ul.finalize();
  }

/**
JcaUstLayer101の状態を返す
(デバッグ用)
@return JcaUstLayer101の状態を示す文字列
*/

  public String toString() {
    StringBuffer sb = new StringBuffer(256);
    sb.append("JL=");
    sb.append(jl.toString());
    sb.append("UL=");
    sb.append(ul.toString());
    
    return new String(sb);
  }

}
