/*
 * A daemon thread that opens an AOMChannel in the background so the caller can give up after a
 * timeout. setTimeout and the synchronized block in run together make sure a channel that finishes
 * opening too late is closed rather than kept.
 */
package vic.jplan.sys;

class AOMChannel_X extends Thread {
	private AOMChannel 	ch = null;
	private AOMInetAddress 	Addr = null;
	private int		Timeout;
	private boolean		failed = false;
        private String          Type;

	AOMChannel_X(AOMInetAddress addr, String type, int timeout) {
		Addr = addr;
		Type = type;
		Timeout = timeout;
		setDaemon(true);
		start();
	}

	public void run() {
		try { ch = new AOMChannel(Addr, Type, Timeout);
		} catch (Exception e) { failed = true;  ch = null; }
		synchronized(this) {
			if (failed) {
				try{ch.close();}catch(Exception e){}
				ch = null;
			}
		}
		Addr = null;
	}

	public synchronized void setTimeout() {
		failed = true;
		interrupt();
	}

	/**
	 * Hands the channel over once and then clears it, so a second call returns null.
	 */
	public AOMChannel getChannel() {
		AOMChannel x = ch;
		ch = null;
		return x;
	}
}
