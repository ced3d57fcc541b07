package vic.jplan.net.ntp;

import vic.jplan.util.DecodeException;
import vic.jplan.util.MessageUnit;

/**
 * NTP messages exchanged between a NTP client and server.
 * <p>
 * 
 * <pre>
 * 0                   1                   2                   3
 * 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |LI | VN  |Mode |    Stratum    |     Poll      |   Precision   |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * | Root Delay                                                    |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * | Root Dispersion                                               |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * | Reference ID                                                  |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * | Reference Timestamp (64)                                      |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * | Originate Timestamp (64)                                      |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * | Receive Timestamp (64)                                        |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * | Transmit Timestamp (64)                                       |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * </pre>
 * <p>
 * 
 * The header contains the <em>leap indicatior</em> (LI), <em>protocol
 * version</em>, <em>mode</em>, <em>stratum</em>, <em>poll</em>, 
 * <em>precision</em>, <em>root delay</em>, <em>root dispersion</em>, 
 * <em>reference identifier</em>, <em>reference timestamp</em>, 
 * <em>originate timestamp</em>, <em>receive timestamp</em>, and 
 * <em>transmit timestamp</em> fields. 
 * <p>
 * 
 * <ul>
 * The function of these fields are as follows:
 * <li>LI - Leap Indicator (2 bits)
 * <li>VN - Version Number (3 bits)
 * <li>Mode - Mode (3 bits)
 * <li>Stratum - Stratum
 * <li>Poll - Maximum interval between successive messages
 * <li>Precision - Precision of the local clock
 * <li>Root Delay - Total round trip delay to the reference clock
 * <li>Root Dispersion - Total dispersion to the reference clock
 * <li>Reference Identifier - Particular reference source
 * <li>Reference Timestamp - The time at which the local clock was last set or
 * corrected
 * <li>Originate Timestamp - The time at which the request departed the client
 * for the server
 * <li>Receive Timestamp - The time at which the request arrived at the server
 * <li>Transmit Timestamp - The time at which the reply departed the server for
 * the client
 * </ul>
 */
public abstract class NtpMessageFormat extends MessageUnit {

	/** Leap indicator, version number and mode */
	public byte liVnMode;

	/** Stratum */
	public byte stratum;

	/** Poll */
	public byte poll;

	/** Precision */
	public byte precision;

	/** Root delay */
	public byte[] rootDelay = new byte[4];

	/** Root dispersion */
	public byte[] rootDispersion = new byte[4];

	/** Reference ID */
	public byte[] referenceId = new byte[4];

	/** Reference timestamp */
	public NtpTimestampFormat referenceTimestamp;

	/** Originate timestamp */
	public NtpTimestampFormat originateTimestamp;

	/** Receive timestamp */
	public NtpTimestampFormat receiveTimestamp;

	/** Transmit timestamp */
	public NtpTimestampFormat transmitTimestamp;

	/**
	 * Allocates an NtpMessage with the latest version.
	 * 
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	public NtpMessageFormat() throws NtpMessageException {
		// VERSION_NOTSPC (0xff) is only a marker. The next constructor replaces it with
		// getLatestVersion().
		this(NtpMessageValue.VERSION_NOTSPC);
	}

	/**
	 * Allocates an NtpMessage.
	 * 
	 * @param version
	 *            a version, or {@link NtpMessageValue#VERSION_NOTSPC} for the
	 *            latest version
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	public NtpMessageFormat(short version) throws NtpMessageException {
		// getSize() is abstract and runs during construction, before subclass fields are
		// initialized. It must not depend on subclass instance state.
		try {
			// Creates the timestamp objects before initialize fills the fields from a zeroed
			// buffer of getSize() bytes.
			load();
			initialize(new byte[getSize()]);
		} catch (Exception e) {
			// Any failure is reported as MSG_INVDATA, with the original exception kept as the
			// cause.
			throw new NtpMessageException(e, NtpMessageException.MSG_INVDATA);
		}
		// Only the VN bits change. LI and mode keep whatever initialize left in the header.
		setVersion(version == NtpMessageValue.VERSION_NOTSPC
				? getLatestVersion()
				: version);
	}

	/**
	 * Allocates an NtpMessage with the values of the ByteArray.
	 * 
	 * @param arr
	 *            a byte array.
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	public NtpMessageFormat(byte[] arr) throws NtpMessageException {
		// Null and size checks run before anything is allocated. No version is set here, so the
		// header comes entirely from arr.
		if (arr == null) {
			throw new NtpMessageException(null, NtpMessageException.MSG_NULL);
		} else if (arr.length != getSize()) {
			throw new NtpMessageException(null,
					NtpMessageException.MSG_INVSIZE);
		} else {
			try {
				load();
				initialize(arr);
			} catch (Exception e) {
				throw new NtpMessageException(e,
						NtpMessageException.MSG_INVDATA);
			}
		}
	}

	/**
	 * Creates the timestamps of this NtpMessage.
	 * 
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	private void load() throws NtpMessageException {
		referenceTimestamp = new NtpTimestampFormat();
		originateTimestamp = new NtpTimestampFormat();
		receiveTimestamp = new NtpTimestampFormat();
		transmitTimestamp = new NtpTimestampFormat();
	}

	/**
	 * Sets a leap indicator to the messeage.
	 * <p>
	 * Leap indicating:
	 * <p>
	 * <ul>
	 * <li>0 - no warning
	 * <li>1 - last minute has 61 seconds
	 * <li>2 - last minute has 59 seconds
	 * <li>3 - unknown (clock not synchronized)
	 * </ul>
	 * 
	 * @param li
	 *            a leap indicator to be set.
	 */
	public void setLeapIndicator(short li) {
		// Each single-field setter reads the other two fields back and rewrites the whole byte.
		setLiVnMode(li, getVersion(), getMode());
	}

