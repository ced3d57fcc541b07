package vic.jplan.net;

import java.io.IOException;

import vic.jplan.net.lack.LogicalAckLayer;
import vic.jplan.net.socket.SocketLayer;
import vic.jplan.net.sstm.ConnectionFilterLayer;
import vic.jplan.net.zgk.ZgkLayer;

/**
 * このクラスは、Zgkプロトコルの物理層にTCP/IPを採用した場合の 抽象構造を構築します。
 */
public class ZgkTcpAdapter extends ZgkAdapter implements ZgkTcp
{
 /**
  * lal carries the logical acknowledgement step between zl and sl and also holds the
  * message-control role.
  */
 private LogicalAckLayer lal = null;
 private SocketLayer         sl = null;
 /**
  * Stays null unless the two-argument constructor inserts a filter layer; every use checks for
  * null.
  */
 private ConnectionFilterLayer cfl = null;

 /**
  * インスタンスを生成します。
  * @exception SessionException 初期化に失敗した場合。
  */
 public ZgkTcpAdapter() throws SessionException{
  this(null);
 }

 /**
  * 指定した名前付きのインスタンスを生成します。
  * @param name インスタンスに対する名前。
  * @exception SessionException 初期化に失敗した場合。
  */
 public ZgkTcpAdapter(String name) throws SessionException{
  zl = new ZgkLayer(name);
  lal = new LogicalAckLayer(name);
  sl  = new SocketLayer(name);
                         
  // The setNext chain runs from head to bottom (zl, lal, sl), and the listeners below link the
  // same layers from bottom to head.
  zl.setNext(lal);
  lal.setNext(sl);

  sl.addMessageExchangeListener(lal);
  lal.addMessageExchangeListener(zl);
  zl.addFileTransferListener(this);

                         // These are default settings; setHighWater, setExtensionMode and
                         // setWindowSize below can change some of them later.
                         sl.setCloseWaitTime(30);
  sl.setBufferSize(2048);
  sl.setHighWater(-1);
  lal.setLogicalAckFormat("vic.jplan.net.zgk.ZgkLAF");
  lal.setAssemblyEnabled(true,0,2);
  lal.setExtensionMode(true) ;
  lal.setWindowSize(15);
  lal.setMessageWaitTime(30);
  
                         // The Zgk text size equals the socket buffer size set above.
                         zl.setMaxTextSize(2048);
  zl.setEncodeType("EBCDIC");
  zl.setRetransmissible(true);
  zl.setCompressible(true);
  zl.setProcedureType(ZgkLayer.BASIC_TYPE);
  zl.setPort(5020);

  setHeadLayer(zl);
  // sl keeps the bottom role even when cfl is inserted later, so only the layers in between
  // change.
  setMessageControlLayer(lal);
  setBottomLayer(sl);
 }//ZgkTcpAdapter()

 /**
  * 指定した名前付きのインスタンスを生成します。
  * @param name インスタンスに対する名前。
  * @param extraAddress 追加バインドアドレス。
  * @exception SessionException 初期化に失敗した場合。
  */
 public ZgkTcpAdapter(String name,String extraAddress) throws SessionException{
  // The plain stack is built first, then cfl is spliced in between lal and sl.
  this(name);

  cfl  = new ConnectionFilterLayer(name);

  lal.setNext(cfl);
  cfl.setNext(sl);
  // Without this removal sl would deliver to lal directly as well as through cfl, and lal would
  // see each message twice.
  sl.removeMessageExchangeListener(lal);
  sl.addMessageExchangeListener(cfl);
  cfl.addMessageExchangeListener(lal);

  // This is the same port given to zl in the one-argument constructor.
  cfl.setPort(5020);

  // extraAddress is either "port" or "host:port", split at the first colon: "host:6000" sets
  // address host and port 6000, while "6000" sets only the port. A non-numeric port throws
  // NumberFormatException after the stack is built.
  int pos = extraAddress.indexOf(":");
  if(pos < 0)
   cfl.setExtraPort(Integer.parseInt(extraAddress));
  else {
   cfl.setExtraAddress(extraAddress.substring(0,pos));
   String ePort = extraAddress.substring(pos+1,extraAddress.length());
   cfl.setExtraPort(Integer.parseInt(ePort));
  }

 }//ZgkTcpAdapter()

