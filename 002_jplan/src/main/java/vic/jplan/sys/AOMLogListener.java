package vic.jplan.sys;

/**
* Implements this interface in order to write AOMLog.
*/
interface AOMLogListener {
	/**
	* Writes the AOMLog.
	* @param aomlog AOMLog
	*/
	public void receive(AOMLog aomlog);

}
