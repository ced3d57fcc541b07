/*
 * Restarts containers whose numbers are queued through regist, allowing each container a limited
 * number of restarts within a time window. The constructor starts the thread immediately. run
 * keeps taking the head of v and restarting that container. When v is empty, firstElement throws
 * NoSuchElementException, and the thread waits until regist notifies it. Any other exception ends
 * the thread.
 */
package vic.jplan.sys;

import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import vic.jplan.util.TraceLog;

// Thread to restart containers
class RestartThread extends Thread
{
    // Config Value
    private static final int COUNTS = 3;

    // Reset period in minutes
    private static final long RESET_TIMER = 5L;

    /**
     * Container number mapped to the restarts it has left in the current window.
     */
    private Hashtable ht = new Hashtable ();

    /**
     * Container number mapped to the start time of its current window, in milliseconds.
     */
    private Hashtable tt = new Hashtable ();

    private Vector v = new Vector ();

    private boolean cOnly = false;

    RestartThread ( boolean cOnly )
    {
        this.cOnly = cOnly;
        start ();
    }

    public void run ()
    {
        try
        {
            while ( true )
            {
                try
                {
                    restartContainer ();
                }
                catch ( NoSuchElementException nse )
                {
                    synchronized ( this )
                    {
                        // Rechecked under the lock, so a number added just after the exception is
                        // processed instead of waited past.
                        if ( v.isEmpty () )
                        {
                            wait ();
                        }
                    }
                }
            }
        }
        catch ( Exception e )
        {
            return;
        }
    }

    /**
     * Example for container 2: the first request stores 2 and restarts, the next two store 1 and 0
     * and restart, and a fourth request within five minutes computes -1. That clears both maps
     * without restarting, so the next request counts as a first one again. After five minutes the
     * count resets to 3 and is decremented to 2.
     */
    private void restartContainer ()
    {
        Integer i = ( Integer ) v.firstElement ();
        v.removeElementAt ( 0 );
        Integer cnt = ( Integer ) ht.get ( i );
        int current;
        if ( null == cnt )
        {
            current = COUNTS - 1;
            tt.put ( i, new Long ( System.currentTimeMillis () ) );
        }
        else
        {
            if ( resetCount ( i ) )
            {
                current = COUNTS;
                tt.put ( i, new Long ( System.currentTimeMillis () ) );
            }
            else
            {
                current = cnt.intValue ();
            }
            current--;
        }
        if ( current >= 0 )
        {
            ht.put ( i, new Integer ( current ) );
            AOMContainerControl.startContainer ( i, false );
            // Restart Container.
            String s = "Restart Container. (No." + i + ")";
            TraceLog.println ( TraceLog.INFORMATION, s, this );
        }
        else
        {
            ht.remove ( i );
            tt.remove ( i );
        }
    }

    private boolean resetCount ( Integer contNo )
    {
        long startTime = ( ( Long ) tt.get ( contNo ) ).longValue ();
        // True once more than 5 × 60000 = 300000 ms have passed since the window began.
        if ( ( RESET_TIMER * 60000 ) < ( System.currentTimeMillis () - startTime ) )
        {
            return true;
        }
        return false;
    }

    void regist ( int no )
    {
        v.addElement ( new Integer ( no ) );
        synchronized ( this )
        {
            notify ();
        }
    }
}