	/**
	 * Returns a leap indicator from the messeage.
	 * 
	 * @return a leap indicator from the messeage.
	 */
	public short getLeapIndicator() {
		// The byte is signed, so >> sign-extends, but the mask keeps two bits. For example, (byte)
		// 0xE3 = 11100011 gives LI 3.
		return (short) ((getLiVnMode() >> 6) & 3);
	}

	/**
	 * Sets a version to the messeage.
	 * 
	 * @param version
	 *            a version to be set.
	 */
	public void setVersion(short version) {
		setLiVnMode(getLeapIndicator(), version, getMode());
	}

	/**
	 * Returns a version from the messeage.
	 * 
	 * @return a version from the messeage.
	 */
	public short getVersion() {
		// For the same 0xE3, the middle bits 100 give version 4.
		return (short) ((getLiVnMode() >> 3) & 7);
	}

	/**
	 * Sets a mode to the messeage.
	 * <p>
	 * The values in mode are:
	 * <ul>
	 * <li>0 - undefined
	 * <li>1 - symmetric active
	 * <li>2 - symmetric passive
	 * <li>3 - client
	 * <li>4 - server
	 * <li>5 - broadcast
	 * <li>6 - NTP control message
	 * <li>7 - reserved for private use
	 * </ul>
	 * 
	 * @param mode
	 *            a mode to be set.
	 */
	public void setMode(short mode) {
		setLiVnMode(getLeapIndicator(), getVersion(), mode);
	}

	/**
	 * Returns a mode from the messeage.
	 * 
	 * @return a mode from the messeage.
	 */
	public short getMode() {
		// For the same 0xE3, the low bits 011 give mode 3.
		return (short) (getLiVnMode() & 7);
	}

	/**
	 * Sets leap indicator, version and mode to the messeage.
	 * 
	 * @param li
	 *            a leap indicator.
	 * @param version
	 *            a version.
	 * @param mode
	 *            a mode.
	 */
	public void setLiVnMode(short li, short version, short mode) {
		// Out-of-range values are masked without error, e.g. version 9 is stored as 1 and mode 8
		// as 0.
		setLiVnMode((byte) (((li & 3) << 6) | ((version & 7) << 3)
				| (mode & 7)));
	}

	/**
	 * Sets signed byte of leap indicator, version and mode to the messeage.
	 * 
	 * @param liVnMode
	 *            a leap indicator, version and mode.
	 */
	public void setLiVnMode(byte liVnMode) {
		this.liVnMode = liVnMode;
	}

	/**
	 * Returns a leap indicator, version and mode.
	 * 
	 * @return a leap indicator, version and mode.
	 */
	public byte getLiVnMode() {
		return liVnMode;
	}

	/**
	 * Sets a stretum to messeage.
	 * 
	 * @param stratum
	 *            a stretum to be set.
	 */
	public void setStratum(short stratum) {
		// Keeps only the low 8 bits. getStratum returns the signed byte, so 200 reads back as -56.
		// Poll and precision behave the same way.
		this.stratum = (byte) (stratum & 0xff);
	}

	/**
	 * Returns a stretum from messeage.
	 * 
	 * @return a stretum from messeage.
	 */
	public short getStratum() {
		return stratum;
	}

	/**
	 * Sets a poll time to messeage.
	 * 
	 * @param poll
	 *            a poll to be set.
	 */
	public void setPoll(short poll) {
		this.poll = (byte) (poll & 0xff);
	}

	/**
	 * Returns a poll time from messeage.
	 * 
	 * @return a poll from messeage.
	 */
	public short getPoll() {
		return poll;
	}

	/**
	 * Sets a precision to messeage.
	 * 
	 * @param precision
	 *            a precision to be set.
	 */
	public void setPrecision(short precision) {
		this.precision = (byte) (precision & 0xff);
	}

