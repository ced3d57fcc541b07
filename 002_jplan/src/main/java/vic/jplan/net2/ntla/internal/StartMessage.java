/*
 * Parses a fixed 17-byte START message into a time string and a terminal StationCode, then checks
 * it against the session. The constructor throws InvalidMessageException on a wrong length or an
 * unparsable time. getEvent names the event for a received START. check runs the inherited check,
 * records the station on the layer, and then either picks the file direction (server) or confirms
 * the expected file (client).
 */
package vic.jplan.net2.ntla.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageItem;
import vic.jplan.net2.ntla.FileName;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.StationCode;
import vic.jplan.net2.ntla.idcode.IdCode;
import vic.jplan.net2.ntla.idcode.SystemError;
import vic.jplan.net2.ntla.msgid.MessageId;
import vic.jplan.net2.ntla.resources.Log;
import vic.jplan.util.Code;
import vic.jplan.util.TraceLog;

public class StartMessage
    extends Message {

  private String time      = null;
  private StationCode termId = null;

  /**
   * 17バイトの受信データからSTARTメッセージを生成します。
   * @param idCode IdCode
   * @param msgId MessageId
   * @param data 受信データ
   * @param layer NTLALayer
   * @throws InvalidMessageException
   */
  public StartMessage(IdCode idCode, MessageId msgId, byte[] data,
                      NTLALayer layer) throws
      InvalidMessageException {

    super(idCode, msgId);

    // Any length other than 17 is rejected before slicing, so the fixed offsets below always fall
    // inside the array.
    int len = data.length;
    if (len != 17) {
      throw new InvalidMessageException(Log.get("Message.6") + len);
    }

    // time=6
    byte[] tb = new byte[6];
    // Bytes 4 to 9 hold the time; bytes 0 to 3 are not read here.
    System.arraycopy(data, 4, tb, 0, 6);
    try {
      time = new String(tb, MessageItem.getUnifiedEncodeType());
      // A decoding failure and a format failure both end in the catch below, where time may still
      // be null.
      tFormat.parse(time); // Format形式の妥当性エラーチェック
    }
    catch (Exception ex) {
      throw new InvalidMessageException(Log.get("Message.9") + time);
    }

    // StationCode=7
    byte[] sb = new byte[7];
    // Bytes 10 to 16, the last seven, become the sending terminal's StationCode.
    System.arraycopy(data, 10, sb, 0, 7);
    this.termId = new StationCode(sb);

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
      TraceLog.println(TraceLog.SYSTEM_3, layer.getName() + ":RECV-DUMP(" +
                       data.length + ")=" + Code.parseHexString(data), layer);
    }
  }

  /**
   * このMessageに含まれる時間情報
   * @return String
   */
  public String getTime() {
    return time;
  }

  /**
   * このMessageを送信した端末のStationCode
   * @return StationCode
   */
  public StationCode getTermId() {
    return termId;
  }

  public String getEvent(NTLALayer layer) {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
      TraceLog.println(TraceLog.SYSTEM_3, "<<< START(" + idCode.getString() +
                       ") received <<<:" + layer.getName(), layer);
    }
    return "eST";
  }

  public void check(NTLALayer layer, FileInfoContainer fic) throws
      FileTransferException {
    super.check(layer, fic);
    layer.setStationCode(getTermId()); // StationCodeのセット

    // On the server the id code picks the direction: "10" marks the file as received and "15" as
    // sent, while any other value stores a SystemError result and aborts before the file name is
    // set.
    String rId = idCode.getString();
    if (layer.isServer()) {
      if ("10".equals(rId)) {
        fic.setReceiveFile();
      }
      else
      if ("15".equals(rId)) {
        fic.setSendFile();
      }
      else {
        fic.setResultCode(new SystemError());
        throw new InvalidMessageException(Log.get("IdCode.3") + rId);
      }
      fic.setFileName(new FileName(idCode.getBytes()));
    }
    else {
      // On the client the id code must equal the file name already held in the container.
      if (! rId.equals(fic.getFileName().getString())) {
        throw new InvalidMessageException(Log.get("Message.7") +
                                          Log.get("IdCode.3") + rId);
      }
    }
  }
}
