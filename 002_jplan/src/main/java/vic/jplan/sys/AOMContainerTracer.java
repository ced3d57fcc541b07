/*
 * Watches containers while their channels are being set up, and kills any that stay in one setup
 * state too long. Callers report each state change through setPoint, which stores a timestamped
 * entry per container number in a shared table, or removes it on TRACER_FINISH. A daemon thread
 * started by the constructor blocks while the table is empty. Otherwise it sleeps one interval and
 * then compares each entry's age with the T0 to T3 limit of its state, dropping the entry and
 * killing the container when the limit is exceeded.
 */
package vic.jplan.sys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import vic.jplan.util.DateTimeObject;

class AOMContainerTracer extends Thread
{

    // traced containers: container number -> TracerInfo
    private static Hashtable oTbl = new Hashtable();
    static boolean debug_f = true;

    // status
    static final int CREATING_UNS_CHANNEL = 1;
    static final int CREATED_UNS_CHANNEL = 2;
    static final int CREATING_UNC_CHANNEL = 3;
    static final int CREATED_UNC_CHANNEL = 4;
    static final int TRACER_FINISH = 5;

    // Get Status String
    static String getStatusString(int status) {
        // Any value other than the five status constants gives "???".
        switch (status) {
            case CREATING_UNS_CHANNEL: return "CREATING_UNS_CHANNEL";
            case CREATED_UNS_CHANNEL:  return "CREATED_UNS_CHANNEL";
            case CREATING_UNC_CHANNEL: return "CREATING_UNC_CHANNEL";
            case CREATED_UNC_CHANNEL:  return "CREATED_UNC_CHANNEL";
            case TRACER_FINISH:        return "TRACER_FINISH";
            default:                   return "???";
        }
    }

    // Set Point
    static void setPoint(AOMChannelInfo cinfo, int status)
    {
        // string -> cno
        String sinfo   = cinfo.toString();
        // Only descriptions beginning with the 13-character prefix "AOMContainer:" are traced, and
        // that prefix is cut off below. For a text like "AOMContainer:a.b.7 Type:..." the name is
        // "a.b.7" and the digits after the last dot give container 7. A non-numeric tail is
        // silently ignored.
        if(sinfo.indexOf("AOMContainer:") != 0) return;
        int pos        = sinfo.indexOf(" Type:");
        String aomN    = sinfo.substring(13, pos);
        pos            = aomN.lastIndexOf("."); 
        int cno        = 0;
        try { 
            cno        = Integer.parseInt(aomN.substring(pos+1)); 
        } catch(Exception e){ 
            return; 
        } 
        setPoint(cno, status);
    }
    static void setPoint(int no, int status)
    {
        debug(null, "setPoint(" + no + "," + getStatusString(status) + ")");
        // An entry is replaced rather than updated on each new status, so its age restarts from
        // the moment of the change.
        if(status == TRACER_FINISH) delPoint(no);
        else P_add("" + no, new TracerInfo(no, status));
    }

    // Del Point
    static void delPoint(int no)
    {
        debug(null, "delPoint(" + no + ")");
        P_rm("" + no);
    }

    // table access
    private static void P_add(String key, TracerInfo info)
    {
        // Notification is needed only when the table goes from empty to non-empty, because only
        // then can the tracer thread be waiting in P_chk.
        synchronized(oTbl) { int sz = oTbl.size(); oTbl.put(key, info); if(sz==0) oTbl.notifyAll(); }
    }
    private static void P_rm(String key)
    {
        synchronized(oTbl) { oTbl.remove(key); }
    }
    private static void P_chk()
    {
        synchronized(oTbl) { 
            if(oTbl.size() == 0) 
            {
                // There is a single wait with no loop, so the thread may go on with an empty
                // table; it then just sleeps one interval and finds nothing to check.
                try { oTbl.wait(); } catch(Exception e) {}
            }
        }
    }
    private static Enumeration P_ele() 
    {
        synchronized(oTbl) { return oTbl.elements(); }
    }

    // Class Level
    AOMContainerTracer(int minutes) 
    { 
        super("AOMContainerTracer"); setDaemon(true); 
        // The field initializer has already set interval to 60000 ms, so a requested period is
        // used only when it is longer: 5 minutes gives 300000 ms, while 0 keeps 60000 ms.
        long x = minutes*60*1000; if(x > interval) interval = x;
        start(); 
    }

