/*
 * Serves agent-control requests arriving on a channel. service passes each request to serv, which
 * picks the action by method name and calls the shared agent object ProtectAOMAgentMain.na,
 * AOMServerControl, or a local trace-file reader. Any failure is logged and then rethrown. A
 * static flag, cleared by stopService, makes every later request on any instance fail before the
 * method is checked. The trace viewer keeps one open reader per channel in tfile: tlist opens the
 * day's log and positions the reader, tnext hands out the following lines in pages, and cleanup or
 * the next tlist closes it.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import vic.jplan.util.DateTimeObject;

final class AOMServerChannel_N_AGENT extends AOMServerChannel 
{

	/**
	 * Reader over the trace log opened by the latest tlist call; tnext continues from wherever it
	 * was left, and the field stays null until a tlist call succeeds.
	 */
	private BufferedReader tfile = null;
	/**
	 * Static, so shared by all instances of this class; once false, no instance serves any method
	 * again.
	 */
	private static boolean inService = true;

	public static void stopService() { inService = false; }

	public Object service(AOMRequest req) throws Exception 
	{
		try {
			return serv(req);
		}
		catch (Exception e) {
			// Logs at warning level with the method name, then rethrows so the caller still
			// receives the original exception.
			AOM.trace(AOM.WARNING,e,"N_AGNET#"+req.getMethod()+" error.");
			throw e;
		}
	}

	private Object serv(AOMRequest req) throws Exception 
	{
		String method = req.getMethod();
		Object[] para = req.getParameters();
		// Checked before the method name, so after stopService even an unknown method reports "not
		// in service".
		if (inService==false) {
			throw new Exception("not in service.");
		}
		if (method.equals("getMasterAgentAddress")) {
			return ProtectAOMAgentMain.na.getMasterAgentAddress();
		} 
		else if (method.equals("getInfo")) {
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
			// Used heap is total minus free; for example, a total of 67108864 and free of 16777216
			// report used as 50331648 bytes.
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
			// activeCount is only an estimate, and enumerate returns how many slots it actually
			// filled, so the loop stops at sz and not at the array length.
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
		else if (method.equals("getMAInfo")) { 
			return ProtectAOMAgentMain.na.getMAInfo();
		} 
		else if (method.equals("getAOMServerAddress")) {
			return ProtectAOMAgentMain.na.getAOMServerAddress(para);
		} 
		else if (method.equals("setAOMServerAddress")) { 
			return ProtectAOMAgentMain.na.setAOMServerAddress(para);
		} 
		else if (method.equals("getAOMServers")) { 
			return ProtectAOMAgentMain.na.getAOMServers(para);
		} 
		else if (method.equals("getAOMAgents")) { 
			return ProtectAOMAgentMain.na.getAOMAgents(para);
		} 
		else if (method.equals("addAOMServer")) { 
			AOMExtendServerProperty exp = 
				((AOMServerProperty)para[0]).getExtendServerProperty();
			if (exp==null) {
				throw new AOMPropertyException("extend server property not found.");
			}
			exp.checkDir();
			ProtectAOMAgentMain.na.addAOMServer((AOMServerProperty)para[0]);
			return null;
		} 
		else if (method.equals("removeAOMServer")) { 
			ProtectAOMAgentMain.na.removeAOMServer((AOMServerProperty)para[0]);
			return null;
		} 
		else if (method.equals("startAOMServer")) { 
			boolean onlyContainer;
			// The second parameter is optional; with only one parameter onlyContainer defaults to
			// false.
			if (para.length<=1)
				onlyContainer = false;
			else
				onlyContainer = ((Boolean)para[1]).booleanValue();
			int cd;
			// A non-zero result code becomes an exception carrying AOMServerControl's message for
			// that code; zero means success and the caller gets null. The stop and kill branches
			// follow the same rule.
			if ((cd=ProtectAOMAgentMain.na.startAOMServer((AOMServerProperty)para[0],onlyContainer))!=0) 
				throw new Exception(AOMServerControl.getErrorMessage(cd));
			return null;
		} 
		else if (method.equals("stopAOMServer")) { 
			int cd;
			if ((cd=ProtectAOMAgentMain.na.stopAOMServer((AOMServerProperty)para[0]))!=0) 
				throw new Exception(AOMServerControl.getErrorMessage(cd));
			return null;
		} 
		else if (method.equals("killAOMServer")) { 
			int cd;
			// Unlike start and stop, a kill goes straight to AOMServerControl rather than through
			// the agent object.
			if ((cd=AOMServerControl.killAOMServer((AOMServerProperty)para[0]))!=0) 
				throw new Exception(AOMServerControl.getErrorMessage(cd));
			return null;
		} 
		else if (method.equals("getExtendServerProperty")) { 
			return AOMServerControl.getExtendServerProperty((AOMServerProperty)para[0]);
		} 
		else if (method.equals("updateAOMServer")) { 
			AOMExtendServerProperty exp = 
				((AOMServerProperty)para[0]).getExtendServerProperty();
			if (exp==null) {
				throw new AOMPropertyException("extend server property not found.");
			}
			ProtectAOMAgentMain.na.updateAOMServer((AOMServerProperty)para[0]);
			return null;
		} 
		else if (method.equals("stop")) { 
			ProtectAOMAgentMain.na.exit(0);
			return null;
		} 
		else if (method.equals("remove")) { 
			ProtectAOMAgentMain.na.remove();
			return null;
		} 
		else if (method.equals("gc")) { 
			return ProtectAOMAgentMain.na.gc();
		} 
		else if (method.equals("magc")) { 
			return ProtectAOMAgentMain.na.runMAGC();
		}
		else if (method.equals("stopL")) { 
			ProtectAOMAgentMain.na.stopL();
			return null;
		} 
		else if (method.equals("shutdown")) { 
			ProtectAOMAgentMain.na.speedShutdown();
			return null;
		} 
		else if (method.equals("na_move")) { 
			ProtectAOMAgentMain.na.moveToStandby();
			return null;
		} 
		else if (method.equals("ma_move")) { 
			ProtectAOMAgentMain.na.moveToStandby_MA();
			return null;
		} 
		else if (method.equals("tlist")) { 
			return tlist((AOMTraceRequest)para[0]);
		} 
		else if (method.equals("tnext")) { 
			// Continues paging from the reader left by tlist, with no carried-over line.
			return tnext(null);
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
		// Errors on close are ignored, and the field is nulled so that a later tnext finds no open
		// reader.
		if (tfile!=null) {
			try { tfile.close(); } catch (Exception e) { }
			tfile = null;
		}
	}

	/**
	 * Opens na_trace/AOM.yyyy-MM-dd.log under the working directory for the request's date,
	 * formatted in DateTimeObject's default time zone. It then positions the reader according to
	 * getPos. "first" returns the first page. "last" reads to end of file and returns an empty
	 * array, so later tnext calls start at the end. Any other value skips to the first line
	 * stamped at or after the request's time of day. A null date throws before any file is opened.
	 */
	private String[] tlist(AOMTraceRequest req) throws Exception
	{
		// Any reader from an earlier listing is closed first, so one channel holds at most one
		// open trace file.
		if (tfile!=null) {
			try { tfile.close(); } catch (Exception e) { }
			tfile = null;
		}
		Date date = req.getDate();
		String dsuffix = null;
		if (date==null)
			throw new Exception("file not found");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		dsuffix = sdf.format(date);
		File f=new File(new File(".","na_trace"),"AOM."+dsuffix+".log");
		tfile = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
		if (req.getPos().equals("first")) {
			return tnext(null);
		}
		if (req.getPos().equals("last")) {
			String line = null;
			while ((line=tfile.readLine())!=null) { }
			return new String[0];
		}
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
		sdf1.setTimeZone(DateTimeObject.getDefaultTimeZone());
		String time = sdf1.format(date);
		String line = null;
		while ((line=tfile.readLine())!=null) {
			// substring(0,9) needs at least nine characters; shorter lines are skipped as they
			// cannot carry a timestamp plus the following character.
			if (line.length() > 8) {
				if (checkTime(line.substring(0,9), time)==true) {
					break;
				}
			}
		}
		// No line matched the requested time: the result is an empty array and the reader is left
		// at end of file.
		if (line==null) {
			return new String[0];
		}
		// readLine has already consumed the matching line, so it is passed in to start the page.
		return tnext(line);
	}

	/**
	 * Returns the carried line, if any, plus up to 20 more lines from tfile, so at most 21
	 * entries. It returns null when nothing was collected. Read errors end the page early without
	 * failing, including the case where no reader is open.
	 */
	private String[] tnext(String l)  throws Exception
	{
		Vector wk = new Vector();
		if (l!=null) { wk.addElement(l); }
		String line = null;
		try {
			for (int i=0; i<20; i++) {
				if ((line=tfile.readLine())==null) {
					break;
				}
				wk.addElement(line);
			}
		}
		catch (Exception e) { }
		if (wk.size()==0) {
			return null;
		}
		String [] x = new String[wk.size()];
		wk.copyInto(x);
		wk.removeAllElements();
		wk = null;
		return x;
	}

	/**
	 * Accepts x only if it has the shape HH:mm:ss with the leading hour digit 0 to 2 and the tens
	 * of minutes and seconds 0 to 5, then compares x with y as text. x keeps the character after
	 * the seconds, so an equal time counts as later. For example, "10:15:30 " against "10:15:30"
	 * compares greater by length and returns true, while "10:15:29 " returns false.
	 */
	private boolean checkTime(String x, String y) 
	{
		if (x.charAt(2)!=':' || x.charAt(5)!=':') 
			return false;
		if (  x.charAt(0)<'0' || x.charAt(0)>'2'
		   || x.charAt(1)<'0' || x.charAt(1)>'9'
		   || x.charAt(3)<'0' || x.charAt(3)>'5'
		   || x.charAt(4)<'0' || x.charAt(4)>'9'
		   || x.charAt(6)<'0' || x.charAt(6)>'5'
		   || x.charAt(7)<'0' || x.charAt(7)>'9' ) 
		{
			return false;
		}
		if (x.compareTo(y)>0) {
			return true;
		} 
		else {
			return false;
		}
	}
}
