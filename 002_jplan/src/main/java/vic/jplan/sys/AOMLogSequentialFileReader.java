/*
 * Reads AOMLog records from per-day log files and keeps only those that pass the current request's
 * filters. changeNext takes a request, sets the file name from its date, and sets the list of
 * folders to search. getNextLogList then reads that file in each folder in turn, keeping records
 * whose time, name parts, log code and message pass the request's patterns, until the request's
 * count is collected or the folders run out. logRead, folderList and nowFileName carry the reading
 * position between calls, so changeNext must come before getNextLogList for each request; the base
 * reader's readNext keeps that order.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import vic.jplan.util.DateTimeObject;

/**
 * ログファイルを時系列順に読み込むためのクラスです。<br>
 * 読み込み条件を AOMLogSequentialRequest に指定する事で
 * ログ単位でオブジェクトを返します。<br>
 * ログファイル名は、リクエストの日付文字列に <code>.log</code> を付けたものです。<br>
 * ログファイルは パラメータ <code>"location"</code> のディレクトリ
 * (未指定の場合は user.dir) から検索され、
 * <code>"sub.folder.search"</code> が "true" の場合はサブフォルダも検索されます。
 *
 * @see vic.jplan.sys.AOMLogSequentialRequest
 */
public class AOMLogSequentialFileReader extends AOMLogSequentialReader {
  /**
   * One stream holder reused for every folder and every request; getNextLogList closes it before
   * opening the next folder's file, and close releases it.
   */
  private AOMLogRead             logRead        = new AOMLogRead();
  private AOMLogSequentialRequest aomLSR        = null;
  /**
   * Folders still to be searched for the current file name; changeNext replaces it, and
   * getNextLogList consumes it as each exhausted or unopenable file is passed.
   */
  private Iterator               folderList     = null;
  private String                 nowFileName    = null;
  /**
   * Resolved on the first changeNext and kept for all later requests, so the location parameter is
   * read only once.
   */
  private String                 location       = null;


  /**
   * 次の AOMLog のリストを取得します。
   * リストの取得ができない場合 null が返されます。
   *
   * @return    AOMLog のリスト。
   * @exception IOException ファイル I/O に関する例外
   */
  @Override
  protected Iterator getNextLogList() throws IOException {
    // Before any changeNext both are null and this returns null; readNext in the base class treats
    // null or an empty iterator as the cue to switch to the next request.
    if (nowFileName == null || aomLSR == null) return null;

    String filePath = null;
    ArrayList al = new ArrayList(aomLSR.getCount());
    AOMLog aLog = null;
    // The count limits accepted records, not records read, so one call may read many more lines
    // than it returns when most fail checkCondition.
    while (al.size() < aomLSR.getCount()) {
      aLog = logRead.readObject();
      if (aLog == null) {
        logRead.close();
        if (folderList == null) break;
        // 現在のファイルが終わったら、次のフォルダの同名ファイルを開く
        while (folderList.hasNext()) {
          filePath = (String) folderList.next();
          if (logRead.createInputStream(filePath, nowFileName) == 0) {
            aLog = logRead.readObject();
            if (aLog != null) break;
            logRead.close();
          } else {
            logRead.close();
          }
        }
        // All folders are used up, so the partly filled list is returned; if it is empty, readNext
        // moves on to the next request.
        if (aLog == null) break;
      }
      if (checkCondition(aLog)) al.add(aLog);
    }
    return al.iterator();
  }


  /**
   * リードリクエストを切り替え、参照するログファイル名と
   * 検索対象フォルダのリストを設定します。
   *
   * @param aomLSR  リードリクエストオブジェクト
   * @exception IOException 指定ディレクトリが存在しない場合
   * @see vic.jplan.sys.AOMLogSequentialRequest
   */
  @Override
  protected void changeNext(AOMLogSequentialRequest aomLSR)
                                    throws IOException {
    this.aomLSR = aomLSR;
    if (location == null) {
      location = (String) getParam().get("location");
      if (location == null) {
        location = System.getProperty("user.dir");
      }
    }

    DateTimeObject dto = aomLSR.getDate();
    // The same file name is searched for in every folder for this request.
    nowFileName = dto.getDateString() + ".log";

    File f = new File(location);
    ArrayList al = null;
    // A missing path and a regular file both fail here, and the exception propagates out through
    // readNext.
    if (!f.exists() || f.isFile()) {
      throw new IOException("The specified directory is not found." +
                                              " location=" + location);
    } else if (f.isDirectory()) {
      // Only the exact string "true" turns on the recursive search; any other value, or none,
      // searches just the location folder itself, whether or not it holds the file.
      if (getParam().get("sub.folder.search") != null &&
          getParam().get("sub.folder.search").equals("true")) {
        al = createFileList(f, nowFileName);
      } else {
        al = new ArrayList();
        al.add(f.getAbsolutePath());
      }
      if (al != null) {
        folderList = al.iterator();
      } else {
        folderList = (new ArrayList()).iterator();
      }
    } else {
      return;
    }
  }


