/*
 * Turns the date, time and name parameters into a queue of per-day AOMLogSequentialRequest objects
 * during initialize, then hands out AOMLog records one at a time from readNext. readNext pulls
 * record lists from the subclass through getNextLogList. When a list is empty or null, it takes
 * the next queued request and passes it to changeNext before asking again. initialize must run
 * before readNext, because it sets the request queue and the parameter map returned by getParam.
 * Subclasses supply how records are found and filtered; this class decides the time windows and
 * their order.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.StringObject;
import vic.jplan.util.infoaxs.InfoReader;
import vic.jplan.util.infoaxs.ParamCheckException;

/**
 * AOMLog の時系列条件を保持したリクエストを作成し、
 * その指定にあわせた AOMLog を取得するための抽象クラスです。<br>
 * <br>
 * Map から各パラメータを取得します。
 * 各パラメータは、
 *<pre>
 *         "sdate"           -- Start date of request (yyyyMMdd)
 *         "edate"           -- End   date of request (yyyyMMdd)
 *         "stime"           -- Start time of request (HHmmss)
 *         "etime"           -- End   time of request (HHmmss)
 *         "term.mode.each"  -- Term request mode is each day.
 *                              Available "true", "false".
 *
 *         "domain.name"     -- Domain name of request.
 *                              Available ","
 *                              Available "*"
 *         "aom.name"        -- AOM name of request.
 *                              Available ","
 *                              Available "*"
 *         "ao.name"         -- AO name of request.
 *                              Available ","
 *                              Available "*"
 *         "log.code"        -- Log code of request.
 *                              Available ","
 *                              Available "*"
 *         "log.message"     -- Log message of request.
 *                              Available ","
 *                              Available "*"
 *
 *         other defines are>
 *         vic.jplan.sys.AOMLogSequentialAccessKeys
 *</pre>
 * の形式で指定されるものとします。<br><br>
 * 例えば、 AO名が JPLAN.*.ECHOService AND ( ログコード A OR ログコード B)
 * というような指定をしたい場合は
 *<pre>
 *         "domain.name"     -- JPLAN
 *         "aom.name"        -- *
 *         "ao.name"         -- ECHOService
 *         "log.code"        -- xxx,yyy
 *                               (xxx is code A. yyy is code B)
 *         "log.message"     -- *
 *</pre>
 * となります。<br><br>
 * "sdate" と "edate" が異なり、 <code>"term.mode.each"</code> が "true" でない場合は、
 * [開始日][開始時刻]から[終了日][終了時刻]までの連続した期間を
 * 1日ごとのリクエストとして作成します。<br>
 * それ以外の場合は、各日ごとに[開始時刻]から[終了時刻]までのリクエストを作成します。
 * 開始時刻が終了時刻より後の場合は、翌日の[終了時刻]までの範囲となります。<br>
 *
 * @see vic.jplan.sys.AOMLogSequentialRequest
 * @see vic.jplan.sys.AOMLogSequentialAccessKeys
 */
