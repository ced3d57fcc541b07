/*
 * Builds each control message as a net2 message object. sendMessage edits, encodes and sends it,
 * then the *Send handlers record a status string. receiveMessage decodes incoming bytes, queues
 * the message in save together with the event it yields, and runs the engine; the *Receive handler
 * the engine picks then takes the message back out with takeMessage and checks it. Handlers return
 * 0 on success and -1 after reporting through error(), except that endReceive returns 1 for a
 * NoFile result and edreqSend throws when EdReq is disabled.
 */
package vic.jplan.net2.jca;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.jca.JcaLayer;
import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net2.jca.internal._JCEd;
import vic.jplan.net2.jca.internal._JCEdAns;
import vic.jplan.net2.jca.internal._JCEdReq;
import vic.jplan.net2.jca.internal._JCMsg;
import vic.jplan.net2.jca.internal._JCRsReq;
import vic.jplan.net2.jca.internal._JCStAns;
import vic.jplan.net2.jca.internal._JCStReq;
import vic.jplan.net2.jca.internal._JMsg;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * JCA手順のレイヤー。状態遷移は JcaLayer と同じで、電文の作成・解読・検査を
 * net2 の電文クラスで行う。制御電文の長さ（ComTextSize）はデータ電文の長さ
 * （MaxTextSize）と別に持ち、相手のST要求・再送要求の長さに合わせる。
 * 制御電文の先頭の識別子（AA/BB）は現在の識別子（CurrentId）で送り、受信時に照合する。
 */
public class JcaLayer2 extends JcaLayer {

  /**
   * Kept for getCurrentId; this class itself does not read it.
   */
  private String currentId = null;
  /**
   * 0 means unset, so getComTextSize falls back to the maximum text size; e.g. with 0 here and a
   * maximum of 256, control messages use 256.
   */
  private int comTextSize = 0;
  /**
   * Updated only by control messages; data messages leave the previous value.
   */
  private String lastMsgSeg = null;

  public JcaLayer2(String name) {
    super(name);
    propertiesLoader = new _JcaPropertiesLoader(this);
  }

  /**
   * プロパティを読み込む。読み込めない場合は既定値に戻す。
   */
  public void loadProperties(String filename) {
    if (filename != null) {
      try {
        ((_JcaPropertiesLoader)propertiesLoader).load(filename);
        // A successful load returns before the defaults below are applied.
        return;
      } catch (Exception e) {
        TraceLog.println(TraceLog.WARNER, getName() + ":loadProperties error.", this, e);
      }
    }
    // Reached when no file is given or loading failed.
    super.loadProperties(null);
  }

  public void setCurrentId(String id) {
    currentId = id;
  }

  public String getCurrentId() {
    return currentId;
  }

  public void setComTextSize(int size) {
    comTextSize = size;
  }

  /**
   * 制御電文の長さ。設定されていなければデータ電文と同じ長さ。
   */
  public int getComTextSize() {
    return (comTextSize > 0) ? comTextSize : getMaxTextSize();
  }

  /**
   * エラー状態にする。以後の利用者の要求は受け付けられない。
   */
  public void setErrorStatus() {
    setStatus("error");
  }

  /**
   * 最後に受信した制御電文の種別を返す。
   */
  public String getLastMsgSeg() {
    return lastMsgSeg;
  }

  /**
   * 下位のアセンブルは、長さを受け取るUstLayer2のときだけ解除する。
   */
  protected void resetAssembly() {
    // For any other lower layer, the assembly is left as it is.
    if (getNext() instanceof UstLayer2) {
      super.resetAssembly();
    }
  }

  protected void receiveMessage() throws Exception {
    byte[] wb = null;
    // No data from below is only logged; no event is raised.
    if ((wb = ((MessageExchangeLayer)getNext()).receive()) == null) {
      TraceLog.println(TraceLog.WARNER, getName() + ":excute receive() for under LAYER, but no data.", this);
      return;
    }
    _JMsg msg = _JMsg.decode(wb, this);
    // Validation runs before anything is queued, so if it throws, nothing is saved and no event is
    // set.
    if (msg instanceof _JCMsg) {
      // Bytes 2 and 3 of the raw frame are decoded with the unified encoding; a frame shorter than
      // four bytes throws, and the exception leaves receiveMessage.
      lastMsgSeg = new String(wb, 2, 2, MessageItem.getUnifiedEncodeType());
      ((_JCMsg)msg).validate(this);
    }
    ProtocolEvent pe = new ProtocolEvent(msg.getEvent(this), ProtocolEvent.NO_WAIT);
    // The event and its message are stored under one lock, so the handler run for that event finds
    // the message at the head of save.
    synchronized (this) {
      pm.setEvent(pe);
      save.addElement(msg);
    }
    // The engine runs outside the lock and calls the handler, which takes the message with
    // takeMessage.
    pm.runEngine(ProtocolEvent.NO_WAIT);
  }

