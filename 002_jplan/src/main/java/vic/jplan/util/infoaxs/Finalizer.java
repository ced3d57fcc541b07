/*
 * Completion hook: executeNormal runs after a successful pass, and executeError supplies the run's
 * result code on failure.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public interface Finalizer {
	public void executeNormal(Map param) throws Throwable;
	public int executeError(Map param, Object info, Throwable error);
	public void close(Map param);
}
