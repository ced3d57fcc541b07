/*
 * Turns a CSV file into file-registration insert messages, one data line per editMessage call. The
 * caller first hands over a BufferedReader through setBufferedReader. Each editMessage call then
 * skips comment and blank lines and splits the next line with the inner tokenizer, and
 * editFileInfo validates and converts each column into an FcrFileInfo. The hex flag, the encoding
 * and the line counter are instance state kept across calls, so one instance is tied to reading
 * one file from start to end. Format problems become FccCsvException carrying the line number,
 * which editMessage wraps in FccCmdException.
 */
package vic.jft.client.command.edit;

import java.io.BufferedReader;
import java.util.NoSuchElementException;

import vic.jft.client.command.FccCmdException;
import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccEncode;
import vic.jft.client.command.arg.FccForce;
import vic.jft.client.command.arg.FccHex;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMainteMsg;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.sys.ClientSys;
import vic.jplan.util.Code;

/**
 * CSVファイル情報登録メッセージ編集クラス<br>
 */
public class FccFileRegister extends FccMsgEditor {

  /** バッファリーダ */
  private BufferedReader br;

  /** ファイル行数 */
  private int lcnt = 0;

  /** 16進指定区分 */
  private boolean hexflg = false;

  /** 文字コード識別情報(デフォルト) */
  private String encode = "Cp037";

  /** 文字コード識別情報(ASCII指定時) */
  public static String SJIS = "SJIS";

  /**
   * コンストラクタ
   * @param parameter FccParameter
   */
  public FccFileRegister(FccParameter parameter) {
    super(parameter);
  }

  /**
   * ＣＳＶファイルを読み込むバッファリーダを設定します。
   * @param br BufferedReader
   */
  public void setBufferedReader(BufferedReader br) {
    // This must be called before editMessage, which reads through this reader; a reader that was
    // never set fails inside the read loop and surfaces as FccCmdException.
    this.br = br;
  }

  /**
   * ＣＳＶファイル情報登録
   *
   * @param parameter FccParameter
   * @return FcmBaseMsg
   */
  @Override
  public FcmBaseMsg editMessage(FccParameter parameter) {
    //16進指定区分
    FccArg hex = parameter.getArg(FccHex.NAME);
    //重複時の強制登録区分
    FccArg force = parameter.getArg(FccForce.NAME);
    //文字コード識別情報
    FccArg enc = parameter.getArg(FccEncode.NAME);
    //16進指定区分
    if (parameter.isChooseOption(hex)) {
      // Once set, the hex flag and the SJIS encoding stay in effect for every later call on this
      // instance, because nothing here resets them.
      this.hexflg = true;
    }
    //文字コード識別情報
    if (parameter.isChooseOption(enc)) {
      // Without the encode option, or with a value other than ASCII, the Cp037 default stays in
      // use for converting the text columns.
      if (((FccEncode) enc).isASCII()) {
        this.encode = SJIS;
      }
    }

    //メッセージ編集
    FcmFileMainteMsg msg = new FcmFileMainteMsg();

    String str = null;
    try {
      //データ取得
      do {
        // lcnt counts every physical line read, skipped comment and blank lines included, so error
        // messages give the real line number in the file; for example, after one comment line and
        // one data line lcnt is 2.
        str = this.br.readLine();
        this.lcnt++;
        if (str == null) {
          // End of input returns null instead of a message, and the counter has already been
          // incremented for this last read.
          return null;
        }
        //コメント行・空行読み飛ばし
      } while (str.startsWith("#") || str.length() == 0);
    }
    catch (Exception e) {
      // Any failure while reading is rethrown as FccCmdException with the original exception
      // attached as the cause.
      throw new FccCmdException("CSVファイル読み込みに失敗しました。",e);
    }
    ClientSys.println(ClientSys.DEFAULT,
                      "ファイル情報登録. line no : " + this.lcnt,
                      this);
    //データ編集
    FcrFileInfo finfo = null;
    try {
      // Validation errors from editFileInfo (an FccCsvException with the line number) and the
      // NoSuchElementException raised when a line lacks a mandatory column are both wrapped here,
      // with the original kept as the cause.
      finfo = editFileInfo(str);
    }
    catch (Exception e) {
      //不正
      throw new FccCmdException("CSVファイル解析に失敗しました。",e);
    }
    // Each message is an insert of exactly one file record.
    msg.setCommand("挿入");
    //重複時の強制登録
    if (parameter.isChooseOption(force)) {
      msg.setForce(true);
    }
    msg.setFileModel(finfo);

    return msg;
  }

