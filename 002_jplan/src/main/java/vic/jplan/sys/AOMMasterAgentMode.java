/*
 * Holds the process-wide master agent mode and a non-reentrant lock word guarded by Lock.
 * getServiceMode takes that lock, asks the mirror over a channel for its mode, and sets the local
 * mode from the answer.
 */
package vic.jplan.sys;

import java.util.Properties;

final class AOMMasterAgentMode {
	
	public static final int STANDBY_MODE = 0;
	public static final int SERVICE_MODE = 1;
	static int Mode = STANDBY_MODE;
	static Boolean Lock = new Boolean(true);
	static boolean LockWord = false;
	
	private AOMMasterAgentMode() {}
		
	protected static int lock() {
		synchronized(Lock) {
			if(LockWord) return -1;
			LockWord = true;
			return 0;
		}
	}
		
	protected static void unlock() {
		synchronized(Lock) {
			LockWord = false;
		}
	}
	
	protected static int getMode() {
		return Mode;
	}
	
	protected static void setMode(int m) {
		Mode = m;
	}
	
	protected static void getServiceMode(AOMChannel ch,Properties p) {
		Integer m = null;
		
		while(true) {
			// Spins without sleeping until lock succeeds.
			if(AOMMasterAgentMode.lock()!=0) continue;
			Object para[] = new Object[1];
			para[0] = p;
			try {
				m = (Integer)ch.call("getMode", para);
			}
			catch(AOMInvalidMirrorException e) {
				try {
					ch.close();
				}
				catch(Exception e1) {};
				AOM.trace(AOM.FATAL,e,"getMode error.");
				System.exit(AOM.ERROR_EXIT_CODE);
			}
			catch(Exception e) {
				AOM.trace(AOM.WARNING,e,"getMode error.");
				// Any other failure counts as a standby reply.
				m = new Integer(STANDBY_MODE);
			}
			// A reply of -1 releases the lock and retries after three seconds.
			if(m.intValue() == -1) {
				AOMMasterAgentMode.unlock();
				try {
					Thread.sleep(3000);
				}
				catch(Exception e) {}
				continue;
			}
			else break;
		}
		// A standby mirror makes this node switch to service mode, and any other reply leaves Mode
		// unchanged.
		if(m.intValue()==STANDBY_MODE) {
			AOM.trace(AOM.INFO,null,"Mirror Master Agent in STANDBY_MODE.");
			AOMMasterAgentMode.Mode=AOMMasterAgentMode.SERVICE_MODE;
		}
		AOMMasterAgentMode.unlock();
	}
}
