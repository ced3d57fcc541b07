/*
 * Validates a server reply and stores its five timestamps in milliseconds. t4 is the local arrival
 * time, read before any check. A server in clock alarm state is rejected. The remaining checks
 * require reference ≤ receive ≤ transmit on the server side and originate ≤ t4. For example,
 * t0=1000, t1=1400, t2=1500, t3=1502, t4=1410 passes, while t2=1600 with t3=1550 fails the second
 * test. The stored values change only when every check passes.
 */
package vic.jplan.net.ntp;

import java.util.Date;

/**
 * NTP Client用時刻調停電文解析者クラス
 */
public class NtpClientMessageAnalyzer extends NtpMessageAnalyzerFormat {

  /**
   * コンストラクタ。
   */
  public NtpClientMessageAnalyzer() {
    super();
  }

  /**
   * コンストラクタ。
   * @param ntpMessage NtpMessage
   */
  public NtpClientMessageAnalyzer(NtpMessageFormat ntpMessage) {
    super(ntpMessage);
  }

  /**
   * 受信した時刻調停電文の解析を行う。
   * @throws NtpMessageException 解析処理で不正を検出した場合
   */
  public void analyze() throws NtpMessageException {
    System.out.println("===== NtpClientMessageAnalyzer#analyze() Start =====");
    // ローカル時刻取得（t4）
    double t4 = getLocalTimestamp();

    // サーバークロック状態チェック
    if (isServerClockAlarmCondition()) {
      throw new NtpMessageException("Invalid NtpMessage data. Server clock not synchronized.");
    }

    NtpMessageFormat ntpMessage = getNtpMessage();
    // NtpMessageから時刻取得
    double t0 = ntpMessage.getReferenceTimestampMS();
    double t1 = ntpMessage.getOriginateTimestampMS();
    double t2 = ntpMessage.getReceiveTimestampMS();
    double t3 = ntpMessage.getTransmitTimestampMS();

    // 受信データのチェック
    if (t0 > t2) {
      throw new NtpMessageException("Invalid NtpMessage data. Receive data invalid.");
    } else if (t2 > t3) {
      throw new NtpMessageException("Invalid NtpMessage data. Receive data invalid.");
    } else if (t1 > t4) {
      throw new NtpMessageException("Invalid NtpMessage data. Receive data invalid.");
    }

    // 解析結果の格納
    setT0MS(t0);
    setT1MS(t1);
    setT2MS(t2);
    setT3MS(t3);
    setT4MS(t4);

    System.out.println("t0MS : " + getT0MS() + "(" + new Date(getT0MS()).toString() + ")");
    System.out.println("t1MS : " + getT1MS() + "(" + new Date(getT1MS()).toString() + ")");
    System.out.println("t2MS : " + getT2MS() + "(" + new Date(getT2MS()).toString() + ")");
    System.out.println("t3MS : " + getT3MS() + "(" + new Date(getT3MS()).toString() + ")");
    System.out.println("t4MS : " + getT4MS() + "(" + new Date(getT4MS()).toString() + ")");
    System.out.println("===== NtpClientMessageAnalyzer#analyze() End   =====");
  }
} /** End of NtpClientMessageAnalyzer */
