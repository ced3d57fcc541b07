package vic.jplan.sys;

import java.io.File;
import java.text.MessageFormat;

/**
 * AOM Transfered file log class: Trasffer management log file managemnet object.
 * Content: channel ID/original file/new file/status
 *
 */
final class AOMTRLog {
	/** *.log file format*/
	private static MessageFormat fmt = new MessageFormat("{0},{1},{2},{3}");
	/** Channel ID*/
	private String chID;
	/** Original file name*/
	private String oldF;
	/** New file name*/
	private String newF;
	/** Status*/
	private int Status;
	/**
	 * Constructor
	 * @param chID
	 * @param OriginalF
	 * @param newF
	 */
	AOMTRLog(String chID,String OriginalF,String newF) {
		this.chID = chID;
		this.oldF = OriginalF;
		this.newF = newF;
	}
	/**
	 * Set status.
	 * @param s
	 */
	void setStatus(int s) {
		Status = s;
	}
	/**
	 * Get status.
	 */
	int getStatus() {
		return Status;
	}
	/**
	 * Making log record format String. &lt;Channel ID&gt;&lt;,&gt;&lt;Original File Name&gt;&lt;,&gt;&lt;New File Name&gt;&lt;,&gt;&lt;Status&gt;
	 */
	public String toString() {
		// Fields must not contain commas, or parse would split them differently.
		return chID + "," + oldF + "," + newF + "," + Status;
	}
	/**
	 * Get Original File Name */
	String getOriginalFileName() {
		return oldF;
	}
	/**
	 * Get new input file name.
	 */
	String getNewFileName() {
		return newF;
	}
	/**
	 * Get channel ID
	 */
	String getChannelId() {
		return chID;
	}
	/**
	 * Remove transfered file.
	 */
	boolean deleteNewFile() {
		// Returns false when the file does not exist or cannot be deleted.
		return (new File(newF)).delete();
	}
	/**
	 * Static method: parse line formatted message to TRLog class.
	 * @param l
	 */
	static AOMTRLog parse(String l){
		Object[] para = null;
		try {
			// Returns null when the line does not match. A non-numeric status throws
			// NumberFormatException. Example: "c1,a.ser,b.ser,1" gives status 1.
			para = fmt.parse(l);
		} catch (Exception e) {
			return null;
		}
		String c = (String)para[0];
		String o = (String)para[1];
		String n = (String)para[2];
		int s = Integer.parseInt((String)para[3]);

		AOMTRLog log = new AOMTRLog(c,o,n);
		log.setStatus(s);
		return log;
	}
	/**
	 * Clean up.
	 *
	 */
	void destroy() {
		// Getters return null afterwards.
		newF = null;
		oldF = null;
		chID = null;
	}
}
