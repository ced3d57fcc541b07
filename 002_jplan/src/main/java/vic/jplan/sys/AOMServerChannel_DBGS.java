/*
 * Serves debug and maintenance requests for the AOM server. service() compares the request's
 * method name against a fixed chain of names. Each match either answers from server state,
 * forwards the request to containers through AOMContainerControl, or changes debug state; if no
 * name matches, it throws. The "pwds", "jdbon" and "jdboff" requests work on a "debug" directory
 * under the root directory and depend on the container's debug_mode flag. Trace browsing keeps
 * state in tfile: tlist opens a dated log file and positions it, tnext pulls the next lines from
 * that reader, and cleanup or the next tlist closes it, so tlist must come before tnext.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.util.DateTimeObject;

//******************************************************************************
/**
 * Debug and maintenance service channel of the AOM server.
 */
//******************************************************************************
final class AOMServerChannel_DBGS extends AOMServerChannel {

	/**
	 * Reader on the trace file opened by the last tlist call; null when no listing is open.
	 */
	private   BufferedReader tfile = null;


	public AOMServerChannel_DBGS() {
	}

	/****************************************************************************
	 * AOMServerChannel interface method.<br>
	 * Dispatches the debug and maintenance requests by method name.<br>
	 ***************************************************************************/
	public Object service(AOMRequest Req) throws Exception {
		int      mask = 0;
		int      sz = 0;
		String   method = Req.getMethod();
		Object[] para = Req.getParameters();
		// Separates entries in every multi-line text result.
		String CR = System.getProperty("line.separator");

		// Builds one text report with numbered entries, one per line; the last entry has no
		// trailing separator.
		if(method.equals("getInfo")) {
			String    InfoStr = "";
			InfoStr +=  "[0]ID: " + AOM.DomainName + "." + AOM.AOMName + CR;
			InfoStr +=  "[1]OS: name " + System.getProperty("os.name") +
						" arch " + System.getProperty("os.arch") +
						" version " + System.getProperty("os.version") + CR;
			InfoStr +=  "[2]CLASSPATH:" + System.getProperty("java.class.path") + CR;
			InfoStr +=  "[3]ROOT DIR:" + new File(AOM.RootDir).getAbsolutePath() + CR;
			InfoStr +=  "[4]JDK:" + System.getProperty("java.version") + CR;
			InfoStr +=  "   AOM:" + AOM.Version + CR;
			long  t = Runtime.getRuntime().totalMemory();
			// Used memory is total heap minus free heap, e.g. total 64000000 and free 40000000 are
			// reported as used 24000000.
			long f = t - Runtime.getRuntime().freeMemory();
			InfoStr +=  "[5]MEMORY:total " + t + " used " + f + CR;
			InfoStr +=  "[6]STARTTIME:" + AOMContainer.StartTime + CR;
			InfoStr +=  "[7]ALL THREAD GROUP(active):total " + AOMContainer.MainThreadGroup.activeGroupCount() + CR;
			InfoStr +=  "[8]ALL THREAD(active):total " + AOMContainer.MainThreadGroup.activeCount() + CR;
			InfoStr +=  "[9]TR THREAD GROUP(active):total " + AOMContainer.TRCGroup.activeGroupCount() + CR;
			InfoStr +=  "[10]TR THREAD(active):total " + AOMContainer.TRCGroup.activeCount() + CR;
			InfoStr +=  "[11]AO THREAD GROUP(active):total " + AOMContainer.AOThreadGroup.activeGroupCount() + CR;
			InfoStr +=  "[12]AO THREAD(active):total " + AOMContainer.AOThreadGroup.activeCount() + CR;
			InfoStr +=  "[13]TRACE MASK: " + Integer.toHexString(AOM.Mask) + CR;
			InfoStr +=  "[14]TRANSACTION: committed(" + AOMTransactionID.commitCount + ") aborted(" +
						AOMTransactionID.abortCount + ") commit(" + AOMContainer.dtlog.inCommitCount() + ")" + CR;
			InfoStr +=  "[15]LOG DATABASE: " + AOMLogDBAccess.dbStatus() + CR;
			InfoStr +=  "[16]JDB MODE: " + (AOMContainer.debug_mode ? "on" : "off");
			return(InfoStr);
		}
		if(method.equals("setTraceMask")) {
			mask = Integer.parseInt((String)para[0], 16);
			// Clearing the sign bit keeps the stored mask non-negative: the text "-1" parses to -1
			// and becomes 7fffffff.
			mask &= 0x7fffffff;		/* clear the sign bit */
			AOM.setTraceMask(mask);
			return(null);
		}
		if(method.equals("getTraceMask")) {
			return(Integer.toHexString(AOM.Mask));
		}
		if(method.equals("getVersion")) {
			return("AOM Server:" + AOM.DomainName + "." + AOM.AOMName);
		}
		if(method.equals("listThreads")) {
			// activeCount is only an estimate, so the array may not match the real number of
			// threads; enumerate returns how many threads it stored, and only that many are
			// listed.
			Thread [] thds  = new Thread [AOMContainer.MainThreadGroup.activeCount()];
			sz = AOMContainer.MainThreadGroup.enumerate(thds);
			String list = "";
			for(int i = 0; i < sz; i++) {
				list += thds[i].toString() + CR;
				list += "ClassName[" + thds[i].getClass().getName() + "]" + CR;
			}
			return(list);
		}
		if(method.equals("reloadAOMProperty")) {
			SYSProperty sp = AOMContainer.reload();
			AOMContainerControl.reload(sp);
			return(null);
		}
		if(method.equals("listAO")) {
			AOMAOInfo    ai = (AOMAOInfo) para[0];
			int      no = ai.getContainerNo();
			Object o;
			// A negative container number sends the request to every container; otherwise only the
			// numbered one receives it.
			if(no < 0) {
				o = AOMContainerControl.notifyAllContainers(Req);
			} else {
				o = AOMContainerControl.notifyContainer(Req, no);
			}
			return (AOMAOInfo[])o;
		}
		if(method.equals("startAO")) {
			return(AOMContainerControl.notifyAllContainers(Req));
		}
		if(method.equals("stopAO")) {
			return(AOMContainerControl.notifyAllContainers(Req));
		}
		if(method.equals("destroyAO")) {
			return(AOMContainerControl.notifyAllContainers(Req));
		}
		if(method.equals("getAOMProperty")) {
			return(AOMContainer.aomp);
		}
		if(method.equals("setAOMProperty")) {
			SYSProperty p  = (SYSProperty) para[0];
			AOMContainer.save(p);
			AOMContainerControl.reload(p);
			return(null);
		}
		if(method.equals("getAOProperty")) {
			AOMAOInfo    info = (AOMAOInfo) para[0];
			// The target container is not taken from the request; it is looked up from the AO's
			// configured ContainerNo property.
			int     no = getContainerNo(info);
			Object o = AOMContainerControl.notifyContainer(Req, no);
			return (AOProperties)o;
		}
		if(method.equals("setAOProperty")) {
			AOMAOInfo    info = (AOMAOInfo) para[0];
			int     no = getContainerNo(info);
			return(AOMContainerControl.notifyContainer(Req, no));
		}
		if(method.equals("listAOGroups")) {
			return(AOMContainer.aomp.getAOGroups());
		}
		if(method.equals("listAOMContainers")) {
			Object o = AOMContainerControl.listAOMContainers();
			return (AOMContainerInfo[])o;
		}
		if(method.equals("start")) {
			int     no = ((AOMContainerInfo) para[0]).getContainerNo();
			boolean onlyContainer = ((Boolean) para[1]).booleanValue();
			AOMContainerControl.startContainer(no, onlyContainer);
			return(null);
		}
		if(method.equals("stop")) {
			int no   = ((AOMContainerInfo) para[0]).getContainerNo();
			// The forwarded request carries only the second parameter, so the container gets the
			// stop argument without the container info object.
			Object [] p = new Object [1];
			p[0] = para[1];
			AOMRequest r = new AOMRequest(method, p);
			AOMContainerControl.notifyContainer(r, no);
			return(null);
		}
		if(method.equals("kill")) {
			int     no = ((AOMContainerInfo) para[0]).getContainerNo();
			AOMContainerControl.killContainer(no);
			return(null);
		}
		if(method.equals("reloadLogDB")) {
			AOMLogDBAccess.reloadDB();
			return(null);
		}
		if(method.equals("gc")) {
			return(AOMContainer.gc());
		}
		/****************************************************************************
		 * Debug mode functions
		 ***************************************************************************/
		if(method.equals("pwds")) {
			// With debug mode off the answer is an empty string rather than null.
			if(!AOMContainer.debug_mode) {
				// debug mode off
				return("");
			}
			File	dir = new File(AOM.RootDir, "debug");
			String []     list = dir.list();
			// list returns null when the directory is absent or not readable as a directory.
			if(list == null) {
				return("");
			}
			StringTokenizer st = null;
			File          x = null;
			BufferedReader in = null;
			String        out = "";
			String		  line = null;
			boolean		  first = true;
			for(int i=0; i<list.length; i++){
				// The tokenizer yields the file name up to its first dot as the label, so
				// "abc.txt" is reported as "abc: " followed by that file's first line.
				st = new StringTokenizer(list[i], ".");
				x = new File(dir, list[i]);
				// A failure while reading one file skips that entry silently; the remaining files
				// are still listed.
				try{
					in = new BufferedReader(new InputStreamReader(new FileInputStream(x)));
					line = in.readLine();
					in.close();
					// Keeps the separator between entries only, never before the first one.
					if(first) {
						out += st.nextToken() + ": " + line;
						first = false;
					}
					else{
						out += CR + st.nextToken() + ": " + line;
					}
				}
				catch(Exception e) {}
			}
			return(out);
		}
		if(method.equals("jdbon")) {
			// Turning debug mode on when it is already on does nothing.
			if(!AOMContainer.debug_mode) {
				// debug mode off
				File dir = new File(AOM.RootDir, "debug");
				if(!dir.isDirectory()) {
					// A plain file occupying the "debug" name is removed so the directory can be
					// created in its place.
					if(dir.isFile()) {
						dir.delete();
						dir.mkdir();
					}
					else{
						dir.mkdir();
					}
				}
				AOMContainer.debug_mode = true;
			}
			return(null);
		}
		if(method.equals("jdboff")) {
			if(!AOMContainer.debug_mode) {
				// debug mode off
				return(null);
			}
			// debug mode on
			deleteDir(new File(AOM.RootDir, "debug"));
			// The directory is removed before the flag is cleared; from then on "pwds" returns an
			// empty string.
			AOMContainer.debug_mode = false;
			return(null);
		}
		if(method.equals("tlist")) {
			return(tlist((AOMTraceRequest) para[0]));
		}
		if(method.equals("tnext")) {
			// Continues from wherever tlist or the previous tnext left the reader, with no leading
			// line.
			return(tnext(null));
		}
		/****************************************************************************
		 * default operations
		 ***************************************************************************/
		throw(new Exception("out of services.[" + method + "]"));
	}
	/**
	 * Finds an AO's container by looking up the AO's property entry by name and reading its
	 * ContainerNo value as an integer.
	 */
	private int getContainerNo(AOMAOInfo ai) {
		String aoName = ai.getAOName();
		AOProperty aop = AOMContainer.aomp.getAOProperty(aoName);
		AOMProperty aom = aop.getAOMProperty("ContainerNo");
		return aom.getIntValue();
	}
	/****************************************************************************
	 * Nop for recv mode
	 ***************************************************************************/
	public void recv(Object o) {
	}
	/**
	 * Deletes a directory tree depth first, emptying each subdirectory before deleting it, because
	 * a directory can only be deleted once it is empty. A null listing, for a missing path or a
	 * plain file, returns without deleting anything, and failed deletions are not reported.
	 */
	private void deleteDir(File d) {
		String []		file = d.list();
		if(file == null) {
			return;
		}
		File			f = null;
		for(int i=0; i<file.length; i++){
			f = new File(d, file[i]);
			if(f.isDirectory()) {
				deleteDir(f);
			}
			else{
				f.delete();
			}
		}
		d.delete();
	}
	/****************************************************************************
	 * For the next call
	 ***************************************************************************/
	public void    cleanup() {
		// Closes the trace reader so the next request starts with no open file; close errors are
		// ignored.
		if(tfile != null) {
			try{
				tfile.close();
			}
			catch(Exception e) {}
			tfile = null;
		}
	}
	/****************************************************************************
	 * tlist()
	 ***************************************************************************/
	private String []  tlist(AOMTraceRequest req) throws Exception {
		// Any reader left from a previous listing is closed first, so at most one trace file is
		// open per channel.
		if(tfile != null) {
			try{
				tfile.close();
			}
			catch(Exception e) {}
			tfile = null;
		}
		Date date = req.getDate();
		String          dsuffix = null;
		if(date == null) {
			throw(new Exception("file not found"));
		}
		// The request date is formatted as year-month-day in the DateTimeObject default time zone,
		// naming the file AOM.<date>.log in the root directory.
		SimpleDateFormat sdf  = new SimpleDateFormat ("yyyy-MM-dd");
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		dsuffix = sdf.format(date);
		File f = new File(AOM.RootDir, "AOM." + dsuffix + ".log");
		// A missing file makes FileInputStream throw, and that exception reaches the caller.
		tfile = new BufferedReader(new InputStreamReader(new FileInputStream(f)));;
		/****************************************************************************
		 * from the top
		 ***************************************************************************/
		if(req.getPos().equals("first")) {
			return(tnext(null));
		}
		/****************************************************************************
		 * from the last
		 ***************************************************************************/
		if(req.getPos().equals("last")) {
			// For "last", reads to the end of the file and returns an empty array, leaving the
			// reader at the end so tnext continues from there.
			String        line = null;
			/****************************************************************************
			 * read up to the end
			 ***************************************************************************/
			while(true) {
				line = tfile.readLine();
				if(line == null) {
					break;
				}
			}
			return new String [0];
		}
		/****************************************************************************
		 * find the time data after the date.
		 ***************************************************************************/
		SimpleDateFormat sdf1  = new SimpleDateFormat ("HH:mm:ss");
		sdf1.setTimeZone(DateTimeObject.getDefaultTimeZone());
		// The target time of day, in the same "HH:mm:ss" form that log lines start with.
		String        time = sdf1.format(date);
		String        line = null;
		while(true) {
			line = tfile.readLine();
			if(line == null) {
				// If no line qualifies, the reader ends at end of file and an empty array is
				// returned.
				return new String [0];
			}
			// Only lines of at least nine characters are tested, so substring(0, 9) cannot fail.
			if(line.length() > 8) {
				// The nine-character prefix is compared with the eight-character target, so a line
				// stamped exactly at the target second also matches: "10:15:30 x" gives "10:15:30
				// ", which compares greater than "10:15:30" because it is longer.
				String stime = line.substring(0, 9);
				if(checkTime(stime, time)) {
					break;
				}
			}
		}
		// The matching line has already been read, so it is passed to tnext to head the returned
		// batch.
		return(tnext(line));
	}
	/*****************************************************************************
	 * tnext(String fromLine)
	 ****************************************************************************/
	private String []  tnext(String l) throws Exception {
		Vector        wk = new Vector();
		if(l != null) {
			wk.addElement(l);
		}
		String        line = null;
		try{
			for(int i=0; i<20; i++) {
				line = tfile.readLine();
				if(line == null) {
					break;
				}
				wk.addElement(line);
			}
		}
		catch(Exception e) {
		}
		if(wk.size() == 0) {
			return(null);
		}
		String [] x = new String [wk.size()];
		wk.copyInto(x);
		wk.removeAllElements();
		wk = null;
		return(x);
	}
	/*-
	 * compare "hh:mm:ss" with input value.
	 *-
	 *-	@param	x String "hh:mm:ss". Which is checked if larger than "y"
	 *-	@param	y String "hh:mm:ss". Which is checked if smaller than "x"
	 *-	@return true/x>y | false/x<=y
	 */
	private boolean checkTime(String x, String y) {
		// The separators must sit at positions 2 and 5, and x needs at least eight characters or
		// charAt throws.
		if(x.charAt(2) != ':' || x.charAt(5) != ':') {
			return(false);
		}
		/****************************************************************************
		 * "hhMMss" integer check.
		 ***************************************************************************/
		if(x.charAt(0) < '0' || x.charAt(0) > '2' ||
		   x.charAt(1) < '0' || x.charAt(1) > '9' ||
		   x.charAt(3) < '0' || x.charAt(3) > '5' ||
		   x.charAt(4) < '0' || x.charAt(4) > '9' ||
		   x.charAt(6) < '0' || x.charAt(6) > '5' ||
		   x.charAt(7) < '0' || x.charAt(7) > '9') {
			return(false);
		}
		// Both values are zero-padded fixed-width times, so string order equals time order:
		// "09:30:00" compares greater than "08:45:00".
		if(x.compareTo(y) > 0) {
			return(true);
		}
		return(false);
	}

}
