/*
 * Event object that carries the peer and the datagram socket of an NTP exchange, on top of the
 * event source. Either value may be null. NtpClientFormat passes a null socket in most of the
 * events it sends to the listener; its timeout event keeps the handler's socket.
 */
package vic.jplan.net.ntp;

import java.net.DatagramSocket;
import java.util.EventObject;

/**
 * NTPイベント
 */
public class NtpEvent extends EventObject {
	private NtpPeer ntpPeer = null;
	private DatagramSocket socket = null;

	public NtpEvent(Object source) {
		// The shorter constructors delegate here with null for the missing peer or socket.
		this(source,null,null);
	}

	public NtpEvent(Object source, NtpPeer ntpPeer){
		this(source, ntpPeer, null);
	}

	public NtpEvent(Object source, NtpPeer ntpPeer, DatagramSocket socket) {
		super(source);
		setNtpPeer(ntpPeer);
		setSocket(socket);
	}

	/**
	 * NTP通信先ピアを設定します。
	 * @param ntpPeer NTP通信先ピア
	 */
	public void setNtpPeer(NtpPeer ntpPeer) {
		this.ntpPeer = ntpPeer;
	}

	/**
	 * NTP通信先ピアを取得します。
	 * @return NTP通信先ピア
	 */
	public NtpPeer getNtpPeer() {
		return this.ntpPeer;
	}

	/**
	 * ソケットをセットします。
	 * @param socket DatagramSocket
	 */
	public void setSocket(DatagramSocket socket) {
		this.socket = socket;
	}

	/**
	 * ソケットを取得します。
	 * @return DatagramSocket
	 */
	public DatagramSocket getSocket() {
		return this.socket;
	}
}
