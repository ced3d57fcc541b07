/*
 * Runs the agent's startup sequence on a daemon thread that the constructor starts. S batches from
 * na_batch run one after another, each awaited; the first that fails to launch or exits non-zero
 * is logged, na.exit(8) is called and the rest of the sequence is abandoned. Otherwise each
 * command line from AOMCmdReader is started as an AOMNAResourceMonitor without waiting, then after
 * a pause an AOMNAFileDelete is created and AOMServerControl loads the definitions. NAStopProcess
 * and speedNAStopProcess run the E batches at shutdown.
 */
package vic.jplan.sys;

import java.io.File;

class AOMNALoadThread extends Thread
{
	String defDir;
	int FileHoldDays;
		
	AOMNALoadThread(String dir, int HoldDays)
	{
		super("AOMNALoadThread");
		defDir = dir; FileHoldDays = HoldDays;
		// Daemon, so this thread does not keep the JVM alive; start() is called here, so
		// constructing the object launches the sequence.
		setDaemon(true);
		start();
	}
	
	public void run()
	{
		
		boolean errFlag = false;
		
		AOM.trace(AOM.INFO,null,"start SXX batch  ......");
				
		String[] mcmd = getCmd("S");		
		AOMNAResourceControl x = null;
		
		for (int i = 0; i < mcmd.length; i++) {
			try {
				AOM.trace(AOM.INFO, null, "start S batch:" + mcmd[i]);
				x = new AOMNAResourceControl(mcmd[i]);
			} catch (Exception e) {
				ProtectAOMAgentMain.na.writeLog(AOM.WARNING, "resource error " + mcmd[i] + ":" + e + ".");
				ProtectAOMAgentMain.na.exit(8);
				errFlag = true;
				break;
			}
			if (!errFlag) {
				// The child's thread ends only after waitFor returns, so after join getExitValue
				// reads the final code.
				try { x.join(); } catch (Exception e) { } 
				int code;
				if ((code = x.getExitValue()) != 0) {
					ProtectAOMAgentMain.na.writeLog(AOM.WARNING, "resource error " + mcmd[i] + ":" + code + ".");
					ProtectAOMAgentMain.na.exit(8);
					errFlag = true;
					break;
				}
			}					
		}		
		
		if (!errFlag) {
		
			AOM.trace(AOM.INFO, null, "start MXX batch ......");
			mcmd = getCmd("M");
			// i advances only after a monitor is constructed, so a failing command leaves i on it
			// for the log message before the break.
			for (int i = 0; i < mcmd.length; ) {
				try {
					AOM.trace(AOM.INFO, null, "start M batch:" + mcmd[i]);
					new AOMNAResourceMonitor(mcmd[i], i + 1);	// line number identifies the batch
					i++;
				} catch (Exception e) {
					ProtectAOMAgentMain.na.writeLog(AOM.FATAL, "resource error " + mcmd[i] + ":" + e + ".");
					ProtectAOMAgentMain.na.exit(8);
					errFlag = true;
					break;
				}
			}
			
		}
		
		if (!errFlag) {
		
			// The pause gives the monitored processes time to start before file cleanup and
			// definition loading begin.
			try { Thread.sleep(AOM.START_PROCESS_WAIT_TIMER); } catch (Exception e) { }
			
			new AOMNAFileDelete(defDir, FileHoldDays);
			
			// load definitions to AOMServerControl
			try {
				AOMServerControl.load(defDir);
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "AOMServerControl#load() error.");
				ProtectAOMAgentMain.na.writeLog(AOM.WARNING, "load error (Exception = "+e+")");
			}
		}
				