    private long interval  =  60 * 1000;        //  1 minutes
    private static long T0 = 300 * 1000;        //  5 minutes
    private static long T1 = 180 * 1000;        //  3 minutes
    private static long T2 = 180 * 1000;        //  3 minutes
    private static long T3 = 180 * 1000;        //  3 minutes
    private static long T4 =  -1L;              // no limit

    // timeouts in minutes
    static void setT0(int minutes) { T0 = minutes * 60 * 1000; }
    static void setT1(int minutes) { T1 = minutes * 60 * 1000; }
    static void setT2(int minutes) { T2 = minutes * 60 * 1000; }
    static void setT3(int minutes) { T3 = minutes * 60 * 1000; }
    static void setT4(int minutes) { T4 = minutes * 60 * 1000; }

    // DEBUG
    static void debug(Exception e, String m) 
    { 
        if(debug_f) AOM.trace(AOM.INFO, e, "AOMContainerTracer#debug: " + m); 
    }

    public void run()
    {
        debug(null, "AOMContainerTracer start ......");

        for(;;)
        {
            // check pending entry
            P_chk();
            // Entries are examined only once per interval, so a container can outlive its limit by
            // up to one interval.
            try{ sleep(interval); } catch(Exception e){}

            debug(null, "AOMContainerTracer check ......");

            long nt = System.currentTimeMillis();
            Enumeration e = P_ele();
            while(e.hasMoreElements())
            {
                TracerInfo v =(TracerInfo) e.nextElement();
                int cno      = v.getCNo();

                int status   = v.getStatus();
                // Age counts from the creation of this entry, which is the last setPoint for that
                // container.
                long elapsed = nt - v.getTime();

                // cno , Container No
                // status
                // elapsed, time since the status was set (ms)
                // a timeout of -1 means no limit
                if(status==CREATING_UNS_CHANNEL && T0 != -1L && elapsed > T0)
                {
                    // The entry is removed before the kill, so each entry causes at most one kill.
                    // For example, with T0 at 300000 ms, a container still CREATING_UNS_CHANNEL
                    // 301000 ms after its setPoint is dropped and killed here.
                    oTbl.remove("" + cno);

                    AOM.trace(AOM.WARNING, null, 
                        "AOMContainerTracer#killContainer(" + cno + ") :" 
                        + "T0 timeout.(" + T0 + "ms)");
                    killContainer(cno);
                }
                if(status==CREATED_UNS_CHANNEL && T1 != -1L && elapsed > T1) 
                { 
                    oTbl.remove("" + cno);

                    AOM.trace(AOM.WARNING, null,  
                        "AOMContainerTracer#killContainer(" + cno + ") :" 
                        + "T1 timeout.(" + T1 + "ms)"); 
                    killContainer(cno);
                }
                if(status==CREATING_UNC_CHANNEL && T2 != -1L && elapsed > T2)
                {
                    oTbl.remove("" + cno);

                    AOM.trace(AOM.WARNING, null, 
                        "AOMContainerTracer#killContainer(" + cno + ") :"
                        + "T2 timeout.(" + T2 + "ms)");
                    killContainer(cno);
                }
                if(status==CREATED_UNC_CHANNEL && T3 != -1L && elapsed > T3)
                {
                    oTbl.remove("" + cno);
                    
                    AOM.trace(AOM.WARNING, null, 
                        "AOMContainerTracer#killContainer(" + cno + ") :" 
                        + "T3 timeout.(" + T3 + "ms)");
                    killContainer(cno);
                }
            }
        }
    }

    // Kill Container
    void killContainer(int no) 
    {
        // Failures are traced and swallowed, so one failed kill does not stop the tracer thread.
        try { AOMContainerControl.killContainer(no, true); } 
        catch( Exception e ){
            AOM.trace(AOM.WARNING, e, "AOMConainerTracer#killContainer(" + no + ") : failed!!!");
        }
    }

    // Container trace information
    static class TracerInfo {
        private int  cno;
        private int  status;
        private long time;
        TracerInfo(int cno, int status) { 
            this.cno = cno; this.status = status; time = System.currentTimeMillis(); 
        }
        int getStatus() {
            return this.status;
        }
        long getTime() {
            return this.time;
        }
        public String toString() {
            // Gives container number, status name and creation time to the millisecond, in
            // DateTimeObject's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            sdf.setTimeZone(DateTimeObject.getDefaultTimeZone()); 
            return cno+","+getStatusString(status)+","+sdf.format(new Date(time));
        }
        int getCNo() {
            return cno;
        }
    }   // End of static class TracerInfo
}   // End of class AOMContainerTracer
