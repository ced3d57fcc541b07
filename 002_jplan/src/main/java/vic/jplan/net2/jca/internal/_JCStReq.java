/*
 * Handles the STREQ message (type 01), which opens a transfer. On the sending side, edit sets the
 * layer's current ID and transfer mode to AA when this side is to receive the file or to BB
 * otherwise, stamps a new session date/time and fills the header. On the receiving side, check
 * applies a received STREQ to the layer and container and requires both data counts to be 0.
 */
package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.util.TraceLog;

/**
 * STREQ電文単位のイベントオブジェクト。
 */
public class _JCStReq extends _JCMsg
{
  public _JCStReq()
  {
    type = "01";
  }

  public String getEvent(JcaLayer2 layer)
  {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_4) != 0)
    {
      TraceLog.println(TraceLog.SYSTEM_4, "<<< STREQ received <<<", layer);
    }
    return "e01";
  }

  public void edit(JcaLayer2 layer, FileInfoContainer fic)
  {
    if (fic.isReceiveFile())
    {
      layer.setCurrentId(SEG_AA);
      layer.setCurrentMode(new TransferMode(SEG_AA));
    }
    else
    {
      layer.setCurrentId(SEG_BB);
      layer.setCurrentMode(new TransferMode(SEG_BB));
    }

    dateTime = new SessionDateTime();
    layer.setSessionDateTime(dateTime);

    center = (StationCode) layer.getStationCode();
    exchange = (StationCode) layer.getRemoteStationCode();

    password = (Password) layer.getPassword();
    fileName = (FileName) fic.getFileName();
    fic.getTextCounter().setType("Jca");

    // textCounter is left alone, so on a fresh instance encode sends 000000 for both data counts.
    result = new NormalCode();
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

    // AA from the peer means this side sends the file, and BB means it receives the file.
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
    result = checkTextCount(0);
    // Data count 2 is checked only when data count 1 is 0, so a DC1 error hides any DC2 error.
    if (result.isNormal())
    {
      result = checkTextCount2(0);
    }
    fic.setResultCode(result);

    return result;
  }
}
