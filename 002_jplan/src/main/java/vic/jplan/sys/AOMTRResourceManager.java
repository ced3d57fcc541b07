/*
 * Resource manager that takes part in a two-phase transaction for outgoing mail. sendMail queues
 * one message per recipient in MailList. xa_prepare writes each one to disk and logs a "CRA"
 * record with its path through the transaction id. xa_commit then hands each message to its local
 * folder or to the transport component, while xa_rollback deletes the stored files; both empty the
 * list. xa_start must set tid before xa_prepare logs against it.
 */
package vic.jplan.sys;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

final class AOMTRResourceManager extends AOMResourceManager {

  private AOMTRControl TC = null;
  private Vector MailList = null;
  /**
   * Moves from TRAN_IDLE to TRAN_STARTED in xa_start, to TRAN_PREPARED after a full prepare, and
   * back to TRAN_IDLE on commit.
   */
  private int State;
  private AOMTransactionID tid;

  private static int TRAN_IDLE = 0;
  private static int TRAN_STARTED = TRAN_IDLE + 1;
  private static int TRAN_PREPARED = TRAN_STARTED + 1;

  protected AOMTRResourceManager() {
    super();
    RMType = AOMResourceManager.TR_TYPE;
    TC = AOMContainer.tc;
    MailList = new Vector(10,10);
    State = TRAN_IDLE;
  }

  protected int xa_open() { return 0; }

  protected int xa_close() {
    // Anything still queued is rolled back, so its stored files are deleted before the transaction
    // id is dropped.
    xa_rollback();
    tid = null;
    return 0;
  }

  protected int xa_start(AOMTransactionID tid) {
    State = TRAN_STARTED;
    this.tid = tid;
    return 0;
  }

  protected int xa_end() {
    tid = null;
    return 0;
  }

  protected int xa_prepare() {
    int sz = MailList.size();
    for(int i = 0; i < sz; i++) {
      AOMTRMessage trmsg = (AOMTRMessage)MailList.elementAt(i);
      // Stops at the first failure; files already stored stay on disk until xa_rollback removes
      // them through getPath.
      if (storeMail(trmsg) < 0) return -1;
    }
    State = TRAN_PREPARED;
    return 0;
  }

  protected int xa_commit() {
    int sz = MailList.size();
    for(int i = 0; i < sz; i++) {
      AOMTRMessage trm = (AOMTRMessage)MailList.elementAt(i);
      try {
        if (trm.isLocal()) {
          String AOName = trm.getLocalName();
          AOMContainer.mc.getFolder(AOName).regMail(trm);
        } else {
          // 他AO宛Mail (Transport Component起動)
          TC.addTransferMail(trm);
        }
      } catch(Exception e) {
        // A failure is traced and skipped; the message is still destroyed, the remaining ones are
        // processed, and the method returns 0.
        AOM.trace(AOM.WARNING, e, "TR_RM:commit error");
      }
      trm.destroy();
    }
    State = TRAN_IDLE;
    MailList.removeAllElements();
    return 0;
  }

  protected int xa_rollback() {
    int sz = MailList.size();
    for(int i = 0; i < sz; i++) {
      AOMTRMessage trm = (AOMTRMessage)MailList.elementAt(i);
      String fn = trm.getPath();
      if (fn != null) new File(fn).delete();
      trm.destroy();
    }
    MailList.removeAllElements();
    return 0;
  }

  protected int xa_recover(AOMTransactionID tid) {
    return 0;
  }

  protected int xa_forget(AOMTransactionID tid) { return 0; }

  /**
   * Synchronized so that concurrent callers do not interleave additions to MailList.
   */
  protected synchronized void sendMail(AOMMail mail) {
    AOName[] re = mail.getRecipients();
    mail.setFrom(Sys.getAOName());
    // The sender is set on the original first. With one recipient the mail is queued as is; with
    // recipients A, B and C, three copies are queued, each naming one of them.
    if (re.length == 1) {
      AOMTRMessage trmsg = new AOMTRMessage(mail);
      MailList.addElement(trmsg);
      return;
    }
    // 宛先ごとに1通ずつ複製
    for(int i = 0; i < re.length; i++) {
      AOMMail ml = mail.copy();
      AOName[] rl = new AOName[1];
      rl[0] = re[i];
      ml.setRecipients(rl);
      AOMTRMessage trmsg = new AOMTRMessage(ml);
      MailList.addElement(trmsg);
    }
  }

  private int storeMail(AOMTRMessage trm) {
    if (trm.isLocal()) {
      AOMMailFolder mf = AOMContainer.mc.getFolder(trm.getLocalName());
      // An unknown local folder fails the whole prepare.
      if (mf == null) return -1; // ERROR
      // 本AO宛Mail
      if (mf.storeMail(trm) < 0) return -1;
      tid.writeRMLog("CRA,"+ trm.getPath() +",,");
      return 0;
    }
    FileOutputStream out = null;
    ObjectOutputStream oo = null;
    trm.createTRHeader();
    AOMTRHeader tr = trm.getTRHeader();
    String FileName = tr.toString();
    // Remote mail is serialized into a file named by the new transport header, inside the
    // recipient's transport store directory.
    String StoreDir = AOMContainer.tc.getStoreDir(tr.getRecipient());
    File tFile = new File(StoreDir, FileName);
    try {
      out = new FileOutputStream(tFile);
      oo = new ObjectOutputStream(new BufferedOutputStream(out));
      // MailのFileへの保存
      oo.writeObject(trm.getMail());
      oo.flush();
      if (AOM.DTLOG_SYNC_OUTPUT) {
        out.getFD().sync();
      }
    } catch(Exception e) {
      // ERROR
      try { if (oo != null) oo.close(); else if (out != null) out.close(); } catch(Exception e1) { }
      // The partial file is removed; StoreDir is still unset, so getPath stays null and rollback
      // has nothing left to delete.
      tFile.delete();
      AOM.trace(AOM.WARNING, e, "TR_RM:storeMail error");
      return -1;
    }
    try {
      // Exceptionを処理するときにはこの行はこない
      if (oo != null) { oo.close(); oo = null; }
    } catch(Exception e) { }
    // StoreDir is set only after a complete write, so the logged path and the rollback path both
    // name a finished file.
    trm.setStoreDir(StoreDir);
    tid.writeRMLog("CRA,"+ trm.getPath() +",,");
    return 0;
  }

}
