/*
 * Runs an interactive console session against one server of a chosen AOM host. main opens an agent
 * channel, and the constructor uses it to list registered servers and resolve the picked server's
 * address. It then swaps that channel for a "DBGS" channel and loops forever, turning each typed
 * word into a remote call by name. Calls share one three-slot parameter array, and the prompt
 * helpers read from a single BufferedReader, where q exits at any prompt. Log listing uses a
 * separate "LD" channel that is opened lazily and kept, and paging with next works only after a
 * listing succeeds.
 */
package vic.jplan.sys;

import static vic.jplan.resource.FrRes.getString;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import vic.jplan.util.DateTimeObject;

/** Command line debugging tool for the AOM server.
 */

public class AOMServerDebug {

    /**
     * Auto-flushing writer on standard output, used only by the get command to dump the fetched
     * SYSProperty.
     */
    PrintWriter pw;

    /**
     * cal keeps the day chosen in getLogRequest, and its year, month and day are later combined
     * with the time held in calt. That is why the date prompt must run before the start and end
     * time prompts.
     */
    Calendar cal  = Calendar.getInstance();
    Calendar calt = Calendar.getInstance();
    
    /**
     * Server picked in selectServerProperty. The trace and log commands read its name for their
     * window titles.
     */
    public static AOMServerProperty selfSP;
    /**
     * Created on the first getLogMessage call and then reused by every later call.
     */
    private static SimpleDateFormat fmt = null;

    private static int SType = 0;

    private static String  CR = System.getProperty("line.separator");
    /**
     * Picks window consoles (true) or text-mode consoles (false) for trace and log. setm flips it,
     * and it is static, so the choice holds for the whole process.
     */
    private static boolean isWindow = true;

    private Random rd = new Random();
    private static final int maxWaitTimer = 30;

    private SYSProperty  sysp;
    private AOProperties aops;
    private String ServerID;

    /**
     * Gives a delay of 0 to 29 seconds. nextInt() % 30 lies in -29..29, and a negative result is
     * flipped, so a draw leaving -17 gives 17.
     */
    private int getWaitTimer() {
	int t = (rd.nextInt() % maxWaitTimer);
	if (t<0) t = t * -1;
	return t;
    }

    /**
     * Printed line by line by the help command. The text comes from the sys resource bundle when
     * the object is built.
     */
    String[] helpinfo = {
	"  "+getString("sys","HLP_AOM_SERVER_TITLE"),
	"  id                - "+getString("sys","HLP_AOM_SERVER_ID"),
	"  getInfo           - "+getString("sys","HLP_AOM_SERVER_INFO"),
	"  listThreads       - "+getString("sys","HLP_AOM_SERVER_LIST_THREADS"),
	"  trace             - "+getString("sys","HLP_AOM_SERVER_TRACE"),
	"  log               - "+getString("sys","HLP_AOM_SERVER_LOG"),
	"  listAOMLog        - "+getString("sys","HLP_AOM_SERVER_LISTAOMLOG"),
	"  setTraceMask      - "+getString("sys","HLP_AOM_SERVER_SETTRACEMASK"),
	"  tlist             - "+getString("sys","HLP_AOM_SERVER_TLIST"),
	"  tnext             - "+getString("sys","HLP_AOM_SERVER_TNEXT"),
	"  listAO            - "+getString("sys","HLP_CONT_LISTAO"),
	"  startAO           - "+getString("sys","HLP_CONT_STARTAO"),
	"  stopAO            - "+getString("sys","HLP_CONT_STOPAO"),
	"  destroyAO         - "+getString("sys","HLP_CONT_DESTROYAO"),
	"  getAOProperty     - "+getString("sys","HLP_AOM_SERVER_GETAOPROPERTY"),
	"  listAOGroups      - "+getString("sys","HLP_AOM_SERVER_LISTAOGROUPS"),
	"  listC             - "+getString("sys","HLP_AOM_SERVER_LISTC"),
	"  start             - "+getString("sys","HLP_AOM_SERVER_START"),
	"  stop              - "+getString("sys","HLP_AOM_SERVER_STOP"),
	"  kill              - "+getString("sys","HLP_AOM_SERVER_KILL"),
	"  get               - "+getString("sys","HLP_AOM_SERVER_GET"),
	"  reload            - "+getString("sys","HLP_AOM_SERVER_RELOAD"),
	"  next or n         - "+getString("sys","HLP_AOM_SERVER_NEXT"),
	"  gc                - "+getString("sys","HLP_AOM_SERVER_GC"),
	"  setm              - "+getString("sys","HLP_AOM_SERVER_SETM"),
	"  reloadLogDB       - "+getString("sys","HLP_AOM_SERVER_RELOADLOGDB"),
	"  wait              - "+getString("sys","HLP_AOM_SERVER_WAIT"),
	"                      "+getString("sys","HLP_AOM_SERVER_RUNTIME"),
	"  pwds              - "+getString("sys","HLP_AOM_SERVER_PWDS"),
	"  jdbon             - "+getString("sys","HLP_AOM_SERVER_JDBON"),
	"  jdboff            - "+getString("sys","HLP_AOM_SERVER_JDBOFF"),
	"  quit/q            - "+getString("sys","HLP_QUIT"),
	"  help              - "+getString("sys","HLP_HELP"),
    };

