/*
 * Serves the mirror health-check link between agents. incoming records the peer's IP address and
 * raises the channel priority. getPingAddress then accepts the peer only if that address matches
 * the configured mirror address; if so it marks the mirror ACTIVE, stores the peer's properties
 * and takes a timeout from them. When the channel closes, cleanup sets the mirror status and agent
 * mode back to PASSIVE, and isRetry declines retries while the agent is in service mode.
 */
package vic.jplan.sys;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Properties;

final class AOMServerChannel_N_CHECK extends AOMServerChannel 
{

	/**
	 * Peer address set by incoming; getPingAddress compares the mirror address against it, so
	 * incoming must run first.
	 */
	private String IPAddress = null;

	public AOMServerChannel_N_CHECK() { super (0,180000); }

	public Object service(AOMRequest req) throws Exception 
	{
		String method = req.getMethod();
		Object[] para = req.getParameters();
		if (method.equals("healthCheck")) {
			ProtectAOMAgentMain.na.healthCheck(((Integer)para[0]).intValue());
			return null;
		}
		else if (method.equals("getPingAddress")) {
			String m = ProtectAOMAgentMain.na.getMirrorIPAddress();
			if (m==null) {
				throw new AOMInvalidMirrorException("Not define mirror.");
			}
			else if (m.equals(IPAddress)==false) {
				throw new AOMInvalidMirrorException(
							"Invalid IP address.("+m+"!="+IPAddress+")"
					);
			}
			ProtectAOMAgentMain.na.setMirrorStatus("ACTIVE",true);
			saveMirrorProperties((Properties)para[0]);
			return new AOMInetAddress(AOMInetAddress.getLocalHost(),AOM.AOM_NORMAL_AGENT_PORT);
		}
		else if (method.equals("stop")) { 
			ProtectAOMAgentMain.na.exit(0);
			return null;
		}
		else if (method.equals("remove")) { 
			ProtectAOMAgentMain.na.remove();
			return null;
		}
		else {
			throw new Exception("out of services.["+method+"]");
		}
	}

	public void recv(Object o) 
	{

	}

	public void cleanup() 
	{
		ProtectAOMAgentMain.na.setMirrorStatus("PASSIVE",true);
		ProtectAOMAgentMain.na.setMirrorAgentMode(
			AOMAgentProperty.PASSIVE);
	}

	public void incoming(InetAddress addr) throws Exception 
	{
		IPAddress = addr.getHostAddress();
		setPriority(10);
	}

	public boolean isRetry() 
	{
		if (ProtectAOMAgentMain.na.getMode()==
			AOMAgentProperty.SERVICE_MODE)
		{
			return false;
		}
		return true;
	}

	/**
	 * Sets the timeout before writing mirror.prop in the working directory, so a failed write
	 * still leaves the new timeout in place; all errors are swallowed and getPingAddress carries
	 * on.
	 */
	private void saveMirrorProperties(Properties p) 
	{
		try {
			setTimeout(getTimeoutValue(p));
			FileOutputStream fo = new FileOutputStream("mirror.prop");
			try {
				p.store(fo,"Mirror NA Properties");
			}
			finally {
				fo.close();
			}
		}
		catch (Exception e) { }
	}

	/**
	 * HealthCheckTimer is given in seconds. For example, "60" gives 60000 + 180000 = 240000 ms,
	 * while a missing or non-numeric value falls back to 30 seconds and gives 210000 ms.
	 */
	private int getTimeoutValue(Properties p) 
	{
		int healthCheckTimer = 30*1000; // sec -> ms
		String Timer = p.getProperty("HealthCheckTimer");	
		if (Timer!=null) {
			try {
				healthCheckTimer = Integer.parseInt(Timer) * 1000; 
			}
			catch (Exception e) {
				healthCheckTimer = 30*1000; // default 30 sec
			}
		}
		return healthCheckTimer+180000; // 3min offset
	}
		
}
