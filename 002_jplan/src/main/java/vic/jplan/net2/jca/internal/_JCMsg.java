/*
 * Decodes, validates and encodes the 46-byte header shared by the JCA messages, with fixed offsets
 * for message ID, type, session date/time, two station codes, identifier, file name, two six-digit
 * data counts and a two-character result code. On receipt, decodeMsg copies each field out of the
 * raw bytes but keeps the result code and both data counts as raw bytes. validate then turns those
 * into a ResultCode and TextCounter values, so it must follow decodeMsg. For sending, subclasses
 * fill the fields in edit before encode, and their own check methods use checkTextCount and
 * checkTextCount2 to compare the decoded counts with expected values.
 */
package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FilledMessageItem;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.net.jca.result.TextCountError;
import vic.jplan.net2.jca.DataCount1InvalidException;
import vic.jplan.net2.jca.DataCount2InvalidException;
import vic.jplan.net2.jca.JResultCodeException;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.net2.jca.result.DataCount1Error;
import vic.jplan.net2.jca.result.DataCount2Error;
import vic.jplan.util.TraceLog;

/**
 * JCA 基本フォーマット共通項目を
 * 読み込み/書き出し処理するためのクラス
 * <pre>
 *  オフセット  内容
 *  00-01       メッセージＩＤ
 *  02-03       メッセージタイプ
 *  04-09       業務日付時間
 *  10-15       センターコード
 *  16-23       相手局コード
 *  24-29       識別子
 *  30-31       ファイル名
 *  32-37       データカウント１
 *  38-43       データカウント２
 *  44-45       応答コード
 * </pre>
 */
abstract public class _JCMsg extends _JMsg
{
  // ******************************************************************
  // * _JCMsg の ファイル共通属性
  // ******************************************************************
  /** AAメッセージ(発信要求) */
  public static final String SEG_AA = "AA";
  /** BBメッセージ(要求問合せ) */
  public static final String SEG_BB = "BB";

  protected String messageId = null;
  /**
   * Two-character message type, set by each subclass constructor and written at offsets 2-3;
   * decodeMsg never reads it from the bytes.
   */
  protected String type = null;
  protected SessionDateTime dateTime = null;
  /**
   * center and exchange swap between offsets 10-15 and 16-23 depending on layer.isServer(), in
   * decodeMsg and encode alike, so they keep the same meaning as layer.getStationCode() and
   * getRemoteStationCode().
   */
  protected StationCode center = null;
  protected StationCode exchange = null;
  protected Password password = null;
  protected FileName fileName = null;
  protected TextCounter textCounter = null;
  protected ResultCode result = null;
  protected RetransmitProperty rp = null;

  /**
   * Raw result code and data count bytes, held only from decodeMsg until validate consumes them
   * and sets them back to null.
   */
  private byte[] receivedDC1 = null;
  private byte[] receivedDC2 = null;
  private byte[] receivedResult = null;

  /**
   * レイヤーとFileInfoContainerから電文項目を設定する。
   * @param layer JcaLayer2
   * @param fic FileInfoContainer
   */
  abstract public void edit(JcaLayer2 layer, FileInfoContainer fic);

  /**
   * 応答コードを取得する。
   * @return ResultCode
   */
  public ResultCode getResultCode()
  {
    return result;
  }

