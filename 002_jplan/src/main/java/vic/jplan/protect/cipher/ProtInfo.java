package vic.jplan.protect.cipher;

import java.io.Serializable;

/**
 * Trial state that LicenseChecker keeps in purInfo.ser: the trial start (ms), its period (days)
 * and the minutes passed so far.
 */
public class ProtInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long start = 0L;
	private long period = 0L;
	private long past = 0L;

	public ProtInfo() {
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public long getPast() {
		return past;
	}

	public void setPast(long past) {
		this.past = past;
	}
}
