package vic.jplan.sys;

/**
 * M_INFO channel of the master agent stand-in (AOMMasterAgent).
 */
final class AOMServerChannel_M_INFO extends AOMServerChannel 
{

	public AOMServerChannel_M_INFO() { super (0,180000); }

	public Object service(AOMRequest req) throws Exception 
	{
		String method = req.getMethod();
		if (method.equals("getInfo")) { 
			return ProtectAOMAgentMain.ma.getInfo();
		} 
		else if (method.equals("getMode")) { 
			// -1 while this master agent is deciding its own mode
			if (AOMMasterAgentMode.lock()!=0) {
				return new Integer(-1);
			}
			AOMMasterAgentMode.unlock();
			return new Integer(AOMMasterAgentMode.getMode());
		} 
		else if (method.equals("stop")) { 
			ProtectAOMAgentMain.ma.exit();
			return null;
		} 
		else {
			throw new Exception("out of services.["+method+"]");
		}
	}

	public void cleanup() 
	{
	}

	public void recv(Object o) 
	{
	}

}