  /**
   * CSVファイル情報からファイル情報を編集します。
   * @param str String
   * @return FcrFileInfo
   */
  private FcrFileInfo editFileInfo(String str) {

    // The columns come in this order: file name, S/H kind, protocol file name, protocol file info,
    // access key, record attribute, record length, compress flag and physical file name, then the
    // optional job timing, job command, job parameter, error command and error parameter.
    _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
    FcrFileInfo finfo = new FcrFileInfo();

    String wkFileName = st.nextToken();
    ClientSys.println(ClientSys.DEBUG1,
                    "wkFileName:" + wkFileName,
                    this);
    // The 32 limit counts bytes in the platform default charset, so names with multibyte
    // characters reach it with fewer characters.
    if (wkFileName == null ||
        wkFileName.getBytes().length > 32) {
      throw goError("ファイル名");
    }
    finfo.setFileName(wkFileName);

    String wkSndRcvKbn = st.nextToken();
    ClientSys.println(ClientSys.DEBUG1,
                    "wkSndRcvKbn:" + wkSndRcvKbn,
                    this);
    // The comparison ignores case, and an empty column comes back from the tokenizer as null and
    // is rejected.
    if (wkSndRcvKbn == null ||
        (! (wkSndRcvKbn.toUpperCase().equals("S") ||
            wkSndRcvKbn.toUpperCase().equals("H")))) {
      throw goError("集配信区分");
    }
    // S becomes RECV, and H, the only other accepted value, becomes SEND.
    if (wkSndRcvKbn.toUpperCase().equals("S")) {
      finfo.setSndRcvKbn(FcrFileKeyModel.RECV);
    } else {
      finfo.setSndRcvKbn(FcrFileKeyModel.SEND);
    }

    String wkPrtFileName = st.nextToken();
    ClientSys.println(ClientSys.DEBUG1,
                    "wkPrtFileName:" + wkPrtFileName,
                    this);
    //16進指定区分で無い場合
    if (wkPrtFileName != null) {
      // Unless the hex option was given, the text is run through Code with the selected encoding
      // and replaced by its getHexString result; with the option, the column is used as written.
      // Either way the final value must be exactly 24 characters long.
      if (!this.hexflg) {
        Code entry = new Code();
        entry.setEncode(this.encode);
        entry.set(wkPrtFileName);
        wkPrtFileName = entry.getHexString();
        ClientSys.println(ClientSys.DEBUG1,
                        "wkPrtFileName(HEX):" + wkPrtFileName,
                        this);
      }
    }
    if (wkPrtFileName == null ||
        wkPrtFileName.length() != 24) {
      throw goError("プロトコル上ファイル名");
    }
    finfo.setPrtFileName(wkPrtFileName);

    String wkPrtFileInfo = st.nextToken();
    ClientSys.println(ClientSys.DEBUG1,
                    "wkPrtFileInfo:" + wkPrtFileInfo,
                    this);
    //16進指定区分で無い場合
    if (wkPrtFileInfo != null) {
      if (!this.hexflg) {
        Code entry = new Code();
        entry.setEncode(this.encode);
        entry.set(wkPrtFileInfo);
        wkPrtFileInfo = entry.getHexString();
        ClientSys.println(ClientSys.DEBUG1,
                        "wkPrtFileInfo(HEX):" + wkPrtFileInfo,
                        this);
        // The 34-character limit applies only to the converted string; in hex mode, or when the
        // column is empty (null), the value is stored with no length check.
        if (wkPrtFileInfo == null ||
            wkPrtFileInfo.length() > 34) {
          throw goError("ファイル名補助情報");
        }
      }
    }
    finfo.setPrtFileInfo(wkPrtFileInfo);

    String wkAccessKey = st.nextToken();
    ClientSys.println(ClientSys.DEBUG1,
                    "wkAccessKey:" + wkAccessKey,
                    this);
    //16進指定区分で無い場合
    if (wkAccessKey != null) {
      if (!this.hexflg) {
        Code entry = new Code();
        entry.setEncode(this.encode);
        entry.set(wkAccessKey);
        wkAccessKey = entry.getHexString();
        ClientSys.println(ClientSys.DEBUG1,
                        "wkAccessKey(HEX):" + wkAccessKey,
                        this);
      }
    }
    // The access key goes through the same conversion as the protocol file name and must end up
    // exactly 12 characters long, and a missing column is rejected.
    if (wkAccessKey == null ||
        wkAccessKey.length() != 12) {
      throw goError("ファイルアクセスキー");
    }
    finfo.setAccessKey(wkAccessKey);

    //ファイル属性
    finfo.setFileAttribute(FcrFileInfo.FA_STREAM);

    String wkRecAttribute = st.nextToken();
    ClientSys.println(ClientSys.DEBUG1,
                    "wkRecAttribute:" + wkRecAttribute,
                    this);
    // These values are accepted in any case, and FIXED, VARIABLE and VARFORMAT map to the matching
    // RA_ constants.
    if (wkRecAttribute == null ||
        (! (wkRecAttribute.toUpperCase().equals("FIXED") ||
            wkRecAttribute.toUpperCase().equals("VARIABLE") ||
            wkRecAttribute.toUpperCase().equals("VARFORMAT")))) {
      throw goError("レコード属性");
    }
    if (wkRecAttribute.toUpperCase().equals("FIXED")) {
      finfo.setRecAttribute(FcrFileInfo.RA_FIXED);
    } else if (wkRecAttribute.toUpperCase().equals("VARIABLE")) {
      finfo.setRecAttribute(FcrFileInfo.RA_VARIABLE);
    } else {
      finfo.setRecAttribute(FcrFileInfo.RA_VARFORMAT);
    }

    //レコード属性がVARFORMAT以外の場合、レコード長を設定
    if (! wkRecAttribute.toUpperCase().equals("VARFORMAT")) {
      // A missing or non-numeric length column makes this block throw, either
      // NumberFormatException from parseInt or NoSuchElementException from the tokenizer, and both
      // are reported as a record-length format error.
      int min = 1;
      int wkRecLen = min;
      try {
        wkRecLen = Integer.parseInt(st.nextToken());
        ClientSys.println(ClientSys.DEBUG1,
                        "wkRecLen:" + wkRecLen,
                        this);
      }
      catch (Exception e) {
        throw goError("レコード長");
      }
      // The upper bound is the last entry of FcConstants.recLen parsed as an int, so the accepted
      // range runs from 1 to that value inclusive.
      int max = Integer.parseInt(FcConstants.recLen[FcConstants.recLen.length - 1]);
      if (!(min <= wkRecLen && max >= wkRecLen)) {
        throw goError("レコード長");
      }

      finfo.setRecLen(wkRecLen);
    }
    //レコード属性がVARFORMATの場合、レコード長は読み飛ばす
    else {
      // The length column is still consumed so that the following columns keep their positions;
      // its value is only logged and then dropped.
      String wkRecLenStr = st.nextToken();
      ClientSys.println(ClientSys.DEBUG1,
                      "wkRecLenStr:" + wkRecLenStr,
                      this);
    }

    String wkCompress = st.nextToken();
    ClientSys.println(ClientSys.DEBUG1,
                    "wkCompress:" + wkCompress,
                    this);
    if (wkCompress == null ||
        (! (wkCompress.toUpperCase().equals("TRUE") ||
            wkCompress.toUpperCase().equals("FALSE")))) {
      throw goError("圧縮区分");
    }
    // Only TRUE or FALSE, in any case, is accepted; anything else, or an empty column, is a format
    // error.
    if (wkCompress.toUpperCase().equals("TRUE")) {
      finfo.setCompressEnabled(true);
    } else {
      finfo.setCompressEnabled(false);
    }

    String wkPhsFileName = st.nextToken();
    ClientSys.println(ClientSys.DEBUG1,
                    "wkPhsFileName:" + wkPhsFileName,
                    this);
    // This limit counts characters, unlike the byte-based check on the file name.
    if (wkPhsFileName == null ||
        wkPhsFileName.length() > 256) {
      throw goError("物理ファイル名");
    }
    finfo.setPhsFileName(wkPhsFileName);

    //後続コマンド
    try {
      // Everything from here on is optional. When the line runs out of columns, the tokenizer
      // throws NoSuchElementException, which the catch below swallows, keeping whatever job fields
      // were already set. A format error thrown in this block still propagates.
      String wkActionJobTiming = st.nextToken();
      ClientSys.println(ClientSys.DEBUG1,
                      "wkActionJobTiming:" + wkActionJobTiming,
                      this);
      if (wkActionJobTiming != null) {
        if (!(wkActionJobTiming.toUpperCase().equals("EXIST") ||
              wkActionJobTiming.toUpperCase().equals("DISC"))) {
          throw goError("後続バッチ実行タイミング");
        }
      }
      String wkJobCommand = st.nextToken();
      String wkJobParameter = st.nextToken();
      ClientSys.println(ClientSys.DEBUG1,
                      "wkJobCommand:" + wkJobCommand,
                      this);
      ClientSys.println(ClientSys.DEBUG1,
                      "wkJobParameter:" + wkJobParameter,
                      this);
      // The job command and parameter go to the EXIST or the DISC action job according to the
      // timing; when no timing is given, they are read but discarded.
      if (wkActionJobTiming != null) {
        if (wkActionJobTiming.toUpperCase().equals("EXIST")) {
          finfo.getExistActionJob().setCommand(wkJobCommand);
          finfo.getExistActionJob().setParameter(wkJobParameter);
        } else {
          finfo.getDiscActionJob().setCommand(wkJobCommand);
          finfo.getDiscActionJob().setParameter(wkJobParameter);
        }
      }
      String wkErrorCommand = st.nextToken();
      String wkErrorParameter = st.nextToken();
      ClientSys.println(ClientSys.DEBUG1,
                      "wkErrorCommand:" + wkErrorCommand,
                      this);
      ClientSys.println(ClientSys.DEBUG1,
                      "wkErrorParameter:" + wkErrorParameter,
                      this);
      // The error action job is assigned once its columns are reached, with null values for any
      // empty columns.
      finfo.getErrorActionJob().setCommand(wkErrorCommand);
      finfo.getErrorActionJob().setParameter(wkErrorParameter);
    }
    catch (NoSuchElementException e) {
    }

    return finfo;
  }

