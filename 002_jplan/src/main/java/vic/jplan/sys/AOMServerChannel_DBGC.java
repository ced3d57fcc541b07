/*
 * Answers debug and administration requests on a service-mode channel. The base class's service
 * call dispatches on the request's method name: it builds status text, changes the trace mask,
 * starts and stops AOs, lists mail folders, stops the container, lists threads, and pages through
 * daily log files. Log paging keeps one open reader in tfile between requests. tlist opens the
 * file for a chosen day and positions it, tnext returns the following lines, and cleanup closes
 * the reader when the channel shuts down. An unknown method name throws, and the base loop returns
 * that to the caller as an exception response.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import vic.jplan.util.DateTimeObject;

final class AOMServerChannel_DBGC extends AOMServerChannel{
    private BufferedReader tfile= null;
    public AOMServerChannel_DBGC(){}

    public Object service(AOMRequest req)throws Exception{
	String method= req.getMethod();
	Object[] para= req.getParameters();
	// Every multi-line reply below ends each line with the platform separator.
	String CR= System.getProperty("line.separator");

	if(method.equals("getInfo")){
	    String InfoStr= "";
	    InfoStr= InfoStr + "[0]ID: "+ AOM.DomainName+"."+ AOM.AOMName+"."+ Integer.toString(AOM.Vm)+ CR;
	    InfoStr= InfoStr + "[1]OS: name "+ System.getProperty("os.name")+
		" arch "+ System.getProperty("os.arch")+ " version "+ System.getProperty("os.version")+ CR;
	    InfoStr= InfoStr + "[2]CLASSPATH:"+ System.getProperty("java.class.path")+ CR;
	    InfoStr= InfoStr + "[3]ROOT DIR:"+ new File(AOM.RootDir).getAbsolutePath()+ CR;
	    InfoStr= InfoStr + "[4]JDK:"+ System.getProperty("java.version")+ CR;
	    InfoStr= InfoStr + "   AOM:"+ AOM.Version+ CR;
	    long t= Runtime.getRuntime().totalMemory();
	    // Used memory is total heap minus free heap.
	    long f= t - Runtime.getRuntime().freeMemory();
	    InfoStr= InfoStr + "[5]MEMORY:total "+ t+ " used "+ f+ CR;
	    InfoStr= InfoStr + "[6]STARTTIME:"+ AOMContainer.StartTime+ CR;

	    InfoStr= InfoStr + "[7]ALL THREAD GROUP(active):total "+
		Integer.toString(AOMContainer.MainThreadGroup.activeGroupCount())+ CR;
	    InfoStr= InfoStr + "[8]ALL THREAD(active):total "+
		Integer.toString(AOMContainer.MainThreadGroup.activeCount())+ CR;

	    InfoStr= InfoStr + "[9]TR THREAD GROUP(active):total "+
		Integer.toString(AOMContainer.TRCGroup.activeGroupCount())+ CR;
	    InfoStr= InfoStr + "[10]TR THREAD(active):total "+
		Integer.toString(AOMContainer.TRCGroup.activeCount())+ CR;

	    InfoStr= InfoStr + "[11]AO THREAD GROUP(active):total "+
		Integer.toString(AOMContainer.AOThreadGroup.activeGroupCount())+ CR;
	    InfoStr= InfoStr + "[12]AO THREAD(active):total "+
		Integer.toString(AOMContainer.AOThreadGroup.activeCount())+ CR;
	    InfoStr= InfoStr + "[13]TRACE MASK: "+ Integer.toHexString(AOM.Mask)+ CR;

	    InfoStr= InfoStr + "[14]TRANSACTION: committed("+
		Integer.toString(AOMTransactionID.commitCount)+")"+
		" aborted("+
		Integer.toString(AOMTransactionID.abortCount)+")"+
		" commit("+
		Integer.toString(AOMContainer.dtlog.inCommitCount())+")"+ CR;
	    InfoStr= InfoStr + "[15]AOWaitTimer: "+ AOMContainer.aoc.getAOWaitTimer()+" ms"+ CR;
	    return InfoStr;
	}
	else if(method.equals("setTraceMask")){
	    // Parses para[0] as hex, so values above 7FFFFFFF fail to parse. Clearing the sign bit
	    // keeps the mask non-negative; for example, "-1" parses to -1 and becomes 0x7FFFFFFF.
	    int mask= Integer.parseInt((String)para[0],16);
	    mask &= 0x7FFFFFFF;
	    AOM.setTraceMask(mask);
	    return null;
	}
	else if(method.equals("getTraceMask")){
	    return Integer.toHexString(AOM.Mask);
	}
	else if(method.equals("getVersion")){
	    return "AOMContainer:"+AOM.DomainName+"."+AOM.AOMName+"."+Integer.toString(AOM.Vm);
	}
	else if(method.equals("startAO")){
	    AOMContainer.aoc.startAOs((AOMAOInfo)para[0]);
	    return null;
	}
	else if(method.equals("stopAO")){
	    AOMContainer.aoc.stopAOs((AOMAOInfo)para[0],false);
	    return null;
	}
	else if(method.equals("destroyAO")){
	    AOMContainer.aoc.stopAOs((AOMAOInfo)para[0],true);
	    return null;
	}
	else if(method.equals("listAO")){
	    return AOMContainer.aoc.getAOInfos((AOMAOInfo)para[0]);
	}
	else if(method.equals("getAOProperty")){
	    return AOMContainer.aoc.getAOProperties((AOMAOInfo)para[0]);
	}
	else if(method.equals("setAOProperty")){
	    // Reads the second parameter; para[0] is not used here.
	    AOMContainer.aoc.setAOProperties((AOProperties)para[1]);
	    return null;
	}
	else if(method.equals("reload")){
	    AOMContainer.aoc.reloadAOs();
	    return null;
	}
	else if(method.equals("listMail")){
	    AOMMailFolder mf= AOMContainer.mc.getFolder(((AOMAOInfo)para[0]).getAOName());
	    // A missing folder for the AO name is reported as an exception rather than as a null
	    // reply.
	    if(mf == null)
		throw new AOMPropertyException("AO not found.");
	    return mf.getMailArray();
	}
	else if(method.equals("listMailFolder")){
	    String Lists= "";
	    AOMMailFolder[] mfs= AOMContainer.mc.listFolder();
	    for(int i= 0;i < mfs.length;i++)
		Lists += (mfs[i].getFolderName()+","+Integer.toString(mfs[i].size())+CR);
	    return Lists;
	}
	else if(method.equals("stop")){
	    // A flag other than normal, force or destroy does nothing and returns null.
	    String Flag= ((String)para[0]);
	    AOMAOInfo aoi= new AOMAOInfo();
	    if(Flag.equals("normal")){
		// stop all AOs
		AOMContainer.aoc.stopAOs(aoi,false);

		// wait to stop all AOs
		new AOMAOWaitThread();
	    }
	    else if(Flag.equals("force")){
		// stop all AOs
		AOMContainer.aoc.stopAOs(aoi,true);
		// The force path stops AOs with the destroy flag set before exiting, while destroy below
		// exits without stopping them first.
		AOMContainer.exit_1(0);
	    }
	    else if(Flag.equals("destroy")){
		// not wait to stop all AOs
		AOMContainer.exit_1(0);
	    }
	    return null;
	}
	else if(method.equals("listThreads")){
	    // enumerate may fill fewer slots than activeCount reported, so the loop uses the returned
	    // count sz.
	    Thread[] thds= new Thread[AOMContainer.MainThreadGroup.activeCount()];
	    int sz= AOMContainer.MainThreadGroup.enumerate(thds);
	    String list= "";
	    for(int i= 0;i < sz;i++){
		list= list + thds[i].toString()+ CR;
		list= list + "ClassName["+ thds[i].getClass().getName()+ "]"+ CR;

	    }
	    return list;
	}
	else if(method.equals("getClasses")){
	    return new String[0];
	}
	else if(method.equals("gc")){
	    return AOMContainer.gc();
	}
	else if(method.equals("listAORuntime")){
	    return AOMContainer.listAORuntime();
	}
	else if(method.equals("tlist")){
	    return tlist((AOMTraceRequest)para[0]);
	}
	else if(method.equals("tnext")){
	    // Continues from the reader left by an earlier tlist. If no file is open, the read fails
	    // inside tnext's catch-all and the reply is null.
	    return tnext(null);
	}
	else
	    throw new Exception("out of services.["+ method+ "]");
    }

    public void recv(Object o){}
    public void cleanup(){
	if(tfile != null){
	    try{ tfile.close(); }catch(Exception e){}
	    tfile= null;
	}
    }

    /**
     * Closes any reader from an earlier request before opening a new one.
     */
    private String[] tlist(AOMTraceRequest req) throws Exception{
	if(tfile != null){
	    try{ tfile.close(); }catch(Exception e){}
	    tfile= null;
	}

	Date date= req.getDate();
	String dsuffix= null;
	if(date == null)
	    throw new Exception("file not found");
	SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
	dsuffix= sdf.format(date);
	File f= new File(AOM.RootDir,"AOM."+ dsuffix+ ".log");
	// The file is AOM.yyyy-MM-dd.log under RootDir, using the default time zone. A missing file
	// throws from FileInputStream and ends the request with that exception.
	tfile= new BufferedReader(new InputStreamReader(new FileInputStream(f)));

	// "first" returns the opening lines. "last" reads to end of file, returns an empty array and
	// leaves the reader at the end.
	if(req.getPos().equals("first"))
	    return tnext(null);
	else if(req.getPos().equals("last")){
	    String line= null;
	    for(;;){
		try{
		    line= tfile.readLine();
		}catch(EOFException e){
		    break;
		}
		if(line == null)
		    break;
	    }
	    return new String[0];
	}
	// start position
	SimpleDateFormat sdf1= new SimpleDateFormat("HH:mm:ss");
        sdf1.setTimeZone(DateTimeObject.getDefaultTimeZone());
	// Any other position seeks by the request's time of day, formatted as HH:mm:ss.
	String time= sdf1.format(date);
	String line= null;
	for(;;){
	    try{
		line= tfile.readLine();
	    }catch(EOFException e){
		break;
	    }
	    if(line == null)
		break;
	    // Lines of 8 characters or fewer are skipped, because the 9-character substring below
	    // would not fit.
	    if(line.length() <= 8)
		continue;
	    // The first matching line is prepended to the next batch. Because the 9-character prefix
	    // is compared with the 8-character time, an equal second also matches: for "10:15:00", the
	    // line "10:15:00 x" matches, but "10:14:59 y" does not.
	    if(checkTime(line.substring(0,9),time)){
		return tnext(line);
	    }
	}
	return new String[0];
    }

    /**
     * Returns the optional given line followed by up to 20 more lines, or null when there are
     * none. A read error other than end of file ends the loop but keeps the lines already read.
     */
    private String[] tnext(String l) throws Exception{
	Vector wk= new Vector();
	if(l != null)
	    wk.addElement(l);
	String line= null;
	try{
	    for(int i= 0;i < 20;i++){
		try{
		    line= tfile.readLine();
		}catch(EOFException e){
		    break;
		}
		if(line == null)
		    break;
		wk.addElement(line);
	    }
	}catch(Exception e){}

	if(wk.size() == 0){
	    return null;
	}
	String[] x= new String[wk.size()];
	wk.copyInto(x);
	wk.removeAllElements();
	wk= null;
	return x;
    }

    /**
     * Accepts x only when it has HH:MM:SS shape, with the hour's first digit 0 to 2 and the minute
     * and second tens digits 0 to 5. Because the fields are fixed-width and zero-padded, plain
     * string comparison then orders times correctly.
     */
    private boolean checkTime(String x,String y){
	if((x.charAt(2) != ':') || (x.charAt(5) != ':'))
	    return false;
	if((x.charAt(0) < '0' || x.charAt(0) > '2') ||
	   (x.charAt(1) < '0' || x.charAt(1) > '9') ||
	   (x.charAt(3) < '0' || x.charAt(3) > '5') ||
	   (x.charAt(4) < '0' || x.charAt(4) > '9') ||
	   (x.charAt(6) < '0' || x.charAt(6) > '5') ||
	   (x.charAt(7) < '0' || x.charAt(7) > '9'))
	    return false;
	if(x.compareTo(y) > 0)
	    return true;
	else
	    return false;
    }
}
