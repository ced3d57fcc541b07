package vic.jplan.net2;

import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageExchangeSupport;
import vic.jplan.util.DException;
import vic.jplan.util.Queueing;

/**
メッセージ単位を構成できるレイヤーの抽象クラス
MessageExchangeLayerを拡張し、
データ受信時に所定のフラグによりメッセージとする機能を持つ
*/

public abstract class MessageExchangeLayer2 extends MessageExchangeLayer {

  /**
   * The default of -1 stays in effect until setMessageWaitTime is called.
   */
  private int messageWaitTime = -1;

  private Queueing recvDataTable = new Queueing();

  private MessageExchangeSupport support = null;

  /**
   * The byte total of the queued buffers, reported by size().
   */
  private long size = 0;

  protected NetByteAssembly assembly = new NetByteAssembly();

/**
このレイヤを構築する
*/

  public MessageExchangeLayer2() {
    this(null);
  }
  
/**
レイヤに名前を指定してこのレイヤを構築する
@param name このレイヤの名称
*/

  public MessageExchangeLayer2(String name) {
    super(name);
    support = new vic.jplan.net.MessageExchangeSupport();
  }

/**
下位レイヤにメッセージを送信する
@param msg メッセージデータ
@exception vic.jplan.util.DException メッセージを送信できない場合に発生する
*/

  public abstract void send(byte[] msg) throws DException;

/**
下位レイヤにメッセージを一部指定して送信する
@param msg メッセージデータ
@param length 下位レイヤに送信するメッセージの長さ
@exception vic.jplan.util.DException メッセージを送信できない場合に発生する
*/

  public abstract void send(byte[] msg, int length) throws DException;

/**
下位レイヤからメッセージを受信する
<br>受信したメッセージを解析して、有効な受信データの部分のバイト配列を返す
@return 有効な受信データの部分のバイト配列
@exception vic.jplan.util.DException メッセージを受信できない場合に発生する
*/

  public abstract byte[] receive() throws DException;

/**
アセンブラ処理を設定する
@param flag 設定値
@param flagOffset フラグのオフセット値
@param flagLength フラグ長さ（バイト数）
*/

  public boolean setAssemblyEnabled(boolean flag, int flagOffset, int flagLength) {
    // Passes on the result of the assembly's setEnabled.
    return assembly.setEnabled(flag, flagOffset, flagLength);
  }

/**
アセンブラ処理をフラグの内容を文字として比較して設定する

@param flag 設定値
@param flagOffset フラグのオフセット値
@param flagLength フラグ長さ（バイト数）
@param matchCharacter フラグの内容を文字として比較する
*/

  public boolean setAssemblyEnabled(boolean flag, int flagOffset, int flagLength, boolean matchCharacter) {
    return assembly.setEnabled(flag, flagOffset, flagLength, matchCharacter);
  }

/**
アセンブラ処理において、長さフラグの有効範囲を規定する
@param length 有効なフラグ長さ（バイト数）
*/

  public void setAssemblyAdjustLength(int length) {
    assembly.adjustLength(length);
  }


/**
アセンブラ処理を中止してクリアする
*/
  
  public void clearAssembly() {
    assembly.clear();
  }

/**
受信データテーブルにバイト配列を格納する
@param buffer バイト配列
@param length バイトサイズ
*/

  protected void putReceiveData(byte[] buffer, int length) {
    // length should equal buffer.length, because getReceiveData subtracts buffer.length when it
    // takes the buffer out.
    recvDataTable.push(buffer);
    size += length;
  } 

/**
受信データテーブルから最初のバイト配列を取得する
@return バイト配列
*/

  protected byte[] getReceiveData() {
    // On an empty queue it returns null and leaves size unchanged.
    if (recvDataTable.empty()) {
      return null;
    } else {
      byte[] buffer = (byte[])recvDataTable.pop();
      size -= buffer.length;
      return buffer;
    }
  }

  /**
  取得データサイズを返す
  @return 取得データサイズ
  */
  public long size() {
    return size;
  }

  /**
  取得データを全て捨てる
  */
  protected void clearReceiveData() {
    // Clears the queue and the byte total together, so size() returns 0.
    recvDataTable.removeAllElements();
    size = 0;
  }
  
  /**
  メッセージ間の受信まで所定の待ち時間を設定する
  @param sec 待ち時間の秒数
  */
  public void setMessageWaitTime(int sec) {
    messageWaitTime = sec;
  }
  
  /**
  メッセージ間の受信まで所定の待ち時間を返す
  @return 待ち時間の秒数
  */
  public int getMessageWaitTime() {
    return messageWaitTime;
  }
  
  /**
  メッセージ交換リスナーを追加するが、
  接続リスナーにも追加する
  @param mel 追加するメッセージ交換リスナー
  */
  public void addMessageExchangeListener(MessageExchangeListener mel) {
    // The listener also hears session events. removeMessageExchangeListener undoes both
    // registrations, which the TCP adapter relies on when it rewires sl.
    support.addMessageExchangeListener(mel);
    super.addSessionListener(mel);
  }
  
  /**
  メッセージ交換リスナーを削除するが、
  接続リスナーも削除する
  @param mel 削除するメッセージ交換リスナー
  */
  public void removeMessageExchangeListener(MessageExchangeListener mel) {
    support.removeMessageExchangeListener(mel);
    super.removeSessionListener(mel);
  }
  
  /**
  メッセージを受信した事を通知する
  @param mee メッセージ交換イベント
  */
  protected void fireMessageArrived(MessageExchangeEvent mee) {
    support.fireMessageArrived(mee);
  }
  
  /**
  内部で使用しているリソースを開放する
  */
  protected void finalize() throws Throwable {
    // Releases the listener support, the assembly and the queue, and only then the superclass.
    support.finalize();
    assembly.finalize();
    recvDataTable.removeAllElements();
    super.finalize();
  }
  
  /**
  MessageExchangeLayer2の状態を返す
  @return 状態を示す文字列
  */
  public String toString() {
    StringBuffer sb = new StringBuffer(256);
    sb.append(super.toString());
    sb.append("\nMessageExchangeLayer2[msgCount=");
    // msgCount is the number of queued arrays, and size is their byte total.
    sb.append(recvDataTable.size());
    sb.append(" size=");
    sb.append(size());
    sb.append(" msgtim=");
    sb.append(getMessageWaitTime());
    sb.append("]");
    
    return new String(sb);
  }
  
}
