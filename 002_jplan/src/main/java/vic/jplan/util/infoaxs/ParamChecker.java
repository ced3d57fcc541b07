/*
 * Validates a parameter map, reporting problems by throwing ParamCheckException.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public interface ParamChecker {
	public void check(Map param)throws ParamCheckException;
}
