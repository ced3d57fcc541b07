package vic.jplan.security.cert;

/**
 * Log of the certificate service, set by CertificateConfig.setLogger. Each line goes to standard
 * error with its level, followed by the trace of the throwable when there is one.
 */
public class CertMngLogger {

    public void debug(Object msg, Throwable t) {
        log("DEBUG", msg, t);
    }

    public void info(Object msg, Throwable t) {
        log("INFO", msg, t);
    }

    public void warn(Object msg, Throwable t) {
        log("WARN", msg, t);
    }

    public void error(Object msg, Throwable t) {
        log("ERROR", msg, t);
    }

    public void fatal(Object msg, Throwable t) {
        log("FATAL", msg, t);
    }

    protected void log(String level, Object msg, Throwable t) {
        System.err.println(level + " " + msg);
        if (t != null) {
            t.printStackTrace();
        }
    }
}
