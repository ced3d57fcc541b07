/*
 * Handles the RSREQ message (type 02). On the sending side, edit fills the header for a retransmit
 * request and puts the container's retransmit start position into data count 1. On the receiving
 * side, check applies a received RSREQ to the layer and FileInfoContainer and passes on the
 * RetransmitProperty that validate built from data count 1.
 */
package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.util.TraceLog;

/**
 * RSREQ電文単位のイベントオブジェクト。
 */
public class _JCRsReq extends _JCMsg
{
  public _JCRsReq()
  {
    type = "02";
  }

  public String getEvent(JcaLayer2 layer)
  {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_4) != 0)
    {
      TraceLog.println(TraceLog.SYSTEM_4, "<<< RSREQ received <<<", layer);
    }
    return "e02";
  }

  public void edit(JcaLayer2 layer, FileInfoContainer fic)
  {
    // A side that will receive the file sends AA, and the peer's check maps AA to setSendFile, so
    // the two roles mirror each other.
    if (fic.isReceiveFile())
    {
      layer.setCurrentId(SEG_AA);
    }
    else
    {
      layer.setCurrentId(SEG_BB);
    }

    dateTime = new SessionDateTime();
    layer.setSessionDateTime(dateTime);

    center = (StationCode) layer.getStationCode();
    exchange = (StationCode) layer.getRemoteStationCode();

    password = (Password) layer.getPassword();
    fileName = (FileName) fic.getFileName();
    fic.getTextCounter().setType("Jca");

    result = new NormalCode();
    rp = fic.getRetransmitProperty();

    // Only data count 1 is set; encode sends 000000 as data count 2 for this type.
    textCounter = new TextCounter();
    textCounter.setTextCount(rp.getFrom());
  }

  public ResultCode check(JcaLayer2 layer, FileInfoContainer fic)
  {
    layer.setCurrentId(messageId);
    layer.setSessionDateTime(dateTime);
    layer.setStationCode(center);
    layer.setRemoteStationCode(exchange);
    layer.setPassword(password);

    fic.setFileName(fileName);
    fic.getTextCounter().setType("Jca");

    fic.setRetransmitProperty(rp);

    if (SEG_AA.equals(messageId))
    {
      fic.setSendFile(); //  送信要求
      layer.setCurrentMode(new TransferMode(SEG_AA));
    }
    else
    {
      fic.setReceiveFile(); //  要求問合せ
      layer.setCurrentMode(new TransferMode(SEG_BB));
    }

    // DC チェック
    result = checkTextCount2(0);
    fic.setResultCode(result);

    return result;
  }
}
