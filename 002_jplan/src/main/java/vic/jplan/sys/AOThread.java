package vic.jplan.sys;

/**
 * Execute AO. <BR>
 */
final class AOThread extends Thread 
{
	protected AOThread(AORuntime grp){	
		super(grp, null, "AOMainThread");

		setPriority(grp.getMaxPriority()); // Set the priority of the AO same as AO Runtime.
		// Non-daemon, so the JVM keeps running while the AO runs, even though its group is a
		// daemon group.
		setDaemon(false);
	}
	
	public void run(){
		// Getting an AO Runtime from current thread group. 
		AORuntime aor = (AORuntime)Thread.currentThread().getThreadGroup();
		aor.aomao.setState("ACTIVE");

		// Initialize AO
		aor.aomao.ao.aoInit();
		aor.aomao.setStartTime();
		AOMContainer.mc.getFolder( aor.aomao.name.getLocalName() ).setAORuntime(aor);

		// Execute aoRun() after initialization finished

		aor.offInStart();
		AOMContainer.aoc.notifyInitFinish(aor.aomao);
		aor.aomao.ao.aoRun();
	}
}
