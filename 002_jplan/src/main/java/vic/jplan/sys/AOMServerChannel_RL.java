/*
 * Streams log records to a connected peer. incoming registers the channel as a listener on
 * AOMContainer.ls, each received AOMLog is written to the peer, and a failed write shuts the
 * channel down. cleanup removes the listener, and requests and incoming objects are only traced.
 */
package vic.jplan.sys;

import java.net.InetAddress;

import vic.jplan.util.TraceLog;

class AOMServerChannel_RL extends AOMServerChannel
	implements AOMLogListener
{

	protected AOMServerChannel_RL()
	{
		super(2);
	}

	public Object service(AOMRequest req)
		throws Exception
	{
		TraceLog.println(
			TraceLog.INFORMATION,
			"service()  SEND mode.",
			this);
		return null;
	}

	public void recv(Object object)
	{
		TraceLog.println(
			TraceLog.INFORMATION,
			"recv()  SEND mode.",
			this);
	}

	public void cleanup()
	{
		AOMContainer.ls.removeLogListener(this);
	}

	public void incoming(InetAddress remote)
	{
		AOMContainer.ls.addLogListener(this);
	}

	public void receive(AOMLog aomLog)
	{
		try {
			writeObject(aomLog);
		}
		catch (Exception e) {
			shutdown();
		}
	}

}
