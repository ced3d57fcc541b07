/*
 * Adds an 8-byte header to outgoing data and strips it from incoming frames, between upper
 * listeners and the next layer down. send builds the header and hands the frame down.
 * messageArrived pulls bytes from the lower layer into the inherited assembly, checks each frame's
 * length field, stores the payload for receive and fires messageArrived upward. One SimpleTimer is
 * re-armed after each send and arrival when the message wait time is positive, and on expiry
 * raises a timeout session error. close, reset, sessionError and error cancel it.
 */
package vic.jplan.net2.twinx;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.TimeoutException;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.timer.SimpleTimer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * <p>TWINX方式のフィルタ[フィルタリング]
 *
 * <p>送信データに8バイトのヘッダを付加し、受信データからヘッダを取り除きます。
 *
 */
public class TwinxFilterLayer
    extends MessageExchangeLayer2 implements MessageExchangeListener,
    TimerEventListener {

  /**
   * Wait timer whose expiry calls timerExpired on this layer; it is created in the constructor, so
   * it exists before any send.
   */
  private SimpleTimer timer = null;

  public TwinxFilterLayer() {
    this(null);
  }

  public TwinxFilterLayer(String name) {
    super(name);
    this.timer = new SimpleTimer(this);
  }

  /**
   * <i>只今、なにもしません</i>
   * @param filename String
   */
  public void loadProperties(String filename) {
  }

  /**
   * 下位レイヤーをオープンします。
   * @throws DException
   */
  public void open() throws DException {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():" + getName(), this);
    }

    getNext().open();
  }

  /**
   * タイマーと受信データをクリアし、下位レイヤーをクローズします。
   * @throws DException
   */
  public void close() throws DException {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED close():" + getName(), this);
    }

    // Stops the wait timer first, then drops buffered payloads and assembly contents before
    // closing the lower layer. Unlike reset, it leaves the connected and call-waiting flags as
    // they are.
    timer.cancelTimer();
    clearReceiveData();
    assembly.clear();
    setInterrupted(false);
    getNext().close();
  }

  /**
   * 送受信中断依頼をだします。
   * @throws DException
   */
  public void interrupt() throws DException {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED interrupt():" + getName(),
                       this);
    }

    // The lower layer is interrupted before the flag is set, so if it throws, the interrupted flag
    // stays unchanged.
    getNext().interrupt();
    setInterrupted(true);
  }

  /**
   * 送受信処理再開依頼をだします。
   * @throws DException
   *
   */
  public void resume() throws DException {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED resume():" + getName(), this);
    }

    getNext().resume();
    setInterrupted(false);
  }

  /**
   * タイマーと受信データをクリアし、下位レイヤーをリセットします。
   */
  public void reset() throws DException {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():" + getName(), this);
    }

    timer.cancelTimer();
    clearReceiveData();
    assembly.clear();
    getNext().reset();
    setConnected(false);
    setCallWaiting(false);
    setInterrupted(false);
  }

  /**
   * バイト配列を送信します。<br>
   * @param buf byte[]
   */
  public void send(byte[] buf) throws DException {
    send(buf, 0);
  }

  /**
   * バイト配列を送信します。<br>
   * @param buf byte[]
   */
  public void send(byte[] buf, int opt) throws DException {

    // 送信データのNull時は、何もしない
    if (buf == null) {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1,
                         "CALLED send(buf=null," + opt + ") RETURN:" +
                         getName(), this);
      }
      return;
    }

    // 送信バッファーの作成
    int bLen = buf.length;
    // The header is 8 bytes followed by the payload; bytes 2, 3, 6 and 7 stay zero from array
    // initialization.
    byte[] sendBuf = new byte[8 + bLen];

    // [0]-[1]:データ長
    // [2]-[3]:0
    sendBuf[0] = (byte) ( (bLen & 0xff00) >>> 8);
    sendBuf[1] = (byte) (bLen & 0x00ff);
    // [4]:データの種類
    sendBuf[4] = (byte) 0x44;

    // [5]:電文コード
    switch (opt & 0x03) {
      case 1:
        // 最終フレームのとき
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
          TraceLog.println(
              TraceLog.SYSTEM_1,
              "CALLED send(" + opt + "[ETX/EOT] buf=" + bLen + "):" +
              getName(), this);
        }
        break;
      case 2:
        // フレームのとき
        sendBuf[5] = (byte) 0x01;
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
          TraceLog.println(
              TraceLog.SYSTEM_1,
              "CALLED send(" + opt + "[ETB] buf=" + bLen + "):" + getName(), this);
        }
        break;
      default:
        // 最終フレームのとき
        sendBuf[5] = (byte) 0x01;
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
          TraceLog.println(
              TraceLog.SYSTEM_1,
              "CALLED send(" + opt + "[ETX] buf=" + bLen + "):" + getName(), this);
        }
        break;
    }

    // [6]-[7]:TWINXデータ転送情報（常に0）

    System.arraycopy(buf, 0, sendBuf, 8, bLen);
    // 送信
    ( (MessageExchangeLayer) getNext()).send(sendBuf);

    // 終了待ちタイマーの設定
    if (getMessageWaitTime() > 0) {
      // Arms the wait timer so silence ends in timerExpired; a wait time of zero or less disables
      // it.
      timer.setTimer(getMessageWaitTime());
    }
  }

  /**
   * 受信済みデータを返します。
   * @return byte[]
   * @throws DException
   */
  public byte[] receive() throws DException {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED receive():" + getName(), this);
    }

    // Hands back payload that messageArrived stored through the inherited receive buffer.
    byte[] wb = getReceiveData();
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "receive() size:" + wb.length + ":" +
                       getName(), this);
    }
    return wb;
  }

  public void sessionOpened(SessionEvent se) {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionOpened():" + getName(),
                       this);
    }

    fireSessionOpened(se);
  }

  /**
   * Not forwarded: only opened, closed and error session events reach listeners above.
   */
  public void sessionOpening(SessionEvent se) {
  }

  public void sessionClosed(SessionEvent se) {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionClosed():" + getName(),
                       this);
    }

    fireSessionClosed(se);
  }

  public void sessionError(SessionEvent se) {

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionError():" + getName(),
                       this);
    }

    timer.cancelTimer();
    fireSessionError(se);
  }

  /**
   * TWINXフィルタ=データ受信の分析
   * @param mee MessageExchangeEvent
   */
  public void messageArrived(MessageExchangeEvent mee)
  {
    if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED messageArrived():" + getName(), this);
    }

    // 受信処理
    byte[] wb = null;
    try {
      // A null read is only warned about, without raising a session error.
      if ( (wb = ((MessageExchangeLayer) getNext()).receive()) == null) {
        TraceLog.println(TraceLog.WARNER,
                         getName() + ":excute receive() for under LAYER but no data.",
                         this);
        return;
      }
    }
    catch (DException e) {
      error(e);
      return;
    }

    // 終了待ちタイマーの設定
    if (getMessageWaitTime() > 0) {
      timer.setTimer(getMessageWaitTime());
    }

    // データ連結
    try {
      // The chunk goes into the inherited assembly, and the loop below handles each array that
      // assembly.next returns until it returns null. A put failure is reported as a
      // SessionException.
      assembly.put(wb);
    }
    catch (Exception ex) {
      error(new SessionException(ex, "assembly put error."));
      return;
    }

    while ((wb = assembly.next()) != null) {

      int bLen = wb.length;

      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1,
                         getName() + ":Data(" + bLen + ")=" +
                         Code.parseHexString(wb).substring(0, 16), this);
      }

      // [0]-[1]       // SIZE(unsign)
      // [2]-[3]       // undefined
      // [4]           // データの種類
      // [5]           // 電文コード
      // [6]-[7]       // TWINXデータ転送情報

      // データサイズ
      int recvSize = bLen - 8; // ヘッダを取りのぞいたバイト数
      // Casting a byte to char sign-extends it, so the 0xff mask restores the unsigned value:
      // header 0x01 0xC8 gives 256 + 200 = 456.
      int msgLen = ( ( ( (char) wb[0]) & 0x0ff) << 8) + ( ( (char) wb[1]) & 0x0ff);
      // A 464-byte frame must declare 456. On a mismatch the error is reported and the method
      // returns, leaving any further frames from assembly unprocessed in this call.
      if (recvSize != msgLen) {
        error(new InvalidMessageException("Invalid Length Message received." +
                                          recvSize + ":" + msgLen));
        return;
      }

      byte[] recvBuff = new byte[recvSize];
      System.arraycopy(wb, 8, recvBuff, 0, recvSize);
      putReceiveData(recvBuff, recvSize);

      // 受信完了アナウンス
      fireMessageArrived(mee);
      // timeSlicing
      Thread.yield();
    }
  }

  /*
   * MessageExchange共通待ち時間に達したとき
   */
  public void timerExpired(TimerEvent te) {

    // 異常発生
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED timerExpired():" + getName(),
                       this);
    }

    // The expiry becomes a session error carrying a TimeoutException; no state is cleared here, so
    // listeners decide whether to reset or close.
    fireSessionError(new SessionEvent(this,
                                      new TimeoutException("accept timeout(TFL)"))
        );
  }

  /*
   * Errorハンドリング
   */
  public void error(Exception e) {

    TraceLog.println(TraceLog.WARNER, getName() + ":***ERROR[" + e + "]", this);
    timer.cancelTimer();

    SessionEvent se = null;
    // A DException goes into the event as is. Any other exception becomes the detail of a new
    // SessionException.
    if (e instanceof DException) {
      se = new SessionEvent(this, (DException) e);
    }
    else {
      SessionException sex = new SessionException();
      sex.setDetail(e);
      se = new SessionEvent(this, sex);
    }
    fireSessionError(se);
  }

}
