/*
 * Streams trace messages to a connected peer. incoming registers the channel with AOM as a trace
 * listener, and traceOut writes each message to the peer. A failed write or cleanup unregisters
 * the listener.
 */
package vic.jplan.sys;

import java.net.InetAddress;

final class AOMServerChannel_TRAC extends AOMServerChannel 
	implements AOMTraceListener
{

	public AOMServerChannel_TRAC() { super(2); }

	public void incoming(InetAddress remote) 
	{
		AOM.addTraceListener(this);
	}

	public Object service(AOMRequest req) throws Exception 
	{
		return null;
	}

	public void recv(Object o) 
	{
	}

	public void cleanup() 
	{
		AOM.removeTraceListener(this);
	}

	public void traceOut(String msg) 
	{
		try {
			writeObject(msg);
		}
		catch (Exception e) {
			AOM.removeTraceListener(this);
			shutdown();
		}
	}

}
