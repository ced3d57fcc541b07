/*
 * Holds process-wide settings for the active-object manager as static fields: server identity and
 * role flags, default limits and timers, agent ports, trace bit masks and exit codes, most of them
 * set in the static block. It also routes tracing. trace and setTraceMask forward to TraceLog, and
 * useTraceFile points TraceLog at a file under RootDir. println sends timestamped lines to the
 * AOMTraceListener objects kept in a Vector. The private constructor means all use goes through
 * the static fields and methods.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * <p> Active Object Manager classで、AOM共通的な機能や変数を提供します。
 */
final class AOM
{
    /**
    * constructor
    */
    private AOM() 
    {
    }

    /** AOMのversion情報 */
    protected static String Version = "4.00 Example Labs";
    /** AOMを起動するパラメータ */
    protected static String[] Args = null;
    /** 処理でリソースなどを利用するrootディレクトリー */
    protected static String RootDir   = null;
    /** AOMのログファイルのパス */
    protected static String AOM_LOG_PATH  = null;
    /** domain名, AOM名 */
    protected static String DomainName = null;
    protected static String AOMName    = null;
    /** コンテナ番号 */
    protected static int    Vm         = 0;         
    /** AO機能で使用するPackage名 */
    protected static String AOPackageName = null;
    /** AO機能で使用するスレッドの名前 */
    protected static String AO_MAIN_THREAD_NAME = "AOEventThread";
    /** "true"：AOMServerが動作、"false"：AOMServerではない、ただのクライアントです */
    protected static boolean isAOMServer = true;
    /** "true"：背面プロセスとして動作、"false"：Rootとして動作 */
    protected static boolean isAOMDomainServer = false;
    /** "true"：Rootとして動作を行った場合、"false"：Domainとして動作 */
    protected static boolean isAOMRootServer = false; 
    /** isAOMRootServerの場合、Master domainの名前。このdomainのAOMに Master機能がついています */
    protected static String AOM_MASTER_DOMAIN_NAME = "MasterDomain";
    /** isAOMRootServerの場合、Master domainに存在する、Master機能を持つAOM名 */
    protected static String AOM_MASTER_AOM_NAME="MasterAOM";
    /** AOMのDefaultChannelInfo */
    protected static AOMChannelInfo DefaultChannelInfo = null;
    /** ログの同期出力フラグの値 */
    protected static boolean DTLOG_SYNC_OUTPUT = Boolean.getBoolean("aom.dtlog.sync");
    /** ログの表示レベル */
    protected static int      Mask =  Integer.getInteger("aom.trace.mask", 0x70000000);
    /** traceのオプション */
    private static Vector /*Of AOMTraceListener*/ tl = new Vector();
    /**
     * Read from the system property aom.trace.file.output; false when the property is absent.
     */
    private static boolean TRACE_TO_FILE = Boolean.getBoolean("aom.trace.file.output");
    private static String  TRACE_FILE = "trace";
    private static String  Suffix = "";

    private static PrintWriter tp = null;
    /**
     * prnDate and df stay null until the first call to pTime creates them.
     */
    private static Calendar prnDate = null;
    private static boolean stopped = false;
    private static SimpleDateFormat df = null;
    /** FailOverしたAOMを立ち上げ時に実行するAOの"Hold"、"Active"のきりかえ */
    protected static boolean RECOVERY_MODE = false;

    /** Default設定値 */
    protected static int DEFAULT_AO_NUMBERS = 50;
    protected static int DEFAULT_AO_PRIORITY = 3;
    protected static int DEFAULT_AO_RESET_TIME = 180000;
    /**
     * Used by AOMAOControl.updateAO when an AO definition has no RestartCount property.
     */
    protected static int DEFAULT_AO_RESTART_COUNT = 2;
    protected static int DEFAULT_MAILS_IN_FOLDER = 100;
    protected static int DEFAULT_DTLOG_CHECK_POINT = 50;
    protected static int TRC_RETRY_TIMER = 30000;
    protected static int TR_RETRY_TIMER = 60000;
    protected static int GC_INTERVAL_TIMER = 3600;
    protected static int THREAD_IDLE_TIMER = 3600000;
    protected static int WAIT_REMOVING_INFO_FILE = 180000;
    protected static String DEFAULT_DTLOG_FILE_SUFFIX = ".dtl";
    protected static String DEFAULT_RMLOG_FILE_SUFFIX = ".rml";

