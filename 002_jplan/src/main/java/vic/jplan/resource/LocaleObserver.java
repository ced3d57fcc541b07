/*
 * Callback that LocaleManager.clear() invokes so that implementers discard locale-dependent cached
 * data.
 */
package vic.jplan.resource;

public interface LocaleObserver {

	/**
	 * 保持している情報をクリアします.
	 * 
	 */
	public void clear();

}
