/*
 * Starts a long-running command and watches it on a max-priority thread in a shared thread group;
 * if the command ends with a non-zero code and was not killed, the agent is shut down. killAll
 * finds each live monitor through the group and kills it.
 */
package vic.jplan.sys;

public class AOMNAResourceMonitor extends Thread
{	
	static ThreadGroup tg = new ThreadGroup("AOMNAResourceMonitor_Group");
	
	private volatile Process p;
	private int ExitValue;
	private String Command;
	private volatile boolean killed = false;
	private int lineno;
		
	AOMNAResourceMonitor(String cmd, int line) throws Exception
	{
		super(tg,"AOMNAResourceMonitor:" + line);
		this.setPriority(Thread.MAX_PRIORITY);
		this.Command = cmd;
		this.lineno = line;
		p = Runtime.getRuntime().exec(cmd);
		this.start();
	}
	
	public void run()
	{
		// All three pipes are closed at once; the command's output is never read.
		try { p.getOutputStream().close(); }	catch (Exception e) { }
		try { p.getInputStream().close(); }		catch (Exception e) { }
		try { p.getErrorStream().close(); }		catch (Exception e) { }
			
		try {
			ExitValue = p.waitFor();
		} catch (Exception e) { }
		
		this.exitProcess();
		
		p = null;
		Command = null;
	}
	
	private void exitProcess()
	{
		// kill sets killed before destroying, so a deliberately stopped process causes no
		// shutdown. Exit code 3 leads to shutdown(8), exit code 12 to shutdown(9).
		if (killed) return;
		if (ExitValue != 0)
		{
			ProtectAOMAgentMain.na.writeLog(AOM.FATAL, "resource error "+Command+" [exit:"+ExitValue+"].");
			if (ExitValue >= 9) ProtectAOMAgentMain.na.shutdown(9);
			else ProtectAOMAgentMain.na.shutdown(8);
		}
	}
	
	public int getExitValue()	{ return ExitValue;	}
	
	public void kill() {
		killed = true;
		Process proc = p;
		if (proc != null) proc.destroy();
	}
	
	public static void killAll() {
		//this function will just destroy all the process we have created ---> new Exec ,so it will not destroy the process be controlled outside
		Thread[] tlist = new Thread[tg.activeCount()];
		tg.enumerate(tlist);
		for (int i = 0; i < tlist.length; i++) {
			if (tlist[i] instanceof AOMNAResourceMonitor) {
				AOMNAResourceMonitor m = (AOMNAResourceMonitor)tlist[i];
				m.kill();
			}
		}		
	}
}
