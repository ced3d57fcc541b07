package vic.jplan.net.ntp;

/**
 * The listener interface for receiving {@link NtpReceiveEvent} and
 * {@link NtpErrorEvent} events. When a NTP message is received, or an error
 * or a timeout occurs while receiving, the appropriate method of the object
 * implementing this interface is invoked.
 * 
 * @see NtpReceiveEvent
 * @see NtpErrorEvent
 * 
 */
public interface NtpReceiveListener extends NtpListener {

	/**
	 * This method is for the event handler of a NTP message was received from the server.
	 * 
	 * @param e
	 *            A NtpReceiveEvent object.
	 * @see NtpReceiveEvent
	 */
	public void messageReceived(NtpReceiveEvent e);

	/**
	 * This method is for the event handler of an error occurred when a received NTP
	 * message could not be decoded.
	 * 
	 * @param e
	 *            A NtpErrorEvent object.
	 * @see NtpErrorEvent
	 */
	public void messageError(NtpErrorEvent e);

	/**
	 * This method is for the event handler of an error occurred when the message was
	 * received from the server.
	 * @param e
	 *            A NtpErrorEvent object.
	 * @see NtpErrorEvent
	 */
	public void receiveError(NtpErrorEvent e);
	
	/**
	 * This method is for the event handler of a timeout occurred while the message was
	 * being received from the server.
	 * @param e
	 *            A NtpErrorEvent object.
	 * @see NtpErrorEvent
	 */
	public void timeout(NtpErrorEvent e);
}
