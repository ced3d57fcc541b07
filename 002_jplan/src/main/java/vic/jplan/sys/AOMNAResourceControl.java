/*
 * Runs one script from na_batch as a child process on its own thread, which the constructor
 * starts; callers join that thread and then read the exit code.
 */
package vic.jplan.sys;

import java.io.File;

public class AOMNAResourceControl extends Thread
{	
	private Process p;
	private int ExitValue;
	private String Command;
			
	AOMNAResourceControl(String cmd) throws Exception
	{
		super("AOMNAResourceControl:"+cmd);
		this.Command = cmd;
		p = Runtime.getRuntime().exec(new File("na_batch",cmd).getPath());
		this.start();
	}
	
	public void run()
	{
		try {
			// Both output pipes are read to the end on daemon threads so the child cannot stall on
			// a full pipe before waitFor returns.
			drain(p.getInputStream());
			drain(p.getErrorStream());
			ExitValue = p.waitFor();
		} catch (Exception e) { }
			
		p = null;
		Command = null;
	}
	
	static void drain(final java.io.InputStream in)
	{
		Thread t = new Thread() {
			public void run()
			{
				byte[] buf = new byte[4096];
				try {
					while (in.read(buf) >= 0) { }
				} catch (java.io.IOException e) { }
			}
		};
		t.setDaemon(true);
		t.start();
	}
	
	public int getExitValue()	{ return ExitValue;	}	
}
