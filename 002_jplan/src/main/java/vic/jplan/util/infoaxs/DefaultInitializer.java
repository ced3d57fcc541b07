/*
 * Initializer whose execute and close do nothing; InfoSequentialAccess uses it until another is
 * set.
 */
package vic.jplan.util.infoaxs;

import java.util.Map;

public class DefaultInitializer implements Initializer {
	public void execute(Map param)throws Throwable {
	}
	public void close(Map param){
	}
}
