package vic.jplan.net.ntp;

/**
 * A class defines some constants for use in Ntp messages.
 * <p>
 * <p>
 * 
 * <pre>
 * LI                   Leap Indicator (2 bits)
 * 00                   no warning
 * 01                   last minute in the day has 61 seconds
 * 10                   last minute in the day has 59 seconds
 * 11                   unknown (alarm condition)
 * 
 * </pre>
 * 
 * <p>
 * <p>
 * 
 * <pre>
 * VN      Version Number
 * 
 * Mode                     NTP Message Interpretation
 * 000                      (reserved)
 * 001                      symmetric active
 * 010                      symmetric passive
 * 011                      client
 * 100                      server
 * 101                      broadcast
 * 110                      NTP control message
 * 111                      (reserved for private use)
 * 
 * </pre>
 * 
 * <p>
 * <p>
 * 
 * <pre>
 * Stratum   NTP Node Statum
 * 
 * 0        unspecified
 * 1        primary reference
 * 2-15     secondary reference
 * 16-255   reserved
 * 
 * </pre>
 * 
 * <p>
 */
public class NtpMessageValue {

	/** NTP message size */
	public static final int MSG_SIZE = 48;

	/** Extended NTP message size */
	public static final int MSG_SIZE_NTP = 68;

	/** LI no warning */
	public static final short LI_NOWARN = (short) 0x00;

	/** LI last minute has 61 seconds */
	public static final short LI_LASTADDED = (short) 0x01;

	/** LI last minute has 59 seconds */
	public static final short LI_LASTSUBTED = (short) 0x02;

	/** LI alarm condition */
	public static final short LI_ALARM = (short) 0x03;

	/** VERSION not specified */
	public static final short VERSION_NOTSPC = (short) 0xff;

	/** MODE reserved */
	public static final short MODE_RESERVED = (short) 0x00;

	/** MODE symmetric active */
	public static final short MODE_SYMACTIVE = (short) 0x01;

	/** MODE symmetric passive */
	public static final short MODE_SYMPASSIVE = (short) 0x02;

	/** MODE client */
	public static final short MODE_CLIENT = (short) 0x03;

	/** MODE server */
	public static final short MODE_SERVER = (short) 0x04;

	/** MODE broadcast */
	public static final short MODE_BROADCAST = (short) 0x05;

	/** MODE NTP control message */
	public static final short MODE_NTPCTRL = (short) 0x06;

	/** MODE reserved for private use */
	public static final short MODE_PRIVATE = (short) 0x07;

	/** STRATUM unspecified */
	public static final short ST_UNAVAILABLE = (short) 0x00;

	/** STRATUM primary reference */
	public static final short ST_PRIMARY = (short) 0x01;

	/** STRATUM starts of secondary reference */
	public static final short ST_SECONDARY_FR = (short) 0x02;

	/**
	 * STRATUM ends of secondary reference (2-15)
	 */
	public static final short ST_SECONDARY_TO = (short) 0x0f;

	/** STRATUM starts of reserved NTP node */
	public static final short ST_RESERVED_FR = (short) 0x10;

	/** STRATUM ends of reserved NTP node */
	public static final short ST_RESERVED_TO = (short) 0xff;
}