  /**
   * バイナリをオブジェクト化する。
   * @param data byte[]
   * @param layer JcaLayer2
   * @throws Exception
   */
  public void decodeMsg(byte[] data, JcaLayer2 layer) throws Exception
  {
    // The array must hold at least 46 bytes, because the result code is read from offsets 44-45; a
    // shorter array makes System.arraycopy throw.
    String enc = MessageItem.getUnifiedEncodeType();

    receivedResult = new byte[2];
    System.arraycopy(data, 44, receivedResult, 0, 2);

    messageId = new String(data, 0, 2, enc);

    byte[] dt = new byte[6];
    System.arraycopy(data, 4, dt, 0, 6);
    dateTime = new SessionDateTime(dt);

    byte[] ct = new byte[6];
    System.arraycopy(data, 10, ct, 0, 6);
    byte[] ex = new byte[8];
    System.arraycopy(data, 16, ex, 0, 8);
    // On a server, offsets 10-15 become center and 16-23 become exchange; on a client the two are
    // reversed, so the 6-byte and 8-byte slots trade places.
    if (layer.isServer())
    {
      center = new StationCode(ct);
      exchange = new StationCode(ex);
    }
    else
    {
      center = new StationCode(ex);
      exchange = new StationCode(ct);
    }

    byte[] pswd = new byte[6];
    System.arraycopy(data, 24, pswd, 0, 6);
    password = new Password(pswd);

    byte[] fname = new byte[2];
    System.arraycopy(data, 30, fname, 0, 2);
    fileName = new FileName(fname);

    textCounter = new TextCounter();
    textCounter.setType("Jca");
    // DCは 後で

    receivedDC1 = new byte[6];
    System.arraycopy(data, 32, receivedDC1, 0, 6);
    receivedDC2 = new byte[6];
    System.arraycopy(data, 38, receivedDC2, 0, 6);
  }

  /**
   * オブジェクトが正常か検証する。
   * @param layer JcaLayer2
   * @throws Exception
   */
  public void validate(JcaLayer2 layer) throws Exception
  {
    String enc = MessageItem.getUnifiedEncodeType();
    byte[] bytes = null;

    bytes = receivedResult;
    receivedResult = null;
    // Two spaces mean normal, NG a password error, NO no file and ST another error. Any other text
    // becomes an OtherError; a client rejects it by throwing JResultCodeException with the log
    // text keyed by R plus the type, such as R02 for an RSREQ.
    String rc = new String(bytes, enc);
    if ("  ".equals(rc))
    {
      result = new NormalCode();
    }
    else if ("NG".equals(rc))
    {
      result = new PasswordError();
    }
    else if ("NO".equals(rc))
    {
      result = new NoFile();
    }
    else if ("ST".equals(rc))
    {
      result = new OtherError();
    }
    else
    {
      result = new OtherError("ResultCode type error");
      if (!layer.isServer()) // ｸﾗｲｱﾝﾄの場合異常
      {
        throw new JResultCodeException(Log.get("R" + type), rc);
      }
    }

    // Unknown codes therefore throw only on a client; on a server they end as NormalCode, like any
    // other code whose result is not normal.
    if (layer.isServer() && !result.isNormal())
    {
      // サーバー側は受信した応答コードが正常でなくても正常コードに変更する。
      // クライアントからどのような値が来てもサーバーは動作できるようにする。
      TraceLog.println(TraceLog.WARNER, "Message " + type + "[RC=" +
                       result + "] received but treats as NormalCode.",
                       layer);
      result = new NormalCode();
    }

    bytes = receivedDC1;
    receivedDC1 = null;
    String dc1 = new String(bytes, enc);

    bytes = receivedDC2;
    receivedDC2 = null;
    String dc2 = new String(bytes, enc);

    try
    {
      // Each count must be text that Integer.parseInt accepts. Six spaces, for example, raise the
      // DC-specific exception, which carries both raw counts joined by a comma.
      textCounter.setTextCount(Integer.parseInt(dc1));
    }
    catch (NumberFormatException ex)
    {
      throw new DataCount1InvalidException(dc1 + " is not a Number.", dc1 + "," + dc2, dc1, dc2);
    }

    //  RSREQの場合はデータカウント１を再送開始位置として設定
    if (this instanceof _JCRsReq)
    {
      rp = new RetransmitProperty();
      rp.setJca();
      rp.setFrom(textCounter.getTextCount());
      rp.setEnabled(true);
    }

    try
    {
      textCounter.setTextCount2(Integer.parseInt(dc2));
    }
    catch (NumberFormatException ex)
    {
      throw new DataCount2InvalidException(dc2 + " is not a Number.", dc1 + "," + dc2, dc1, dc2);
    }
  }

