package vic.jplan.net.ntp;

import vic.jplan.util.DateTimeObject;

/**
 * A class extracts information from an {@link NtpMessageFormat}.
 */
public abstract class NtpMessageAnalyzerFormat {

	/** A datetime format without any separators. */
	protected static final String FMT_4YMD24HMS = "yyyyMMddHHmmssSSS";

	/** An {@link NtpMessageFormat} object. */
	private NtpMessageFormat ntpMessage = null;

	/** An originate timestamp. Client time of sending request to a server */
	private double t0ms = 0;

	/** A receive timestamp. A server time of receiving the request. */
	private double t1ms = 0;

	/** A transmit timestamp. A server time of sending the reply. */
	private double t2ms = 0;

	/** A destination timestamp. Client time of receving the reply. */
	private double t3ms = 0;

	/** A local destination timestamp. Client time of receving the reply. */
	private double t4ms = 0;

	/**
	 * Shared by every getLocalTimestamp call, and each call overwrites its value.
	 */
	private DateTimeObject dateTimeObject = new DateTimeObject(FMT_4YMD24HMS);

	/**
	 * Constructs a analyzer object without an {@link NtpMessageFormat} object.
	 */
	public NtpMessageAnalyzerFormat() {
		this(null);
	}

	/**
	 * Constructs a analyzer object for an {@link NtpMessageFormat}
	 * 
	 * @param ntpMessage
	 *            an object for resolving.
	 */
	public NtpMessageAnalyzerFormat(NtpMessageFormat ntpMessage) {
		setNtpMessage(ntpMessage);
	}

	/**
	 * Sets an object for resolving.
	 * 
	 * @param ntpMessage
	 *            an object for resolving.
	 */
	public void setNtpMessage(NtpMessageFormat ntpMessage) {
		this.ntpMessage = ntpMessage;
	}

	/**
	 * Returns an object for resolving.
	 * 
	 * @return an {@link NtpMessageFormat} object.
	 */
	public NtpMessageFormat getNtpMessage() {
		return ntpMessage;
	}

	/**
	 * Returns true if current NTP server time clock is in alarmed condition.
	 * 
	 * @return a boolean value.
	 */
	public boolean isServerClockAlarmCondition() {
		// Needs a message. After the no-argument constructor ntpMessage stays null until
		// setNtpMessage is called.
		return (ntpMessage.getLeapIndicator() == NtpMessageValue.LI_ALARM);
	}

	/**
	 * Returns true if the message is a broadcast message.
	 * 
	 * @return a boolean true if the message is a broadcast message.
	 */
	public boolean isBroadcast() {
		return (ntpMessage.getMode() == NtpMessageValue.MODE_BROADCAST);
	}

	/**
	 * Sets a originate timestamp.
	 * 
	 * @param t0ms
	 *            a originate timestamp.
	 */
	public void setT0MS(double t0ms) {
		this.t0ms = t0ms;
	}

	/**
	 * Returns a originate timestamp.
	 * 
	 * @return a originate timestamp.
	 */
	public long getT0MS() {
		// All getters return the stored double rounded to whole milliseconds, e.g. 1234.5 gives
		// 1235.
		return round(t0ms);
	}

	/**
	 * Sets a receive timestamp.
	 * 
	 * @param t1ms
	 *            a receive timestamp.
	 */
	public void setT1MS(double t1ms) {
		this.t1ms = t1ms;
	}

	/**
	 * Returns a receive timestamp.
	 * 
	 * @return a receive timestamp.
	 */
	public long getT1MS() {
		return round(t1ms);
	}

	/**
	 * Sets a transmit timestamp.
	 * 
	 * @param t2ms
	 *            a transmit timestamp.
	 */
	public void setT2MS(double t2ms) {
		this.t2ms = t2ms;
	}

	/**
	 * Returns a transmit timestamp.
	 * 
	 * @return a transmit timestamp.
	 */
	public long getT2MS() {
		return round(t2ms);
	}

	/**
	 * Sets a destination timestamp.
	 * 
	 * @param t3ms
	 *            a destination timestamp.
	 */
	public void setT3MS(double t3ms) {
		this.t3ms = t3ms;
	}

	/**
	 * Returns a destination timestamp.
	 * 
	 * @return a destination timestamp.
	 */
	public long getT3MS() {
		return round(t3ms);
	}