    /** ポートに関して */
    protected static int  AOM_NORMAL_AGENT_PORT;
    protected static int  AOM_NORMAL_AGENT_MIRROR_PORT;
    protected static int  AOM_MASTER_AGENT_PORT;
    protected static int  AOM_MASTER_AGENT_MIRROR_PORT;

    /** traceのプロパティ */
    protected static int FATAL; 
    protected static int WARNING;
    protected static int INFO;
    // DBG
    protected static int ML_DBG;
    protected static int TR_DBG;
    protected static int TM_DBG;
    protected static int AO_DBG;
    protected static int SP_DBG;

    /** プロセスから帰される終了コード */
    protected static int NORMAL_EXIT_CODE;
    protected static int ERROR_EXIT_CODE;

    protected static int TR_THREAD_PRIORITY;
    protected static int START_PROCESS_WAIT_TIMER;

    /**
     * Each of the four agent ports is read from a SystemManager property. It falls back to a fixed
     * default when the property is missing, empty or not a decimal integer; for example,
     * vic.aom.na.port = "abc" gives 10000.
     */
    static 
    {
        // AOMServerのportの値を設定する
        String port = SystemManager.getProperty("vic.aom.na.port");
        if(port == null || port.length() == 0)
        {
            AOM_NORMAL_AGENT_PORT        = 10000;
        }
        else 
        {
            try{AOM_NORMAL_AGENT_PORT = Integer.parseInt(port);}
            catch(NumberFormatException e)
            {AOM_NORMAL_AGENT_PORT = 10000;}
        }

        // AOM_MIRROR_AGENTのportの値を設定する
        port = SystemManager.getProperty("vic.aom.na.mirror_port");
        if(port == null || port.length() == 0)
        {
            AOM_NORMAL_AGENT_MIRROR_PORT = 10001;
        }
        else
        {
            try{AOM_NORMAL_AGENT_MIRROR_PORT = Integer.parseInt(port);}
            catch(NumberFormatException e)
            {AOM_NORMAL_AGENT_MIRROR_PORT = 10001;}
        }
           
        // MASTER機能を実装するAOMSERVERのportの値を設定する。
        port = SystemManager.getProperty("vic.aom.ma.port");
        if(port == null || port.length() == 0)
        {
            AOM_MASTER_AGENT_PORT        = 9999;
        }
        else 
        {
            try{AOM_MASTER_AGENT_PORT = Integer.parseInt(port);}
            catch(NumberFormatException e)
            {AOM_MASTER_AGENT_PORT = 9999;}
        }

        // AOM_MASTER_AGENT_MIRROR_AGENTのportの値を設定する
        port = SystemManager.getProperty("vic.aom.ma.mirror_port");
        if(port == null || port.length() == 0)
        {
            AOM_MASTER_AGENT_MIRROR_PORT = 10002;
        } 
        else 
        {
            try{AOM_MASTER_AGENT_MIRROR_PORT = Integer.parseInt(port);}
            catch(NumberFormatException e)
            {AOM_MASTER_AGENT_MIRROR_PORT = 10002;}
        }
        // The severity bits are in the high nibble and the debug bits are below them. FATAL |
        // WARNING | INFO = 0x70000000, which is the default Mask, so by default those three levels
        // are on and every debug bit is off.
        FATAL    = 0x20000000;
        WARNING  = 0x10000000;
        INFO     = 0x40000000;
        ML_DBG   = 0x00800000;     // ML
        TR_DBG   = 0x00400000;     // TR
        TM_DBG   = 0x00200000;     // TM
        AO_DBG   = 0x00100000;     // AO
        SP_DBG   = 0x00080000;
        
        // AO system  control
        NORMAL_EXIT_CODE  = 0;
        ERROR_EXIT_CODE   = 9;

        TR_THREAD_PRIORITY = 2;
        START_PROCESS_WAIT_TIMER = 3000;
    }