  /**
   * 指定ファイル名のファイルを含むフォルダのパスを再帰的に収集します。
   */
  private ArrayList createFileList(File dir, String fileName) {
    ArrayList al = new ArrayList();
    // listFiles gives null when the directory cannot be listed, which yields an empty list; its
    // order is not guaranteed, so folders are read depth first in whatever order the file system
    // lists them.
    File[] list = dir.listFiles();
    if (list == null) return al;
    for (int i=0; i<list.length; i++) {
      if (list[i].isFile()) {
        if (list[i].getName().equals(fileName)) {
          al.add(dir.getAbsolutePath());
        }
      } else if (list[i].isDirectory()) {
        ArrayList result = createFileList(list[i], fileName);
        if (result != null) al.addAll(result);
      }
    }
    return al;
  }


  private boolean checkCondition(AOMLog aLog) {
    // Times are compared in whole seconds: when the window's upper bound is 23:59:59.000, a record
    // at 23:59:59.700 divides to the same second and still passes.
    long time = aLog.getTime()/1000;
    String domainName = null;
    String aomName = null;
    String aoName = null;
    String logCode = aLog.getLogCode();
    String message = aLog.getMessageText();
    // AO名は "ドメイン名.AOM名.AO名" の形式
    StringTokenizer st = new StringTokenizer(
                                        aLog.getAOName(), ".");
    domainName = st.nextToken();
    aomName = st.nextToken();
    aoName = st.nextToken();

    if( (time >= aomLSR.getFrom()/1000)
     && (time <= aomLSR.getTo()/1000) ){

    } else {
      return false;
    }
    // All five filters must pass; within each filter, one matching pattern is enough.
    if (! checkExists(domainName, aomLSR.getDomainName()) ) return false;
    if (! checkExists(aomName, aomLSR.getAOMName()) ) return false;
    if (! checkExists(aoName, aomLSR.getAOName()) ) return false;
    if (! checkExists(logCode, aomLSR.getLogCodes()) ) return false;
    if (! checkExists(message, aomLSR.getMessages()) ) return false;
    return true;
  }


  private boolean checkExists(String target, String[] terms) {
    // A null list means no filter. An empty list, such as one made from a parameter holding only
    // commas, matches nothing.
    if (terms == null) return true;
    for (int i=0; i<terms.length; i++) {
      if (matchString(target, terms[i])) return true;
    }
    return false;
  }


  /**
   * 文字列 s がパターン p に一致するかを判定します。
   * p に '*' が無い場合は部分一致、ある場合は '*' をワイルドカードとして扱います。
   */
  private boolean matchString(String s, String p){
    // A null field never matches, while a null or empty pattern matches any non-null field.
    if (s == null) return false;
    if (p ==null || p.equals("")) return true;
    // Without '*' the pattern is a substring test, so "ECHO" matches "ECHOService".
    if (p.indexOf("*") == -1) {
      if (s.indexOf(p) !=-1) return true;
      return false;
    }
    // With p "JP*AN" the parts are JP and AN; p neither starts nor ends with '*', so s must start
    // with JP and end with AN, and each part must occur in s, so "JPLAN" passes. A pattern of only
    // '*' has no parts and matches everything.
    StringTokenizer st = new StringTokenizer(p, "*");
    if (st.countTokens() == 0) return true;
    String[] ss = new String[st.countTokens()];
    for(int i=0;i<ss.length;i++) ss[i] = st.nextToken();
    if (p.startsWith(ss[0]) && !s.startsWith(ss[0])) return false;
    if (p.endsWith(ss[ss.length-1]) && !s.endsWith(ss[ss.length-1])) return false;
    for(int i=0;i<ss.length;i++) if (s.indexOf(ss[i]) == -1) return false;
    return true;
  }


  /**
   * リソースの解放を行います。
   *
   * @param   params  終了パラメータ
   */
  @Override
  public void close(Map params) {
    // Only the stream is closed; the folder list, file name and request stay as they were.
    logRead.close();
  }
}
