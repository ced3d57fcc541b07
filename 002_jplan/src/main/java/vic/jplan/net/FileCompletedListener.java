/*
 * Callback for a finished file; its method may throw any exception back to whoever fires the
 * event.
 */
package vic.jplan.net;

public interface FileCompletedListener extends java.util.EventListener {
	public void fileReadCompleted(FileCompletedEvent event) throws Exception;
}
