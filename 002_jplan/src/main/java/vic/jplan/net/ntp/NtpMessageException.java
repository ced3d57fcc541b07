package vic.jplan.net.ntp;

import vic.jplan.util.DException;

/**
 * A class of exceptions thrown to indicate unusual situations happened in the
 * {@link NtpMessageFormat}.
 */
public class NtpMessageException extends DException {

	/**
	 * A message indicating that an NtpMessage object is null.
	 */
	public static final String MSG_NULL = "NtpMessage is null.";

	/**
	 * A message indicating that an NtpMessage size is invalid.
	 */
	public static final String MSG_INVSIZE = "Invalid NtpMessage size.";

	/**
	 * A message indicating that an NtpMessage data is invalid.
	 */
	public static final String MSG_INVDATA = "Invalid NtpMessage data.";

	/**
	 * No message and no cause.
	 */
	public NtpMessageException() {
		super();
	}

	public NtpMessageException(String message) {
		super(message);
	}

	/**
	 * The cause may be null, as NtpMessageFormat passes for the null and size checks.
	 */
	public NtpMessageException(Throwable detail, String message) {
		super(detail, message);
	}
}
