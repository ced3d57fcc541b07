package vic.jplan.net.ntp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * NtpPeer is a network entity taking part in the Network Time Protocol.
 * This object contains the Internet Address and port for the network entity.
 */
public class NtpPeer {

	/** NTP port */
	public static final int PORT_NTP = 123;

	/** Internet Address */
	private InetAddress addr = null;

	/** Port */
	private int port = 0;

	/**
	 * Allocates a NtpPeer from an address and a port that are parsed from a
	 * string. The string must have format "IPAddress_string:port_string" or
	 * "IPAddress_string"; the NTP port is used if the port is omitted.
	 * 
	 * @param addrPort
	 *            a string of address and port
	 * @throws UnknownHostException
	 *             if an IP address cannot be determined for the host name.
	 */
	public NtpPeer(String addrPort) throws UnknownHostException {
		setPeer(addrPort);
	}

	/**
	 * Allocates a NtpPeer from the Internet address using the NTP port.
	 * 
	 * @param addr
	 *            an Internet Address object.
	 */
	public NtpPeer(InetAddress addr) {
		this(addr, PORT_NTP);
	}

	/**
	 * Allocates a NtpPeer from the Internet address and a port.
	 * 
	 * @param addr
	 *            an Internet Address object.
	 * @param port
	 *            a port number.
	 */
	public NtpPeer(InetAddress addr, int port) {
		setPeer(addr, port);
	}

	/**
	 * Sets an Internet Address and a port that parsed from the string. The
	 * string must have format "IPAddress_string:port_string" or
	 * "IPAddress_string"; the NTP port is used if the port is omitted.
	 * 
	 * @param addrPort
	 *            a string of address and port
	 * @throws UnknownHostException
	 *             if an IP address cannot be determined for the host name.
	 */
	public void setPeer(String addrPort) throws UnknownHostException {
		// Splits on ':'. An IPv6 literal gives more than two tokens and is rejected. Empty tokens
		// are skipped, so "host:" falls back to port 123 and ":123" treats "123" as the host.
		StringTokenizer addrPortInfo = new StringTokenizer(addrPort, ":");
		int tknCnt = addrPortInfo.countTokens();
		// An empty string gives zero tokens and is rejected here.
		if (tknCnt < 1 || tknCnt > 2) {
			throw new UnknownHostException("Invalid InetAddress:Port.");
		} else {
			String addr = addrPortInfo.nextToken();
			// countTokens() now counts only what is left after the address token.
			String port = addrPortInfo.countTokens() == 0
					? Integer.toString(PORT_NTP)
					: addrPortInfo.nextToken();
			try {
				setPeer(InetAddress.getByName(addr), Integer.parseInt(port));
			} catch (UnknownHostException e) {
				throw e;
			} catch (NumberFormatException e) {
				// A bad port is reported as UnknownHostException, so callers handle one exception
				// type. The port range is not checked.
				throw new UnknownHostException("Invalid Port.");
			}
		}
	}

	/**
	 * Sets an Internet Address and a port number.
	 * 
	 * @param addr
	 *            an Internet Address object.
	 * @param port
	 *            a port number.
	 */
	public void setPeer(InetAddress addr, int port) {
		// Neither value is checked. A null address prints as "null" in toString.
		this.addr = addr;
		this.port = port;
	}

	/**
	 * Sets an Internet Address.
	 * 
	 * @param addr
	 *            an Internet Address object.
	 */
	public void setAddress(InetAddress addr) {
		this.addr = addr;
	}

	/**
	 * Returns an Internet Address.
	 * 
	 * @return an Internet Address object.
	 */
	public InetAddress getAddress() {
		return addr;
	}

	/**
	 * Sets a port number.
	 * 
	 * @param port
	 *            a port number.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Returns a port number.
	 * 
	 * @return a port number.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Returns a string representation of the Internet Address and the port.
	 * 
	 * @return a string representation.
	 */
	@Override
	public String toString() {
		return (addr == null ? "null" : addr.toString()) + ":" + port;
	}
}
