/*
 * Answers a small set of requests by method name. getInfo builds a multi-line text report covering
 * the OS, the Java runtime, user paths, heap use, agent status, mirror and cluster details and the
 * threads of the main thread group. stopL and shutdown are handed to the shared agent object, and
 * any other name throws.
 */
package vic.jplan.sys;

final class AOMServerChannel_N_INFO extends AOMServerChannel 
{

	public AOMServerChannel_N_INFO() { super (0,180000); }

	public Object service(AOMRequest req) throws Exception 
	{
		String method = req.getMethod();
		// Every report line ends with the platform line separator, so the text's line breaks
		// follow the host OS.
		if (method.equals("getInfo")) { 
			String CR = System.getProperty("line.separator");
			String InfoStr = "";
			InfoStr = InfoStr 
				+ "[01]OS: name " + System.getProperty("os.name")
				+ " arch " + System.getProperty("os.arch")
				+ " version " + System.getProperty("os.version") + CR;
			InfoStr = InfoStr 
				+ "[02]JAVA VENDOR:" + System.getProperty("java.vendor") +  CR;
			InfoStr = InfoStr 
				+ "[03]JAVA HOME:" + System.getProperty("java.home") + CR;
			InfoStr = InfoStr 
				+ "[04]CLASSPATH:" + System.getProperty("java.class.path") + CR;
			InfoStr = InfoStr 
				+"[05]USER NAME:" + System.getProperty("user.name") + CR;
			InfoStr = InfoStr 
				+ "[06]USER HOME:" + System.getProperty("user.home") + CR;
			InfoStr = InfoStr 
				+ "[07]USER DIR:" + System.getProperty("user.dir") + CR;
			InfoStr = InfoStr 
				+ "[08]JDK:" + System.getProperty("java.version") + CR;
			InfoStr = InfoStr 
				+ "    AOM:" + AOM.Version + CR;
			// Memory
			long t = Runtime.getRuntime().totalMemory();
			// Used heap is total minus free, both in bytes as measured at the moment of the call.
			long f = t - Runtime.getRuntime().freeMemory();
			InfoStr = InfoStr 
				+ "[09]MEMORY:total " + t + " used " + f + CR;
			InfoStr = InfoStr 
				+ "[10]Status:" + ProtectAOMAgentMain.na.getStatus() + CR;
			InfoStr = InfoStr 
				+ "[11]Mirror Info:" + ProtectAOMAgentMain.na.getMirrorInfo() + CR;
			InfoStr = InfoStr 
				+ "[12]Encoding:" + System.getProperty("file.encoding") + CR;
			InfoStr = InfoStr 
				+ "[13]Compiler:" + System.getProperty("java.compiler") + CR;
			InfoStr = InfoStr 
				+ "[14]Timezone:" +  System.getProperty("user.timezone") + CR;
			InfoStr = InfoStr 
				+ "[15]ClusterType:" + ProtectAOMAgentMain.na.getClusterType() + CR;
			InfoStr = InfoStr 
				+ " ------ Threads --------" + CR;
			// enumerate may fill fewer slots than the array holds, so only the first sz entries
			// are printed.
			Thread [] thds = new Thread [ProtectAOMAgentMain.MainThreadGroup.activeCount()];
			int sz = ProtectAOMAgentMain.MainThreadGroup.enumerate(thds);
			for (int i=0; i<sz; i++) {
				InfoStr = InfoStr 
					+ thds[i].toString() + CR;
				InfoStr = InfoStr 
					+ "ClassName[" + thds[i].getClass().getName()+"]"+ CR;
			}
			return InfoStr;
		} 
		else if (method.equals("stopL")) { 
			ProtectAOMAgentMain.na.stopL();
			return null;
		} 
		else if (method.equals("shutdown")) { 
			ProtectAOMAgentMain.na.speedShutdown();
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
