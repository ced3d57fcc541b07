/*
 * Gives one user a view of a shared _MultiServerSocket. accept polls the shared queue for this
 * proxy and sleeps on the key object between tries, and close deregisters the proxy, leaving any
 * shutdown of the shared socket to the factory.
 */
package vic.jplan.net.socket;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * 共有のサーバーソケット(_MultiServerSocket)を1人の利用者から使うための窓口。
 */
public class ProxyServerSocket {
    private _MultiServerSocket mss;
    /**
     * The object whose monitor accept sleeps on between polls.
     */
    private Object key;

    ProxyServerSocket(_MultiServerSocket mss, Object key) {
        this.mss = mss;
        this.key = key;
    }

    /**
     * 次の接続を待って返す。close されると IOException になる。
     * 待つ間は key (利用者) のロックを手放すので、利用者は待ち受け中でも自分を閉じられる。
     */
    public Socket accept() throws IOException {
        for (;;) {
            // Returns any pending connection; poll throws once this proxy is removed or the shared
            // socket is closed with nothing queued.
            Socket s = mss.poll(this);
            if (s != null) return s;
            synchronized (key) {
                try {
                    // Re-polls after at most 100 ms, or sooner if the key is notified.
                    key.wait(100);
                } catch (InterruptedException e) {
                    // Thread interruption surfaces as a SocketException.
                    throw new SocketException("accept interrupted.");
                }
            }
        }
    }

    /** 利用をやめる。最後の利用者であれば待ち受けも閉じられる。 */
    public void close() throws IOException {
        mss.removeUser(this);
    }
}
