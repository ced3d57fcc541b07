/*
 * Job-exit event carrying its source, a success flag and an optional exception; FcpJobExit casts
 * the source to FcaJobRunner.
 */
package vic.jft.client.ao.job;

import java.util.EventObject;

public class JobExitEvent extends EventObject {

    private boolean result;

    private Exception e;

    /**
     * Leaves the exception null, so getException returns null for this event.
     */
    public JobExitEvent(Object source, boolean result) {
        this(source, result, null);
    }

    /**
     * The exception may be null even when result is false.
     */
    public JobExitEvent(Object source, boolean result, Exception e) {
        super(source);
        this.result = result;
        this.e = e;
    }

    /**
     * Returns true if the exit is normally terminated.
     */
    public boolean isOk() {
        return result;
    }

    /**
     * An Exception occurs exiting.
     * @return exception
     */
    public Exception getException() {
        return e;
    }

    public String toString() {
        String properties = " source=" + getSource() + " result= " + result + " exception= " + e + " ";
        return getClass().getName() + "[" + properties + "]";
    }
}
