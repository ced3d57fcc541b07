/*
 * Starts an agent process in master or normal mode, depending on the boolean system property
 * aom.agent.master. In master mode, main turns on the default trace file, and the boolean
 * constructor creates and begins the master agent at once. In normal mode, main first makes the
 * na_trace directory and traces there; it then constructs the normal agent and starts it through
 * beginNA. Either way, main then parks in waitForStop until this object is notified.
 */
package vic.jplan.sys;

import java.io.File;

import vic.jplan.protect.cipher.LicenseChecker;
import vic.jplan.protect.cipher.LicenseProvider;

/******************************************
 * <pre>
 *  名称: ProtectAOMAgentMain.java
 *  機能: 保護AOMエージェントMain
 * </pre>
 *******************************************/
public final class
ProtectAOMAgentMain
{
    protected static AOMMasterAgent ma      = null ;
    protected static AOMNormalAgent na      = null ;

    /** MainThreadGroup */
    protected static ThreadGroup MainThreadGroup = null ;

    /**
     * The master argument is never read; choosing this overload is what selects master mode.
     */
    ProtectAOMAgentMain ( boolean master )
    {
        // Create and start the master agent
        MainThreadGroup = Thread.currentThread().getThreadGroup() ;
        ma = new AOMMasterAgent () ;

        ma.begin() ;
    }

    ProtectAOMAgentMain ()
    {
        MainThreadGroup = Thread.currentThread().getThreadGroup() ;
        na = new AOMNormalAgent () ;
    }

    /**
     * Uses na, so it must follow the no-argument constructor; it throws SecurityException before
     * starting anything when no LicenseProvider instance exists.
     */
    private void beginNA ()
    {
        LicenseProvider lp = LicenseProvider.getInstance () ;
        if (null == lp)
        {
            throw new SecurityException ( "System Error. 200" ) ;
        }

        Kyoka.get () ;

        // Watch the trial period
        if (0 < lp.getTrialPeriod ())
        {
            // Runs only for a positive trial period, and it starts before na.begin so that na is
            // already an observer when the agent runs.
            LicenseChecker trial_checker = new LicenseChecker () ;
            trial_checker.addObserver ( na ) ;
            trial_checker.start () ;
        }

        // Start the normal agent
        na.begin () ;
    }

    /**
     * Blocks the calling thread until this object is notified.
     */
    public void waitForStop () {
        synchronized ( this ) {
            // Interruption or any other exception ends the wait quietly and lets main return.
            try { wait() ; } catch (Exception e) {}
        }
    }

    static
    public void
    main (
          String[]  argv
          )
    {
        AOM.Args = argv ;
        AOMRMISocketFactory.setFactory () ;

        ProtectAOMAgentMain x = null ;

        if (Boolean.getBoolean ("aom.agent.master"))
        {
            AOM.useTraceFile () ;
            x = new ProtectAOMAgentMain (true) ;
        }
        else
        {
            // Prepare trace output
            new File ("na_trace").mkdir () ;
            AOM.useTraceFile ("na_trace", "AOM") ;

            x = new ProtectAOMAgentMain () ;
            x.beginNA () ;
        }
        x.waitForStop () ;
    }
}
