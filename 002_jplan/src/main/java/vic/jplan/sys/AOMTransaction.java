/*
 * Coordinates one AO's resource managers through a transaction life cycle: tx_open opens every
 * manager, tx_begin starts a new transaction ID on each, tx_commit runs prepare then commit,
 * tx_rollback or tx_end finish it, and tx_close closes them all. State moves from INIT to OPENED,
 * then to STARTED on each begin and ENDED on each finish, and CLOSED ends all further begins.
 * Managers are kept in RMHandles in processing order, non-DB ones first and DB ones last. Only one
 * transaction runs at a time: tx_begin blocks other threads on this object's monitor until the
 * running one finishes and notify wakes a waiter. tx_rollback_y keeps the slot for the same thread
 * through lastTran.
 */
package vic.jplan.sys;

import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * トランザクション制御クラス。 このクラスはAOMと共に使用します。
 * メソッド呼び出しはトランザクションID供給を受けたことになるので 対になるメソッドを呼ばなくてはいけません。
 * 直接使用する必要はありません。
 */
public final class AOMTransaction {
    /**
     * State values, compared by value against State; getStatus maps them to names.
     */
    private static int INIT = 0;
    private static int OPENED = 1;
    private static int STARTED = 2;
    private static int ENDED = 3;
    private static int CLOSED = 4;
    /**
     * Resource managers in the order every tx_ method visits them.
     */
    protected Vector RMHandles;
    private int State = AOMTransaction.INIT;
    private String AoName = null;
    /**
     * ID of the running transaction; set by a successful begin and cleared by commit, by a failed
     * prepare and by rollback.
     */
    private AOMTransactionID curr;
    /**
     * Set by tx_rollback_y so that the next tx_begin skips waiting; tx_begin clears it when it
     * uses it.
     */
    private boolean lastTran;
    /**
     * Threads blocked in tx_begin_wait; while it is non-empty, newly arriving threads wait too,
     * and finishing methods call notify only when it is non-empty.
     */
    private Vector waitThreadPool;

    // Transaction制御に必要なList等を作成します。
    protected AOMTransaction(String aoname) {
        RMHandles = new Vector();
        curr = null;
        lastTran = false;
        waitThreadPool = new Vector();
        // Resource Managerを登録します。
        // 登録時点ではopenされずに登録だけされます。
        AoName = aoname;
        // The mail folder is looked up by AO name through AOMContainer.mc, so that must be set
        // before a transaction object is made.
        AOMMailFolder mf = AOMContainer.mc.getFolder(AoName);
        AOMMailResourceManager mrm = new AOMMailResourceManager(mf);
        AOMTRResourceManager trm = new AOMTRResourceManager();
        // The transaction manager goes first and the mail manager second; both stay unopened until
        // tx_open.
        RMHandles.addElement(trm);
        RMHandles.addElement(mrm);
    }

    // RMを追加します。
    // DB以外のRMはtype値の重複を許しません。
    protected void addResourceManager(AOMResourceManager rm) {
        synchronized (this) {
            // tx_begin()した状態では追加できません。
            if (State == STARTED)
                throw new AOMTMException("TM:Status Error");
            // A non-DB manager is rejected if any registered manager has the same RMType; DB_TYPE
            // managers may be added any number of times.
            int sz = RMHandles.size();
            for (int i = 0; i < sz; i++) {
                AOMResourceManager rm0 = (AOMResourceManager) RMHandles.elementAt(i);
                if (rm.RMType != AOMResourceManager.DB_TYPE) {
                    // type値の重複をチェック
                    if (rm.RMType == rm0.RMType)
                        throw new AOMTMException("RM:type duplicated");
                }
            }
        // A manager added after tx_open is opened at once so the next begin can start it; in INIT
        // it is opened later by tx_open.
        if (State == OPENED || State == ENDED) {
            // Transaction openの状態ならばそのRMのopenを行います。
            if (rm.xa_open() < 0)
                throw new AOMTMException("RM:xa_open() error.");
        }
        // Example: with [trm, mrm], adding a DB manager gives [trm, mrm, db], and a later non-DB
        // manager x gives [x, trm, mrm, db].
        if (rm.RMType == AOMResourceManager.DB_TYPE)
            RMHandles.addElement(rm); // DBは最後に処理
        else
            RMHandles.insertElementAt(rm, 0); // DB以外は先に処理
        }
    }

