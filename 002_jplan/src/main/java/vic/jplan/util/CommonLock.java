/*
 * Provides a mutual-exclusion lock owned by a single thread, built on this object's monitor.
 * getLock waits until tryGetLock claims or already holds ownership, tryLock makes one attempt, and
 * freeLock clears ownership and wakes one waiter.
 */
package vic.jplan.util;

/**
 * 共通の排他制御クラス。
 */
public class CommonLock
{
    private Thread busyflag = null;

    /**
     * ロック取得を試み、ロックが取れないうちはスレッドを待機する。
     */
    public synchronized void getLock()
    {
        while(!this.tryGetLock())
        {
            try
            {
                // wait releases the monitor while blocked; interrupts are swallowed and the loop
                // simply tries again.
                this.wait();
            }
            catch(Exception e) {}
        }
    }

    public synchronized boolean tryLock()
    {
        return  this.tryGetLock();
    }

    /**
     * ロックフラグをチェックし、ロックを取得する。
     */
    private synchronized boolean tryGetLock()
    {
        if(this.busyflag == null)
        {
            this.busyflag = Thread.currentThread();
            return  true;
        }
        if(this.busyflag == Thread.currentThread())
        { 
            // Re-entry is not counted, so a single freeLock releases the lock however many times
            // the owner acquired it.
            return  true;  // reentrant
        }
        else
        {
            return false;
        }
    }

    /**
     * ロックを解除して、待機しているスレッドに通知する。
     */
    public synchronized void freeLock()
    {
        // release lock by myself only
        if(this.busyflag == Thread.currentThread())
        {
            this.busyflag = null;
            this.notify();
        }
    }

}
