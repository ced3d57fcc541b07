/*
 * Holds one read request: log codes, the day, the from and to times, message patterns and a record
 * count, all through AOMLogRequest, plus pattern arrays for domain, AOM and AO names. Only the
 * nine-argument constructor sets the name arrays; every other constructor leaves them null, which
 * the file reader treats as no name filter. The arrays are stored and returned as given, not
 * copied.
 */
package vic.jplan.sys;

import vic.jplan.util.DateTimeObject;

/**
 * 時間指定の AOMLog リクエストを保持するためのクラスです。<br>
 * AOMLogRequest の条件に加えて、検索対象とする
 * ドメイン名、AOM名、AO名のリストを保持します。
 *
 * @see  vic.jplan.sys.AOMLogRequest
 */
public class AOMLogSequentialRequest extends AOMLogRequest {
  /**
   * Each array holds the comma-split patterns from one parameter; null means no filter for that
   * name part.
   */
  private String[] domainName   = null;
  private String[] aomName      = null;
  private String[] aoName       = null;


  public AOMLogSequentialRequest(DateTimeObject date) {
    super(date);
  }


  public AOMLogSequentialRequest(String[] logCodes,
                                  DateTimeObject date) {
    super(logCodes, date);
  }


  public AOMLogSequentialRequest(DateTimeObject date, long from, long to) {
    super(date, from, to);
  }


  public AOMLogSequentialRequest(DateTimeObject date, String[] messages) {
    super(date, messages);
  }


  public AOMLogSequentialRequest(DateTimeObject date, int count) {
    super(date, count);
  }


  public AOMLogSequentialRequest(String[] logCodes, DateTimeObject date,
                        long from, long to, String[] messages, int count) {
    super(logCodes, date, from, to, messages, count);
  }


  /**
   * The only constructor used by AOMLogSequentialReader, which always passes a count of 100.
   */
  public AOMLogSequentialRequest(String[] logCodes, DateTimeObject date,
                        long from, long to, String[] messages, int count,
                        String[] domainName, String[] aomName, String[] aoName) {
    super(logCodes, date, from, to, messages, count);
    this.domainName = domainName;
    this.aomName    = aomName;
    this.aoName     = aoName;
  }


  /**
   * 検索を対象とするドメイン名が設定されているリストを取得します。<br>
   * ワイルドカードが使えるものとします。
   *
   * @return  ドメイン名のリスト
   */
  public String[] getDomainName() {
    return domainName;
  }


  /**
   * 検索を対象とするAOM名が設定されているリストを取得します。<br>
   * ワイルドカードが使えるものとします。
   *
   * @return  AOM名のリスト
   */
  public String[] getAOMName() {
    return aomName;
  }


  /**
   * 検索を対象とするAO名が設定されているリストを取得します。<br>
   * ワイルドカードが使えるものとします。
   *
   * @return  AO名のリスト
   */
  public String[] getAOName() {
    return aoName;
  }
}
