package vic.jplan.sys;

import java.util.Vector;

import vic.jplan.util.J2Thread;

/**
 * The ThreadGroup in which an Application Object runs. <BR>
 */
public final class AORuntime extends ThreadGroup 
{
	protected static int			AORuntimeCount = 0;
	/**
	 * Upper bound on any runtime's thread priority; see the constructor.
	 */
	protected static int			AORuntimeMaxPriority = 6;

	// AO Controll / AOThread
	protected AOCallBack			CallControl = null;
	protected AOThread				aot = null;				// Main thread
	protected AOMContainerAO 		aomao = null;
	protected AOName				AoName = null;
	protected String				LocalAoName = null;
	protected Vector				DestroyHandles = new Vector();

	// JDBC / Transaction
	protected AOMTransaction		tran = null;
	protected AOMTRResourceManager	trm = null;

	// AOMMail
	protected AOMMailFolder			mf = null;
	
	// Thread Control
	private Object Lock = new Object();
	private boolean inStop = false;
	private Boolean inStart = null; 

	/**
	 * Constructor . <BR>
	 * @param aomao vic.jplan.sys.AOMContainerAO
	 * @param Priority int : Thread Priority
	 */
	protected AORuntime(AOMContainerAO aomao, int Priority){
		// super() must come first, so the counter is read as count+1 here and incremented
		// afterwards. The first runtime is named "AORuntime,<name>,1".
		super(AOMContainer.AOThreadGroup, "AORuntime," + aomao.name.toString() + "," + Integer.toString(AORuntimeCount+1));
		// A daemon group is destroyed once its last thread ends.
		super.setDaemon(true);

		AORuntimeCount++;
		// Capped at AORuntimeMaxPriority: a request of 9 gives 6, and one of 3 stays 3.
		super.setMaxPriority(Priority>AORuntimeMaxPriority ? AORuntimeMaxPriority:Priority);
		this.aomao = aomao;
		try{
			// On failure AoName stays null.
			AoName = new AOName(aomao.name.toString());
		}catch(Exception e){
		}	// no problem.

		// Callback control for this AO.
		CallControl = new AOCallBack(this);

		// Make AOThread instance, and this thread runs at next step.
		aot = new AOThread(this);

		// Transaction and mail folder for this AO.
		tran = new AOMTransaction(aomao.name.getLocalName());
		mf = AOMContainer.mc.getFolder(aomao.name.getLocalName());
		trm = (AOMTRResourceManager)tran.getResourceManager( AOMResourceManager.TR_TYPE );
	}

	/**
	 * Shuts down the AO when its main thread ends by an uncaught exception.
	 * @param t java.lang.Thread
	 * @param e java.lang.Throwable
	 */
	public void uncaughtException(Thread t, Throwable e){
		// Thread was stoped
		if( (e instanceof ThreadDeath) &&
			(!t.getName().equals(AOM.AO_MAIN_THREAD_NAME)) ){
				// ThreadDeath in any thread other than the main one only goes to the default
				// handler, and the AO is not shut down.
				super.uncaughtException(t, e);
				return;
		}
		
		if( !(e instanceof ThreadDeath) ){
			AOM.trace(AOM.WARNING, e, "AORuntime:uncaughtException() thread:"+t);
		}

		shutdown(e, true);
		// Reached only when shutdown returns early because a shutdown is already under way;
		// otherwise shutdown throws ThreadDeath.
		super.uncaughtException(t, e);
	}

	/**
	 * Clean up by self. <BR>
	 */
	protected void cleanup(){
		// Never returns normally: shutdown ends by throwing ThreadDeath into the calling thread.
		shutdown(null, false);
	}

	/**
	 * Clean up by self, with the cause. <BR>
	 */
	protected void cleanup(Exception e){
		shutdown(e, false);
	}

	/**
	 * Start Thread and running. <BR>
	 */
	// inner use only
	protected void aoStart(){
		// Set before start, so a failure during aoInit is treated as an initialization error.
		inStart = new Boolean(true);
		aot.start();	// AOThread.run() is executed here. 
	}

	/**
	 * Registers a handle to be cleaned up at shutdown.
	 * @param dh DestroyHandle
	 */
	// inner use only
	protected void addDestroyHandle(DestroyHandle dh){
		DestroyHandles.addElement(dh);
	}

	/**
	 * Unregisters a handle.
	 * @param dh DestroyHandle
	 */
	// inner use only
	protected void removeDestroyHandle(DestroyHandle dh){
		DestroyHandles.removeElement(dh);
	}
	
	/**
	 * Executes cleanup() of all registered handles, then clears them. <BR>
	 */
	// inner use only
	protected void execDestroyHandles(){
		int sz = DestroyHandles.size();
		for(int i=0;i<sz;i++){
			try{
				DestroyHandle obj = (DestroyHandle)DestroyHandles.elementAt(i);
				obj.cleanup();
			}catch(Throwable e){
			}
		}
		DestroyHandles.removeAllElements();
		DestroyHandles.trimToSize();
	}

