/*
 * Pre-run hook executed once with the shared parameter map before any reading, then closed.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public interface Initializer {
	public void execute(Map param)throws Throwable;
	public void close(Map param);
}
