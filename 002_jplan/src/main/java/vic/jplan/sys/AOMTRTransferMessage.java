/*
 * Serializable carrier that moves one stored mail file between nodes. The sender builds it from a
 * transport header and its store directory, loads the whole file with readSourceFile and sends it.
 * The receiver sets the channel id and calls writeToFile, which writes the bytes under a new name.
 * A transfer log record with status 0 is written before the file and one with status 1 after it
 * closes. When the first log write returns true, the message is marked as a duplicate and nothing
 * is written.
 */
package vic.jplan.sys;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;

final class AOMTRTransferMessage implements Serializable {

  // transfer時の情報
  private AOName Recipient; // 受取り先
  private String SourceFile = null;
  private String SourceDir;
  private byte[] buffer0;
  private byte[] buffer1;

  // Channel ID
  private String chID = null;
  // 重複フラグ
  private boolean dup = false;

  /**
   * Only the recipient, directory and file name are kept here; the bytes are loaded later by
   * readSourceFile.
   */
  protected AOMTRTransferMessage(AOMTRHeader tr, String Dir) {
    Recipient = tr.getRecipient();
    SourceDir = Dir;
    SourceFile = tr.toString();
  }

  protected void readSourceFile() throws Exception {
    File f = new File(SourceDir, SourceFile);
    long sz = f.length();
    long IntMax = new Integer(Integer.MAX_VALUE).longValue();
    int sz0, sz1;
    // Integer.MAX_VALUEを超える場合は2つに分けて読む
    if (sz > IntMax) {
      sz0 = Integer.MAX_VALUE; sz1 = new Long(sz - IntMax).intValue();
    } else {
      sz0 = new Long(sz).intValue(); sz1 = 0;
    }
    buffer0 = new byte[sz0];
    // buffer1 is always allocated, with length 0 for smaller files, so writeTargetFile can test
    // its length without a null check.
    buffer1 = new byte[sz1];
    FileInputStream _fi = null;
    try {
      _fi = new FileInputStream(f);
      DataInputStream _di = new DataInputStream(_fi);
      _di.readFully(buffer0);
      if (sz1 != 0)  _di.readFully(buffer1);
    } catch(Exception e) {
      try { _fi.close(); } catch(Exception e1) { }
      // The buffers are cleared and the exception rethrown, so the sender's retry logic decides
      // what happens next.
      buffer1 = null; buffer0 = null;
      AOM.trace(AOM.WARNING, e, f + ":read error!");
      throw e;
    }
    try { _fi.close(); } catch(Exception e) { }
  }

  protected File writeTargetFile(String dir, String file) throws Exception {
    File f = new File(dir, file);
    AOMTRLog log = new AOMTRLog(chID, SourceFile, f.getAbsolutePath());
    log.setStatus(0);
    // A true result means this channel id and source file are already in the transfer log, so the
    // receiver skips both the write and the registration.
    if (AOMTRLogFile.writeTRLog(log)) {
      // すでにCommit済み (or Rollback済み)
      dup = true;
      return f;
    }
    FileOutputStream _fo = null;
    try {
      _fo = new FileOutputStream(f);
      _fo.write(buffer0);
      if (buffer1.length != 0) _fo.write(buffer1);
      if (AOM.DTLOG_SYNC_OUTPUT) {
        _fo.getFD().sync();
      }
    } catch(Exception e) {
      try { _fo.close(); } catch(Exception e1) { }
      // The partial file is deleted, and no status-1 record is written for it.
      f.delete(); // 中途半端かも
      AOM.trace(AOM.WARNING, e, f + ":write error!");
      throw e;
    }
    try { _fo.close(); } catch(Exception e) { }
    log = new AOMTRLog(chID, SourceFile, f.getAbsolutePath());
    log.setStatus(1);
    // Close後に書き込む
    AOMTRLogFile.writeTRLog(log);
    log = null;
    return f;
  }

  protected void deleteSourceFile() {
    new File(SourceDir, SourceFile).delete();
  }

  //////////////////////////////////////////////////////

  protected AOMTRHeader getTRHeader() {
    // The header is rebuilt by parsing the source file name.
    AOMTRHeader tr = new AOMTRHeader(SourceFile);
    tr.parse();
    return tr;
  }

  protected AOMTRHeader getNewTRHeader() {
    // Derived from the source name, giving the target file a fresh transport name.
    return AOMTRHeader.getNewTRHeader(SourceFile);
  }

  protected AOMMailHeader getNewMailHeader() {
    return new AOMMailHeader(getTRHeader());
  }

  //////////////////////////////////////////////////////

  protected AOName getRecipient() { return Recipient; }

  protected File writeToFile(String dir, AOMTRHeader tr) throws Exception {
    return writeTargetFile(dir, tr.toString());
  }

  protected File writeToFile(String dir, AOMMailHeader mh) throws Exception {
    return writeTargetFile(dir, mh.toString());
  }

  protected void destroy() {
    Recipient = null;
    buffer1 = null;
    buffer0 = null;
    SourceDir = null;
    SourceFile = null;
    chID = null;
  }

  /**
   * The source file name, which is what trace messages print for this message.
   */
  public String toString() { return SourceFile; }
  void setChannelId(String id) { chID = id; }
  boolean isDuplication() { return dup; }
}
