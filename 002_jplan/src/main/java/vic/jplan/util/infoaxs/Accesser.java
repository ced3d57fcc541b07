/*
 * One processing step: initialized once, executed for each read item, polled to see if it should
 * stop, then closed.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public interface Accesser {
	public void initialize(Map param)throws Throwable;
	public void execute(Object param)throws Throwable;
	public boolean isBreak();
	public boolean isEnd();
	public void close(Map param);
}
