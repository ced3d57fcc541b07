/*
 * Dispatches requests by method name to the master agent held in ProtectAOMAgentMain.ma, and does
 * so only while the master agent mode is SERVICE_MODE. service logs any failure as a warning
 * tagged with the method name, then rethrows it unchanged. serv checks the mode, picks the branch
 * by exact string match and casts the positional parameters to the types each call needs. Methods
 * that only change state return null, and an unknown name throws "out of services.".
 */
package vic.jplan.sys;

/**
 * M_AGENT channel of the master agent stand-in (AOMMasterAgent).
 */
final class AOMServerChannel_M_AGENT extends AOMServerChannel 
{

	public Object service(AOMRequest req) throws Exception 
	{
		try {
			return serv(req);
		}
		catch (Exception e) {
			AOM.trace(AOM.WARNING,e,"M_AGENT#"+req.getMethod()+" error.");
			throw e;
		}
	}

	private Object serv(AOMRequest req) throws Exception 
	{
		String method = req.getMethod();
		Object[] para = req.getParameters();
		// Checked before the method name, so even getInfo fails with "not in service." outside
		// service mode.
		if (AOMMasterAgentMode.getMode()!=AOMMasterAgentMode.SERVICE_MODE) {
			throw new Exception("not in service.");
		}
		if (method.equals("getInfo")) {
			return ProtectAOMAgentMain.ma.getInfo();
		} 
		else if (method.equals("getAOMAgent")) {
			return ProtectAOMAgentMain.ma.getAOMAgent((AOMAgentProperty)para[0]);
		} 
		else if (method.equals("getAOMAgents")) {
			return ProtectAOMAgentMain.ma.getAOMAgents();
		} 
		else if (method.equals("regAOMAgent") || method.equals("regAOMAgent_c")) {
			ProtectAOMAgentMain.ma.regAOMAgent(para);
			return null;
		} 
		else if (method.equals("delAOMAgent_NA")) {
			ProtectAOMAgentMain.ma.delAOMAgent((AOMAgentProperty)para[0]);
			return null;
		} 
		else if (method.equals("setAOMAgentMode")) {
			// para[1] must be an Integer; a short array or wrong type throws, and service logs and
			// rethrows it.
			ProtectAOMAgentMain.ma.setAOMAgentMode((AOMAgentProperty)para[0],((Integer)para[1]).intValue());
			return null;
		} 
		else if (method.equals("setClusterConnector")) {
			ProtectAOMAgentMain.ma.setClusterConnector((AOMAgentProperty)para[0],(AOMAgentProperty)para[1]);
			return null;
		} 
		else if (method.equals("resetClusterConnector")) {
			ProtectAOMAgentMain.ma.resetClusterConnector((AOMInetAddress)para[0],(AOMInetAddress)para[1]);
			return null;
		} 
		else if (method.equals("getAOMServers")) {
			return ProtectAOMAgentMain.ma.getAOMServers();
		} 
		else if (method.equals("updateAOMServer")) {
			ProtectAOMAgentMain.ma.updateAOMServer((AOMServerProperty)para[0]);
			return null;
		} 
		else if (method.equals("gc")) {
			// gc is answered by the container itself, not by the master agent.
			return AOMContainer.gc();
		} 
		else if (method.equals("ma_move")) {
			ProtectAOMAgentMain.ma.moveToStandby();
			return null;
		} 
		else if (method.equals("stop")) {
			ProtectAOMAgentMain.ma.exit();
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
	}
}
