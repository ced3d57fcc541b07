package vic.jft.client.monitor.logedit;

/**
 * Controls the Log Information.
 */
public class FcLogInfo {

	// log date and time informations

	/**
	 * Log created on that date.
	 */
	private String logDate = null;
	/**
	 * Log created from that time.
	 */
	private String fromLogTime = null;
	/**
	 * Log created to that time.
	 */
	private String toLogTime = null;

	// log informations

	/**
	 * Partner name for the log.
	 */
	private String partnerName = null;
	/**
	 * File name for the log.
	 */
	private String fileName = null;

	/**
	 * Set log created date & time.
	 */
	public void setLogDateTime(String logDate, String fromLogTime, String toLogTime) {
		// Stored as given, with no format check and no check that the from-time precedes the
		// to-time.
		this.logDate = logDate;
		this.fromLogTime = fromLogTime;
		this.toLogTime = toLogTime;
	}

	/**
	 * Settings log informations.
	 */
	public void setInfo(String partnerName, String fileName) {
		// Stored as given; null and empty strings are kept unchanged.
		this.partnerName = partnerName;
		this.fileName = fileName;
	}

	/**
	 * Gets the log date.
	 * 
	 * @return log date
	 */
	public String getLogDate() {
		return logDate;
	}

	/**
	 * Gets the from Time.
	 * 
	 * @return from time
	 */
	public String getFromLogTime() {
		return fromLogTime;
	}

	/**
	 * Gets the to Time.
	 * 
	 * @return to time
	 */
	public String getToLogTime() {
		return toLogTime;
	}

	/**
	 * Gets the partner for the log.
	 * 
	 * @return partner name
	 */
	public String getPartnerName() {
		return partnerName;
	}

	/**
	 * Gets the file name for the log.
	 * 
	 * @return file name
	 */
	public String getFileName() {
		return fileName;
	}

}