    /**
     * Holds the whole session and never returns normally: it ends through quit, q, end of input or
     * the final catch. The outer loop repeats only when the chosen server's address can't be
     * fetched. The agent channel is still open at that point, so the user can pick again over the
     * same connection.
     */
    AOMServerDebug(AOMChannel ach, BufferedReader in) {

	pw = new PrintWriter(System.out,true);

	AOMChannel ch              = null;
	AOMChannel lch             = null;
	AOMInetAddress s = null;
	// Shared by every command. Slot 0, and sometimes slot 1, is set just before each call, and
	// nothing clears earlier values in between.
	Object[] para = new Object[3];
	String cmd    = null;
	String d      = null;
	String ss     = null;

	// Set only when the last listAOMLog call returned, and cleared when it threw. The next command
	// checks it.
	boolean listAOMLog_rflag = false;

	try {
	    while(true) {
		selfSP = selectServerProperty(ach,in);
		para[0] = selfSP;
		try {
		    // Asks the agent for the selected server's address, then opens a debug channel to it.
		    // Either failure prints an error and returns to server selection.
		    s = (AOMInetAddress)ach.call("getAOMServerAddress",para);
		    ch = new AOMChannel(s,"DBGS");
		} catch(Exception e) {
		    String errMsg = getString("sys","OUT_AOM_SERVER_ERRMSG");
		    System.out.println(errMsg);
		    continue;
		}
		SType = selfSP.getServerType();
		// The agent channel is no longer needed once the debug channel exists. This branch is
		// reached only after both calls above succeeded.
		ach.close();
		ach = null;
		// The version string is fetched once and printed again by the id command.
		String ServerID = (String)ch.call("getVersion",null);
		System.out.println(ServerID);
		while(true) {
		    // getCmd never returns a blank line. Commands are matched exactly and are
		    // case-sensitive.
		    cmd = getCmd(in,"cmd: ");
		    if ( cmd.equals("getInfo") ) {
			String info = (String)ch.call("getInfo",null);
			System.out.println(info);
		    } else if ( cmd.equals("id") ) {
			System.out.println(ServerID);
		    } else if ( cmd.equals("setTraceMask") ) {
			// Repeats until the input is exactly 8 characters and parses as a base-16 int. Because
			// it must fit a signed int, 7FFFFFFF is accepted while 80000000 is re-asked. The text
			// itself, not the parsed number, is what gets sent.
			String oldMask = (String)ch.call("getTraceMask",null);
			while(true) {
			    System.out.print(getString("sys","OUT_CURRENT_TRACER_MASK"));
			    System.out.println(oldMask);
			    cmd = getCmd(in,getString("sys","OUT_NEW_TRACER_MASK"));
			    if (cmd.length() != 8) {
				String errMsg = getString("sys","OUT_ILLEGITIMATE_DATA");
				System.out.println(errMsg);
				continue;
			    }
			    para[0] = cmd;
			    try {
				Integer.parseInt((String)para[0],16);
			    } catch(Exception e) {
				String errMsg = getString("sys","OUT_ILLEGITIMATE_DATA");
                                System.out.println(errMsg);
				continue;
			    }
			    ch.call("setTraceMask",para);
			    break;
			}
		    } else if ( cmd.equals("reload") ) {
			try {
			    ch.call("reloadAOMProperty",null);
			} catch(AOMPropertyException e) {
			    System.out.println("Reload failed. [Exception:"+e+"]");
			}
		    } else if ( cmd.equals("reloadLogDB") ) {
			try {
			    ch.call("reloadLogDB",null);
			} catch(Exception e) {
			    System.out.println("Failed. [Exception:"+e+"]");
			}
		    } else if ( cmd.equals("trace") ) {
			String title = getString("sys","OUT_AOM_SERVER_TOOL_TITLE")+" ("+selfSP.getServerName()+")";
			try {
			    // In window mode this thread's priority is raised by one only while the console is
			    // being built, then restored.
			    if (isWindow) {
				int p = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(p+1);
				new AOMTraceConsole(s,title);
				Thread.currentThread().setPriority(p);
			    } else {			    
				// In text mode the console is built with true, the debug channel is closed, and
				// this thread waits on this object's monitor. The command loop therefore pauses
				// until something calls notify on this object.
				new AOMTraceConsole(s,title,true);
				ch.close();
				ch = null;
				synchronized (this) {
				    try {
					this.wait();
				    } catch(Exception ignore) {}
				}
			    }
			} catch(Exception e2) {
			    String errMsg = getString("sys","OUT_FAILED_AOM_CONSOL");
			    System.out.println(errMsg);
			}
		    } else if ( cmd.equals("log") ) {
			String title = getString("sys","OUT_AOM_SERVER_CONSOLE_TITLE")+" ("+selfSP.getServerName()+")";
			try {
			    if (isWindow) {
				int p = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(p+1);
				new AOMLogConsole(s,title);
				Thread.currentThread().setPriority(p);
			    } else {
				new AOMLogConsole(s,title,true);
				ch.close();
				ch = null;
				synchronized (this) {
				    try {
					this.wait();
				    } catch(Exception ignore) {}
				}
			    }
			} catch(Exception e) {
			    String errMsg = getString("sys","OUT_AOM_SERVER_START_CONSOLE");
			    System.out.println(errMsg);
			}
		    } else if ( cmd.equals("listAOMLog") ) {
			// The log channel is opened on first use and reused by later listAOMLog and next
			// commands. A failed open leaves lch null, and the listing is skipped.
			try {
			    if (lch==null)
				lch = new AOMChannel(s,"LD");
			} catch(Exception e) {
			    String errMsg = getString("sys","OUT_NOT_CONNECT_AOM_SERVER");
			    System.out.println(errMsg);
			}
			if (lch!=null) {
			    para[0] = getLogRequest(in);
			    AOMLog[] logs = null;
			    try {
				logs = (AOMLog[])lch.call("listAOMLog",para);
			    } catch(Exception e2) {
				String errMsg = "File not found. ["+e2+"]";
				System.out.println(errMsg);
				// The continue here goes back to the command prompt of the inner loop, not to
				// server selection.
				listAOMLog_rflag = false;
				continue;
			    }
			    listAOMLog_rflag = true;
			    if (logs != null) {
				for (int i=0; i< logs.length; i++) {
				    System.out.print(getLogMessage(logs[i]));
				}
			    } else {
				System.out.println(getString("sys","OUT_NOT_DATA"));
			    }
			}
		    } else if ( cmd.equals("listThreads") ) {
			System.out.println((String)ch.call("listThreads",null));
		    } else if ( cmd.equals("listAO") ) {
			// Unlike startAO, listAO can also filter by container number. Any exception text
			// stored in an entry is appended after a comma.
			para[0] = getAOInfo_L(in,true);
			AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
			if (infos!=null)
			    for (int i=0; i< infos.length; i++) {
				String ei = infos[i].getException();
				if (ei!=null)
				    System.out.println(infos[i] + "," + ei);
				else
				    System.out.println(infos[i]);
			    }
		    } else if ( cmd.equals("startAO") ) {
			// startAO, stopAO and destroyAO send the chosen group or AO and print nothing about
			// the returned infos.
			para[0] = getAOInfo(in,true);
			AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
		    } else if ( cmd.equals("stopAO") ) {
			para[0] = getAOInfo(in,true);
			AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
		    } else if ( cmd.equals("destroyAO") ) {
			para[0] = getAOInfo(in,true);
			AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
		    } else if ( cmd.equals("get") ) {
			// The fetched property set is kept in sysp, which getAOProperty later searches.
			sysp = (SYSProperty)ch.call("getAOMProperty",null);
			sysp.write(pw);
		    } else if ( cmd.equals("getAOProperty") ) {
			// The AO name is required here. The current properties are printed with 1-based
			// numbers, and editAOProperties then changes aops in place. Only answer 4 sends it
			// back as setAOProperty, with para[0] still holding the AO info and para[1] the edited
			// set.
			para[0] = getAOInfo(in,false);
			aops = (AOProperties)ch.call(cmd,para);
			AOMProperty[] aomp = aops.getAOMProperties();
			for (int i=0; i<aomp.length; i++) {
			    System.out.println("[" + (i+1) + "]" + aomp[i]);
			}
			cmd="setAOProperty";
			para[1] = aops;
			if (editAOProperties(in)) ch.call(cmd, para);
			aops = null;
		    } else if ( cmd.equals("listAOGroups") ) {
			String[] infos = (String[])ch.call(cmd,null);
			for (int i=0; i< infos.length; i++) {
			    System.out.println(infos[i]);
			}
		    } else if ( cmd.equals("listAOMContainers") ||
		    cmd.equals("listC") ) {
			// listC is a short alias that calls the same remote method as listAOMContainers.
			AOMContainerInfo[] infos = (AOMContainerInfo[])ch.call("listAOMContainers",null);
			for (int i=0; i< infos.length; i++) {
			    System.out.println(infos[i]);
			}
		    } else if ( cmd.equals("start") ) {
			// Slot 1 gets the Boolean from getStartMode, where answering y sends false and n sends
			// true.
			para[0] = getAOMContainerInfo(in);
			para[1] = getStartMode(in);
			AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
		    } else if ( cmd.equals("stop") ) {
			para[0] = getAOMContainerInfo(in);
			para[1] = getMode(in);
			AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
		    } else if ( cmd.equals("kill") ) {
			para[0] = getAOMContainerInfo(in);
			try {
			    ch.call(cmd,para);
			} catch(Exception e) {
			    System.out.println("Failed. [Exception:"+e+"]");
			}
		    } else if ( cmd.equals("next") || cmd.equals("n") ) {
			// Does nothing when no log channel exists or the last listing failed, so next cannot
			// page a failed listing.
			if (lch!=null && listAOMLog_rflag) {
			    AOMLog[] logs = (AOMLog[])lch.call("next",null);
			    if (logs != null) {
				for (int i=0; i< logs.length; i++) {
				    System.out.print(getLogMessage(logs[i]));
				}
			    } else {
				System.out.println(getString("sys","OUT_NOT_DATA"));
			    }
			}
		    } else if ( cmd.equals("setm") ) {
			if (isWindow) {
			    System.out.println(getString("sys","OUT_CURRENT_MODE_WINDOWS"));
			    String m = getCmd(in, getString("sys","QUES_CHANGE_CONSOLE_MODE"));
			    if ( (m.equals("y")) || (m.equals("Y")) ) {
				isWindow = false;
			    }
			} else {
			    System.out.println(getString("sys","OUT_CURRENT_MODE_CONSOLE"));
			    String m = getCmd(in, getString("sys","QUES_CHANGE_WINDOWS_MODE"));
			    if ( (m.equals("y")) || (m.equals("Y")) ) {
				isWindow = true;
			    }
			}
		    } else if (cmd.length()>=4&&(cmd.substring(0,4).equals("wait"))) {
			if (cmd.length()==4) {
			    try {
				Thread.sleep(getWaitTimer()*1000);
			    } catch(Exception e) { }
			} else {
			    int tt = 0;
			    try {
				tt = Integer.parseInt(cmd.substring(4).trim());
			    } catch (Exception e) {
				tt = getWaitTimer();
			    }
			    try {
				Thread.sleep(tt*1000);
			    } catch(Exception e) { }
			}
		    } else if ( cmd.equals("gc") ) {
			System.out.println((String)ch.call("gc",null));
		    } else if ( cmd.equals("help") ) {
			for (int i=0; i<helpinfo.length; i++)
			    System.out.println(helpinfo[i]);
		    } else if ( cmd.equals("quit") ) {
			System.exit(0);
		    } else if ( cmd.equals("pwds") ) {
			String x = (String)ch.call("pwds",null);
			// The reply is printed only when it is not empty.
			if (!x.equals("")) System.out.println(x);
		    } else if ( cmd.equals("jdbon") ) {
			ch.call("jdbon",null);
		    } else if ( cmd.equals("jdboff") ) {
			ch.call("jdboff",null);
		    } else if ( cmd.equals("tlist") ) {
			// tlist starts a trace listing from the date and time asked in getTraceRequest, and
			// tnext fetches the following part over the same channel.
			para[0] = getTraceRequest(in);
			String[] ts = null;
			try {
			    ts = (String[])ch.call("tlist",para);
			} catch(Exception e2) {
			    String errMsg = "File not found. ["+e2+"]";
			    System.out.println(errMsg);
			    continue;
			}
			if (ts != null) {

			    for (int i=0; i< ts.length; i++) {
				System.out.println(ts[i]);
			    }

			} else {
			    System.out.println(getString("sys","OUT_NOT_DATA"));
			}

		    } else if ( cmd.equals("tnext") ) {			
			String[] ts = (String[])ch.call("tnext",null);
			if (ts != null) {
			    for (int i=0; i< ts.length; i++) {
				System.out.println(ts[i]);
			    }
			} else {
			    System.out.println(getString("sys","OUT_NOT_DATA"));
			}
		    } else {
			// Printed without a newline, so the next prompt follows on the same line.
			System.out.print(getString("sys","OUT_ILLEGITIMATE_COMMAND"));
		    }
		}
	    }
	} catch(Exception e) {
	    // Any exception not handled by a branch, such as a failed remote call, ends the tool with
	    // status 0 after printing the stack trace.
	    System.out.println(getString("sys","OUT_AOM_STOP"));
	    e.printStackTrace();
	    System.exit(0);
	}
    }

