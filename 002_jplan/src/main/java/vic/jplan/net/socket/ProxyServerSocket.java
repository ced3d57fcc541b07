package vic.jplan.net.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * 共有のサーバーソケット(_MultiServerSocket)を1人の利用者から使うための窓口。
 */
public class ProxyServerSocket {
    private _MultiServerSocket mss;
    private Object key;

    ProxyServerSocket(_MultiServerSocket mss, Object key) {
        this.mss = mss;
        this.key = key;
    }

    /** 次の接続を待って返す。close されると IOException になる。 */
    public Socket accept() throws IOException {
        return mss.accept(this);
    }

    /** 利用をやめる。最後の利用者であれば待ち受けも閉じられる。 */
    public void close() throws IOException {
        mss.removeUser(this);
    }

    public int getLocalPort() {
        return mss.getLocalPort();
    }

    public String toString() {
        return "ProxyServerSocket[key=" + key + "," + mss + "]";
    }
}
