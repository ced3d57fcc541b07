package vic.jplan.sys;

/**
 * This interface is to indicate Application Object.
 */
public interface AppObject 
{
	/**
	 * Initialization. <BR>
	 * The initialization algorithm runs at a Thread executed by an AO. <BR>
	 */
	public void aoInit();

	/**
	 * Release processing. <BR>
	 * The release processing algorithm runs at a Thread executed by an AO. <BR>
	 */
	public void aoDestroy();

	/**
	 * Main processing. <BR>
	 * The main processing algorithm runs at a Thread executed by an AO. <BR>
	 */
	public void aoRun();

	/**
	 * It is a method for an AO to stop processing.
	 * To stop a thread of an AO, it is necessary to make implementation by which
	 * the method finishes at once. <BR>
	 */
	public void aoStop();

	/**
	 * It is a method to receive that the object setting of an AO changed.
	 * @param prop vic.jplan.sys.AOMProperty[] It is an updated property object.
	 */
	public void aoPropertiesChanged(AOMProperty[] prop);

	/**
	 * It is a method for an AO to receive an AOMMail.
	 */
	public void aoRecv(AOMMailEvent evt);
}
