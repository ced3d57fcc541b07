/*
 * Callbacks a ServerSocketThreadsManager listener receives as each messenger thread starts,
 * delivers data and stops, plus errors passed as DException.
 */
package vic.jplan.net.sstm;

import vic.jplan.util.DException;

public interface SSTMListener{
	public abstract void threadStarted(ServerSocketThreadsManager sstm,Messenger m);
	public abstract void dataArrived(ServerSocketThreadsManager sstm,Messenger m);
	public abstract void threadStopped(ServerSocketThreadsManager sstm,Messenger m);
	public abstract void threadError(DException e);
}