    /**
     * Loops until the user gives a 1-based index within the printed list, and "r" fetches and
     * prints the list again. With three servers, "3" returns sps[2], while "0", "4" or non-numbers
     * just prompt again.
     */
    AOMServerProperty selectServerProperty(AOMChannel ch, BufferedReader in) throws Exception {
	AOMServerProperty[] sps = getServers(ch);
	String inp = null;
	int    pos;
	while(true) {
	    inp = getCmd(in,getString("sys","CMD_SELECT_AOM_SERVER"));
	    if (inp.equals("r")) {
		sps = getServers(ch);
	    } else {
		try {
		    pos = Integer.parseInt(inp);
		} catch (Exception e) {
		    continue;
		}
		if ((pos>sps.length)||(pos<=0)) continue;
		return (sps[pos-1]);
	    }
	}
    }

    AOMServerProperty[] getServers(AOMChannel ch) throws Exception {
	// A null root means the agent has no servers registered, and the process exits with status 9.
	// Otherwise each server is printed as [n] followed by its text, with n starting at 1.
	AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers",null);
	if (rp == null) {
	    System.out.println(getString("sys","OUT_NOT_REGISTER"));
	    System.exit(9);
	}
	AOMServerProperty[] sp = rp.getAOMServerProperties();
	for (int i=0; i<sp.length; i++) {
	    System.out.println("[" + (i+1) + "]" + sp[i]);
	}
	return sp;
    }
    
