/*
 * No-op step that ignores every item and never asks the run loop to break or end.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public class DefaultAccesser implements Accesser {
	public void initialize(Map param)throws Throwable {
	}
	public void execute(Object param)throws Throwable {
	}
	public boolean isBreak() {
		return false;
	}
	public boolean isEnd() {
		return false;
	}
	public void close(Map param) {
	}
}