  /**
   * エラー処理
   * @param func String
   * @return RuntimeException
   */
  private RuntimeException goError(String func) {

    return new FccCsvException(FccCsvException.FORMAT_ERR + " Line(" + String.valueOf(this.lcnt) + ")" + ":" + func);
  }

  /**
   * トークナイザー
   *
   */
  private class _DataRecTokenizer {

    /**
     * Index of the next character to scan; it moves one past each delimiter, so it reaches maxPos
     * + 1 after the last column.
     */
    private int curPos = 0;
    private int maxPos;
    private String str;
    private String delim;

    _DataRecTokenizer(String str, String delim) {
      maxPos = str.length();
      this.str = str;
      this.delim = delim;
    }

    /**
     * Unlike StringTokenizer, adjacent delimiters produce empty columns, returned as null, and
     * surrounding whitespace is trimmed. Tracing "a,,b", the calls return "a", null and "b" and
     * then throw NoSuchElementException; a trailing comma, as in "a,", returns "a" and null and
     * then throws.
     */
    public String nextToken() {

      // The end of the line is marked by this exception rather than by null, which is how
      // editFileInfo tells missing columns apart from empty ones.
      if (curPos > maxPos) {
        throw new NoSuchElementException();
      }

      int start = curPos;
      while (curPos < maxPos && delim.indexOf(str.charAt(curPos)) < 0) {
        curPos++;
      }
      // 区切り文字のみの場合ここに入る
      // startの値がcurPosと同値の場合
      if (start == curPos) {
        // This skips the delimiter at curPos; at the end of the line it pushes curPos past maxPos,
        // so the next call throws.
        curPos++;
        return null;
      }

      // この場所に来た場合 次の区切り文字まで取得する
      String rtnStr = str.substring(start, curPos).trim();

      // 次の要素呼び出しに備えて次の区切り文字の次まで移動
      curPos++;

      // 文字数がゼロの場合null
      if (rtnStr.length() == 0) {
        // A column made only of spaces is treated the same as an empty column.
        return null;
      }

      return rtnStr;
    }

  }
}
