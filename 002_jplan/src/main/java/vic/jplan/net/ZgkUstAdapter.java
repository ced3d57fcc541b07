package vic.jplan.net;

import vic.jplan.net.ust.UstLayer;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.util.TraceLog;

/**
 * このクラスは、Zgkプロトコルの物理回線部分にUSTを採用した場合の 抽象構造を構築します。
 */
public class ZgkUstAdapter extends ZgkAdapter implements ZgkBsc
{

 private UstLayer        ul = null;

 /**
  * インスタンスを生成します。
  * @exception SessionException 初期化に失敗した場合。
  */
 public ZgkUstAdapter() throws SessionException{
  this(null);
 }

 /**
  * 指定した名前付きのインスタンスを生成します。
  * @param name インスタンスに対する名前。
  * @exception SessionException 初期化に失敗した場合。
  */
 public ZgkUstAdapter(String name) throws SessionException{
  // This stack has only two layers, and ul sends received messages straight up to zl.
  zl = new ZgkLayer(name);
  ul = new UstLayer(name);

  TraceLog.println(TraceLog.SYSTEM_1,"CALLED ZgkUstAdapter():"+getName(),this);
  zl.setNext(ul);
  ul.addMessageExchangeListener(zl);
  zl.addFileTransferListener(this);

  // TId and PId stay null until setTid or setPid is called, and call-in is on by default.
  ul.setOpenWaitTime(-1);
  ul.setTId(null);
  ul.setPId(null);
  ul.setCallIn(true);
  ul.setCloseWaitTime(30);
  ul.setAssemblyEnabled(true,3,2);
  zl.setMaxTextSize(2048);

  zl.setEncodeType("EBCDIC");
  zl.setRetransmissible(true);
  zl.setCompressible(true);
  zl.setProcedureType(ZgkLayer.BASIC_TYPE);

  setHeadLayer(zl);
  // ul fills both the message-control and the bottom role because there is no separate ack layer.
  setMessageControlLayer(ul);
  setBottomLayer(ul);

  TraceLog.println(TraceLog.SYSTEM_2,"RETURN ZgkUstAdapter():"+getName(),this);
 }//ZgkUstAdapter()

 /**
  * 各層のパラメータをファイルから取得します。
  * @param layer パラメータ取得対象の層名。
  * @param filename 各層のパラメータ指定ファイル名。
  * @see JProtocol
  */
 public void loadProperties(String layer,String filename){
  TraceLog.println(TraceLog.SYSTEM_1,"CALLED loadProperties():"+getName(),this);
  // Only ZgkLayer and UstLayer are recognised; any other name only writes the trace lines.
  if(layer.equals("ZgkLayer"))
   zl.loadProperties(filename);
  else if(layer.equals("UstLayer"))
   ul.loadProperties(filename);
  TraceLog.println(TraceLog.SYSTEM_2,"RETURN loadProperties():"+getName(),this);
 }//loadProperties()

 /**
  * 名前を設定します。
  * @param name 名前。
  */
 public void setName(String name){
  super.setName(name);
  ul.setName(name);
 }//setName()

 /**
  * 通信の送信者名を設定します。
  * @param tid 送信者名。
  * @see #getTid()
  * @see UstLayer
  */
 public void setTid(String tid){
  ul.setTId(tid);
 }//setTid()

 /**
  * 通信の送信者名を返します。
  * @return 送信者名。
  * @see #setTid(String)
  */
 public String getTid(){
  return ul.getTId();
 }

 /**
  * 通信の受信者名を設定します。
  * @param pid 受信者名。
  * @see #getPid()
  */
 public void setPid(String pid){
  ul.setPId(pid);
 }//setPid()
 
 /**
  * 通信の受信者名を返します。
  * @return 受信者名。
  * @see #setPid(String)
  */
 public String getPid(){
  return ul.getPId();
 }

 /**
  * 業務の処理形態を判定します。
  * @return 業務の処理形態。
  * @see #setCallIn(boolean)
  */
 public boolean isCallIn(){
  return ul.isCallIn();
 }//isCallIn()

 /**
  * 業務の処理形態を設定します。
  * @param callin 業務の処理形態。
  * @see #isCallIn()
  */
 public void setCallIn(boolean callin){
  ul.setCallIn(callin);
 }//setCallIn()

 /**
  * リードバッファ長(処理なし)
  */
 public void setDeblockingSize(int len){
 }

 /**
  * リードバッファ長(処理なし)
  * @return 常に-1。
  */
 public int getDeblockingSize() {
  // This stack has no read buffer length, so setDeblockingSize ignores its argument and this
  // always returns -1.
  return -1;
 }
 /**
  * 設定した層情報を返します。
  * @return 層の設定情報。
  */
 public String toString()
 {
  StringBuffer sb = new StringBuffer();
  sb.append("ZL=");
  sb.append(zl.toString());
  sb.append("UL=");
  sb.append(ul.toString());
  return sb.toString();
 }

}