	/**
	 * Returns a precision from messeage.
	 * 
	 * @return a precision from messeage.
	 */
	public short getPrecision() {
		return precision;
	}

	/**
	 * Sets a root delay to messeage.
	 * 
	 * @param rootDelay
	 *            a root delay.
	 */
	public void setRootDelay(byte[] rootDelay) {
		// Stores the caller's array itself, with no length check. Later changes by the caller show
		// up here. The same holds for root dispersion and reference ID.
		this.rootDelay = rootDelay;
	}

	/**
	 * Returns a root delay from messeage.
	 * 
	 * @return a root delay from messeage.
	 */
	public byte[] getRootDelay() {
		return rootDelay;
	}

	/**
	 * Sets a root dispersion to messeage.
	 * 
	 * @param rootDispersion
	 *            a root dispersion.
	 */
	public void setRootDispersion(byte[] rootDispersion) {
		this.rootDispersion = rootDispersion;
	}

	/**
	 * Returns a root dispersion from messeage.
	 * 
	 * @return a root dispersion from messeage.
	 */
	public byte[] getRootDispersion() {
		return rootDispersion;
	}

	/**
	 * Sets a reference ID to messeage.
	 * 
	 * @param referenceId
	 *            a reference ID.
	 */
	public void setReferenceId(byte[] referenceId) {
		this.referenceId = referenceId;
	}

	/**
	 * Returns a reference ID from messeage.
	 * 
	 * @return a reference ID from messeage.
	 */
	public byte[] getReferenceId() {
		return referenceId;
	}

	/**
	 * Sets a reference timestamp in milliseconds to the messeage.
	 * 
	 * @param refts
	 *            a reference timestamp.
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	public void setReferenceTimestampMS(double refts)
			throws NtpMessageException {
		// Conversion from milliseconds is done by NtpTimestampFormat, which may throw.
		referenceTimestamp.setTimestamp(refts);
	}

	/**
	 * Returns a reference timestamp in milliseconds from the messeage.
	 * 
	 * @return a reference timestamp from messeage.
	 */
	public double getReferenceTimestampMS() {
		return referenceTimestamp.getTimestampMS();
	}

	/**
	 * Sets a originate timestamp in milliseconds to the messeage.
	 * 
	 * @param orgts
	 *            a originate timestamp.
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	public void setOriginateTimestampMS(double orgts)
			throws NtpMessageException {
		originateTimestamp.setTimestamp(orgts);
	}

	/**
	 * Returns a originate timestamp in milliseconds from the messeage.
	 * 
	 * @return a originate timestamp from the messeage.
	 */
	public double getOriginateTimestampMS() {
		return originateTimestamp.getTimestampMS();
	}

	/**
	 * Sets a receive timestamp in milliseconds to the messeage.
	 * 
	 * @param rects
	 *            a receive timestamp.
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	public void setReceiveTimestampMS(double rects) throws NtpMessageException {
		receiveTimestamp.setTimestamp(rects);
	}

	/**
	 * Returns a receive timestamp in milliseconds from the messeage.
	 * 
	 * @return a receive timestamp from the messeage.
	 */
	public double getReceiveTimestampMS() {
		return receiveTimestamp.getTimestampMS();
	}

	/**
	 * Sets a transmit timestamp in milliseconds to the messeage.
	 * 
	 * @param trnts
	 *            a transmit timestamp.
	 * @throws NtpMessageException
	 *             if an error occurs.
	 */
	public void setTransmitTimestampMS(double trnts)
			throws NtpMessageException {
		transmitTimestamp.setTimestamp(trnts);
	}

	/**
	 * Returns a transmit timestamp in milliseconds from the messeage.
	 * 
	 * @return a transmit timestamp.
	 */
	public double getTransmitTimestampMS() {
		return transmitTimestamp.getTimestampMS();
	}

	/**
	 * Decodes a byte array as an NtpMessage.
	 * 
	 * @param arr
	 *            a byte array to decode
	 * @exception DecodeException
	 *                if an error occurs.
	 * @see MessageUnit#decode(byte[])
	 */
	@Override
	public void decode(byte[] arr) throws DecodeException {
		// These are the same checks as the array constructor, but they throw DecodeException. The
		// receive handler reports DecodeException through messageError.
		if (arr == null) {
			throw new DecodeException(NtpMessageException.MSG_NULL);
		} else if (arr.length != getSize()) {
			throw new DecodeException(NtpMessageException.MSG_INVSIZE);
		} else {
			super.decode(arr);
		}
	}

	/**
	 * Returns the latest version of the messeage. Each sub class implements
	 * this method.
	 * 
	 * @return the latest version of the messeage.
	 */
	public abstract short getLatestVersion();

	/**
	 * Returns the size of the messeage. Each sub class implements this
	 * method.
	 * 
	 * @return the size of a Datagram.
	 */
	public abstract int getSize();
}