    /**
     * When both is true it asks for a group. A blank group leads to a container number, which is
     * re-asked while it is negative or not numeric, and a blank number leads to an AO name. The
     * result prefers AO name, then group, then container number, and an empty AOMAOInfo when all
     * are blank. For example, blank group then "2" returns AOMAOInfo(2) without asking for a name.
     * When both is false, the do-while repeats until a name is typed.
     */
    private AOMAOInfo getAOInfo_L(BufferedReader in,boolean both) {

	String grp = "";
	String aon = "";
	String cno = "";
	
	int no     = -1;

	do {
	    try {
		if (both) {
		    grp = getCmd_NULL(in, getString("sys","CMD_AO_GRP_NAME"));
		    if (grp.equals("")) {
			while (true) {
			    cno = getCmd_NULL(in, getString("sys","OUT_AOM_CONT_NO") );
			    if (!cno.equals("")) {
				try {
				    no = Integer.parseInt(cno);
				} catch(Exception e2) {
				    no = -1;
				}
				if (no<0) {
				    System.out.println(getString("sys","OUT_INVALID_CONT_NO_ERR"));
				} else {
				    break;
				}
			    } else {
				break;
			    }
			}
			if (cno.equals(""))
			    aon = getCmd_NULL(in, getString("sys","CMD_AO_NAME"));
		    }
		} else {
		    aon = getCmd_NULL(in, getString("sys","CMD_AO_NAME"));
		}
	    } catch(Exception e) { }
	} while(aon.equals("") && !both);

	if (!aon.equals(""))
	    return (new AOMAOInfo(aon));
	else if (!grp.equals(""))
	    return (new AOMAOInfo(grp,""));
	else if (!cno.equals(""))
	    return (new AOMAOInfo(no));
	else
	    return (new AOMAOInfo());
    }

