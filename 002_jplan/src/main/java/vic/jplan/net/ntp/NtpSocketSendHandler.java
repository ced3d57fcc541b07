package vic.jplan.net.ntp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * NtpSocketSendHandler is handle for sending the NTP message by the 
 * DatagramSocket.
 */
public class NtpSocketSendHandler extends NtpSocketHandler {

	/** A DatagramPacket object*/
	private DatagramPacket packet = null;

	
	/**
	 * Allocates a NtpSocketSendHandler. After this is allocated, the DatagramSocket, a Listener, 
	 * a NtpPeer object that hosts the server and a NtpMessageFormat object that will be sent should  
	 * be set by the setSocket(), setListener(), setNtpPeer() and setNtpMessage() methods.
	 * 
	 * @see NtpSocketHandler#setSocket(DatagramSocket)
	 * @see NtpSocketHandler#setListener(NtpListener)
	 * @see NtpSocketHandler#setNtpPeer(NtpPeer)
	 * @see NtpSocketHandler#setNtpMessage(NtpMessageFormat)
	 */
	public NtpSocketSendHandler() {
		super();
	}
	
	/**
	 * Allocates a NtpSocketSendHandler from a Listener, a NtpPeer object and a
	 * NtpMessageFormat object that will be sent. The socket will be created while this runs.
	 * 
	 * @param listener
	 *            A Listener object.
	 * @param ntpPeer
	 *            A NtpPeer object that hosts the server.
	 * @param ntpMessage
	 *            A NtpMessageFormat object that will be sent.
	 */
	public NtpSocketSendHandler(NtpListener listener, NtpPeer ntpPeer, NtpMessageFormat ntpMessage) {
		super(listener, ntpPeer, null, ntpMessage);
	}
	
	/**
	 * Allocates a NtpSocketSendHandler from a DatagramSocket, a Listener, a NtpPeer object and a
	 * NtpMessageFormat object that will be sent.
	 * 
	 * @param listener
	 *            A Listener object.
	 * @param ntpPeer
	 *            A NtpPeer object that hosts the server.
	 * @param socket
	 *            A DatagramSocket object.
	 * @param ntpMessage
	 *            A NtpMessageFormat object that will be sent.
	 */
	public NtpSocketSendHandler(NtpListener listener, NtpPeer ntpPeer, 
			DatagramSocket socket, NtpMessageFormat ntpMessage) {
		super(listener, ntpPeer, socket, ntpMessage);
	}
	
	private DatagramPacket createPacket() throws Exception {
		NtpMessageFormat ntpMessage = getNtpMessage();
		NtpPeer ntpPeer = getNtpPeer();
		if (this.packet == null) {
			// encode() runs on every send, so the current field values go out. The length is
			// getSize(), not the encoded array length.
			this.packet = new DatagramPacket(
					ntpMessage.encode(),
					ntpMessage.getSize(),
					ntpPeer.getAddress(),
					ntpPeer.getPort());
		} else {
			// The peer is read again each time, so a setNtpPeer call between runs takes effect.
			this.packet.setData(ntpMessage.encode());
			this.packet.setLength(ntpMessage.getSize());
			this.packet.setAddress(ntpPeer.getAddress());
			this.packet.setPort(ntpPeer.getPort());
		}
		return this.packet;
	}
	
	/**
	 * Sends a NTP message to a server.
	 */
	@Override
	protected void doCommunication() {
		DatagramSocket sendSocket = null;
		
		try {
			sendSocket = createSocket();
			
			DatagramPacket sendPacket = createPacket();
			sendSocket.send(sendPacket);
		
			// Stored only after a successful send, so later runs reuse this socket.
			setSocket(sendSocket);
			((NtpSendListener) getListener()).sendSuccessed(
					new NtpSendEvent(this, getNtpPeer(), sendSocket));
		} catch (Exception e) {
			// Any failure closes the socket, including one the caller passed in. The listener must
			// be an NtpSendListener.
			if (sendSocket != null) {
				sendSocket.close();
			}
			((NtpSendListener) getListener()).sendError(
					new NtpErrorEvent(this, getNtpPeer(), sendSocket, e));
		}
	}

}