 /**
  * 各層のパラメータをファイルから取得します。
  * @param layer パラメータ取得対象の層名。
  * @param filename 各層のパラメータ指定ファイル名。
  * @see JProtocol
  */
 public void loadProperties(String layer,String filename){
  // Unknown layer names do nothing, and the connection filter layer has no entry here.
  if(layer.equals("SocketLayer"))
   sl.loadProperties(filename);
  else if(layer.equals("LogicalAckLayer"))
   lal.loadProperties(filename);
  else if(layer.equals("ZgkLayer"))
   zl.loadProperties(filename);
 }//loadProperties()

 /**
  * 名前を設定します。
  * @param name 名前。
  */
 public void setName(String name){
  super.setName(name);
  lal.setName(name);
  // cfl is optional, so it is renamed only when present.
  if(cfl != null) cfl.setName(name);
  sl.setName(name);
 }//setName()

 /**
  * 名前を返します。
  * @return 名前。
  */
 public String getName() { return zl.getName();}

 /**
  * 自身をサーバとします。
  * 接続フィルタ層がない場合は、マシンアドレスをnullとします。
  */
 public void setServer(){
  // zl.setServer() always runs. The machine address is cleared only when it returns true and no
  // filter layer exists.
  if(zl.setServer() && cfl == null)
   zl.setMachineAddress(null);  //サーバは自身のアドレスを自動認識
 }//setServer()

 /**
  * バインドするアドレスを指定します。
  * @param address バインドアドレス。
  * @exception IOException アドレスの指定が不正な場合。
  */
 public void setBindAddress(String address) throws IOException{
  sl.setBindAddress(address);
 }//setBindAddress()

 /**
  * バインドしたアドレスを取得します。
  * @return バインドアドレス。
  */
 public String getBindAddress(){
  return sl.getBindAddress();
 }

 /**
  * Highwater値を設定します。
  * @param size ハイウォーター値。
  */
 public void setHighWater(int size){
  sl.setHighWater(size);
 }//setHighWater()
 
 /**
  * 現在のHighwater値を取得します。
  * @return ハイウォーター値。
  */
 public int getHighWater(){
  return sl.getHighWater();
 }//getHighWater()

 /**
  * ログ論理番号の拡張モードを設定します。
  * @param b 拡張モード：true 拡張する。false 拡張しない。
  * @see LogicalAckLayer
  */
 public void setExtensionMode(boolean b){
  lal.setExtensionMode(b);
 }//setExtensionMode(boolean)

 /**
  * ログ論理番号の拡張モードを判定します。
  * @return ログ論理番号の拡張モード。
  * true 拡張する。false 拡張しない。
  * @see LogicalAckLayer
  */
 public boolean isExtensionMode(){
  return lal.isExtensionMode();
 }//isExtensionMode()

 /**
  * 送信ウィンドウ幅を指定します。
  * @param size 送信ウィンドウ幅。
  * @see #getWindowSize()
  */
 public void setWindowSize(int size){
  lal.setWindowSize(size);
 }//setWindowSize()

 /**
  * 送信ウィンドウ幅を取得します。
  * @return 送信ウィンドウ幅。
  * @see #setWindowSize(int)
  */
 public int getWindowSize(){
  return lal.getWindowSize();
 }

 /**
  * 設定した各層の情報を返します。
  * @return 設定の詳細。
  */
 public String toString()
 {
  StringBuffer sb = new StringBuffer();
  sb.append("ZL=");
  sb.append(zl.toString());
  sb.append("LL=");
  sb.append(lal.toString());
  // The CL part appears only when the filter layer was inserted.
  if(cfl != null){
   sb.append("CL=");
   sb.append(cfl.toString());
  }
  sb.append("SL=");
  sb.append(sl.toString());
  return sb.toString();
 }

}
