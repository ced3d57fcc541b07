package vic.jplan.net.ntp;

import java.net.DatagramSocket;

/**
 * NtpSocketHandler is a common class for NTP send/receive by the Socket. The
 * communication can be run directly or in a thread as a Runnable.
 */
public abstract class NtpSocketHandler implements Runnable {

	/** A Listener that gets the NTP results */
	private NtpListener listener = null;
	
	/** A NtpPeer object that sends or receives the message */
	private NtpPeer ntpPeer = null;
	
	/** A DatagramSocket object */
	private DatagramSocket socket = null;
	
	/** A NtpMessageFormat object that sends or receives as the Datagram */
	private NtpMessageFormat ntpMessage = null;

	/**
	 * Allocates a NtpSocketHandler.
	 */
	public NtpSocketHandler() {
		// Everything is null. Listener, peer and message must be set before run or execute.
		this(null, null, null, null);
	}
	
	/**
	 * Allocates a NtpSocketHandler. The socket will be created while this runs.
	 * 
	 * @param listener
	 *              A Listener object.
	 * @param ntpPeer
	 *              A NtpPeer object that sends or receives the datagram.
	 */
	public NtpSocketHandler(NtpListener listener, NtpPeer ntpPeer) {
		// The socket is left null, so createSocket makes a new one on each run until a subclass
		// stores it.
		this(listener, ntpPeer, null, null);
	}
	
	/**
	 * Allocates a NtpSocketHandler from a NtpPeer object that sends or receives the message, 
	 * a DatagramSocket object and a NtpMessageFormat object that sends or receives as the Datagram.
	 * 
	 * @param listener
	 *            A Listener object.
	 * @param ntpPeer
	 *            A NtpPeer object that sends or receives the message.
	 * @param socket
	 *            A DatagramSocket object.
	 * @param ntpMessage
	 *            A NtpMessageFormat object that sends or receives as the Datagram.
	 */
	public NtpSocketHandler(NtpListener listener, NtpPeer ntpPeer, 
			DatagramSocket socket, NtpMessageFormat ntpMessage) {
		setListener(listener);
		setNtpPeer(ntpPeer);
		setSocket(socket);
		setNtpMessage(ntpMessage);
	}
	
	/**
	 * Sets a Listener.
	 * 
	 * @param listener
	 *             A listener for the Ntp event.
	 */
	protected void setListener(NtpListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns a Listener.
	 * 
	 * @return A listener for the Ntp event.
	 */
	protected NtpListener getListener() {
		return this.listener;
	}
	
	/**
	 * Sets a NtpPeer object.
	 * 
	 * @param ntpPeer
	 *             A NtpPeer object.
	 */
	protected void setNtpPeer(NtpPeer ntpPeer) {
		this.ntpPeer = ntpPeer;
	}
	
	/**
	 * Returns a NtpPeer object.
	 * 
	 * @return A NtpPeer object.
	 */
	protected NtpPeer getNtpPeer() {
		return this.ntpPeer;
	}
	
	/**
	 * Sets a NtpMessageFormat.
	 * 
	 * @param ntpMessage
	 *             A NtpMessageFormat object.
	 */
	protected void setNtpMessage(NtpMessageFormat ntpMessage) {
		this.ntpMessage = ntpMessage;
	}
	
	/**
	 * Returns a NtpMessageFormat object that is sent or received as the Datagram packet.
	 * 
	 * @return A NtpMessageFormat object that is sent or received as the Datagram packet.
	 */
	protected NtpMessageFormat getNtpMessage() {
		return this.ntpMessage;
	}
	
	/**
	 * Sets a DatagramSocket used for sending or receiving the data.
	 * 
	 * @param socket
	 *             A DatagramSocket object.
	 */
	protected void setSocket(DatagramSocket socket) {
		this.socket = socket;
	}
	
	/**
	 * Returns a DatagramSocket used for sending or receiving the data.
	 * 
	 * @return A DatagramSocket object.
	 */
	protected DatagramSocket getSocket() {
		return this.socket;
	}
	
	/**
	 * Returns a new DatagramSocket object or the DatagramSocket object already set.
	 * 
	 * @return A DatagramSocket object.
	 * @exception Exception
	 *             If an error occurs.
	 */
	protected DatagramSocket createSocket() throws Exception {
		// Reuses a stored socket. Otherwise it makes a new one bound to any free local port. The
		// new socket is not stored here.
		if (getSocket() == null) {
			return new DatagramSocket();
		} else {
			return this.socket;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Runs only at garbage collection and closes only the stored socket. A socket that was
		// created but never stored is not closed here.
		if (this.socket != null) {
			this.socket.close();
			this.socket = null;
		}
	}
	
	/**
	 * Executes the NTP communication when run in a thread.
	 */
	@Override
	public void run() {
		// run and execute do the same work. execute blocks the calling thread.
		doCommunication();
	}
	
	/**
	 * Executes the NTP communication in the calling thread.
	 */
	public void execute() {
		doCommunication();
	}
	
	/**
	 * Does the NTP communication at the specified functions.
	 */
	protected abstract void doCommunication();
	
}
