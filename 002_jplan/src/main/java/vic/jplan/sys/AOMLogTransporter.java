/*
 * Forwards log entries to another host as serialized Java objects, one new socket connection per
 * attempt. The constructor first checks the license and then reads the target and an on/off switch
 * from logsvr.def in the root directory. Any failure there throws, and AOMLogServer then carries
 * on with no transporter.
 */
package vic.jplan.sys;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Properties;

import vic.jplan.util.TraceLog;

class AOMLogTransporter {
    private boolean enabled = false;
    private String host = null;
    private int port = 0;
    private byte[] LOCK = null;

    /**
     * Throws SecurityException when the license is missing or lacks the log-server permission. A
     * missing file, an unreadable file or a bad SENDPort value also throws.
     */
    AOMLogTransporter() throws Exception {
        Kyoka license = Kyoka.get();
        if (license == null) throw new SecurityException("LOGSVR permission is broken.");
        if (!license.isLogSvr()) {
            throw new SecurityException("LOGSVR is disable.");
        }
        TraceLog.println(TraceLog.INFORMATION, "LOGSVR is available.",this);
        File f = new File(AOM.RootDir, "logsvr.def");
        if (!f.exists()) throw new Exception("logsvr.def does not found in DomainAOM root directory.");
        Properties p = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            p.load(fis);
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (fis != null) try { fis.close(); } catch (Exception e) { }
        }
        // Any value other than "true" in any letter case, including a missing key, leaves sending
        // disabled.
        this.enabled = Boolean.valueOf(p.getProperty("SENDEnabled")).booleanValue();
        this.host = p.getProperty("SENDHost");
        this.port = Integer.parseInt(p.getProperty("SENDPort"));
        // Zero-length array used only as a monitor for the timed wait between attempts.
        this.LOCK = new byte[0];
        TraceLog.println(TraceLog.INFORMATION, "Transport Enabled=" + this.enabled + " Host=" + this.host + " Port=" + this.port,this);
    }

    /**
     * Makes up to three attempts. A new socket is opened each time, and the object is flushed and
     * both streams closed whatever the outcome. After failed attempts 1 and 2 it waits one second;
     * after the third it throws the last IOException. When disabled it returns at once without
     * error.
     */
    void send(AOMLog log) throws IOException {
        if (!this.enabled) return;
        IOException ex = null;
        int retry = 1;
        // 最大3回まで送信を試みる
        for (; retry < 4; retry ++) {
            ex = null;
            ObjectOutputStream out = null;
            Socket s = null;
            try {
                s = new Socket(this.host, this.port);
                out = new ObjectOutputStream(new BufferedOutputStream(s.getOutputStream()));
                out.writeObject(log);
                out.flush();
            } catch (IOException e) {
                ex = e;
            } finally {
                if (out != null) try { out.close(); } catch (Exception e) { }
                if (s != null) try { s.close(); } catch (Exception e) { }
            }
            if (ex != null) {
                if (retry < 3) {
                    TraceLog.println(TraceLog.WARNER, "AOMLog send error(" + retry + "/3). LogCode=" + log.getLogCode() + " " + ex,this);
                    synchronized (LOCK) {
                        try { LOCK.wait(1000); } catch (Exception e) { }
                    }
                }
            } else {
                // The mask check avoids building the debug string unless DEBUG_1 tracing is on.
                if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
                    TraceLog.println(TraceLog.DEBUG_1, "Transport AOMLog LogCode=" + log.getLogCode(),this);
                break;
            }
        }
        if (ex != null) throw ex;
    }
}