  private _JMsg takeMessage(Class type) {
    _JMsg msg = null;
    synchronized (this) {
      // Returns null with no error when nothing is queued.
      if (save.isEmpty()) {
        return null;
      }
      msg = (_JMsg)save.elementAt(0);
      // The head message is removed even when its type turns out to be wrong.
      save.removeElementAt(0);
    }
    // A type mismatch is reported as InvalidMessageException and yields null, so callers just
    // return -1.
    if (!type.isInstance(msg)) {
      error(new InvalidMessageException("Unexpected message. expected=" + type.getName()
        + " received=" + msg.getClass().getName()));
      return null;
    }
    return msg;
  }

  private int sendMessage(_JCMsg msg, FileInfoContainer fic, String name) {
    byte[] b = null;
    try {
      // Edit and encode failures are both reported as MessageExchangeException.
      msg.edit(this, fic);
      b = msg.encode(this);
    } catch (Exception e) {
      error(new MessageExchangeException(e, "message encode error."));
      return -1;
    }
    // The lower layer gets option 1; a send failure is reported and gives -1.
    try {
      ((MessageExchangeLayer)getNext()).send(b, 1);
    } catch (DException e) {
      error(e);
      return -1;
    }
    // Only successfully sent messages are dumped to the trace.
    dumpMessage(b, TraceLog.SYSTEM_3, "SEND");
    TraceLog.println(TraceLog.SYSTEM_3, ">>> " + name + " sent >>>", this);
    return 0;
  }

  /**
   * 要求を取り出して検査し、要求された向きにこの層が送受信できるかを調べる。
   */
  private int requestReceive(Class type, FileInfoContainer fic, String name) {
    _JCMsg msg = (_JCMsg)takeMessage(type);
    if (msg == null) {
      return -1;
    }
    // A failure to register the file is only traced at DEBUG_1; the check still runs.
    try {
      addFile(fic);
    } catch (Exception e) {
      TraceLog.println(TraceLog.DEBUG_1, e.getMessage(), this);
    }
    // Only _JCStReq and _JCRsReq are passed in here, so the cast to _JCRsReq holds for anything
    // that is not an ST request.
    ResultCode result = (msg instanceof _JCStReq) ? ((_JCStReq)msg).check(this, fic)
      : ((_JCRsReq)msg).check(this, fic);
    if (!result.isNormal()) {
      error(new MessageCheckException(name + " check error."));
      return -1;
    }
    // A mode that does not match the layer's send or receive ability marks the file OtherError
    // before reporting.
    if (!canReceive() && getCurrentMode().isReceive()) {
      fic.setResultCode(new OtherError("Mode is invalid."));
      error(new FileTransferException("Layer CANNOT receive file but mode is RECEIVE in JCA ."));
      return -1;
    }
    if (!canSend() && getCurrentMode().isSend()) {
      fic.setResultCode(new OtherError("Mode is invalid."));
      error(new FileTransferException("Layer CANNOT send file but mode is SEND in JCA ."));
      return -1;
    }
    return 0;
  }

  protected int streqSend(FileInfoContainer fic) {
    if (sendMessage(new _JCStReq(), fic, "STREQ") < 0) return -1;
    // The status is set only after the send succeeds.
    pm.setStatus("s01SD");
    return 0;
  }

  protected int streqReceive(FileInfoContainer fic) {
    return requestReceive(_JCStReq.class, fic, "STREQ");
  }

  protected int stansSend(FileInfoContainer fic) {
    // The status is set before sending, so it stays even if the send fails.
    pm.setStatus("s10SD");
    return sendMessage(new _JCStAns(), fic, "STANS");
  }