    /**
     * Same order as getAOInfo_L without the container step: a group, or a name when the group is
     * blank. Blank answers give an empty AOMAOInfo only when both is true.
     */
    private AOMAOInfo getAOInfo(BufferedReader in,boolean both) {

	String grp = "";
	String aon = "";

	do {
	    try {
		if (both) {
		    grp = getCmd_NULL(in, getString("sys","CMD_AO_GRP_NAME"));
		    if (grp.equals(""))
			aon = getCmd_NULL(in, getString("sys","CMD_AO_NAME"));
		} else {
		    aon = getCmd_NULL(in, getString("sys","CMD_AO_NAME"));
		}
	    } catch(Exception e) {
	    }
	} while(aon.equals("") && !both);

	if (!aon.equals(""))
	    return (new AOMAOInfo(aon));
	else if (!grp.equals(""))
	    return (new AOMAOInfo(grp,""));
	else
	    return (new AOMAOInfo());
    }

    /**
     * Looks the name up in the set fetched by the get command, prompting again until a property is
     * found.
     */
    private AOProperty getAOProperty(BufferedReader in) {
	while(true) {
	    String ps = getCmd(in, getString("sys","CMD_AO_NAME"));
	    try {
		AOProperty ap = sysp.getAOProperty(ps);
		if (ap==null) {
		    System.out.println(getString("sys","OUT_NOT_DEF_DIR"));
		} else {
		    return ap;
		}
	    } catch(Exception e){}
	}
    }

