/*
 * Keeps the mail folders, one per subdirectory of MCDir, and pairs each folder with its own
 * AOMMailResourceManager. The constructor loads the folders found on disk, createFolder and
 * deleteFolder change the disk and the list together, and check brings both in line with a set of
 * AO properties. MCDir must be set before the first instance is built.
 */
package vic.jplan.sys;

import java.io.File;
import java.util.Vector;

/*	This class controls all mail folders
 */
final class AOMMailControl {

	/**
	 * Base directory of all folders, read by the constructor, createFolder and deleteFolder.
	 */
	protected static String MCDir = null;
	private Vector MailFolderList;
	
	protected AOMMailControl() {
		File f = new File(MCDir);
		String FileList[] = null;
		
		FileList=f.list();
		MailFolderList = new Vector(AOM.DEFAULT_AO_NUMBERS,10);
		for(int i=0;i<FileList.length;i++) {
			File f0 = new File(MCDir, FileList[i]);
			if(f0.isDirectory()) {
				AOMMailFolder mf;
				
				try {
					// A subdirectory whose folder or resource manager cannot be built is skipped
					// and left out of the list.
					mf = new AOMMailFolder(MCDir, FileList[i]);
					new AOMMailResourceManager(mf);
				}
				catch(Exception e) {
					continue;
				}
				MailFolderList.addElement(mf);
			}
		}
	}
	
	/*	Create the folder with this name if it doesn't exist yet
	 */
	protected AOMMailFolder createFolder(String name) {
		AOMMailFolder mf = getFolder(name);
		
		if(mf != null) return mf;  //the folder already exists
		try {
			File f = new File(MCDir, name);
			
			// A plain file with the folder's name would block mkdir, so it is removed first.
			if(f.isFile()) f.delete();  //remove the file which has this name
			f.mkdir();
			mf = new AOMMailFolder(MCDir, name);
			new AOMMailResourceManager(mf);
		}
		catch(Exception e) {
			return null;
		}
		MailFolderList.addElement(mf);
		return mf;
	}
	
	protected void deleteFolder(String name) {
		AOMMailFolder mf = getFolder(name);
		
		if(mf == null) return;  //this folder doesn't exist
		try {
			File f = new File(MCDir, mf.getFolderName());
			String dir = f.getPath();
			String FileList[] = null;
			
			FileList = f.list();
			// Contents are deleted first because a directory is only removed when empty; the
			// folder leaves the list only if no exception is thrown.
			for(int i=0;i<FileList.length;i++) {
				File f0 = new File(dir, FileList[i]);
				f0.delete();
			}
			f.delete();
		}
		catch(Exception e) {
			return;
		}
		MailFolderList.removeElement(mf);
	}
		
	protected void cleanupFolder(String name) {
	}
	
	protected AOMMailFolder getFolder(String name) {
		int sz = MailFolderList.size();
		
		for(int i=0;i<sz;i++) {
			AOMMailFolder mf = (AOMMailFolder)MailFolderList.elementAt(i);
			if(mf.getFolderName().equals(name)) return mf;
		}
		return null;
	}
	
	protected AOMMailFolder[] listFolder() {
		AOMMailFolder list[] = new AOMMailFolder[MailFolderList.size()];
		MailFolderList.copyInto(list);
		return list;
	}
	/*	Create all folders which don't exist and remove the folders whose
	 *	AO doesn't exist
	 */
	protected void check(AOProperty aops[]) {
		// Example: AO names A and B with folders A and C on disk gives a new folder B and removes
		// C.
		for(int i=0;i<aops.length;i++) {
			createFolder(aops[i].getName());
		}
		AOMMailFolder mfs[] = listFolder();
		for(int i=0;i<mfs.length;i++) {
			boolean delete_f = true;

			for(int j=0;j<aops.length;j++) {
				if(aops[j].getName().equals(mfs[i].getFolderName())) {
					delete_f = false;
					break;
				}
			}
			if(delete_f) deleteFolder(mfs[i].getFolderName());
		}
	}
}
