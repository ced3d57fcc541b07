/*
 * Every piece of shared state (server, users, socs, closed) is read and changed under this
 * object's lock. ProxyServerSocket instances register through addUser, take connections through
 * poll and leave through removeUser, which hands the decision to release this object to the
 * factory. setClose(false) binds a new ServerSocket and starts a new accept thread; an old thread
 * whose socket has been replaced then ends without logging.
 */
package vic.jplan.net.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * 1つのポートで待ち受けるサーバーソケットを、複数のProxyServerSocketで共有する。
 * 受付スレッドが接続を受け付けて待ち行列に置き、accept中の利用者がそれを順に取り出す。
 * 利用者のいない間に来た接続は、次の利用者が受け取るまで待ち行列に残る。
 */
class _MultiServerSocket implements Runnable {
    private ServerSocket server = null;
    private int port;
    private int backlog;
    private InetAddress addr;
    private _ServerSocketFactory factory;
    /**
     * Registered ProxyServerSocket instances; poll refuses any proxy not in this list.
     */
    private Vector users = new Vector();
    /**
     * Accepted connections not yet handed out, taken first-in first-out.
     */
    private Vector socs = new Vector();
    /**
     * True once closeServer has run, until setClose(false) reopens the port.
     */
    private boolean closed = false;

    _MultiServerSocket(int port, int backlog, InetAddress addr, _ServerSocketFactory factory) throws IOException {
        this.port = port;
        this.backlog = backlog;
        this.addr = addr;
        this.factory = factory;
        listen();
    }

    private void listen() throws IOException {
        server = new ServerSocket();
        try {
            // Address reuse is set before bind, where it takes effect, so a reopen can bind the
            // same port again.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(addr, port), backlog);
        } catch (IOException e) {
            // On bind failure the unbound socket is closed, and the original exception is
            // rethrown.
            try {
                server.close();
            } catch (IOException e2) {
            }
            throw e;
        }
        Thread t = new Thread(this, "MultiServerSocket:" + port);
        // As a daemon, the accept thread does not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    /** 受付スレッド。受け付けた接続を待ち行列に置く。 */
    public void run() {
        // The thread keeps its own socket so it can tell whether setClose has since replaced
        // server.
        ServerSocket ss = server;
        for (;;) {
            Socket soc = null;
            try {
                soc = ss.accept();
            } catch (IOException e) {
                synchronized (this) {
                    // Failures after close or from a replaced socket are expected and end the
                    // thread quietly; only an unexpected failure is logged and closes the port.
                    if (ss == server && !closed) {
                        TraceLog.println(TraceLog.WARNER, "accept error. port=" + port, this, e);
                        closeServer();
                    }
                }
                return;
            }
            synchronized (this) {
                // Queued even when no user is registered.
                socs.addElement(soc);
            }
        }
    }

    synchronized boolean isClosed() {
        return closed;
    }

    /** false を指定すると、閉じたポートで待ち受けを再開する。 */
    synchronized void setClose(boolean close) throws IOException {
        if (close) {
            closeServer();
        } else if (closed) {
            closed = false;
            listen();
        }
    }

    synchronized void addUser(ProxyServerSocket pss) {
        users.addElement(pss);
    }

    synchronized int countUser() {
        return users.size();
    }

    /** 受け付け済みで、まだ利用者に渡していない接続の数。 */
    synchronized int countUserSoc() {
        return socs.size();
    }

    int getLocalPort() {
        return port;
    }

    /**
     * 次の接続があれば渡す。なければ null。利用者か待ち受けが閉じられると SocketException になる。
     */
    synchronized Socket poll(ProxyServerSocket pss) throws IOException {
        // A removed proxy gets an exception even if connections are still queued.
        if (!users.contains(pss))
            throw new SocketException("ProxyServerSocket closed.");
        // Queued connections are still handed out after close; the closed exception comes only
        // once the queue is empty.
        if (!socs.isEmpty()) {
            Socket soc = (Socket) socs.elementAt(0);
            socs.removeElementAt(0);
            return soc;
        }
        if (closed)
            throw new SocketException("ServerSocket closed. port=" + port);
        return null;
    }

    /** 利用者を外し、ファクトリーに解放を依頼する。 */
    void removeUser(ProxyServerSocket pss) throws IOException {
        synchronized (this) {
            users.removeElement(pss);
        }
        // The factory is called after the lock is released.
        factory.release(this);
    }

    synchronized void close() throws IOException {
        closeServer();
    }

    private void closeServer() {
        // Setting closed before the close makes the accept thread's resulting failure count as
        // expected; every caller already holds this object's lock.
        closed = true;
        try {
            server.close();
        } catch (IOException e) {
        }
    }
}
