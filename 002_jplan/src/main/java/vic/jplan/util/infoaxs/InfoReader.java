/*
 * Source of items: initialized once, readNext supplies items until it returns null, then closed.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public interface InfoReader {
	public void initialize(Map param) throws Throwable;
	public Object readNext() throws Throwable;
	public void close(Map param);
}
