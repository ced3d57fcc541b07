/*
 * Keeps a transfer mail's priority, save time, recipient, mail ID and serial number, and carries
 * them in a store file name of the form [priority][saveTime][recipient][ID][serial].ser. A header
 * is built either from a mail, which gives a fresh time and serial, or from a file name that
 * parse() reads back in full and parse_1() reads while taking a new time and serial. compareTo
 * orders headers by higher priority first, then earlier save time, then lower serial.
 */
package vic.jplan.sys;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Random;

/**
 * AOMTRHeader : header of a transfer mail, kept in its store file name.
 *
 */
final class AOMTRHeader {
	private String TRID = null;
	private static Random random = new Random();
	protected AOName Recipient = null;
	private int Priority = 0;
	private int ID;
	private long SaveTime = 0;
	private int SerialNo;

	/**
	 * The copy keeps the old priority, recipient and ID but gets the current time and a new
	 * serial, so its name differs from old; if old does not match the pattern, parse_1 returns -1
	 * and only TRID is set.
	 */
	protected static AOMTRHeader getNewTRHeader(String old) {
		AOMTRHeader tr = new AOMTRHeader(old);
		tr.parse_1();
		return tr;
	}

	/**
	 * Only the first recipient is kept, and the save time is the current clock in milliseconds.
	 */
	protected AOMTRHeader(AOMMail m) {
		Recipient = m.getRecipients()[0];
		Priority = m.getPriority();
		SaveTime = (new Date()).getTime();
		ID = m.getID();
		SerialNo = getSeqNo();
	}

	protected AOMTRHeader(String FileName) {
		TRID = FileName;
	}

	/**
	 * Example: "[5][1000][a.b.c][7][3].ser" gives priority 5, time 1000, recipient a/b/c, ID 7,
	 * serial 3. It returns -1 only when the pattern fails to match; a non-numeric field throws
	 * NumberFormatException instead.
	 */
	protected int parse() {
		Object[] para = null;
		MessageFormat fmt = new MessageFormat("[{0}][{1}][{2}.{3}.{4}][{5}][{6}].ser");
		try {
			para = fmt.parse(TRID);
		} catch (Exception e) {
			return -1;
		}
		Priority = Integer.parseInt((String) para[0]);
		SaveTime = Long.parseLong((String) para[1]);
		Recipient = new AOName((String) para[2],(String) para[3],(String) para[4]);
		ID = Integer.parseInt((String) para[5]);
		SerialNo = Integer.parseInt((String) para[6]);
		return 0;
	}

	protected AOName getRecipient() {
		return Recipient;
	}

	protected int getPriority() {
		return Priority;
	}

	protected int parse_1() {
		Object[] para = null;
		MessageFormat fmt = new MessageFormat("[{0}][{1}][{2}.{3}.{4}][{5}][{6}].ser");
		try {
			para = fmt.parse(TRID);
		} catch (Exception e) {
			return -1;
		}
		Priority = Integer.parseInt((String) para[0]);
		SaveTime = (new Date()).getTime();
		Recipient = new AOName((String) para[2],(String) para[3],(String) para[4]);
		ID = Integer.parseInt((String) para[5]);
		SerialNo = getSeqNo();
		return 0;
	}
	/**
	 * Sequence number: 1-100000000.
	 */
	private static int seqNo = 0;
	/**
	 * The method is synchronized on the class so concurrent headers get distinct numbers; past
	 * 100000000 it sleeps 100 ms and restarts at 1.
	 */
	private synchronized static int getSeqNo() {
		seqNo++;
		if(seqNo > 100000000) {//highly impossibly
			try {
				Thread.sleep(100);
			} catch (Exception e) {}
			seqNo = 1;
		}
		return seqNo;
	}

	protected int getID() {
		return ID;
	}

	protected long getSaveTime() {
		return SaveTime;
	}
	/**
	 * The text is getFileName plus ".ser", which parse can read back; findAOMTRHeader matches
	 * queued headers against this string.
	 */
	public String toString() {
		return "[" + Integer.toString(Priority) + "][" + Long.toString(SaveTime) + "][" + Recipient + "][" + Integer.toString(ID) + "][" + Integer.toString(SerialNo) + "].ser";
	}

	protected int getSerialNo() {
		return SerialNo;
	}

	/**
	 * Compare to Transfer object.
	 *
	 * 0:   equals
	 * -1:  this object is ordered before the compare object.
	 * 1:   this object is ordered after the compare object.
	 *
	 * @param tr
	 */
	protected int compareTo(AOMTRHeader tr) {
		// Example: priority 5 against 3 gives -1, so it comes first; with equal priority, time
		// 1000 against 2000 gives -1; remaining ties fall to the serial.
		int p = tr.getPriority();
		long t = tr.getSaveTime();
		int no = tr.getSerialNo();
		if(Priority > p)
			return -1;
		if(Priority < p)
			return 1;
		if(SaveTime > t)
			return 1;
		if(SaveTime < t)
			return -1;
		if(SerialNo > no)
			return 1;
		if(SerialNo < no)
			return -1;
		return 0;
	}

	public String getFileName() {
		return "[" + Integer.toString(Priority) + "][" + Long.toString(SaveTime) + "][" + Recipient + "][" + Integer.toString(ID) + "][" + Integer.toString(SerialNo) + "]";
	}
}
