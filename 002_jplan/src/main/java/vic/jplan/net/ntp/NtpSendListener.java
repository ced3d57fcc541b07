package vic.jplan.net.ntp;

/**
 * The listener interface for receiving {@link NtpSendEvent} and
 * {@link NtpErrorEvent} events. When a NTP message is sent, or an error occurs
 * while sending, the appropriate method of the object implementing this
 * interface is invoked.
 * 
 * @see NtpSendEvent
 * @see NtpErrorEvent
 * 
 */
public interface NtpSendListener extends NtpListener {

	/**
	 * This method is for the event handler of a NTP message was sent to the server.
	 * 
	 * @param e
	 *            A NtpSendEvent object.
	 * @see NtpSendEvent
	 */
	public void sendSuccessed(NtpSendEvent e);

	/**
	 * This method is for the event handler of a error occurred when a NTP message was 
	 * sent to the server.
	 * 
	 * @param e
	 *            A NtpErrorEvent object.
	 * @see NtpErrorEvent
	 */
	public void sendError(NtpErrorEvent e);
}
