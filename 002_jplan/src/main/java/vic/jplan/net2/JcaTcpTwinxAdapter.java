/*
 * Assembles a file-transfer adapter from a JcaLayer2 head, a TwinxFilterLayer message-control
 * layer and a SocketLayer2 bottom, optionally with a ConnectionFilterLayer between the last two.
 * Sends go down through the setNext chain, received messages come up through message-exchange
 * listeners, and JcaLayer2 reports file-transfer events back to this adapter. The name-only
 * constructor always builds and configures the base stack first, and the extra-address constructor
 * then rewires it. Most accessors delegate to jl (protocol settings) or sl (socket settings).
 */
package vic.jplan.net2;

import java.io.IOException;

import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.Jca;
import vic.jplan.net.SessionException;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.sstm.ConnectionFilterLayer;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.socket.SocketLayer2;
import vic.jplan.net2.twinx.TwinxFilterLayer;

/**
JcaTcpTwinxLayerアダプタ
*/

public class JcaTcpTwinxAdapter extends FileTransferAdapter implements Jca {

  /**
   * Head layer; station codes, password, modes and text sizes are read and written here.
   */
  private JcaLayer2 jl = null;

  private TwinxFilterLayer tl = null;

  /**
   * Stays null unless the extra-address constructor ran, so setName and toString check it before
   * use.
   */
  private ConnectionFilterLayer cfl = null;

  private SocketLayer2 sl = null;

/**
JcaTcpTwinxLayerを構築する
@exception SessionException セッション例外が発生した場合
*/

  public JcaTcpTwinxAdapter() throws SessionException {
    this(null);
  }

/**
JcaTcpTwinxLayerを名称を指定して構築する
@param name JcaTcpTwinxLayerの名称
@exception SessionException セッション例外が発生した場合
*/

  public JcaTcpTwinxAdapter(String name) throws SessionException {
    jl = new JcaLayer2(name);
    tl = new TwinxFilterLayer(name);
    sl = new SocketLayer2(name);

    // setNext links the downward send path jl→tl→sl. The two listener registrations below build
    // the matching upward receive path sl→tl→jl.
    jl.setNext(tl);
    tl.setNext(sl);
    sl.addMessageExchangeListener(tl);
    tl.addMessageExchangeListener(jl);
    jl.addFileTransferListener(this);
    sl.setCloseWaitTime(30);
    sl.setBufferSize(2048);
    // Per setHighWater's contract, -1 turns the high-water mark off.
    sl.setHighWater(-1);
    
    // Assembly uses a flag at offset 0, 2 bytes long. The next call limits the valid length-flag
    // range to 8 bytes.
    tl.setAssemblyEnabled(true, 0, 2);
    tl.setAssemblyAdjustLength(8);
    tl.setMessageWaitTime(30);

    jl.setMaxTextSize(256);
    jl.setRetransmissible(true);
    jl.setCompressible(false);
    jl.setEncodeType("EBCDIC");
    jl.setEdReqEnabled(false);
    jl.setSessionDateTime(new SessionDateTime());
    // The same port value is given to cfl in the extra-address constructor; keep the two in step
    // when changing it.
    jl.setPort(2050);

    setHeadLayer(jl);
    setMessageControlLayer(tl);
    setBottomLayer(sl);
  }

  public JcaTcpTwinxAdapter(String name, String extraAddress) throws SessionException {
    // Runs the base constructor first so tl and sl exist. cfl is then spliced in both ways: tl now
    // sends to cfl and cfl to sl, and sl notifies cfl, which notifies tl.
    this(name);
    cfl = new ConnectionFilterLayer(name);
    tl.setNext(cfl);
    cfl.setNext(sl);
    // Dropping tl as sl's listener means received data reaches tl only through cfl.
    sl.removeMessageExchangeListener(tl);
    sl.addMessageExchangeListener(cfl);
    cfl.addMessageExchangeListener(tl);
    cfl.setPort(2050);
    // "9000" sets only the extra port to 9000. "host:9000" splits at the first colon into address
    // "host" and port 9000. A null argument, or a non-numeric port such as "host:", throws at
    // runtime.
    int pos = extraAddress.indexOf(":");
    if (pos < 0) {
      cfl.setExtraPort(Integer.parseInt(extraAddress));
    } else {
      cfl.setExtraAddress(extraAddress.substring(0, pos));
      String ePort = extraAddress.substring(pos+1, extraAddress.length());
      cfl.setExtraPort(Integer.parseInt(ePort));
    }
  }

  /**
  ファイルからプロパティ値を読み込む
  @param layer レイヤ名
  @param filename ファイル名
  */
  public void loadProperties(String layer, String filename) {
    // Only "JcaLayer" and "SocketLayer" are recognised; any other name, or null, is silently
    // ignored.
    if ("JcaLayer".equals(layer)) {
      jl.loadProperties(filename);
    } else
    if ("SocketLayer".equals(layer)) {
      sl.loadProperties(filename);
    }
  }

/**
JcaTcpTwinxLayerの名称を設定する
@param name JcaTcpTwinxLayerの名称
*/

  public void setName(String name) {
    // Every layer gets the same name, cfl included when present; getName reads it back from jl
    // alone.
    jl.setName(name);
    tl.setName(name);
    if (cfl != null) {
      cfl.setName(name);
    }
    sl.setName(name);
  }

/**
JcaTcpTwinxLayerの名称を取得する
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
接続時のホストアドレスを設定する
@param address ホストアドレス
*/

  public void setBindAddress(String address) throws IOException {
    sl.setBindAddress(address);
  }

/**
接続時のホストアドレスを取得する
@return 接続時のホストアドレス
*/

  public String getBindAddress() {
    return sl.getBindAddress();
  }

/**
ハイウォーター値を設定する

@param size ハイウォーターのバイト数（-1指定でハイウォーターマークを使用しない）
*/

  public void setHighWater(int size) {
    sl.setHighWater(size);
  }

/**
ハイウォーター値を取得する
@see #setHighWater(int)
@return ハイウォーター値のバイト数
*/

  public int getHighWater() {
    return sl.getHighWater();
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
    // Fixed limit, not affected by any setting.
    return 999999;
  }

/**
制御電文のサイズ設定（このアダプタでは何もしない）
@param size 制御電文のサイズ
@see #getComTextSize()
*/

  public void setComTextSize(int size) {
  }

/**
制御電文サイズを取得する
@return 制御電文のサイズ
@see #setComTextSize(int)
*/

  public int getComTextSize() {
    // Reports jl's max text size, 256 unless changed elsewhere, because setComTextSize stores
    // nothing.
    return jl.getMaxTextSize();
  }

/**
データ電文のサイズ設定（このアダプタでは何もしない）
@param size データ電文のサイズ
*/

  public void setDataTextSize(int size) {
  }

/**
内部で使用するリソースを開放する
*/

  public void finalize() {
    super.finalize();
    jl.finalize();
    sl.finalize();
  }

/**
JcaTcpTwinxLayerの状態を返す
(デバッグ用)
@return JcaTcpTwinxLayerの状態を示す文字列
*/

  public String toString() {
    // Joins each layer's own state string under its prefix; the CFL part appears only when cfl
    // exists.
    StringBuffer sb = new StringBuffer(256);
    sb.append("JL=");
    sb.append(jl.toString());
    sb.append("TL=");
    sb.append(tl.toString());
    if (cfl != null) {
      sb.append("CFL=");
      sb.append(cfl.toString());
    }
    sb.append("SL=");
    sb.append(sl.toString());
    
    return new String(sb);
  }

}
