/*
 * Wraps one outgoing mail, always with a single recipient by the time the resource manager queues
 * it, for the life of a transaction. It also holds the header made when the mail is stored: a mail
 * header for a local folder, or a transport header for onward transfer. getPath joins the store
 * directory with whichever header exists.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.Serializable;

final class AOMTRMessage implements Serializable {

  private AOMMail m = null;
  private AOMTRHeader TRHeader = null;
  private AOMMailHeader MailHeader = null;
  private String StoreDir = null;

  protected AOMTRMessage(AOMMail mail) { m = mail; }
  protected AOMMail getMail() { return m; }

  protected void createMailHeader() { MailHeader = new AOMMailHeader(m); }
  protected AOMMailHeader getMailHeader() { return MailHeader; }
  protected void createTRHeader() { TRHeader = new AOMTRHeader(m); }
  protected AOMTRHeader getTRHeader() { return TRHeader; }

  protected void destroy() { m = null; TRHeader = null; MailHeader = null; StoreDir = null; }

  /**
   * Only the first recipient is consulted, which is enough because sendMail gives each queued
   * message exactly one.
   */
  protected boolean isLocal() {
    return m.Recipients[0].isLocal();
  }
  protected String getLocalName() {
    return m.Recipients[0].getLocalName();
  }

  protected String getStoreDir() { return StoreDir; }
  protected void setStoreDir(String Dir) { StoreDir = Dir; }

  protected String getPath() {
    // Null until setStoreDir runs, so rollback skips messages that were never stored; the mail
    // header wins when both headers exist.
    if (StoreDir == null) return null;
    if (MailHeader != null)
      return new File(StoreDir, MailHeader.toString()).getPath();
    else
      return new File(StoreDir, TRHeader.toString()).getPath();
  }

}