    /**
     * trace mask(level)の設定（AOM全体）
     * <BR>viの起動オプションの[-Daom.trace.mask=[fefefefe]]に相当
     * \@param mask trace mask
     */
    protected static synchronized void setTraceMask(int mask)
    {
        TraceLog.setMask(mask);
        // Only the stored copy has its top bit cleared. For example, 0xfefefefe is passed to
        // TraceLog unchanged but kept here as 0x7efefefe.
        Mask = mask & 0x7fffffff;
    }

    /**
     * 固定のTRACE出力
     */
    protected static synchronized void trace(int mask,
                                             Throwable e,
                                             String msg)
    {
        if (e != null) {
            TraceLog.println(mask, msg, null, e);
        }else {
            TraceLog.println(mask, msg, null);
        }
    }

    /**
     * TRACE OUTをFILEに切り替え（AOM全体）
     * <BR>viの起動オプションの[-Daom.trace.file.output=[true/false]]に相当
     * @return int 0: OK, -1:RE
     */
    protected static synchronized int useTraceFile()
    {
        // Reapplies the stored Mask to TraceLog, then sends its output to RootDir/AOM. Any
        // exception during the switch is reported only as -1.
        TraceLog.setMask(Mask);
        try
        {
            TraceLog.setOut(new File(RootDir,"AOM").getAbsolutePath(),3,true);
            return 0;
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /**
     * TRACE OUTをFILEに切り替え（特定AO）
     * <BR>viの起動オプションの[-Daom.trace.file.output=[true/false]]に相当
     * @return int 0: OK, -1:RE
     */
    protected static synchronized int useTraceFile(String dir, String id)
    {
        TraceLog.setMask(Mask);
        try
        {
            // Same as the no-argument form, but the output goes to RootDir/dir/id.
            TraceLog.setOut(new File(new File(RootDir,dir),id).getAbsolutePath(),3,true);
            return 0;
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /**
     * trace listenerが登録されているかどうかの判定
     * @return boolean
     * */
    protected static boolean isTraceConsoleActive()
    {
        // True once at least one listener has been added.
        return (tl.size() != 0);
    }

    /**
     * 登録されたtrace listenerへ出力する
     * @param msg 出力したいmessage
     */
    protected static void println(String msg) {
        AOMTraceListener[] ls = null;
        String t = null;
        // The listener array and the timestamp are taken under the Vector's lock. Listeners are
        // then called on that copy outside the lock, so list changes made during output do not
        // affect this pass.
        synchronized (tl) {
            int sz = tl.size();
            if (sz == 0)
                return;
            ls = new AOMTraceListener[sz];
            tl.copyInto(ls);
            t = AOM.pTime();
        }
        // An exception from any listener is swallowed and ends the loop, so the listeners after it
        // miss this message.
        try {
            for (int i = 0; i < ls.length; i++) {
                ls[i].traceOut(t + " " + msg);
            }
        } catch (Exception e) {
        }
    }

    /** 
     * Returns the current date and time in the format:
     * <BR>01:23:45:678
     */
    private static String pTime()
    {
        // Builds the calendar and formatter only once. The check is repeated inside a lock on the
        // default time zone so that two callers arriving at the same time do not both create them.
        if (prnDate == null) {
            TimeZone tz = DateTimeObject.getDefaultTimeZone();
            synchronized (tz) {
                if (prnDate == null) {
                    prnDate = Calendar.getInstance(tz);
                    // The pattern ends in a space and println adds another, so a line reads like
                    // "01:23:45:678  msg".
                    df = new SimpleDateFormat("HH:mm:ss:SSS ");
                    df.setTimeZone(tz);
                }
            }
        }

        Date t = new Date();
        prnDate.setTime(t);

        return df.format( t );
    }

    protected static void addTraceListener(AOMTraceListener l)
    {
        // Vector methods lock the Vector itself, which is the same monitor that println holds
        // while copying.
        tl.addElement(l);
    }

    protected static void removeTraceListener(AOMTraceListener l)
    {
        tl.removeElement(l);
    }

    protected static void setStopped()
    {
        // Only ever set to true; nothing in this class clears it.
        stopped = true;
    }

    protected static boolean isStopped()
    {
        return stopped;
    }
}//end class AOM
