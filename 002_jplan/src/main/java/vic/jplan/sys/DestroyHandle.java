package vic.jplan.sys;

/**
 * Release interface. <BR> 
 */
public interface DestroyHandle
{
	/**
	 * The implementation runs when the AO runtime discards this object.
	 */
	public void cleanup();
}
