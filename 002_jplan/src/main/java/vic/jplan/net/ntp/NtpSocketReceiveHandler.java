package vic.jplan.net.ntp;

import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import vic.jplan.util.DecodeException;

/**
 * NtpSocketReceiveHandler is handle for receiving the NTP message by the 
 * DatagramSocket.
 */
public class NtpSocketReceiveHandler extends NtpSocketHandler {

	/** A DatagramPacket object*/
	private DatagramPacket packet = null;
	
	/** A receive timeout in milliseconds */
	private int timeout = 0;
	
	/**
	 * Allocates a NtpSocketReceiveHandler. After this is allocated, the DatagramSocket, a Listener, 
	 * a NtpPeer object that hosts the server and a NtpMessageFormat object that will be received should  
	 * be set by the setSocket(), setListener(), setNtpPeer() and setNtpMessage() methods.
	 * 
	 * @see NtpSocketHandler#setSocket(DatagramSocket)
	 * @see NtpSocketHandler#setListener(NtpListener)
	 * @see NtpSocketHandler#setNtpPeer(NtpPeer)
	 * @see NtpSocketHandler#setNtpMessage(NtpMessageFormat)
	 */
	public NtpSocketReceiveHandler() {
		super();
	}
	
	/**
	 * Allocates a NtpSocketReceiveHandler from a Listener, a NtpPeer object and a
	 * NtpMessageFormat object that will be received. The socket will be created while this runs.
	 * 
	 * @param listener
	 *            A Listener object.
	 * @param ntpPeer
	 *            A NtpPeer object that hosts the server.
	 * @param ntpMessage
	 *            A NtpMessageFormat object that will be received.
	 */
	public NtpSocketReceiveHandler(NtpListener listener, NtpPeer ntpPeer, NtpMessageFormat ntpMessage) {
		super(listener, ntpPeer, null, ntpMessage);
	}
	
	/**
	 * Allocates a NtpSocketReceiveHandler from a DatagramSocket, a Listener, a NtpPeer object and a
	 * NtpMessageFormat object that will be received.
	 * 
	 * @param listener
	 *            A Listener object.
	 * @param ntpPeer
	 *            A NtpPeer object that hosts the server.
	 * @param socket
	 *            A DatagramSocket object.
	 * @param ntpMessage
	 *            A NtpMessageFormat object that will be received.
	 */
	public NtpSocketReceiveHandler(NtpListener listener, NtpPeer ntpPeer, 
			DatagramSocket socket, NtpMessageFormat ntpMessage) {
		super(listener, ntpPeer, socket, ntpMessage);
	}
	
	/**
	 * Allocates a NtpSocketReceiveHandler from a DatagramSocket, a Listener, a NtpPeer object, a
	 * NtpMessageFormat object that will be received and a timeout.
	 * 
	 * @param listener
	 *            A Listener object.
	 * @param ntpPeer
	 *            A NtpPeer object that hosts the server.
	 * @param socket
	 *            A DatagramSocket object.
	 * @param ntpMessage
	 *            A NtpMessageFormat object that will be received.
	 * @param timeout Set a timeout to the specified timeout.  An operation will block 
	 *            only for this amount of time.
	 */
	public NtpSocketReceiveHandler(NtpListener listener, NtpPeer ntpPeer, 
			DatagramSocket socket, NtpMessageFormat ntpMessage, int timeout) {
		super(listener, ntpPeer, socket, ntpMessage);
		this.setTimeout(timeout);
	}
	
	/**
	 * Sets a timeout to the specified timeout in milliseconds.  An operation will block 
	 * only for this amount of time.
	 * 
	 * @param timeout The specified timeout, in milliseconds.
	 */
	public void setTimeout(int timeout) {
		// Zero, the default, makes receive wait with no limit. A negative value makes setSoTimeout
		// throw, which is reported as receiveError.
		this.timeout = timeout;
	}
	
	/**
	 * Returns the set timeout to the specified timeout in milliseconds.  
	 * 
	 * @return The specified timeout, in milliseconds.
	 */
	public int getTimeout() {
		return this.timeout;
	}
	
	private DatagramPacket createPacket() throws Exception {
		NtpMessageFormat ntpMessage = getNtpMessage();
		// The packet is reused but gets a fresh buffer each time. A later receive never writes
		// into the array handed to the previous decode.
		if (this.packet == null) {
			this.packet = new DatagramPacket(
					new byte[ntpMessage.getSize()],
					ntpMessage.getSize()
					);
		} else {
			this.packet.setData(new byte[ntpMessage.getSize()]);
			// The length is reset because receive shrinks it to the size of the last datagram.
			this.packet.setLength(ntpMessage.getSize());
		}
		return this.packet;
	}
	
	/**
	 * Receives a NTP message from a server.
	 */
	@Override
	protected void doCommunication() {
		DatagramSocket recvSocket = null;
		try {
			recvSocket = createSocket();
			// Applied on every run, replacing any timeout already set on a caller's socket.
			recvSocket.setSoTimeout(this.timeout);
			
			DatagramPacket recvPacket = createPacket();
			
			// A datagram longer than getSize() bytes is truncated to the buffer.
			recvSocket.receive(recvPacket);
						
			// getData() returns the whole getSize() buffer regardless of the datagram length, so
			// the size check in decode sees getSize() bytes.
			getNtpMessage().decode(recvPacket.getData());
			
			// Stored only after a successful decode, so later runs reuse this socket.
			setSocket(recvSocket);
			((NtpReceiveListener) getListener()).messageReceived(
					new NtpReceiveEvent(this, getNtpPeer(), recvSocket, getNtpMessage()));
		} catch (Exception e) {
			// Any failure closes the socket, including one the caller passed in. The listener must
			// be an NtpReceiveListener. A SocketTimeoutException is an InterruptedIOException and
			// goes to timeout.
			if (recvSocket != null) {
				recvSocket.close();
			}
			if (e instanceof InterruptedIOException) {
				((NtpReceiveListener) getListener()).timeout(
						new NtpErrorEvent(this, getNtpPeer(), recvSocket, e));
			} else if (e instanceof DecodeException) {
				((NtpReceiveListener) getListener()).messageError(
						new NtpErrorEvent(this, getNtpPeer(), recvSocket, e));
			} else {
				((NtpReceiveListener) getListener()).receiveError(
						new NtpErrorEvent(this, getNtpPeer(), recvSocket, e));
			}
		}
	}

}
