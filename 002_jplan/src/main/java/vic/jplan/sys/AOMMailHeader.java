package vic.jplan.sys;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Random;

/**
 *	When wrapping a transportation message,first put some important
 *	properties into the header.The header is implemented by serialzed
 *	class.
 *	@see	AOMTRHeader,AOMMailHeader
 *	<p>
 */
public final class AOMMailHeader implements Serializable {

	private String MailID;
	private int ID;  //AOKey ID
	private int Priority;
	private long SaveTime;
	private int SerialNo;  //serial No
	private String FullFileName;
	private static Random random = new Random();
	protected AOMMailHeader next = null;
		
	/**
	 * For outgoing mail header
	 * @param m	AOMMail
	 */
	protected AOMMailHeader(AOMMail m) {
		Priority = m.getPriority();
		SaveTime = (new Date()).getTime();
		ID = m.getID();
		SerialNo = getSeqNo();
	}
	
	/**
	 * For incoming mail header
	 * @param FileName	incoming mail file name
	 */
	protected AOMMailHeader(String FileName) {
		MailID = FileName;  //need a translation
	}
	
	/**
	 * For incoming AO class file
	 * @param tr transportation header
	 */
	protected AOMMailHeader(AOMTRHeader tr) {
		Priority = tr.getPriority();
		SaveTime = (new Date()).getTime();
		ID = tr.getID();
		SerialNo = getSeqNo();
	}
	
	private static int seqNo = 0;
	
	/** Generate a sequence number
	 *	@return	int
	 */
	private static synchronized int getSeqNo() {
		++ seqNo;
		if(seqNo > 100000000) {
			try {
				Thread.sleep(100);
			}
			catch(Exception e) {};
			seqNo = 1;
		}
		return seqNo;
	}
	
	/**
	 * For incoming mail header
	 * @return	-1  parse error
	 *	0  sucessful
	 */
	protected int parse() {
		Object para[] = null;
		MessageFormat fmt = new MessageFormat("[{0}][{6}][{4}][{5}].ser");
		try {
			para = fmt.parse(MailID);
		}
		catch(Exception e) {
			return -1;
		}
		Priority = Integer.parseInt((String)para[0]);
		ID = Integer.parseInt((String)para[4]);
		SerialNo = Integer.parseInt((String)para[5]);
		SaveTime = Long.parseLong((String)para[6]);
		return 0;
	}
	
	public int getID() {
		return ID;
	}
	
	public int getSerialNo() {
		return SerialNo;
	}
	
	/** Get the save time in that the mail was stored
	 *	@see java.util.Date
	 *	@see java.util.GregorianCalendar
	 *	@return	long
	 */
	public long getSaveTime() {
		return SaveTime;
	}
	
	public int getPriority() {
		return Priority;
	}
	
	/**
	 * Get the header name which is unique for the whole system
	 * @return	the file name
	 */
	@Override
	public String toString() {
		return "[" + Integer.toString(Priority)
				+ "][" + Long.toString(SaveTime)
				+ "]["+ Integer.toString(ID)
				+ "][" + Integer.toString(SerialNo) + "].ser";
	}
	
	/**
	 * Compare the current mail header object with the parameter.
	 * One order is 1.Priority 2.SaveTime 3.ID 4.SerialNo
	 *	@param mhd	AOMMailHeader
	 *	@return	0 equal
	 *	-1 the current mail header is smaller
	 *	1	the current mail header is bigger
	 */
	public int compareTo(AOMMailHeader mhd) {
		int p = mhd.getPriority();
		long t = mhd.getSaveTime();
		int id= mhd.getID();
		int no = mhd.getSerialNo();
		if(Priority > p) return -1;
		else if(Priority < p) return 1;
		if(SaveTime > t) return 1;
		else if(SaveTime < t) return -1;
		if(ID > id) return 1;
		else if(ID < id) return -1;
		if(SerialNo > no) return 1;
		else if(SerialNo < no) return -1;
		return 0;
	}

	/**
	 * Get the FileName header which is unique for the whole system
	 * @return	the file name without the postfix ".ser"
	 */
	protected String getFileName() {
		return "[" + Integer.toString(Priority)
				+ "][" + Long.toString(SaveTime)
				+ "]["+ Integer.toString(ID)
				+ "][" + Integer.toString(SerialNo) + "]";
	}
	
	/**
	 * store the full file name in destination node, for deleting
	 */
	protected void setFullFileName(File f) {
		FullFileName = f.getPath();
	}
	
	/**
	 * store the full file name in destination node, for deleting
	 * @return full file name
	 */
	protected String getFullFileName() {
		return FullFileName;
	}
	
	protected void destroy() {
		FullFileName = null;
		MailID = null;
		next = null;
	}
}