	/**
	 * Returns a destination datetime object.
	 * 
	 * @return a destination datetime object.
	 */
	public DateTimeObject getT3Obj() {
		// Uses the same compact format as the shared object, e.g. 20240101120000000.
		return getT3Obj(FMT_4YMD24HMS);
	}

	/**
	 * Returns a destination datetime object created by a datetime format.
	 * 
	 * @param fmtDatetime
	 *            a datetime format
	 * @return a destination datetime object.
	 */
	public DateTimeObject getT3Obj(String fmtDatetime) {
		DateTimeObject dtoT3 = createDateTimeObject(fmtDatetime);
		// T3 is rounded to whole milliseconds before it is set.
		dtoT3.setMillis(getT3MS());
		return dtoT3;
	}

	/**
	 * Returns the rounded destination timestamp.
	 * 
	 * @return a destination timestamp in milliseconds.
	 */
	public long calcT3MS() {
		// Gives the same value as getT3MS.
		return round(t3ms);
	}

	/**
	 * Sets a local destination timestamp.
	 * 
	 * @param t4ms
	 *            a local destination timestamp.
	 */
	public void setT4MS(double t4ms) {
		this.t4ms = t4ms;
	}

	/**
	 * Returns a local destination timestamp.
	 * 
	 * @return a local destination timestamp.
	 */
	public long getT4MS() {
		return round(t4ms);
	}

	/**
	 * Returns true if the gap between the transmit timestamp (T2) and the
	 * originate timestamp (T0) exceeds the given milliseconds.
	 * 
	 * @param pmtMS
	 *            a permitted gap in milliseconds.
	 * @return a boolean value.
	 */
	public boolean isT0Old(long pmtMS) {
		// Compares the unrounded doubles. For example, t0=1000 and t2=1600 with pmtMS=500 gives
		// true. A negative gap is never old.
		return ((t2ms - t0ms) > pmtMS);
	}

	/**
	 * Returns the network delay in milliseconds.
	 * <p>
	 * The network delay is ((t4-t1)-(t3-t2))
	 * <p>
	 * 
	 * @return a network delay in milliseconds.
	 */
	public long getNetworkDelay() {
		// Example: t1=100, t2=105, t3=110, t4=130 gives (130-100)-(110-105) = 25.
		return round(t4ms - t1ms - (t3ms - t2ms));
	}

	/**
	 * Returns the calculated time difference in milliseconds.
	 * <p>
	 * The time difference is ((t2-t1)+(t3-t4))/2
	 * <p>
	 * 
	 * @return a time difference in milliseconds.
	 */
	public long getTimeDiff() {
		// With the same numbers, ((105-100)+(110-130))/2 = -7.5, and round gives -7.
		return round(((t2ms - t1ms) + (t3ms - t4ms)) / 2.0);
	}

	/**
	 * Returns the local timestamp in milliseconds.
	 * 
	 * @return a local timestamp in milliseconds.
	 */
	public long getLocalTimestamp() {
		// Sets the shared object to the current time before its milliseconds are read.
		dateTimeObject.getCurrentDateTime();
		return dateTimeObject.getMillis();
	}

	/**
	 * Returns a {@link DateTimeObject} object.
	 * 
	 * @return a {@link DateTimeObject} object for T3.
	 */
	protected DateTimeObject createDateTimeObject() {
		return createDateTimeObject(FMT_4YMD24HMS);
	}

	/**
	 * Returns a {@link DateTimeObject} object.
	 * 
	 * @param fmtDatetime
	 *            a datetime format
	 * @return a {@link DateTimeObject} object for T3.
	 */
	protected DateTimeObject createDateTimeObject(String fmtDatetime) {
		return new DateTimeObject(fmtDatetime);
	}

	/**
	 * Adds 0.5, then rounds down, so 2.5 gives 3, 2.49 gives 2 and -7.6 gives -8.
	 */
	protected long round(double frac) {
		return ((long) Math.floor(frac + 0.5));
	}

	/** Rounds milliseconds to whole seconds, returned in milliseconds. */
	protected long roundMS(double ms) {
		// Example: 1499 ms gives round(1.499)=1, which is 1000. 1500 ms gives 2000.
		return (round(ms / 1000d) * 1000);
	}

	/**
	 * Analyzes an {@link NtpMessageFormat} object.
	 * 
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	public abstract void analyze() throws NtpMessageException;

}
