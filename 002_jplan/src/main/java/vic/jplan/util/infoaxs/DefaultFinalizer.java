/*
 * Fallback finalizer that does nothing on success or close; on error it prints the stack trace and
 * returns -1 as the run result.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public class DefaultFinalizer implements Finalizer {
	public void executeNormal(Map param)throws Throwable {
	}
	public int executeError(Map param, Object info, Throwable error) {
		error.printStackTrace();
		return -1;
	}
	public void close(Map param) {
	}
}