    /**
     * Menu loop over aops: 1 adds a property, re-asked until its text parses, 2 lists properties,
     * and 3 sets one value by name. Choice 3 re-asks until the name exists and the value is
     * accepted. 4 returns true, 5 returns false, and any other input prompts again. Edits change
     * aops directly, so a cancel still leaves them in the object. The caller drops the object by
     * nulling aops.
     */
    private boolean editAOProperties(BufferedReader in) {
	while(true) {
	    String ps = null;
	    String cmd= getCmd(in, getString("sys","CMD_ADD_LIST_CANCEL"));
	    if (cmd.equals("1")) {
		AOMProperty ap = new AOMProperty();
		while(true) {
		    System.out.print("name(Type,Max,Min,Comment)[upd,hidden]");
		    System.out.println(" = Value");
		    ps = getCmd(in, getString("sys","CMD_AOM_PROPERTY"));
		    if (ap.parse(ps) >= 0) break;
		    System.out.println(getString("sys","OUT_FORMAT_ERR"));
		}
		aops.addAOMProperty(ap);
	    } else if (cmd.equals("2")) {
		AOMProperty[] aomp = aops.getAOMProperties();
		for (int i=0; i<aomp.length; i++) {
		    System.out.println("[" + Integer.toString(i+1) + "]" + aomp[i]);
		}
	    } else if (cmd.equals("3")) {
		String PN = null;
		String PV = null;
		while(true) {
		    PN = getCmd(in,getString("sys","CMD_AOM_PROPERTY_NAME"));
		    AOMProperty aomp = aops.getAOMProperty(PN);
		    if (aomp==null) {
			System.out.println(getString("sys","OUT_NOT_FOUND"));
		    } else {
			PV = getCmd(in,getString("sys","CMD_PROPETY"));
			try {
			    aomp.setProperty(PV);
			    break;
			} catch(Exception e) {
			    System.out.println(getString("sys","OUT_BAD_VALUE"));
			}
		    }
		}
	    } else if (cmd.equals("4")) {
		return true;
	    } else if (cmd.equals("5")) {
		return false;
	    }
	}
    }

    /**
     * Input that is not a number leaves the container number at 0.
     */
    private AOMContainerInfo getAOMContainerInfo(BufferedReader in) {
	String number = null;
	int no = 0;
	try {
	    number = getCmd(in, getString("sys","OUT_AOM_CONT_NO"));
	    no = Integer.valueOf(number).intValue();
	} catch(Exception e) { }
	return (new AOMContainerInfo(no));
    }

    /**
     * Re-asks until 1, 2 or 3 and returns "normal", "force" or "destroy".
     */
    private String getMode(BufferedReader in) {
	String mode = null;
	try {
	    while(true) {
		mode= getCmd(in, getString("sys","CMD_AO_STOP_TYPE"));
		if (mode.equals("1")) {
		    mode = "normal";
		    break;
		} else if (mode.equals("2")) {
		    mode = "force";
		    break;
		} else if (mode.equals("3")) {
		    mode = "destroy";
		    break;
		}
	    }
	} catch(Exception e){ }
	return mode;
    }

    /**
     * The answer is mapped inversely: y gives Boolean false and n gives true. Any other answer
     * prompts again.
     */
    private Boolean getStartMode(BufferedReader in) {
	String  mode = null;
	while(true) {
	    try {
		mode = getCmd(in, getString("sys","CMD_START_AO"));
		if (mode.equals("y")||mode.equals("Y"))
		    return (new Boolean(false));
		else if (mode.equals("n")||mode.equals("N"))
		    return (new Boolean(true));
	    } catch(Exception e){
	    }
	}
    }

    /**
     * Repeats until AOMInetAddress.parse returns zero or more.
     */
    private AOMInetAddress getAddress(BufferedReader in) {
	AOMInetAddress addr = new AOMInetAddress();
	String inp = "";
	while(true) {
	    inp = getCmd(in, getString("sys","OUT_ADDR"));
	    if (addr.parse(inp)>=0) break;
	    System.out.println(getString("sys","OUT_ILLEGITIMATE_FORMAT"));
	}
	return addr; 
    }