  /**
   * オブジェクトをバイナリ化し通信に送るべきバイナリを返す。
   * @param layer JcaLayer2
   * @throws Exception
   * @return byte[] 通信に送るべきバイナリ
   */
  public byte[] encode(JcaLayer2 layer) throws Exception
  {
    String enc = MessageItem.getUnifiedEncodeType();
    byte[] msg = new byte[46];

    // The ID comes from layer.getCurrentId(), which the subclasses set to AA or BB, not from the
    // messageId field.
    byte[] msgId = layer.getCurrentId().getBytes(enc);
    System.arraycopy(msgId, 0, msg, 0, 2);
    byte[] msgType = type.getBytes(enc);
    System.arraycopy(msgType, 0, msg, 2, 2);
    byte[] dt = dateTime.getBytes();
    System.arraycopy(dt, 0, msg, 4, 6);
    byte[] sc = center.getBytes();
    byte[] ex = exchange.getBytes();
    // This mirrors the swap in decodeMsg: a server writes center at 10 and exchange at 16, and a
    // client writes them the other way round.
    if (layer.isServer())
    {
      System.arraycopy(sc, 0, msg, 10, 6);
      System.arraycopy(ex, 0, msg, 16, 8);
    }
    else
    {
      System.arraycopy(ex, 0, msg, 10, 6);
      System.arraycopy(sc, 0, msg, 16, 8);
    }

    byte[] pswd = password.getBytes();
    System.arraycopy(pswd, 0, msg, 24, 6);
    byte[] fn = fileName.getBytes();
    System.arraycopy(fn, 0, msg, 30, 2);

    //  データカウントは6桁ゼロ埋め
    StringBuffer dc1 = new StringBuffer(6);
    StringBuffer dc2 = new StringBuffer(6);
    if (textCounter == null) //  null保証
    {
      dc1.append("000000");
      dc2.append("000000");
    }
    else
    {
      int dc1Value = textCounter.getTextCount();
      // Counts are reduced modulo 1000000 and left-padded with zeros to six digits: 42 gives
      // 000042 and 1234567 gives 234567.
      String tc1 = String.valueOf(dc1Value % 1000000);
      for (int i = tc1.length(); i < 6; i++)
      {
        dc1.append("0");
      }
      dc1.append(tc1);

      // Only a _JCEd message sends its own data count 2; every other type sends 000000 in that
      // slot.
      if (this instanceof _JCEd)
      {
        int dc2Value = textCounter.getTextCount2();
        String tc2 = String.valueOf(dc2Value % 1000000);
        for (int i = tc2.length(); i < 6; i++)
        {
          dc2.append("0");
        }
        dc2.append(tc2);
      }
      else
      {
        dc2.append("000000");
      }
    }

    byte[] dataCount1 = new String(dc1).getBytes(enc);
    System.arraycopy(dataCount1, 0, msg, 32, 6);
    byte[] dataCount2 = new String(dc2).getBytes(enc);
    System.arraycopy(dataCount2, 0, msg, 38, 6);

    byte[] rc = result.getBytes();
    System.arraycopy(rc, 0, msg, 44, 2);

    // The 46 header bytes go at the start of a FilledMessageItem sized by layer.getComTextSize(),
    // and its bytes are returned for sending.
    FilledMessageItem fmsg = new FilledMessageItem(layer.getComTextSize());
    fmsg.set(msg, 0, 46);

    return fmsg.getBytes();
  }

  /**
   * データカウント１チェック
   * @param count int データカウント１
   * @return ResultCode
   */
  protected ResultCode checkTextCount(int count)
  {
    // On a mismatch, the error carries the expected count plus this message's counter, so
    // textCounter must already be set by validate or edit.
    if (textCounter.getTextCount() != count)
    {
      TextCountError tce = new DataCount1Error(count);
      tce.setTextCounter(textCounter);
      return tce;
    }
    else
    {
      return new NormalCode();
    }
  }

  /**
   * データカウント２チェック
   * @param count int データカウント２
   * @return ResultCode
   */
  protected ResultCode checkTextCount2(int count)
  {
    if (textCounter.getTextCount2() != count)
    {
      TextCountError tce = new DataCount2Error(count);
      tce.setTextCounter(textCounter);
      return tce;
    }
    else
    {
      return new NormalCode();
    }
  }
}
