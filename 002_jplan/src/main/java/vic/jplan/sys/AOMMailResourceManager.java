/*
 * Acts as the transactional resource manager of one mail folder. The folder's deleteMail hands
 * each removed header to addDeleteMail, which chains it here, and the XA calls decide its fate.
 * Prepare logs each pending deletion, commit deletes the files, and rollback or close puts the
 * headers back into the folder's sorted list.
 */
package vic.jplan.sys;

import java.io.File;

final class AOMMailResourceManager extends AOMResourceManager {
		
	private AOMMailHeader first = null;	//first delete mail header
		
	private AOMMailFolder Folder;
	private String Dir;
		
	private int State;  //idle,started,prepared
	private AOMTransactionID tid;
	
	private static int TRAN_IDLE = 0;
	private static int TRAN_STARTED = 1;
	private static int TRAN_PREPARED = 2;
	
	protected AOMMailResourceManager(AOMMailFolder mf) {
		super();
		RMType = AOMResourceManager.MAIL_TYPE;
		Folder = mf;
		mf.setRM(this);
		first = null;
		Dir = mf.getBaseDir();
		State = TRAN_IDLE;
	}
	
	protected void setFolder(AOMMailFolder mf) {
		Folder = mf;
		mf.setRM(this);
		Dir = mf.getBaseDir();
	}
	
	@Override
	protected int xa_open() {
		return 0;
	}
	
	@Override
	protected int xa_close() {
		xa_rollback();
		Folder = null;
		tid = null;
		return 0;
	}
	
	@Override
	protected int xa_start(AOMTransactionID tid) {
		State = TRAN_STARTED;
		this.tid = tid;
		return 0;
	}
	
	@Override
	protected int xa_end() {
		tid = null;
		return 0;
	}
	
	@Override
	protected int xa_prepare() {
		AOMMailHeader x;
		
		// Writes through tid, which xa_start sets and xa_end clears, so prepare needs a started
		// transaction whenever deletions are pending.
		for(x=first;x!=null;x = x.next) {
			tid.writeRMLog("DEL,"+new File(Dir,x.toString()).getPath()+",,");
		}
		State = TRAN_PREPARED;
		return 0;
	}
	
	@Override
	protected int xa_commit() {
		AOMMailHeader x,y;

		x = first;
		while(x!=null) {
			y = x;
			// The successor is read before destroy, which clears next.
			x = x.next;
			if(!(new File(Dir,y.toString())).delete())
					AOM.trace(AOM.WARNING, null,"M/RM:"+y.toString()+" del failed!");
			y.destroy();
		}
		first = null;
		State = TRAN_IDLE;
		return 0;
	}
	
	@Override
	protected int xa_rollback() {
		AOMMailHeader x,y;

		x = first;
		while(x!=null) {
			y = x;
			x = x.next;
			// Cleared so the reinserted header carries no stale chain.
			y.next = null;
			Folder.insertDeleteMailForRM(y);
		}
		first = null;
		State = TRAN_IDLE;
		return 0;
	}
	
	@Override
	protected int xa_recover(AOMTransactionID tid) {
		return 0;
	}
	
	@Override
	protected int xa_forget(AOMTransactionID tid) {
		return 0;
	}
	
	protected void addDeleteMail(AOMMailHeader mh) {
		// Pushes onto the front, so the chain runs newest deletion first.
		mh.next = first;
		first = mh;
	}
}
