/*
 * Empty reader whose readNext always returns null, so a run using it processes one null item and
 * stops.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public class DefaultInfoReader implements InfoReader {
	public void initialize(Map param) throws Throwable {
	}
	public Object readNext() throws Throwable {
		return null;
	}
	public void close(Map param) {
	}
}