    private AOMLogRequest getLogRequest(BufferedReader in) {
	String date = null;
	DateTimeObject d0;

	// A blank date means today, with cal set to now and d0 left at its default. Otherwise d0 is
	// built at midnight of the parsed day in the default time zone. Calendar.MONTH is zero-based,
	// so March reads as 2 and is passed as 3.
	while(true) {
	    date = getCmd_NULL(in, getString("sys","OUT_DATE") + "(yyyy-mm-dd): ");
	    if (date.equals("")) {
		cal.setTime(new Date());
		d0 = new DateTimeObject();
		break;
	    } else {
		try {
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		    Date dd = sdf.parse(date);
		    cal.setTime(dd);
		    d0 = new DateTimeObject("yyyy-MM-dd",cal.get(cal.YEAR), (cal.get(cal.MONTH)+1), cal.get(cal.DAY_OF_MONTH), 0, 0, 0);
		} catch(Exception e) {
		    System.out.println(getString("sys","OUT_ILLEGITIMATE_FORMAT"));
		    continue;
		}
		break;
	    }
	}
	// Blank code or message filters become null arrays below, and each non-blank one becomes a
	// one-element array.
	String logcode = getCmd_NULL(in, getString("sys","OUT_LOG_CODE"));
	String msg     = getCmd_NULL(in, getString("sys","OUT_LOG_MSG"));

	// A blank start or end time leaves its bound at 0. A given time is turned into milliseconds at
	// that time of day on the day held in cal.
	long s_long=0;
	long e_long=0;
	String start = null;
	while(true) {
	    start = getCmd_NULL(in, getString("sys","OUT_START_TIME") + "(hh:mm:ss): ");
	    if (start.equals("")) {
		break;
	    } else {
		try {
		    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		    sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		    Date dd = sdf.parse(start);
		    calt.setTime(dd);
		    DateTimeObject s0 = new DateTimeObject("yyyy-MM-dd HH:mm:ss", cal.get(cal.YEAR), (cal.get(cal.MONTH)+1), cal.get(cal.DAY_OF_MONTH), calt.get(calt.HOUR_OF_DAY), calt.get(calt.MINUTE), calt.get(calt.SECOND));
		    s_long = s0.getMillis();
		} catch(Exception e) {
		    System.out.println(getString("sys","OUT_ILLEGITIMATE_FORMAT"));
		    continue;
		}
		break;
	    }
	}

	String end = null;
	while(true) {
	    end = getCmd_NULL(in, getString("sys","CMD_END")+"(hh:mm:ss): ");
	    if (end.equals("")) {
		break;
	    } else {
		try {
		    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		    sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		    Date dd = sdf.parse(end);
		    calt.setTime(dd);
		    DateTimeObject s0 = new DateTimeObject("yyyy-MM-dd HH:mm:ss", cal.get(cal.YEAR), (cal.get(cal.MONTH)+1), cal.get(cal.DAY_OF_MONTH), calt.get(calt.HOUR_OF_DAY), calt.get(calt.MINUTE), calt.get(calt.SECOND));
		    e_long = s0.getMillis();
		} catch(Exception e) {
		    System.out.println(getString("sys","OUT_ILLEGITIMATE_FORMAT"));
		    continue;
		}
		break;
	    }
	}
	if (!logcode.equals("") && !msg.equals("")) {
	    String[] x = new String[1];
	    String[] y = new String[1];
	    x[0] = logcode;
	    y[0] = msg;
	    return (new AOMLogRequest(x, d0, s_long, e_long, y, 20));
	} else if(!logcode.equals("") && msg.equals("")) {
	    String[] x = new String[1];
	    x[0] = logcode;
	    return (new AOMLogRequest(x, d0, s_long, e_long, (String[])null, 20));
	} else if(logcode.equals("") && !msg.equals("")) {
	    String[] y = new String[1];
	    y[0] = msg;
	    return (new AOMLogRequest((String[])null, d0, s_long, e_long, y, 20));
	} else {
	    return (new AOMLogRequest((String[])null, d0, s_long, e_long, (String[])null, 20));
	}
    }

    /**
     * Builds three lines, each ending in the platform separator, so callers use print. The first
     * line holds timestamp, AO name, container number and log code. The second holds output type
     * and foreground and background colours, plus S, A and P flags added only for warnings. The
     * third holds the message text.
     */
    public static String getLogMessage(AOMLog log) {
	String msg_type = "";
	msg_type += "OT("+log.getOutputTypeString(log.getOutputType())+") ";
	msg_type += "CL("+log.getColorString(log.getColorType())+","+log.getColorString(log.getBackgroundColorType())+") ";
	if (log.isWARNING()) {
	    if (log.isSOUND()) msg_type += "S";
	    if (log.isALARM()) msg_type += "A";
	    if (log.isPKBELL()) msg_type += "P";
	}

	if (fmt==null) {
	    fmt = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
	    fmt.setTimeZone(DateTimeObject.getDefaultTimeZone());
	}

	return fmt.format(new Date(log.getTime())) +
	    " " + log.getAOName() +
	    " " + log.getContainerNumber() +
	    " " + log.getLogCode() + CR +
	    "                  " + msg_type + CR +
	    "                  " + log.getMessageText() + CR;
    }

