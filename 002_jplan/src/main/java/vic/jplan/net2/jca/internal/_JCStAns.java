/*
 * Handles the STANS message (type 10), the answer to a start request. On the sending side, edit
 * copies the session values already stored on the layer and the container's result, and adds data
 * count 1 only when that result is normal. On the receiving side, check requires message ID BB
 * matching the layer's current ID, then compares station codes, identifier and file name, then
 * checks data count 1 against the container's finished counts, and stores the outcome on the
 * container. A retransmitting session also gets a new RetransmitProperty starting at the received
 * data count 1.
 */
package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.jca.result.ApplicationIdError;
import vic.jplan.net2.jca.result.CenterCodeError;
import vic.jplan.net2.jca.result.DataCount1Error;
import vic.jplan.net2.jca.result.FileNameError;
import vic.jplan.net2.jca.result.IdentifierError;
import vic.jplan.net2.jca.result.StationCodeError;
import vic.jplan.util.TraceLog;

/**
 * STANS電文単位のイベントオブジェクト。
 */
public class _JCStAns extends _JCMsg
{
  public _JCStAns()
  {
    type = "10";
  }

  public String getEvent(JcaLayer2 layer)
  {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_4) != 0)
    {
      TraceLog.println(TraceLog.SYSTEM_4, "<<< STANS received <<<",
                       layer);
    }
    return "e10";
  }

  public void edit(JcaLayer2 layer, FileInfoContainer fic)
  {
    dateTime = (SessionDateTime) layer.getSessionDateTime();
    center = (StationCode) layer.getStationCode();
    exchange = (StationCode) layer.getRemoteStationCode();
    password = (Password) layer.getPassword();
    fileName = (FileName) fic.getFileName();
    result = fic.getResultCode();

    textCounter = new TextCounter();

    if (result.isNormal())
    {
      setDataCount(fic);
    }
  }

  public ResultCode check(JcaLayer2 layer, FileInfoContainer fic)
  {
    if (result.isNormal())
    {
      // The first mismatch decides the error. A message ID other than BB, or one that differs from
      // the layer's current ID, fails as ApplicationIdError before any code is compared.
      if (messageId.equals(layer.getCurrentId()) && messageId.equals(SEG_BB))
      {
        if (!center.equals(layer.getStationCode()))
        {
          result = new CenterCodeError(center.getString());
        }
        else if (!exchange.equals(layer.getRemoteStationCode()))
        {
          result = new StationCodeError(exchange.getString());
        }
        else if (!password.equals(layer.getPassword()))
        {
          result = new IdentifierError(password.getString());
        }
        else if (!fileName.equals(fic.getFileName()))
        {
          result = new FileNameError(fileName.getString());
        }
      }
      else
      {
        result = new ApplicationIdError(messageId);
      }
    }

    if (result.isNormal())
    {
      result = checkDataCount(fic);
    }

    fic.setResultCode(result);
    return result;
  }

  /**
   * STANSのデータカウント値を設定する。
   * @param fic FileInfoContainer
   */
  private void setDataCount(FileInfoContainer fic)
  {
    int mode = fic.getTextCounter().getJcaDataCountMode();
    boolean retrans = fic.isRetransmitting(); //  再送か再編集か
    // When retransmitting, data count 1 is the retransmit start position and the day count is
    // ignored.
    if (retrans)
    {
      textCounter.setTextCount(fic.getRetransmitProperty().getFrom());
      TraceLog.println(TraceLog.INFORMATION, "StAnsMessage[MODE=" + mode +
                       "/RS=true] send. DC1=" + textCounter.getTextCount(),
                       this);
      return; //  再送の場合はFrom を設定して処理終了
    }

    int D = fic.getTextCounter().getFinishedDayTextCount();
    // Modes 1 and 2 announce D, the finished day count, and every other mode announces 0; with
    // mode 1 and D = 250, data count 1 is 250.
    switch (mode)
    {
      case 1:
      case 2:
        textCounter.setTextCount(D);
        break;
      case 3:
      case 4:
      case 5:
      default:
        textCounter.setTextCount(0);
    }
    TraceLog.println(TraceLog.INFORMATION, "StAnsMessage[MODE=" + mode +
                     "/RS=false] send. DC1=" + textCounter.getTextCount(),
                     this);
  }

  /**
   * STANSのデータカウント値をチェックする。
   * @param fic FileInfoContainer
   * @return ResultCode DC不正の場合はデータカウント１エラー、それ以外は正常
   */
  private ResultCode checkDataCount(FileInfoContainer fic)
  {
    //  結果は正常で開始
    ResultCode result = new NormalCode();

    TextCounter tc = fic.getTextCounter();
    int mode = tc.getJcaDataCountMode();
    boolean retrans = fic.isRetransmitting(); //  再送か再編集か
    int S = tc.getFinishedTextCount();
    int D = tc.getFinishedDayTextCount();

    int DC1 = textCounter.getTextCount();
    TraceLog.println(TraceLog.INFORMATION, "StAnsMessageCH[MODE=" + mode +
                     "/RS=" + retrans + " DC1=" + DC1 + " DC2=" +
                     textCounter.getTextCount2() + "] received. S=" + S + " D=" + D, this);

    // S is the finished count and D the finished day count. Mode 1, and mode 2 when not
    // retransmitting, require D <= DC1 <= D + S and report the bound that was broken: with D = 100
    // and S = 20, a DC1 of 90 expects 100 and a DC1 of 130 expects 120. When retransmitting, modes
    // other than 1 only require DC1 <= S. Otherwise, modes other than 1 and 2 require DC1 to be 0.
    switch (mode)
    {
      case 1:
        if (DC1 < D)
        {
          result = errorDataCount1(D);
        }
        else if (DC1 > D + S)
        {
          result = errorDataCount1(D + S);
        }
        break;
      case 2:
        if (retrans)
        {
          if (DC1 > S)
          {
            result = errorDataCount1(S);
          }
          // A mode 2 retransmission also resets the container's from-adjustment value to 0, even
          // when DC1 was out of range.
          fic.setFromAdjustmentValue(0);
        }
        else // 再編集
        {
          if (DC1 < D)
          {
            result = errorDataCount1(D);
          }
          else if (DC1 > D + S)
          {
            result = errorDataCount1(D + S);
          }
        }
        break;
      default:
        if (retrans)
        {
          if (DC1 > S)
          {
            result = errorDataCount1(S);
          }
        }
        else
        {
          if (DC1 != 0)
          {
            result = errorDataCount1(0);
          }
        }
    }

    // The retransmit property is replaced even when a data count error was found, so the container
    // keeps the received DC1 as the start position.
    if (retrans)
    {
      //  再送の場合はFrom を設定
      rp = new RetransmitProperty();
      rp.setJca();
      rp.setEnabled(true);
      rp.setFrom(DC1);
      fic.setRetransmitProperty(rp);
    }

    return result;
  }

  /**
   * 正しいデータカウント１値を設定したDataCount1Errorを生成する。
   * @param DC1 int 正しいデータカウント１値
   * @return ResultCode DataCount1Error
   */
  private ResultCode errorDataCount1(int DC1)
  {
    // The error carries the expected count rather than the received one, plus this message's
    // counter, which holds the received DC1.
    DataCount1Error tce = new DataCount1Error(DC1);
    tce.setTextCounter(textCounter);
    return tce;
  }
}
