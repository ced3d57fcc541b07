/*
 * Passes LocaleManager.clear() on to FrRes.clear(), emptying the cached string sources.
 */
package vic.jplan.resource;

public class FrResObserver implements LocaleObserver {

	public void clear() {

		FrRes.clear();

	}

}