  protected int stansReceive(FileInfoContainer fic) {
    _JCStAns stans = (_JCStAns)takeMessage(_JCStAns.class);
    if (stans == null) return -1;
    // A non-normal result code is copied into the file and reported before any content check runs.
    ResultCode result = stans.getResultCode();
    if (!result.isNormal()) {
      fic.setResultCode(result);
      error(new ResultCodeException("STANS result error." + result.getMessage()));
      return -1;
    }
    result = stans.check(this, fic);
    if (!result.isNormal()) {
      error(new MessageCheckException("STANS check error." + result.getMessage()));
      return -1;
    }
    return 0;
  }

  protected int edreqSend(FileInfoContainer fic) throws DException {
    // Unlike the other handlers, a disabled EdReq throws instead of returning -1.
    if (!isEdReqEnabled()) {
      throw new InvalidCallingException("EdReq Unenabled.");
    }
    pm.setStatus("s03SD");
    return sendMessage(new _JCEdReq(), fic, "EDREQ");
  }

  protected int edreqReceive(FileInfoContainer fic) {
    if (!isEdReqEnabled()) {
      // The queued message is not taken here.
      invalidMessage();
      return -1;
    }
    _JCEdReq edreq = (_JCEdReq)takeMessage(_JCEdReq.class);
    if (edreq == null) return -1;
    if (!edreq.check(this, fic).isNormal()) {
      error(new MessageCheckException("EDREQ check error."));
      return -1;
    }
    return 0;
  }

  protected int edansSend(FileInfoContainer fic) {
    pm.setStatus("s20SD");
    return sendMessage(new _JCEdAns(), fic, "EDANS");
  }

  protected int edansReceive(FileInfoContainer fic) {
    _JCEdAns edans = (_JCEdAns)takeMessage(_JCEdAns.class);
    if (edans == null) return -1;
    if (!edans.check(this, fic).isNormal()) {
      error(new MessageCheckException("EDANS check error."));
      return -1;
    }
    return 0;
  }

  protected int rsreqSend(FileInfoContainer fic) {
    if (sendMessage(new _JCRsReq(), fic, "RSREQ") < 0) return -1;
    pm.setStatus("s02SD");
    return 0;
  }

  protected int rsreqReceive(FileInfoContainer fic) {
    return requestReceive(_JCRsReq.class, fic, "RSREQ");
  }

  protected int endSend(FileInfoContainer fic) {
    // All counts are saved before END is sent.
    fic.getTextCounter().saveAllCount();
    pm.setStatus("s90SD");
    return sendMessage(new _JCEd(), fic, "END");
  }

  /**
   * ENDの結果コードがNoFileなら、それをファイルに記録して1を返す。
   */
  protected int endReceive(FileInfoContainer fic) {
    _JCEd end = (_JCEd)takeMessage(_JCEd.class);
    if (end == null) return -1;
    ResultCode result = end.getResultCode();
    if (!result.isNormal()) {
      fic.setResultCode(result);
      // NoFile returns 1 without running the content check; any other non-normal result gives -1.
      if (result instanceof NoFile) return 1;
      error(new ResultCodeException("END result error." + result.getMessage()));
      return -1;
    }
    result = end.check(this, fic);
    if (!result.isNormal()) {
      error(new MessageCheckException("END check error." + result.getMessage()));
      return -1;
    }
    return 0;
  }

  /**
   * 1テキストをデータ電文（最大テキスト長）にする。
   */
  protected byte[] encodeData(byte[] buf) throws Exception {
    // Data messages use the maximum text size, not the control message size.
    return _JMsg.encode(buf, getMaxTextSize());
  }

  protected void receive1DataText(ProtocolMachineInfo pmi) {
    // The status is set before the message is taken, even if taking it fails.
    pm.setStatus("sDTRING");
    _JMsg msg = takeMessage(_JMsg.class);
    // takeMessage has already reported any mismatch.
    if (msg == null) return;
    // When checkInfo(3) returns true, the text is not written.
    if (checkInfo(3)) return;
    FileInfoContainer fic = getCurrentFile();
    try {
      // The message data is appended to the current file; a write failure is reported through
      // error().
      fic.writeText(msg.getData());
    } catch (FileTransferException e) {
      error(e);
      return;
    }
    // Logs the file's text count and the current text object's record count after each write.
    TraceLog.println(TraceLog.SYSTEM_4, "ReceivedData Text[COUNT=" + fic.getTextCounter().getTextCount()
      + ",REC=" + fic.getCurrentTextObject().count() + "]:" + getName(), this);
  }
}
