/*
 * Client side of one NTP request and response. execute in the base class leads to doRequest, which
 * builds a client-mode message stamped with the local time and hands it to a send handler. On
 * sendSuccessed, a receive handler waits on the same socket for a reply within the timeout.
 * messageReceived then runs the analyzer and reports the result. In wait mode each handler runs on
 * the caller's thread; otherwise it runs on a new J2Thread. Every ending path calls clearCommObj
 * before notifying the listener, which makes inCommunication false again. The listener must be an
 * NtpClientListenerAdapter, because it is cast to that type without a check.
 */
package vic.jplan.net.ntp;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.J2Thread;

/**
 * NTPクライアント
 */
public abstract class NtpClientFormat extends NtpCommunicationFormat
                                      implements NtpSendListener, NtpReceiveListener {
	/** 4桁年+2桁月+2桁日+2桁時+2桁分+2桁秒+3桁ミリ秒 のデータ形式 */
	protected static final String FMT_4YMD24HMS = "yyyyMMddHHmmssSSS";
  /**
   * Shared formatter for the current time as yyyyMMddHHmmssSSS; getLocalTimestamp is synchronized
   * because it reads and updates this one object.
   */
  private DateTimeObject dateTimeObject = new DateTimeObject(FMT_4YMD24HMS);

  /**
   * コンストラクタ
   */
  public NtpClientFormat() {
    super();
  }

  public NtpClientFormat(NtpPeer ntpPeer) {
    super(ntpPeer);
  }

  public NtpClientFormat(NtpListener listener, NtpPeer ntpPeer) {
    super(listener,ntpPeer);
  }

  public NtpClientFormat(NtpListener listener, NtpPeer ntpPeer,
                         NtpMessageAnalyzerFormat analyzer, int timeout) {
    super(listener, ntpPeer, analyzer, timeout);
  }

  protected abstract NtpMessageFormat createSendNtpMessage() throws Exception;
  protected abstract NtpMessageFormat createRecvNtpMessage() throws Exception;
  protected abstract NtpMessageAnalyzerFormat createAnalyzer();


  protected void doRequest() {
    NtpMessageFormat ntpMessage = null;
    try {
      // クライアント向け電文の生成
      ntpMessage = createSendNtpMessage();
      ntpMessage.setVersion(ntpMessage.getLatestVersion());
      // モードの設定(クライアント=3)
      ntpMessage.setMode(NtpMessageValue.MODE_CLIENT);
      // 送信時刻の設定
      ntpMessage.setTransmitTimestampMS(getLocalTimestamp());
    } catch (Exception e) {
      // A failure while building the message goes through sendError, so state is cleared and the
      // listener gets communicationError; no socket exists yet, so null is passed.
      sendError(new NtpErrorEvent(this, getNtpPeer(), null, e));
      return;
    }
    // 送信クラス生成
    socketHandler = new NtpSocketSendHandler(this, getNtpPeer(), ntpMessage);

    // In wait mode the send handler executes on the calling thread. ntpThread still gets an
    // unstarted J2Thread so that interrupt has a non-null thread to stop.
    if (waitMode) {
      ntpThread = new J2Thread();
      socketHandler.execute();
    } else {
      ntpThread = new J2Thread(socketHandler, socketHandler.getClass().getName());
      ntpThread.start();
    }
  }

  /**
   * 現在時刻を取得する。
   * @return 現在時刻（ミリ秒）
   */
  protected synchronized long getLocalTimestamp() {
    // Loads the current time into the shared object and then returns it in milliseconds.
    dateTimeObject.getCurrentDateTime();
    return dateTimeObject.getMillis();
  }

  protected void doCommunication() {
    doRequest();
  }

  /**
   * 送信成功時のイベント
   * @param event 送信イベント
   */
  public void sendSuccessed(NtpSendEvent event) {
    // A stop requested through interrupt ends the exchange without any listener call; the
    // communication objects are cleared and the reply is not awaited.
    if (isInterrupted()) {
      clearCommObj();
      return;
    }
    NtpMessageFormat ntpMessage = null;
    try {
      ntpMessage = createRecvNtpMessage();
      // 受信バッファ領域を生成
      ntpMessage.decode(new byte[ntpMessage.getSize()]);
    } catch (Exception e) {
      receiveError(new NtpErrorEvent(this, getNtpPeer(), event.getSocket(), e));
      return;
    }

    // The socket from the send event is reused, so the reply is read on the socket the request
    // went out on; getTimeout bounds the wait.
    socketHandler = new NtpSocketReceiveHandler(this, getNtpPeer(), event.getSocket(), ntpMessage, getTimeout());

    if (isWaitMode()) {
      ntpThread = new J2Thread();
      socketHandler.execute();
    } else {
      ntpThread = new J2Thread(socketHandler, socketHandler.getClass().getName());
      ntpThread .start();
    }
  }

  /**
   * 送信エラーが発生した場合のイベント。
   * @param event 送信エラーイベント
   */
  public void sendError(NtpErrorEvent event) {
    // State is cleared before the listener is called, so inCommunication is false and the listener
    // can change settings or call execute again from within the callback.
    clearCommObj();
    ((NtpClientListenerAdapter)this.getListener()).communicationError(new NtpErrorEvent(this, event.getNtpPeer(), null, event.getException()));
  }

  /**
   * 電文を受信した場合のイベント。
   * @param event 受信イベント
   */
  public void messageReceived(NtpReceiveEvent event) {
    if (isInterrupted()) {
      clearCommObj();
      return;
    }
    // Cleared before analysis, so the exchange counts as finished whether analysis succeeds or
    // fails.
    clearCommObj();
    NtpMessageFormat ntpMessage = event.getNtpMessage();
    NtpMessageAnalyzerFormat analyzer = getAnalyzer();
    try {
      // 受信電文解析者に電文をセット
      analyzer.setNtpMessage(ntpMessage);
      // 受信電文の解析処理
      analyzer.analyze();
    } catch (NtpMessageException e) {
      // 解析NG = サーバークロックアラーム状態,受信時刻不正
      ((NtpClientListenerAdapter)this.getListener()).messageError(new NtpErrorEvent(this, event.getNtpPeer(), null, e));
      // An analysis failure reaches the listener as messageError, not communicationError.
      return;
    }
    // 結果の通知
    ((NtpClientListenerAdapter)this.getListener()).messageReceived(new NtpReceiveEvent(this, event.getNtpPeer(), null, analyzer));
  }

  /**
   * 時刻調停電文不正時の受信イベント。
   * @param event 受信エラーイベント
   */
  public void messageError(NtpErrorEvent event) {
    clearCommObj();
    ((NtpClientListenerAdapter)this.getListener()).messageError(new NtpErrorEvent(this, event.getNtpPeer(), null, event.getException()));
  }

  /**
   * 時刻調停電文受信失敗時の受信エラーイベント。
   * @param event 受信エラーイベント
   */
  public void receiveError(NtpErrorEvent event) {
    clearCommObj();
    ((NtpClientListenerAdapter)this.getListener()).communicationError(new NtpErrorEvent(this, event.getNtpPeer(), null, event.getException()));
  }

  /**
   * 時刻調停電文受信タイムアウト時の受信エラーイベント。
   * @param event 受信エラーイベント
   */
  public void timeout(NtpErrorEvent event) {
    // Unlike the other error paths, timeout passes the event's socket through to the listener.
    clearCommObj();
    ((NtpClientListenerAdapter)this.getListener()).timeout(new NtpErrorEvent(this, event.getNtpPeer(), event.getSocket(), event.getException()));
  }
} /** end of NtpClientFormat */
