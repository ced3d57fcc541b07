/*
 * Default download listener that logs each outcome and, on error, rolls back every target in its
 * list. recover restores each target and then deletes its backup. Subclasses learn of failures by
 * overriding recoverError.
 */
package vic.jft.client.rmainte;

import java.io.IOException;
import java.util.Enumeration;

import vic.jft.client.sys.ClientSys;

public class FcDownloadAdapter implements FcDownloadListener {
	/**
	 * Package-private and may be null, in which case recover does nothing.
	 */
	FcRMTargetList list = null;

	public FcDownloadAdapter(){
		this(null);
	}

	public FcDownloadAdapter(FcRMTargetList list){
		this.list = list;
	}

	public void setTargetList(FcRMTargetList list){
		this.list = list;
	}

	public void downloadFinished(FcRMTarget t){
		ClientSys.println(ClientSys.DEFAULT, "Finished. " + t, this);
	}

	public void downloadError(Exception ex){
		ClientSys.println(ClientSys.WARNER, "Download error. " + ex, this);
		if (ClientSys.isMaskAvailable(ClientSys.DEBUG1)){
			ex.printStackTrace();
		}
		recover();
	}

	public void recover(){
		if (list == null) return;

		FcRMTarget t;
		for(Enumeration e = list.elements(); e.hasMoreElements(); ){
			t = (FcRMTarget)e.nextElement();
			// An IOException from either step is reported and the loop goes on to the next target.
			// If the restore itself throws, removeBackup is skipped and that target keeps its
			// backup.
			try{
				t.recover();
				t.removeBackup();
			}catch(IOException ex){
    			recoverError(ex);
			}
		}
	}

	protected void recoverError(IOException e){
    	ClientSys.println(ClientSys.WARNER, "Recover error. " + e, this);
	}
}