    /**
     * The optional argument is a host name or IP address, and the local host is used without one.
     * The tool connects to the agent port tagged "N_AGENT", and the constructor then runs the
     * whole session. Both a bad address and a failed connection exit with status 0.
     */
    public static void main(String[] args) {
	if (args.length > 0 && args[0].equals("-help")) {
	    System.out.println(getString("sys","OUT_USAGE") + ": debug_s [ip_address]");
	    System.exit(0);
	}
	java.net.InetAddress addr = null;
	try {
	    if (args.length != 0) {
		addr = InetAddress.getByName(args[0]);
	    } else {
		addr = AOMInetAddress.getLocalHost();
	    }
	} catch(Exception e) {
	    System.out.println(getString("sys","OUT_ILLEGITIMATE_NA_ADDR"));
	    System.exit(0);
	}

	BufferedReader din = new BufferedReader(new InputStreamReader(System.in));

	System.out.println(getString("sys","OUT_AOM_SERVER_DEBUG_TOOL"));

	AOMChannel ch = null;
	try {
	    ch = new AOMChannel(new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_PORT),"N_AGENT");
	} catch(Exception e0) {
	    System.out.print(getString("sys","OUT_NOT_CONNECT_NA"));
	    System.exit(0);
	}
	new AOMServerDebug(ch,din);
    }

    /**
     * Blank lines and read errors are retried and end of input exits, so this returns only a
     * non-blank trimmed line. q at any prompt exits.
     */
    private String getCmd(BufferedReader in, String p) {
	String cmd = "";
	while(true) {
	    do {
		// The prompt sits inside the do loop, so it is printed again after every blank line.
		System.out.print(p);
		while(true){
		    try {
			cmd = in.readLine();
		    } catch(Exception e){
			continue;
		    }
		    if (cmd != null)  break;
		    System.exit(0);
		}
		cmd = cmd.trim();
	    } while(cmd.equals(""));

	    if (cmd.equals("q")) {
		System.exit(0);
	    }
	    return cmd;
	}
    }

    /**
     * Prompts once and returns "" for a blank line, which callers treat as skip or use the
     * default. Read errors are retried, end of input exits, and q exits.
     */
    private String getCmd_NULL(BufferedReader in, String p) {
	String cmd = "";
	System.out.print(p);
	while(true){
	    try {
		cmd = in.readLine();
	    } catch(Exception e){
		continue;
	    }
	    if (cmd != null)  break;
	    System.exit(0);
	}
	cmd = cmd.trim();
	if (cmd.equals("q")) {
	    System.exit(0);
	}
	return cmd;
    }

    /**
     * A blank date means now, and the date text is rebuilt from today so a time can be appended to
     * it. A typed date is parsed with "00:00:00" appended, giving midnight. For the time, "first",
     * "last" or blank return at once with dd unchanged, and blank counts as "first". Any other
     * time is concatenated straight onto the date text to match "yyyy-MM-ddHH:mm:ss" and sent with
     * an empty mode. A bad time re-asks only the time.
     */
    private AOMTraceRequest getTraceRequest(BufferedReader in) {
	Date dd = null;
	String date = null;

	while(true) {
	    date = getCmd_NULL(in, getString("sys","OUT_DATE") + "(yyyy-mm-dd): ");
	    if (date.equals("")) {
		dd = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		date = sdf.format(dd);

	    } else {
		try {
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		    sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		    dd = sdf.parse(date+"00:00:00");
		} catch(Exception e) {
		    System.out.println(getString("sys","OUT_ILLEGITIMATE_FORMAT"));
		    continue;
		}
	    }

	    while(true) {
		String time = getCmd_NULL(in, getString("sys","OUT_START_TIME") + "(hh:mm:ss): ");
		if (time.equals("first")) {
		    return (new AOMTraceRequest(dd, "first"));
		} else if (time.equals("last")) {
		    return (new AOMTraceRequest(dd, "last"));
		} else if (time.equals("")) {
		    return (new AOMTraceRequest(dd, "first"));
		} else {
		    try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
			sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
			dd = sdf.parse(date+time);
		    } catch(Exception e) {
			System.out.println(getString("sys","OUT_ILLEGITIMATE_FORMAT"));
			continue;
		    }
		    return (new AOMTraceRequest(dd, ""));
		}
	    }
	}
    }
}
