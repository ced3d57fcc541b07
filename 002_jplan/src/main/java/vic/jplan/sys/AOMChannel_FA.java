/*
 * Runs the client side of a channel-factory handshake over an existing socket, then asks the far
 * side for a channel of a given type at a given address. The answer is an AOMChannelInfo.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

class AOMChannel_FA
{
	private Socket	 		ss;
	private ObjectOutputStream 	oo;
	private ObjectInputStream 	oi;

	AOMChannel_FA(Socket s) throws IOException, ClassNotFoundException {
		ss = s;
		// The output stream is opened and its greeting sent before the input stream is built. An
		// ObjectInputStream constructor blocks until the peer's stream header arrives, so
		// reversing the order could leave both ends waiting.
		oo = new ObjectOutputStream(ss.getOutputStream());
		oo.writeObject("AOMChannelFactory");
		oi = new ObjectInputStream(ss.getInputStream());
		oi.readObject();
	}

	AOMChannelInfo connectTo(AOMInetAddress addr, String type) throws IOException {
		try {
			oo.writeObject(addr);
			oo.writeObject(type);
			return (AOMChannelInfo)oi.readObject();
		} catch (Exception e) {
			try{ss.close();}catch(Exception ee){}
			destroy();
			throw new IOException(e);
		}
	}

	Socket getSocket() { return ss; }
	ObjectInputStream getObjectInputStream() { return oi; }
	ObjectOutputStream getObjectOutputStream() { return oo; }
	void destroy() { ss = null; oi = null; oo = null; }
}