public abstract class AOMLogSequentialReader
                       implements InfoReader, AOMLogSequentialAccessKeys {
  /**
   * Record count placed in every request built here; the file reader uses it as the number of
   * accepted records per getNextLogList call.
   */
  private static final int REQUEST_COUNT        = 100;

  /**
   * The map passed to initialize; subclasses read it through getParam.
   */
  private Map   params             = null;
  /**
   * Requests in time order, consumed one at a time by readNext.
   */
  private Iterator requests        = null;
  /**
   * Records of the current batch; null or exhausted means a new batch is needed.
   */
  private Iterator aomLogList      = null;


  /**
   * 初期化を行います。
   * <br><br>
   *
   * @param   params  InfoReader 初期化パラメータ
   * @throws  Throwable パラメータが不正な場合 (ParamCheckException)
   */
  @Override
  public void initialize(Map params) throws Throwable {
    this.params = params;
    String sdate = (String) params.get("sdate");
    checkDate("sdate", sdate);
    String edate = (String) params.get("edate");
    checkDate("edate", edate);
    // A plain string comparison is enough because both values were checked to be eight digits in
    // yyyyMMdd order, where text order equals date order.
    if (edate.compareTo(sdate) < 0) {
      throw new ParamCheckException("edate is before sdate." +
                                      LINE_SEPARATOR + "sdate=" + sdate + " edate=" + edate);
    }
    String stime = (String) params.get("stime");
    checkTime("stime", stime);
    String etime = (String) params.get("etime");
    checkTime("etime", etime);

    // 時系列リクエストスタックを作成
    ArrayList al = new ArrayList();
    // Full mode needs two different dates; a single day, or term.mode.each set to exactly "true",
    // builds per-day windows instead. With stime 220000 and etime 060000 over three days, full
    // mode gives one continuous span, while each mode gives three night windows.
    if (!sdate.equals(edate) && (params.get("term.mode.each") == null ||
                           !params.get("term.mode.each").equals("true")) ) {
      addTermModeFull(al, params);
    } else {
      addTermModeEach(al, params);
    }
    requests = al.iterator();
  }


  /**
   * Requires exactly eight digits forming a real calendar date according to
   * DateTimeObject.checkDate; a null value is reported as an empty string.
   */
  private void checkDate(String name, String date) throws ParamCheckException {
    String year = null;
    String month = null;
    String day = null;
    if (date != null && date.length() == 8 ) {
      if (! StringObject.isNumber(date)) {
        throw new ParamCheckException(name + "  Parameter date format is yyyyMMdd." +
                                        LINE_SEPARATOR + name + "=" + date);
      }
      year  = date.substring(0,4);
      month = date.substring(4,6);
      day   = date.substring(6,8);
      if (!DateTimeObject.checkDate(year, month, day)) {
        throw new ParamCheckException(name + " Format err." +
                                        LINE_SEPARATOR + name + "=" + date);
      }
    } else {
      if (date == null) date = "";
      throw new ParamCheckException(name + " Parameter date format is yyyyMMdd." +
                                      LINE_SEPARATOR + name + "=" + date);
    }
  }


  private void checkTime(String name, String time) throws ParamCheckException {
    String hour = null;
    String minute = null;
    int second = 0;
    if (time != null && time.length() == 6 ) {
      if (! StringObject.isNumber(time)) {
        throw new ParamCheckException(name + " Parameter timer format is HHmmss." +
                                        LINE_SEPARATOR + name + "=" + time);
      }
      hour = time.substring(0,2);
      minute = time.substring(2,4);
      second   = Integer.parseInt(time.substring(4,6));
      // Hour and minute are checked by DateTimeObject.checkDate on a fixed day, while seconds are
      // range-checked here, so 125960 fails on its seconds.
      if (!(DateTimeObject.checkDate("2000", "01", "01", hour, minute)
         && 0 <= second && 59 >= second)) {
        throw new ParamCheckException(name + " Format err." +
                                        LINE_SEPARATOR + name + "=" + time);
      }
    } else {
      if (time == null) time = "";
      throw new ParamCheckException(name + "Parameter timer format is HHmmss." +
                                      LINE_SEPARATOR + name + "=" + time);
    }
  }


  /**
   * Builds one window per day from sdate to edate, each running from stime to etime, with a window
   * split at midnight when it crosses a day. For start day D, edate D+1, stime 220000 and etime
   * 060000, it adds D 22:00:00–23:59:59, D+1 00:00:00–06:00:00, D+1 22:00:00–23:59:59 and D+2
   * 00:00:00–06:00:00.
   */
  private void addTermModeEach(ArrayList aList, Map params) {
    AOMLogSequentialRequest aomLSR = null;
    ArrayList al = null;

    String sdate = (String) params.get("sdate");
    String edate = (String) params.get("edate");
    String stime = (String) params.get("stime");
    String etime = (String) params.get("etime");
    String[] domainName = createStringArray(
                                  (String) params.get("domain.name"));
    String[] aomName = createStringArray((String) params.get("aom.name"));
    String[] aoName = createStringArray((String) params.get("ao.name"));
    String[] logCode = createStringArray((String) params.get("log.code"));
    String[] logMessage = createStringArray((String) params.get("log.message"));

    DateTimeObject dto = createDateTimeObject(sdate);
    dto.setFormat("yyyyMMdd");
    String stdate = dto.getDateString();
    String endate = dto.getDateString();
    // The six-digit strings are compared as numbers: 220000 greater than 060000 means the window
    // crosses midnight and becomes two requests on consecutive days.
    if (Integer.parseInt(stime) > Integer.parseInt(etime)) {
      aomLSR = new AOMLogSequentialRequest(
                     logCode, createDateTimeObject(stdate),
                     calcMillis(sdate,stime), calcMillis(sdate,"235959"),
                     logMessage, REQUEST_COUNT,
                     domainName, aomName, aoName);
      aList.add(aomLSR);
      dto.addDay(1);
      endate = dto.getDateString();
      aomLSR = new AOMLogSequentialRequest(
                     logCode, createDateTimeObject(endate),
                     calcMillis(endate,"000000"), calcMillis(endate,etime),
                     logMessage, REQUEST_COUNT,
                     domainName, aomName, aoName);
      aList.add(aomLSR);
      // Steps back so that dto points at the start day again before the loop advances it.
      dto.addDay(-1);
    } else {
      // Equal times give a single request whose from and to are the same second.
      aomLSR = new AOMLogSequentialRequest(
                     logCode, createDateTimeObject(sdate),
                     calcMillis(sdate,stime), calcMillis(sdate,etime),
                     logMessage, REQUEST_COUNT,
                     domainName, aomName, aoName);
      aList.add(aomLSR);
    }

    // Stops once the start day equals edate; this terminates because initialize ensured edate is
    // not before sdate, and dto formats as yyyyMMdd like edate. With a midnight-crossing window,
    // the last request falls on the day after edate.
    while (!stdate.equals(edate)) {
      dto.addDay(1);
      stdate = dto.getDateString();
      endate = dto.getDateString();
      if (Integer.parseInt(stime) > Integer.parseInt(etime)) {
        aomLSR = new AOMLogSequentialRequest(
                       logCode, createDateTimeObject(stdate),
                       calcMillis(stdate,stime), calcMillis(stdate,"235959"),
                       logMessage, REQUEST_COUNT,
                       domainName, aomName, aoName);
        aList.add(aomLSR);
        dto.addDay(1);
        endate = dto.getDateString();
        aomLSR = new AOMLogSequentialRequest(
                       logCode, createDateTimeObject(endate),
                       calcMillis(endate,"000000"), calcMillis(endate,etime),
                       logMessage, REQUEST_COUNT,
                       domainName, aomName, aoName);
        aList.add(aomLSR);
        dto.addDay(-1);
      } else {
        endate = dto.getDateString();
        aomLSR = new AOMLogSequentialRequest(
                       logCode, createDateTimeObject(stdate),
                       calcMillis(stdate,stime), calcMillis(endate,etime),
                       logMessage, REQUEST_COUNT,
                       domainName, aomName, aoName);
        aList.add(aomLSR);
      }
    }
  }


  /**
   * The loop stops only in the edate branch, so edate must be later than sdate, which initialize
   * ensures before calling. For start day D at stime 220000 and end day D+2 at etime 060000, it
   * adds D 22:00:00–23:59:59, D+1 00:00:00–23:59:59 and D+2 00:00:00–06:00:00.
   */
  private void addTermModeFull(ArrayList aList, Map params) {
    AOMLogSequentialRequest aomLSR = null;
    ArrayList al = null;

    String sdate = (String) params.get("sdate");
    String edate = (String) params.get("edate");
    String stime = (String) params.get("stime");
    String etime = (String) params.get("etime");
    String[] domainName = createStringArray(
                                  (String) params.get("domain.name"));
    String[] aomName = createStringArray((String) params.get("aom.name"));
    String[] aoName = createStringArray((String) params.get("ao.name"));
    String[] logCode = createStringArray((String) params.get("log.code"));
    String[] logMessage = createStringArray((String) params.get("log.message"));

    DateTimeObject dto = createDateTimeObject(sdate);
    dto.setFormat("yyyyMMdd");
    String date = sdate;
    while (true) {
      if (date.equals(sdate)) {
        aomLSR = new AOMLogSequentialRequest(
                       logCode, createDateTimeObject(date),
                       calcMillis(date,stime), calcMillis(date,"235959"),
                       logMessage, REQUEST_COUNT,
                       domainName, aomName, aoName);
        aList.add(aomLSR);
      } else  if (date.equals(edate)) {
        aomLSR = new AOMLogSequentialRequest(
                       logCode, createDateTimeObject(date),
                       calcMillis(date,"000000"), calcMillis(date,etime),
                       logMessage, REQUEST_COUNT,
                       domainName, aomName, aoName);
        aList.add(aomLSR);
        break;
      } else  {
        aomLSR = new AOMLogSequentialRequest(
                       logCode, createDateTimeObject(date),
                       calcMillis(date,"000000"), calcMillis(date,"235959"),
                       logMessage, REQUEST_COUNT,
                       domainName, aomName, aoName);
        aList.add(aomLSR);
      }
      dto.addDay(1);
      date = dto.getDateString();
    }
  }


  /**
   * Parses yyyyMMdd into a DateTimeObject at midnight with format yyyy-MM-dd; this object becomes
   * the request's date, from which the file reader builds its file name.
   */
  private DateTimeObject createDateTimeObject(String date) {
    int year = Integer.parseInt(date.substring(0,4));
    int month = Integer.parseInt(date.substring(4,6));
    int day = Integer.parseInt(date.substring(6,8));
    return new DateTimeObject("yyyy-MM-dd", year, month, day, 0, 0, 0);
  }


  /**
   * Combines a yyyyMMdd date and an HHmmss time into milliseconds through
   * DateTimeObject.getMillis, at whole-second precision, so 235959 gives 23:59:59.000 of that day.
   */
  private long calcMillis(String date, String time) {
    int year = Integer.parseInt(date.substring(0,4));
    int month = Integer.parseInt(date.substring(4,6));
    int day = Integer.parseInt(date.substring(6,8));
    int hour = Integer.parseInt(time.substring(0,2));
    int minute = Integer.parseInt(time.substring(2,4));
    int second = Integer.parseInt(time.substring(4,6));
    DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmss", year, month, day,
                                               hour, minute, second);
    return dto.getMillis();
  }


  /**
   * null stays null, meaning no filter; "xxx,yyy" becomes {xxx, yyy}. StringTokenizer drops empty
   * tokens, so "a,,b" gives {a, b}, and "" or "," gives an empty array.
   */
  private String[] createStringArray(String list) {
    if (list == null) return null;
    StringTokenizer st = new StringTokenizer(list, ",");
    ArrayList al = new ArrayList();
    while (st.hasMoreTokens()) {
      al.add(st.nextToken());
    }
    return (String[]) al.toArray(new String[0]);
  }



  /**
   * 次の AOMLog オブジェクトを返します。<br>
   * 保持しているリストが空の場合は getNextLogList() で次のリストを取得し、
   * それも空の場合は次の AOMLogSequentialRequest に切り替えてリストを取得します。<br><br>
   * 返却値が null である場合はレコードが終了しています。
   *
   * @return  InfoAXs Object
   * @throws  Throwable 読み込みに関する例外
   * @see vic.jplan.sys.AOMLog
   */
  @Override
  public Object readNext() throws Throwable {
    // On the first call no request has been passed to changeNext yet; the file reader returns null
    // here, so the loop below switches to the first request.
    if (aomLogList == null || !aomLogList.hasNext()) {
      aomLogList = getNextLogList();
      while (aomLogList == null || !aomLogList.hasNext()) {
        // No requests are left, so control falls through to return null, which marks the end of
        // all records.
        if (!requests.hasNext()) break;
        AOMLogSequentialRequest aomLSR
                             = (AOMLogSequentialRequest) requests.next();
        // changeNext must run before getNextLogList so the subclass reads against the new request;
        // a request that yields nothing is skipped within this same loop.
        changeNext(aomLSR);
        aomLogList = getNextLogList();
      }
      if (aomLogList == null || !aomLogList.hasNext()) return null;
    }
    return aomLogList.next();
  }


  /**
   * 設定されたパラメータの参照を返します。
   *
   * @return  パラメータテーブルのリファレンス
   */
  protected Map getParam() {
    // Returns the same map that initialize stored, so subclasses see the entries it read.
    return params;
  }


  /**
   * リソースの解放を行います。
   *
   * @param   params  終了パラメータ
   */
  @Override
  public abstract void close(Map params);


  /**
   * 次の AOMLog のリストを取得します。
   * リストの取得ができない場合 null が返されます。
   *
   * @return    AOMLog のリスト。
   * @exception IOException ファイル I/O に関する例外
   */
  protected abstract Iterator getNextLogList() throws IOException;


  /**
   * 次のリードリクエストに切り替えます。
   *
   * @param aomLSR  リードリクエストオブジェクト
   * @exception IOException ファイル I/O に関する例外
   * @see vic.jplan.sys.AOMLogSequentialRequest
   */
  protected abstract void changeNext(AOMLogSequentialRequest aomLSR)
                                    throws IOException;
}
