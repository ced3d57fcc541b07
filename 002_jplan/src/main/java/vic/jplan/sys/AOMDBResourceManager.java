package vic.jplan.sys;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;

/**
 * DB compatible AOMResourceManager <BR>
 *
 * @see AOM
 * @see vic.jplan.sys.AOMResourceManager
 */
public class AOMDBResourceManager extends AOMResourceManager
{
    /** Data Base access obj */
    private DBConnection conn  = null;
    /** Data Base URL */
    private String dburl  = null;
    /** Data Base User-ID */
    private String user   = null;
    /** Data Base Password */
    private String pwd    = null;

    /** DB connect fail reconnect count */
    private int    count  = 0;
    /** DB connect fail reconnect interval(ms) */
    private int    interval = 0;
    /** lock object for wait&notify */
    private byte LOCK[] = new byte[0];
    /** DB closed flag */
    private boolean closed = false;

    /**
     * Constructor for AOMDBResourceManager
     * @param url    url of database
     * @param user   user id
     * @param pwd    password
     * @param count  connect fail reconnect count
     * @param interval  connect fail reconnect interval(ms)
     */
    public AOMDBResourceManager(String url, String user, String pwd, int count, int interval)
    {
        this.dburl = url;
        this.user  = user;
        this.pwd   = pwd;
        this.count = count;
        this.interval = interval;

        RMType = AOMResourceManager.DB_TYPE;
    }


    /////////////////////////////// xa_* ///////////////////////////////

    /** xa_open */
    protected int xa_open()
    {
        DBConnectionMgr cm = new DBConnectionMgrImpl();
        // Attempts are counted from 1, so count=0 gives one attempt and count=2 gives three before
        // -1 is returned.
        for(int retry=1;;retry++)
        {
            /** once xa_close has been called,
             *  xa_open does not connect any more
             */
            if(closed)
            {
                AOM.trace(AOM.WARNING, null, "AOMDBResourceManager cancel xa_open()");
                return -1;
            }

            try 
            {
                conn = cm.getDBConnection(dburl, user, pwd);
                break;
            } catch( Exception ex ) {
                // conn still holds whatever was assigned before this attempt; it is closed so it
                // is not kept.
                if(conn != null) {
                    try { conn.close(); } catch( Exception e) { }
                }
                if(retry > count) {
                    AOM.trace(AOM.WARNING, ex, "AOMDBResourceManager DB connect ERROR! [RETRY OVER]");
                    return -1;
                }
                // After xa_close has nulled dburl and user there is no wait, and the loop reaches
                // the closed check at once.
                if(dburl != null && user != null)
                {
                    AOM.trace(AOM.WARNING, null, "AOMDBResourceManager DB connect ERROR! " + ex);
                    AOM.trace(AOM.WARNING, null, "AOMDBResourceManager retry after " + interval + "ms.");
                    try {
                        synchronized(LOCK) {
                            // The wait is timed so that xa_close can cut it short. With interval
                            // 0 there is no wait, since Java's wait(0) would block until a notify.
                            if(interval > 0) LOCK.wait(interval); 
                        }
                    } catch( Exception e) { }
                    AOM.trace(AOM.INFO, null, "AOMDBResourceManager retry DB connect " + retry + "/" + count + " times");
                }
            }
        }
        closed = false;
        return 0;
    }


    /** xa_close */
    protected int xa_close()
    {
        if(conn != null)
        {
            // Uncommitted work is rolled back before the connection is closed.
            try { conn.rollback(); } catch( Exception e){ }
            try { conn.close(); } catch( Exception e){ }
        }
        
        // notify to xa_open
        closed = true;
        try {
            synchronized(LOCK) {
                LOCK.notify(); 
            }
        } catch( Exception e) { }

        conn = null;
        dburl = null;
        user = null;
        pwd = null;
        return 0;
    }

    /** xa_start */
    protected int xa_start(AOMTransactionID tid)
    {
        return 0;
    }

    /** xa_end */
    protected int xa_end()
    {
        return 0;
    }

    /** xa_prepare */
    protected int xa_prepare()
    {
        try { 
            // The database commit happens in prepare, and xa_commit does nothing. A later rollback
            // cannot undo work that was committed here.
            conn.commit(); 
            return 0;
        } catch(Exception ex) { 
            AOM.trace(AOM.WARNING, ex, "AOMDBResourceManager DB commit ERROR !");
            return -1;
        }
    }

    /** xa_commit */
    protected int xa_commit()
    {
        return 0;
    }

    /** xa_rollback */
    protected int xa_rollback()
    {
        try { 
            // If the connection was never opened, the resulting exception is caught and -1 is
            // returned.
            conn.rollback(); 
            return 0;
        } catch(Exception ex) { 
            AOM.trace(AOM.WARNING, ex, "AOMDBResourceManager DB rollback ERROR !");
            return -1;
        }
    }

    /** xa_recover */
    protected int xa_recover(AOMTransactionID tid)
    {
        // DB not implement
        return 0;
    }

    /** xa_forget */
    protected int xa_forget(AOMTransactionID tid)
    {
        // DB not implement
        return 0;
    }

    /////////////////// End of xa_* //////////////////////

    /** getConn
     *  @return DBConnection  Data Base access object
     */
    public DBConnection getConn()
    {
        return conn;
    }


}