    // type値でRMを特定します。
    // 見つからなければnullを返します。
    protected AOMResourceManager getResourceManager(int RMType) {
        // Returns the first match in list order, which matters only for DB_TYPE, where several may
        // exist.
        int sz = RMHandles.size();
        for (int i = 0; i < sz; i++) {
            AOMResourceManager rm0 = (AOMResourceManager) RMHandles.elementAt(i);
            if (rm0.RMType == RMType)
                return rm0;
        }
        return null;
    }

    // Transactionを開きます。
    protected synchronized void tx_open() {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "CALLED tx_open() " + Thread.currentThread(), this);
        // Valid only once, from INIT.
        if (State != INIT)
            throw new AOMTMException("TM:Status Error");
        int sz = RMHandles.size();
        for (int i = 0; i < sz; i++) {
            AOMResourceManager rm0 = (AOMResourceManager) RMHandles.elementAt(i);
            // Example: with three managers, if the third xa_open fails, the first two are closed,
            // the exception is thrown and State stays INIT.
            if (rm0.xa_open() < 0) {
                for (int j = 0; j < i; j++) {
                    rm0 = (AOMResourceManager) RMHandles.elementAt(j);
                    rm0.xa_close();
                }
                throw new AOMTMException("TM:tx_open() error.");
            }
        }
        State = OPENED;
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "RETURN tx_open() " + Thread.currentThread(), this);
    }

    // Transactionを閉じます。
    protected synchronized void tx_close() {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "CALLED tx_close() " + Thread.currentThread(), this);
        // Repeated calls, or a call before tx_open, do nothing.
        if (State == CLOSED || State == INIT) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                TraceLog.println(TraceLog.SYSTEM_7, "CANCELED tx_close() " + Thread.currentThread(), this);
            return;
        }
        int sz = RMHandles.size();
        for (int i = 0; i < sz; i++) {
            AOMResourceManager rm0 = (AOMResourceManager) RMHandles.elementAt(i);
            rm0.xa_close();
        }
        State = CLOSED;
        notifyAll(); // 待機中のtx_begin_wait()を全て起こす。
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "RETURN tx_close() " + Thread.currentThread(), this);
        return;
    }

    protected synchronized int tx_begin() {
        // After tx_rollback_y State is still STARTED, so the waiting path would block this same
        // thread; the flag sends it to the no-wait start instead.
        if (lastTran == true) {
            lastTran = false; // clean last tran flag.
            return tx_begin_nowait();
        }
        return tx_begin_wait();
    }

    /**
     * Starts a new ID without checking State or waiters; on failure it calls xa_end on the
     * managers already started, clears curr and returns -1, leaving State as it was.
     */
    private int tx_begin_nowait() {
        synchronized (this) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                TraceLog.println(TraceLog.SYSTEM_7, "CALLED tx_begin_nowait() " + Thread.currentThread(), this);
            curr = new AOMTransactionID(AoName);
            int sz = RMHandles.size();
            for (int i = 0; i < sz; i++) {
                AOMResourceManager rm0 = (AOMResourceManager) RMHandles.elementAt(i);
                if (rm0.xa_start(curr) < 0) {
                    for (int j = 0; j < i; j++) { // すでに始めたRMをxa_endする
                        rm0 = (AOMResourceManager) RMHandles.elementAt(j);
                        rm0.xa_end();
                    }
                    curr = null;
                    return -1;
                }
            }
            State = STARTED;
            if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                TraceLog.println(TraceLog.SYSTEM_7, "RETURN tx_begin_nowait() " + Thread.currentThread(), this);
            return 0;
        }
    }

    // Transactionを開始します。
    // tx_commit()、tx_rollback()、tx_end()のいずれかが終了
    // するまでは、他のスレッドはここで待たされます。
    // ただし、他のスレッドでのtx_close()は妨げられません。
    private int tx_begin_wait() {
        synchronized (this) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                TraceLog.println(TraceLog.SYSTEM_7, "CALLED tx_begin_wait() " + Thread.currentThread(), this);
            // Once closed, no transaction starts again.
            if (State == CLOSED) {
                TraceLog.println(TraceLog.WARNER, "TM:tx_begin() canceled.", this);
                return -1;
            }
            while (true) {
                // A thread waits while a transaction is running or other threads are already
                // queued, so a new arrival cannot start ahead of them; wait releases the monitor
                // meanwhile.
                if (State == STARTED || waitThreadPool.size() != 0) {
                    Thread waitThread = Thread.currentThread();
                    waitThreadPool.addElement(waitThread);
                    TraceLog.println(TraceLog.INFORMATION,
                            "wait for " + waitThreadPool.size() + " transaction " + waitThread, this);
                    try {
                        // Waits at most one hour (1000*60*60 = 3,600,000 ms); after a timeout or
                        // an interrupt it goes through the checks below.
                        wait(1000 * 60 * 60);
                    } catch (Exception e) {
                    }
                    // Removed before checking, and added again on the next pass if it must sleep
                    // again.
                    waitThreadPool.removeElement(waitThread);
                    // Only ENDED lets a woken thread start; if another thread has already begun,
                    // State is STARTED and this one sleeps again.
                    if (State == ENDED) {
                        TraceLog.println(TraceLog.INFORMATION, "restart a transaction " + waitThread, this);
                        break;
                    } else if (State == CLOSED) {
                        TraceLog.println(TraceLog.WARNER, "TM:tx_begin_wait() canceled. " + waitThread, this);
                        return -1;
                    } else {
                        TraceLog.println(TraceLog.INFORMATION, "resleep a transaction " + waitThread, this);
                        continue; // loop back
                    }
                } else if (State == ENDED || State == OPENED)
                    break;
                else {
                    // Reached only in INIT, that is, before tx_open.
                    TraceLog.println(TraceLog.WARNER, "TM:tx_begin() canceled.", this);
                    return -1;
                }
            }
            curr = new AOMTransactionID(AoName);
            int sz = RMHandles.size();
            for (int i = 0; i < sz; i++) {
                AOMResourceManager rm0 = (AOMResourceManager) RMHandles.elementAt(i);
                if (rm0.xa_start(curr) < 0) {
                    for (int j = 0; j < i; j++) { // すでに始めたRMをxa_endする
                        rm0 = (AOMResourceManager) RMHandles.elementAt(j);
                        rm0.xa_end();
                    }
                    curr = null;
                    TraceLog.println(TraceLog.WARNER, "TM:xa_start() error.", this);
                    // State is unchanged, so the slot is still free; one waiter is woken to try in
                    // this thread's place.
                    if (waitThreadPool.size() != 0)
                        notify(); // signal a waiting thread
                    return -1;
                }
            }
            State = STARTED;
            if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                TraceLog.println(TraceLog.SYSTEM_7, "RETURN tx_begin_wait() " + Thread.currentThread(), this);
            return 0;
        }
    }

    // Transactionをcommitします。
    // 2相コミットを行います。
    // Rollbackを行う場合もあります。
    // このメソッドがreturnするまで他のスレッドはこのクラスの
    // tx_~系のメソッドを使用できません。
    protected synchronized int tx_commit() {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "CALLED tx_commit() " + Thread.currentThread(), this);
        // Called without a running transaction, it returns -1 and wakes one waiter, leaving State
        // unchanged.
        if (State != STARTED) {
            TraceLog.println(TraceLog.WARNER, "TM:tx_commit() status error " + Thread.currentThread(), this);
            notify(); // signal a waiting thread
            return -1;
        }
        AOMResourceManager rm0 = null;
        int sz = RMHandles.size();
        // Each phase change is logged through curr before the managers act on that phase.
        curr.setPhase_0();
        for (int i = 0; i < sz; i++) {
            rm0 = (AOMResourceManager) RMHandles.elementAt(i);
            // A rollback failure is checked only for RMs that prepared successfully (indices below i).
            if (rm0.xa_prepare() < 0) {
                try {
                    for (int j = 0; j < i; j++) {
                        rm0 = (AOMResourceManager) RMHandles.elementAt(j);
                        if (rm0.xa_rollback() < 0) {
                            TraceLog.println(TraceLog.FATAL, "TM:xa_rollback() error", this);
                            // A failed rollback of a prepared manager ends the process with
                            // AOM.ERROR_EXIT_CODE.
                            AOMContainer.exit(AOM.ERROR_EXIT_CODE);
                        }
                    }
                    // The failing manager and those after it were never prepared and are rolled
                    // back with results ignored; e.g. with four managers and index 2 failing, 0
                    // and 1 are checked, then 2 and 3 are not.
                    for (int j = i; j < sz; j++)
                        ((AOMResourceManager) RMHandles.elementAt(j)).xa_rollback();
                } catch (Exception e) {
                    TraceLog.println(TraceLog.FATAL, "TM:xa_rollback() error", this, e);
                    AOMContainer.exit(AOM.ERROR_EXIT_CODE);
                }
                // The abort is logged, and the transaction counts as finished so that a waiter may
                // start.
                curr.setPhase_1(true);
                curr = null;
                State = ENDED;
                TraceLog.println(TraceLog.WARNER, "TM:xa_prepare() error", this);
                notify(); // signal a waiting thread
                return -1;
            }
        }
        // Once every prepare succeeds the outcome is commit; any later commit failure or exception
        // exits the process instead of returning.
        curr.setPhase_1(false);
        int i = 0;
        try {
            for (; i < sz; i++) {
                rm0 = (AOMResourceManager) RMHandles.elementAt(i);
                if (rm0.xa_commit() < 0) {
                    TraceLog.println(TraceLog.FATAL, "TM:xa_commit() error", this);
                    AOMContainer.exit(AOM.ERROR_EXIT_CODE);
                }
            }
        } catch (Exception e) {
            TraceLog.println(TraceLog.FATAL, "TM:xa_commit() error", this, e);
            AOMContainer.exit(AOM.ERROR_EXIT_CODE);
        }
        curr.setPhase_2();
        curr = null;
        State = ENDED;
        if (waitThreadPool.size() != 0)
            notify(); // signal a waiting thread
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,
                    "RETURN tx_commit() waiting " + waitThreadPool.size() + " " + Thread.currentThread(), this);
        return 0;
    }

    // Transactionをrollbackして終了します。
    protected synchronized int tx_rollback() {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "CALLED tx_rollback() " + Thread.currentThread(), this);
        // State becomes ENDED and a waiter is woken even when tx_rollback_x found no running
        // transaction and returned -1.
        int x = tx_rollback_x();
        State = ENDED;
        if (waitThreadPool.size() != 0)
            notify(); // signal a waiting thread
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,
                    "RETURN tx_rollback() waiting " + waitThreadPool.size() + " " + Thread.currentThread(), this);
        return x;
    }

    // Transactionをrollbackします。
    // 次のtx_begin()は待たずに開始されます。
    protected synchronized int tx_rollback_y() {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "CALLED tx_rollback_y() " + Thread.currentThread(), this);
        int x = tx_rollback_x();
        lastTran = true; // the next tx_begin() starts without waiting.
        State = STARTED; // continue the transaction sequence on the same thread.

        // No waiter is notified, since the slot stays with this thread.
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "RETURN tx_rollback_y() " + Thread.currentThread(), this);
        return x;
    }

    /**
     * Callers hold the monitor; it returns -1 without touching the managers unless State is
     * STARTED, and it leaves State for the caller to set.
     */
    private int tx_rollback_x() {        
        if (State != STARTED)
            return -1;
        int sz = RMHandles.size();
        for (int i = 0; i < sz; i++) { // commitの場合と違って失敗しないという前提
            AOMResourceManager rm0 = (AOMResourceManager) RMHandles.elementAt(i);
            rm0.xa_rollback();
        }
        curr = null;
        return 0;
    }

    // Transactionを終了します。
    protected synchronized int tx_end() {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, "CALLED tx_end() " + Thread.currentThread(), this);
        // Unlike commit, State is not checked: xa_end goes to every manager and State becomes
        // ENDED from any state.
        int sz = RMHandles.size();
        for (int i = 0; i < sz; i++) { // commitの場合と違って失敗しないという前提
            AOMResourceManager rm0 = (AOMResourceManager) RMHandles.elementAt(i);
            rm0.xa_end();
        }
        State = ENDED;
        if (waitThreadPool.size() != 0)
            notify(); // signal a waiting thread
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,
                    "RETURN tx_end() waiting " + waitThreadPool.size() + " " + Thread.currentThread(), this);
        return 0;
    }

    /**
     * Builds a one-line diagnostic such as
     * State=STARTED,isLastTran=false,RMHandles=2,curr=[ao][123],wait=no, reading the fields
     * without taking the monitor.
     */
    protected String getStatus() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("State=");
        if (State == INIT)
            sb.append("INIT");
        else if (State == OPENED)
            sb.append("OPENED");
        else if (State == STARTED)
            sb.append("STARTED");
        else if (State == ENDED)
            sb.append("ENDED");
        else if (State == CLOSED)
            sb.append("CLOSED");
        else
            sb.append("???");
        sb.append(",isLastTran=");
        sb.append(lastTran);
        sb.append(",RMHandles=");
        sb.append(RMHandles.size());
        sb.append(",curr=");
        sb.append(curr);
        sb.append(",wait=");
        if (waitThreadPool.size() != 0)
            sb.append("have");
        else
            sb.append("no");
        return new String(sb);
    }
}

/* end of file */
