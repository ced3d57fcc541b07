/*
 * Runs as a daemon thread whose run loop waits until a ServerSocket is present, accepts one
 * connection at a time and hands each to a newly built Messenger thread. startListen and
 * stopListen open and close serverSocket under this object's lock; run copies the socket under the
 * lock but blocks in accept outside it, so stopListen can close it and wake the loop. Messengers
 * report back through threadStarted, dataArrived and socketClosed, which forward to the listener.
 */
package vic.jplan.net.sstm;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import vic.jplan.util.DException;
import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
 * 待ち受けポートで接続を受け付け、接続ごとに Messenger スレッドを起動するマネージャ．<br>
 * Messenger は (ThreadGroup, String) のコンストラクタを持つクラス名から生成する．
 * Messenger からの通知は SSTMListener に渡す．
 * stopListen で待ち受けを止め，startListen で再開できる．
 */
public abstract class ServerSocketThreadsManager extends J2Thread {

    private final int port;
    private final String messengerClassName;
    private final SSTMListener listener;
    /**
     * Thread group for new messengers, replaced on every startListen call.
     */
    private ThreadGroup messengerGroup = null;
    /**
     * Null while not listening; run waits while it is null.
     */
    private ServerSocket serverSocket = null;
    /**
     * Numbers messenger thread names, e.g. a manager named sstm names them sstm-1, sstm-2, and so
     * on.
     */
    private int count = 0;

    public ServerSocketThreadsManager(String name, int port, String messengerClassName, SSTMListener listener) {
        super(name);
        this.port = port;
        this.messengerClassName = messengerClassName;
        this.listener = listener;
        // As a daemon, this thread does not keep the JVM running.
        setDaemon(true);
    }

    public int getPort() {
        return port;
    }

    public void startListen() {
        startListen(Thread.currentThread().getThreadGroup());
    }

    /**
     * 待ち受けを開始する．ポートを開けない場合は SSTMListener.threadError に通知する．
     * @param group Messenger スレッドのスレッドグループ
     */
    public synchronized void startListen(ThreadGroup group) {
        messengerGroup = group;
        // An already open socket is kept as it is.
        if (serverSocket == null) {
            try {
                serverSocket = new ServerSocket(port);
            } catch (IOException e) {
                // When the port cannot be opened, the error goes to the listener and the thread is
                // not started.
                listener.threadError(new DException(e, "listen port " + port + " failed."));
                return;
            }
        }
        // Wakes run if it is waiting for a socket.
        notifyAll();
        start();
    }

    /**
     * 待ち受けを止める．接続済みの Messenger はそのまま動く．
     */
    public synchronized void stopListen() {
        // Closing makes a pending accept in run throw; run sees the socket has gone and waits for
        // the next startListen.
        closeServerSocket();
    }

    /**
     * Messenger を止めてソケットを閉じる．
     */
    public void stopThread(Messenger m) {
        // The messenger is told to stop before its stream is closed.
        m.stopOrderly();
        m.closeStream();
    }

    public void stopOrderly() {
        // After the superclass stop, closing the port and notifying lets run leave accept or wait
        // and see isStopped.
        super.stopOrderly();
        synchronized (this) {
            closeServerSocket();
            notifyAll();
        }
    }

    private void closeServerSocket() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                TraceLog.println(TraceLog.WARNER, "close port " + port + " failed.", this, e);
            }
            // Nulling makes run wait instead of retrying accept on a closed socket.
            serverSocket = null;
        }
    }

    public void run() {
        while (!isStopped()) {
            ServerSocket ss;
            synchronized (this) {
                while (serverSocket == null && !isStopped()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // The copy is taken under the lock; accept then runs outside it so startListen and
                // stopListen are not blocked.
                ss = serverSocket;
            }
            // Null here only when the manager is stopped.
            if (ss == null) return;
            Socket socket;
            try {
                socket = ss.accept();
            } catch (IOException e) {
                // stopListen で閉じた場合は待ち受けの再開を待つ
                synchronized (this) {
                    // If stopListen or a restart changed the socket, or the manager is stopping,
                    // the failure is expected and the loop simply goes round.
                    if (serverSocket != ss || isStopped()) continue;
                    // An unexpected accept failure closes the port and reports; run then waits for
                    // startListen.
                    closeServerSocket();
                }
                listener.threadError(new DException(e, "accept on port " + port + " failed."));
                continue;
            }
            try {
                // The class must be a Messenger with a public (ThreadGroup, String) constructor;
                // count grows before construction, so a failed attempt still uses up a number.
                Messenger m = (Messenger) Class.forName(messengerClassName)
                        .getConstructor(new Class[] {ThreadGroup.class, String.class})
                        .newInstance(new Object[] {messengerGroup, getName() + "-" + (++count)});
                // Setting the parent before start routes the messenger's callbacks to this
                // manager.
                m.setParent(this);
                m.setSocket(socket);
                m.start();
            } catch (Exception e) {
                try {
                    // If the messenger cannot be created, the accepted socket is closed so the
                    // connection is not left open.
                    socket.close();
                } catch (IOException e1) {
                }
                listener.threadError(new DException(e, "messenger " + messengerClassName + " failed."));
            }
        }
    }

    public void threadStarted(Messenger m) {
        listener.threadStarted(this, m);
    }

    public void dataArrived(Messenger m) {
        listener.dataArrived(this, m);
    }

    public void socketClosed(Messenger m) {
        // A closed messenger socket is reported to the listener as a stopped thread.
        listener.threadStopped(this, m);
    }
}
