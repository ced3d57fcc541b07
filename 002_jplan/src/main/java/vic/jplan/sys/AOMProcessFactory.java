/*
 * Serializes UNIX process creation through a one-command handoff slot made of the static cmd, p
 * and ex fields, guarded by this object's monitor.
 */
package vic.jplan.sys;

import java.io.IOException;

// On UNIX, processes are started from this dedicated thread;
// getProcess() hands the command over and waits for the result.
public class AOMProcessFactory extends Thread
{	
	static String cmd = null;
	static IOException ex = null;
	static Process p = null;
	
	AOMProcessFactory()
	{
		super("AOMProcessFactory");
		start();
	}
	
	public synchronized Process getProcess(String c) throws IOException
	{
		if (AOMOSType.isUNIX() == false) return Runtime.getRuntime().exec(c);
		
		// Waits until the slot is empty, posts the command, then waits for the worker to fill p or
		// ex; clearing both and notifying lets the next waiting caller proceed.
		while (cmd != null || p != null || ex != null)
			try { wait(); } catch (Exception e) {}
		cmd = c;
		ex = null; p = null;
		notifyAll();
		while (p == null && ex == null)
			try { wait(); } catch (Exception e) {}
		Process result = p;
		IOException error = ex;
		ex = null; p = null;
		notifyAll();
		if (error != null) throw error;
		return result;
	}
	
	public void run()
	{
		while (true)
		{
			synchronized (this)
			{
				while (cmd == null)
					try { wait(); } catch (Exception e) {}
				
				try {
					p = Runtime.getRuntime().exec(cmd);
				} catch (IOException e) { ex = e; }
				catch (RuntimeException e) { ex = new IOException(e); }
				cmd = null;
				notifyAll();
			}
		}
	}
}
