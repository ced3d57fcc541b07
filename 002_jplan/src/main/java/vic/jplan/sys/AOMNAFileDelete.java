/*
 * Purges old and orphaned files from the agent's own trace directory and from the working
 * directory of each server whose definition is serialized in defDir. deleteFile drives the run: it
 * loads the definitions, fetches the server tree from the MA into root, and hands each directory
 * to clearAOMServer, which calls clearTrace, clearTM, clearTR and clearAOMLog, plus the JMail and
 * numbered container subdirectories for containers. Dated files are removed when the inherited
 * checkFile accepts the date parsed from their name, and TR entries are removed when their name is
 * not a known domain or server. root and currentDomainServer_Name carry state to clearTR only
 * while deleteFile runs.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Vector;

final class AOMNAFileDelete extends AOMFileDeleteThread
{
	private String defDir = null;
	/**
	 * Set from the MA at the start of deleteFile and nulled at its end, so clearTR skips
	 * name-based TR cleanup outside that window.
	 */
	private AOMRootProperty root = null;		//only used in clearTR()
	/**
	 * Name of the domain server being processed, set just before clearAOMServer is called with
	 * type 1 so clearTR can look up that domain's server list.
	 */
	private String currentDomainServer_Name = null;	//only used in clearTR()
		
	AOMNAFileDelete(String defDir, int holdDays)
	{
		super(holdDays);
		this.defDir = defDir;
	}
		
	AOMNAFileDelete(String defDir)
	{
		super();
		this.defDir = defDir;	
	}
	
	public void deleteFile()
	{		
		AOM.trace(AOM.INFO, null, "start to delete trace files (before " +Integer.toString(getBefore()) +" days) ......");
		clearTrace(new File("na_trace"));			// delete old trace of NA
		
		AOMExtendServerProperty[] exps = loadDefines();
		// Must be fetched before the loop because clearTR compares TR entry names against this
		// tree; if it is null, only the container DEADMAIL cleanup still runs.
		root = (AOMRootProperty)ProtectAOMAgentMain.na.callMA("getAOMServers",null);
		for (int i=0;i<exps.length;i++)
			if (exps[i] != null)
			{
				AOMExtendServerProperty exp = exps[i];
				String AOMDir = exp.getAOMProperty("AOMDir").getStringValue();
				// RootAOM is tested before DomainAOM, so a definition with both flags is treated
				// as root, and one with neither is a container (type 2).
				if (exp.getAOMProperty("RootAOM").getBooleanValue() == true)
				{
					clearAOMServer(AOMDir,0);
				} 
				else 
				if (exp.getAOMProperty("DomainAOM").getBooleanValue() == true) {
					currentDomainServer_Name = exp.getAOMProperty("AOMDomainName").getStringValue();
					clearAOMServer(AOMDir,1);				
				}
				else {
					clearAOMServer(AOMDir,2);		// container
				}
			}
		// Reset so the server tree is not held between runs.
		root = null;
		currentDomainServer_Name = null;
	}
		
	private void clearAOMServer(String Dir, int ServerType)
		// ServerType = 0 root, 1 domain server, 2 container
	{
		clearTrace(new File(Dir));									// delete old trace of aomserver
		clearTM(new File(Dir,"TM"));								// delete old tm
		clearTR(new File(Dir,"TR"),ServerType);						// delete tr data of unknown servers
		clearAOMLog(new File(Dir,"AOMLOG"));						// delete old aomlog	
		if (ServerType==2) 				// container	
		{
			clearJMailLog(new File(Dir,"JMail"));					// delete old jmail log	
			String[] dirs = getContainerDirs(new File(Dir));	// clear each numbered container directory
			for (int i=0;i<dirs.length;i++)
				clearAOMContainer(dirs[i]);
		}
	}
	
	/**
	 * Returns paths of direct subdirectories whose name parses as an int, e.g. "01" or "12" but
	 * not "TM"; a missing or unreadable dir yields an empty array.
	 */
	private String[] getContainerDirs(File dir)
	{	
		Vector wk = new Vector();
		String[] list = dir.list();
		if (list == null) return new String[0];
		
		for (int i = 0; i < list.length; i++) {			
			File fx = new File(dir, list[i]);
			if (fx.isDirectory() == false) continue;
			try {				
				Integer.parseInt(list[i]);
			} catch (Exception e) {
				continue;
			}
			wk.addElement(fx.getPath());
		}
		String[] dirs = new String[wk.size()];
		wk.copyInto(dirs);
		wk.removeAllElements();
		wk = null;
		return dirs;
	}
		
	private void clearAOMContainer(String Dir)
	{
		clearTrace(new File(Dir));				// delete old trace of container
		clearTM(new File(Dir,"TM"));			// delete old tm
	}
	
	private void clearTR(File dir, int ServerType)		//serverType 0 root, 1 domain server, 2 container
	{
		// Containers keep no per-server TR data, so every entry in TR/DEADMAIL is deleted
		// regardless of age; a non-empty subdirectory there stays, since File.delete fails on it.
		if (ServerType == 2) {				//container
			File d = new File(dir,"DEADMAIL");
			if (d.isDirectory()) {
				String list[] = d.list();
				for (int i=0;i<list.length;i++) {
					File dd = new File(d, list[i]);
					if (dd.delete()) 
						AOM.trace(AOM.INFO,null,"file "+dd+" deleted.");
				}
			}
			return;
		}
		
		if (root == null) return;		// can't find root 
		String[] list = dir.list();
		if (list == null) return;
		if (ServerType == 1) {			// is MDM(DomainManager) need server list to delete the tr(because TR include all level server)
			AOMDomainProperty dp = root.getDomainProperty(currentDomainServer_Name);
			for (int i = 0; i < list.length; i++) {
				// REMOTE is always kept; any other entry survives only if its name is a server of
				// the current domain in the tree from the MA.
				if (list[i].equals("REMOTE")) continue;
				if (dp.getAOMServerProperty(list[i]) == null)
					deleteDir(new File(dir, list[i]));
			}		
		} else {
			// At root level each TR entry is named after a domain; entries for domains missing
			// from the tree are removed recursively.
			for (int i = 0; i < list.length; i++) {
				if (root.getDomainProperty(list[i]) == null)
					deleteDir(new File(dir, list[i]));
			}
		}
	}
	
	private void clearTM(File dir)
	{		
		Calendar ca = Calendar.getInstance();
		MessageFormat mf = new MessageFormat("{0,number,integer}-{1,number,integer}-{2,number,integer}.dtl");
		Object[] para;
		String[] list = dir.list();
		if (list == null) return;
		for (int i = 0; i < list.length; i++) {
			try {
				// parse returns the integer fields as Long; a name that does not fit the three
				// dash-separated numbers and the .dtl suffix throws, and the file is skipped.
				para = mf.parse(list[i]);
			} catch (Exception e) {
				continue;
			}
			// Only year, month and day are set, so the time of day stays as captured by
			// getInstance; months in the name are 1-based, hence the -1 (month 1 becomes
			// Calendar.JANUARY, value 0).
			ca.set(((Long)para[0]).intValue(), ((Long)para[1]).intValue()-1, ((Long)para[2]).intValue());
			// checkFile, inherited, decides from this timestamp in milliseconds whether the file
			// is deleted.
			if (checkFile(ca.getTime().getTime()) == true) {
				File dd = new File(dir, list[i]);
				if (dd.delete()) 
					AOM.trace(AOM.INFO,null,"file "+dd+" deleted.");
			}
		}
	}
	
	/**
	 * Same date-in-name scheme as clearTM, for AOMLOG files named like Y-M-D.log.
	 */
	private void clearAOMLog(File dir)
	{		
		Calendar ca = Calendar.getInstance();
		MessageFormat mf = new MessageFormat("{0,number,integer}-{1,number,integer}-{2,number,integer}.log");
		Object[] para;
		String[] list = dir.list();
		if (list == null) return;
		for (int i = 0; i < list.length; i++) {
			try {
				para = mf.parse(list[i]);
			} catch (Exception e) {
				continue;
			}
			ca.set(((Long)para[0]).intValue(), ((Long)para[1]).intValue()-1, ((Long)para[2]).intValue());
			if (checkFile(ca.getTime().getTime()) == true) {
				File dd = new File(dir, list[i]);
				if (dd.delete()) 
					AOM.trace(AOM.INFO,null,"file "+dd+" deleted.");
			}
				
		}
	}
		
	/**
	 * Matches names of the form AOM.Y-M-D.log; used for na_trace, each server directory and each
	 * numbered container directory.
	 */
	private void clearTrace(File dir)
	{		
		Calendar ca = Calendar.getInstance();
		MessageFormat mf = new MessageFormat("AOM.{0,number,integer}-{1,number,integer}-{2,number,integer}.log");
		Object[] para;
		String[] list = dir.list();
		if (list == null) return;
		for (int i = 0; i < list.length; i++) {
			try {
				para = mf.parse(list[i]);
			} catch (Exception e) {
				continue;
			}
			ca.set(((Long)para[0]).intValue(), ((Long)para[1]).intValue()-1, ((Long)para[2]).intValue());
			if (checkFile(ca.getTime().getTime()) == true) {
				File dd = new File(dir, list[i]);
				if (dd.delete()) 
					AOM.trace(AOM.INFO,null,"file "+dd+" deleted.");
			}
		}
	}
	
	/**
	 * Same scheme for mail.Y-M-D.log files; a missing JMail directory returns at once.
	 */
	private void clearJMailLog(File dir)
	{
		if (dir.exists() == false) return;
		Calendar ca = Calendar.getInstance();
		MessageFormat mf = new MessageFormat("mail.{0,number,integer}-{1,number,integer}-{2,number,integer}.log");
		Object[] para;
		String[] list = dir.list();
		if (list == null) return;
		for (int i = 0; i < list.length; i++) {
			try {
				para = mf.parse(list[i]);
			} catch (Exception e) {
				continue;
			}
			ca.set(((Long)para[0]).intValue(), ((Long)para[1]).intValue()-1, ((Long)para[2]).intValue());
			if (checkFile(ca.getTime().getTime()) == true) {
				File dd = new File(dir, list[i]);
				if (dd.delete()) 
					AOM.trace(AOM.INFO,null,"file "+dd+" deleted.");
			}
		}
	}
	
	/**
	 * Deserializes one AOMExtendServerProperty per file in defDir; the result is parallel to the
	 * listing, with null for subdirectories and for files that fail to open, read or cast, which
	 * deleteFile skips.
	 */
	private AOMExtendServerProperty[] loadDefines()
	{
		File dir = new File(defDir);
		String[] list = dir.list();
		if (list == null) return new AOMExtendServerProperty[0];
		AOMExtendServerProperty[] exp = new AOMExtendServerProperty[list.length];
		ObjectInputStream oi = null;
		for (int i=0;i<list.length;i++)
		{
			File f = new File(dir,list[i]);
			if (f.isDirectory()) { exp[i] = null; continue; }
			try
			{
				oi = new ObjectInputStream(new FileInputStream(f));
				exp[i] = (AOMExtendServerProperty)oi.readObject();
				oi.close();
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "loadDefines()#"+list[i]+" error.");
				try { oi.close(); } catch (Exception ee) {}
				exp[i] = null;
			}
		}
		return exp;
	}
	
	/**
	 * Deletes depth-first so each directory is empty before its own delete; only the top
	 * directory's removal is traced, and if d cannot be listed nothing is removed.
	 */
	private void deleteDir(File d)
	{
		String[] file = d.list();
		if (file == null) return;
		for (int x=0;x<file.length;x++)
		{
			File f = new File(d, file[x]);
			if (f.isDirectory()) deleteDir(f);
			else f.delete();
		}
		if (d.delete()) AOM.trace(AOM.INFO,null,"directory "+d+" deleted.");	
	}
}
