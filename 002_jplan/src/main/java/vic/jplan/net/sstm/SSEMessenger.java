/*
 * A Messenger that forwards every thread-started, data and socket-closed callback to its parent
 * ServerSocketThreadsManager, so setParent must be called before the thread starts.
 */
package vic.jplan.net.sstm;

/**
 * server事項用Socketを利用してデータを読み込むソケットマネージャ．<br>
 * ServerSocketThreadsManagerと組にして使う．
 */
public class SSEMessenger extends Messenger {

	public SSEMessenger(ThreadGroup group, String name) {
		super(group, name);
	}

	public void threadStarted(Messenger m) {
		this.parent.threadStarted(m);
	}
	public void dataArrived(Messenger m) {
		this.parent.dataArrived(m);
	}
	public void socketClosed(Messenger m) {
		this.parent.socketClosed(m);
	}
}