	/**
	 * Stops the AO, releases its resources and sets its state;
	 * restarts it if it failed after initialization. <BR>
	 * Always ends by throwing ThreadDeath.
	 * @param e java.lang.Throwable cause, or null
	 * @param abort boolean
	 */
	private void shutdown(Throwable e, boolean abort){
		// Guard against re-entry.
		synchronized(Lock){
			// inStop is never reset, so shutdown runs at most once per runtime.
			if( inStop ){
				return;
			}
			inStop = true;
		}

		// Read now because aomao is cleared before the restart below.
		String aoname = aomao.name.getLocalName(); // in case restart
		boolean restart=false;

		// Detach the mail folder.
		if( mf != null ){
			mf.setAORuntime(null);
			mf = null;
		}

		// Thread Control
		CallControl.shutdown();

		// Rollback / Finalize
		if( tran != null ){
			// The rollback happens before aoDestroy and before the destroy handles run.
			tran.tx_rollback_y();	// Rollback JDBC resources.
		}
		try{
			aomao.ao.aoDestroy();			// Finalize Object.
		}catch(Throwable e2){
		}
		try{
			execDestroyHandles();			// Cleanup DestroyHandles
		}catch(Throwable e2){
		}
		try{
			CallControl.cleanup();
		}catch(Throwable e2){
		}

		// Delete instance of Thread.

		aot = null;
		CallControl = null;				// AOCallBack

		if( tran != null ){
			try{
				tran.tx_close();
			}catch(Exception eee){
				AOM.trace(AOM.FATAL, eee, "TM:tx_close error.");
				// A close failure ends the whole container, not only this AO.
				AOMContainer.exit(AOM.ERROR_EXIT_CODE);
			}
			tran = null;
		}

		stopAll();
	
		// UncaughtException or normal finish.
		aomao.setException( e );

		if(aomao.StopFlag){
			aomao.setState("PASSIVE");
		}
		else{
			// abort condition.
			AOM.trace(AOM.INFO, e, aoname+": be aborted !");
			if( aomao.getState().equals("ACTIVE") ){
				// If inStart is still true, aoInit never finished: initialization waiters are
				// released and the AO is not restarted. After initialization, an abort gives ERROR
				// and a restart.
				if(inStart){
					AOMContainer.aoc.notifyInitFinish(aomao);
					aomao.setState("INITIALERROR");
				}
				else{
					aomao.setState("ERROR");
					restart = true;
				}
			}
		}

		// Release references.
		aomao.cleanup();
		trm = null;
		aomao = null;
		inStart = null;

		// The restart is requested only after all references to the old runtime are released.
		if( restart ){
			AOMContainer.aoc.restartAO(aoname);
		}

		// Unwinds whichever thread called shutdown.
		throw new ThreadDeath();
	}

	/**
	 * Stops all threads of this group except the current thread and AOCallBack threads.
	 */
	private void stopAll(){
		// The current thread is skipped, so this shutdown can carry on after stopAll.
		Thread self = Thread.currentThread();
		synchronized(this){
			AOM.trace( AOM.INFO, null, this+":enter stop All threads ......");
			// activeCount is only an estimate. enumerate may fill fewer slots, and those stay null
			// and are skipped.
			Thread[] t = new Thread[ activeCount() ];
			enumerate(t);
			for( int i=0; i<t.length; i++ ){
				if( t[i]==null ){
					continue;
				}
				else if( t[i]==self ){
					continue;
				}
				else if( t[i] instanceof AOCallBack ){
					continue;
				}
				else if( t[i] instanceof J2Thread ){
					AOM.trace( AOM.INFO, null, this+":stop J2Thread:"+t[i] );
					((J2Thread)t[i]).stopOrderly();
				}
				else{
					AOM.trace( AOM.INFO, null, this+":stop thread:"+t[i] );
					t[i].stop();
				}
			}
			AOM.trace( AOM.INFO, null, this+":escape stop All threads ......");
		}
	}

	/**
	 * @return java.lang.String the local AO name
	 */
	public String toString(){
		return( aomao.name.getLocalName() );
	}

	/**
	 * Marks the end of initialization.
	 */
	protected void offInStart(){
		// From here on, a failure counts as a run-time error and leads to ERROR and a restart.
		inStart = new Boolean(false);
	}

	/**
	 * Gets a status string of this runtime. <BR>
	 * @return java.lang.String
	 */
	public String getStatus(){
		String st = "AoName=" + AoName.getLocalName();
		st += ",DestroyHandles=" + DestroyHandles.size();

		st += ",tran=" + "(" + tran.getStatus() + ")";

		st += ",inStop="+inStop;
		return(st);
	}
}