		defDir = null;
	}
	
	/**
	 * Unlike startup, failures here are logged and the loop continues, so every E batch is
	 * attempted in sorted order.
	 */
	protected void NAStopProcess()
	{
		AOM.trace(AOM.INFO,null,"start EXX batch ......");		
		String[] mcmd = getCmd("E");		
		AOMNAResourceControl x = null;
		for (int i = 0; i < mcmd.length; i++) {
			try {
				AOM.trace(AOM.INFO,null,"start E batch:"+mcmd[i]);
				x = new AOMNAResourceControl(mcmd[i]);
			} catch (Exception e) {
				ProtectAOMAgentMain.na.writeLog(AOM.WARNING, "resource error " + mcmd[i] + ":" + e + ".");
				continue;
			}
			try { x.join(); } catch (Exception e) { } 
			int code;
			if ((code = x.getExitValue()) != 0)
				ProtectAOMAgentMain.na.writeLog(AOM.WARNING, "resource error " + mcmd[i] + ":" + code + ".");
		}
	}
	
	// runs the E batches, reporting errors to the trace only
	protected void speedNAStopProcess()
	{
		String[] mcmd = getCmd("E");		
		AOMNAResourceControl x = null;
		for (int i = 0; i < mcmd.length; i++) {
			try {
				AOM.trace(AOM.INFO, null, "speedShutdown: start E batch:"+mcmd[i]);
				x = new AOMNAResourceControl(mcmd[i]);
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "speedShutdown: resource error " + mcmd[i] + ":" + e + ".");
				continue;
			}
			try { x.join(); } catch (Exception e) { } 
			int code;
			if ((code = x.getExitValue()) != 0)
				AOM.trace(AOM.WARNING, null, "speedShutdown: resource error " + mcmd[i] + ":" + code + ".");
		}
	}
	
	/**
	 * For S and E, lists na_batch, counts matching names to size the array, fills it in a second
	 * pass and sorts it; a missing na_batch yields an empty array. M lines come from AOMCmdReader
	 * instead and are not sorted here.
	 */
	private String[] getCmd(String p)
	//p = "M" monitor process, "S" start process, 
	//p = "E" exit process
	{
		File f = null;		
		String[] wk = null;
		if (p.equals("M")) 
		{
			AOMCmdReader acr = new AOMCmdReader();
			wk = acr.getCmdLines();
		}
		else
		{		
			int c = 0;
			f = new File("na_batch");					
			String[] l = f.list();
			if (l == null) return new String[0];
			for (int i = 0; i < l.length; i++)
				if (match(l[i], p)) c++;	//find and count
			wk = new String[c];
			c = 0;
			for (int i = 0; i < l.length; i++)
				if (match(l[i], p))
					wk[c++] = l[i];
			sort(wk);
		}		
		return wk;
	}
	
	/**
	 * Exchange sort ascending by String.compareTo, so order is lexicographic, not numeric: S10.bat
	 * runs before S9.bat because '1' sorts before '9'.
	 */
	private void sort(String[] l)
	{
		int len = l.length;
		if (len == 0) return;
		String min;
		for (int i = 0; i < len; i++)
			for (int j = i + 1; j < len; j++)
				if (l[i].compareTo(l[j]) > 0)
				{
					min = l[j];
					l[j] = l[i];
					l[i] = min;
				}
	}
			
	/**
	 * Example: on Windows "S01.bat" splits into name S01 and suffix bat, passes the length, suffix
	 * and digit checks, and matches p = "S"; "S1.bat" fails because its name is shorter than 3
	 * characters. On UNIX only no suffix or exe passes.
	 */
	private boolean match(String f, String p)
	{
		int pos,len=f.length();
		String suffix,name;
		if ((pos=f.lastIndexOf("."))<0)
		{
			suffix = "";
			name = f;
		}
		else
		{
			suffix = f.substring(pos+1);
			name = f.substring(0,pos);
		}
		if (name.length() < 3) return false;
		if (AOMOSType.isUNIX())
		{
			if (suffix.equals("") == false && 
				suffix.equals("exe") == false)
				return false;
		}
		else
		if (suffix.equals("exe") == false && 
			suffix.equals("bat") == false)
			return false;

		try { 
			Integer.parseInt(name.substring(1,2));
		} catch (Exception e) { return false; }		// second character of the name must be a digit
		
		if (p.equals("S"))	// start BATCH S??
		{
			if (f.charAt(0) != 'S') return false;		
		}
		else				// exit BATCH E??
		if (p.equals("E"))
		{
			if (f.charAt(0) != 'E') return false;
		}
		else
		if (p.equals("M"))	// monitor process M??
		{
			if (f.charAt(0) != 'M') return false;		
		}
		else return false;		
		return true;	
	}	
}
