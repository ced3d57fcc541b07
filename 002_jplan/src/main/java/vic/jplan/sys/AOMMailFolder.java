package vic.jplan.sys;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/*	This class controls all posting messages in the mail folder.
 *	The mail is existed as a serialized file.
 */
final class AOMMailFolder {
	
	private String BaseDir;
	private String FolderName;//the same name as the name of AO
	private AORuntime aor = null;
	private AOMMailResourceManager mrm = null;
	private Vector MailHeaderList;	
	
	protected AOMMailFolder(String dir, String name) throws FileNotFoundException {
		File f = new File(dir, name);
		
		if(f.isDirectory()) {
			BaseDir = f.getAbsolutePath();
			FolderName = name;
		}
		else throw new FileNotFoundException();
		
		//for sorting the MailHeader, we use binary insert sort
		MailHeaderList = new Vector(AOM.DEFAULT_MAILS_IN_FOLDER,50);
		AOMMailHeader mhs[] = getMailList();
		for(int i=0;i<mhs.length;i++) {
			MailHeaderList.insertElementAt(mhs[i],findPos(mhs[i]));
		}
	}
	
	protected AOMMailResourceManager getResourceManager() {
		return mrm;
	}
	
	protected String getFolderName() {
		return FolderName;
	}
	
	protected String getBaseDir() {
		return BaseDir;
	}
	
	protected synchronized void setAORuntime(AORuntime aor) {
		this.aor = aor;
		if((aor != null) && (MailHeaderList.size() != 0)) checkMail();
	}
	
	/*	Check the mail folder,if there are some mails not summarized to AO,
	 *	then send an aoRecv(AOMMailEvent).
	 */
	protected void checkMail() {
		if(aor == null) return;
		AOMMailEvent e = new AOMMailEvent(this);
		Object para[] = new Object[1];
		para[0] = e;
		try {
			aor.CallControl.addCallRequest(new CallRequest(aor.aomao.ao, "aoRecv", para));
		}
		catch (Exception e1) {};
	}
	
	protected void setRM(AOMMailResourceManager mrm) {
		this.mrm = mrm;
	}
	
	protected synchronized AOMMailHeader[] fetchMail() {
		AOMMailHeader mhds[] = new AOMMailHeader[MailHeaderList.size()];
		MailHeaderList.copyInto(mhds);
		return mhds;
	}
	
	protected synchronized AOMMailHeader[] getMailList() {
		File f = new File(BaseDir);
		String MsgList[] = null;
		AOMMailHeader mhds[] = null;
		
		MsgList = f.list();
		mhds = new AOMMailHeader[MsgList.length];
		
		for(int i=0;i<MsgList.length;i++) {
			mhds[i] = new AOMMailHeader(MsgList[i]);
			mhds[i].parse();
		}
		return mhds;
	}
	
	/*	get the first AOMMailHeader which has the larger priority in MailHeaderList
	 */
	protected synchronized AOMMailHeader getMail() {
		AOMMailHeader mhd = null;
		
		try {
			mhd = (AOMMailHeader)MailHeaderList.firstElement();
		}
		catch(Exception e) {}
		return mhd;
	}
	
	/*	Read a pending mail for AO to process.
	 */
	protected AOMMail readMail(AOMMailHeader mhd) {
		AOMMail aommail = null;
		
		if(findMail(mhd) == -1) return null;
		ObjectInputStream oin = null;
		try {
			oin = new ObjectInputStream(new BufferedInputStream(new FileInputStream(new File(BaseDir,mhd.toString()))));
			aommail = (AOMMail)oin.readObject();
		}
		catch(Exception e) {AOM.trace(AOM.WARNING,e,"readMail error!");}
		try {
			if(oin != null) {
				oin.close();
				oin = null;
			}
		}
		catch(Exception e1) {}
		return aommail;
	}
	
	protected synchronized void deleteMail(AOMMailHeader mhd) {
		int pos = findMail(mhd);
		
		if(pos == -1) return;
		mrm.addDeleteMail(mhd);		
		MailHeaderList.removeElementAt(pos);
	}
	
	protected synchronized void insertDeleteMailForRM(AOMMailHeader mhd) {
		MailHeaderList.insertElementAt(mhd,findPos(mhd));
	}
	
	/*	When an Agent transports from another node,regMail will be called to register
	 *	the income mail.
	 */
	protected synchronized void regMail(AOMTRMessage trm) {
		int sz = MailHeaderList.size();
		AOMMailHeader mhd = trm.getMailHeader();
		MailHeaderList.insertElementAt(mhd,findPos(mhd));
		if(sz == 0) checkMail();  /*if the first mail is insert into the MailFolder.
		 *	then AOMMail check the mail folder */
	}
	
	/*	for reloading mail
	 */
	protected synchronized void regMail(AOMMailHeader mhd) {
		int sz = MailHeaderList.size();
		MailHeaderList.insertElementAt(mhd,findPos(mhd));
		if(sz == 0) checkMail();  /*if the first mail is insert into the MailFolder.
		 *	then AOMMail check the mail folder */
	}
	
	protected int storeMail(AOMTRMessage trm) {
		FileOutputStream out = null;
		ObjectOutputStream oo = null;
		trm.createMailHeader();
		AOMMailHeader mhd = trm.getMailHeader();
		String FileName = mhd.toString();

		File msgFile = new File(BaseDir,FileName);
		try {
			out = new FileOutputStream(msgFile);
			oo = new ObjectOutputStream(out);
			oo.writeObject(trm.getMail());
			if(AOM.DTLOG_SYNC_OUTPUT) out.getFD().sync();
		}
		catch(Exception e) {
			try {
				if(oo != null) oo.close();
				else if(out != null) out.close();
			}
			catch(Exception e1) {};
			msgFile.delete();
			AOM.trace(AOM.WARNING, e, "M:storeMail error");
			return -1;
		}
		try {
			oo.close();
		}
		catch(Exception e) {};  //don't need close out
		trm.setStoreDir(BaseDir);
		return 0;
	}

	/* Use binary search to find the position of the mail
	 * 
	 * @return		int	the position in the MailHeaderList,
	 * -1 if the mail does not be registered
	 */
	private synchronized int findMail(AOMMailHeader mh) {
		int lo = 0;
		int hi = MailHeaderList.size()-1;
		
		while(lo<=hi) {
			//mi is the position of test element
			int mi = (hi+lo)/2;
			
			AOMMailHeader mi_s = (AOMMailHeader)MailHeaderList.elementAt(mi);
			int flag = mh.compareTo(mi_s);
			if(flag == 0) return mi;
			else if(flag > 0) lo = mi+1;
			else hi = mi-1;
		}
		return -1;
	}
	
	/* Find the position to insert the new mail into the  MailHeaderList
	 * 
	 * @return		int	the position in the MailHeaderList
	 */
	private int findPos(AOMMailHeader mh) {
		int lo = 0;
		int hi = MailHeaderList.size()-1;
		
		while(lo<=hi) {
			//mi is the position of test element
			int mi = (hi+lo)/2;
			
			AOMMailHeader mi_s = (AOMMailHeader)MailHeaderList.elementAt(mi);
			int flag = mh.compareTo(mi_s);
			if(flag == 0) return mi;
			else if(flag > 0) lo = mi+1;
			else hi = mi-1;
		}
		return lo;
	}
	
	protected synchronized AOMMailHeader[] getMailArray() {
		AOMMailHeader mhs[] = new AOMMailHeader[MailHeaderList.size()];
		MailHeaderList.copyInto(mhs);
		return mhs;
	}
	
	protected int size() {
		return MailHeaderList.size();
	}
}
