/*
 * Abstract base whose subclasses implement the xa_ operations, each returning an int status;
 * start, recover and forget take an AOMTransactionID. RMType holds an int type code next to the
 * three code constants.
 */
package vic.jplan.sys;

public abstract class AOMResourceManager
{
  protected int RMType;
  protected static int DB_TYPE=1;
  protected static int MAIL_TYPE=2;
  protected static int TR_TYPE=3;

  protected abstract int  xa_open();
  protected abstract int  xa_close();
  protected abstract int  xa_start(AOMTransactionID tid);
  protected abstract int  xa_end();
  protected abstract int  xa_prepare();
  protected abstract int  xa_commit();
  protected abstract int  xa_rollback();
  protected abstract int  xa_recover(AOMTransactionID tid);
  protected abstract int  xa_forget(AOMTransactionID tid);
}
