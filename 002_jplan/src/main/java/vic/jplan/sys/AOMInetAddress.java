/*
 * Serializable value holding a host address string and a port; it can be built directly or parsed
 * from "host:port". The constructors that take an InetAddress or use the local host store a
 * textual IP, and parse resolves host names to an IP. The (String, int) constructor stores the
 * host exactly as given. equals and hashCode compare the stored host string and the port, so a
 * host name and its IP are not equal.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * AOMのチャネルの接続先を表すアドレス(ホストアドレスとポート). 文字列の形式は "host:port"
 * で、hostを省略すると自ホストとなる.
 */
public class AOMInetAddress implements Serializable
{
    private String host = null;
    /**
     * -1 means no port is set. The default constructor, and a failed parse in the String
     * constructor, leave host null and port -1.
     */
    private int port = -1;

    public AOMInetAddress() {}

    /** 自ホストの指定ポート. */
    public AOMInetAddress(int port)
    {
        this.host = localHostAddress();
        this.port = port;
    }

    public AOMInetAddress(InetAddress addr, int port)
    {
        this.host = addr.getHostAddress();
        this.port = port;
    }

    public AOMInetAddress(String host, int port)
    {
        this.host = host;
        this.port = port;
    }

    /** "host:port" の形式から作る. 形式が正しくなければアドレスは未設定のまま. */
    public AOMInetAddress(String spec)
    {
        parse(spec);
    }

    /**
     * "host:port" を解析して設定する.
     * @return 0:正常 -1:形式不正またはホスト名が解決できない
     */
    public int parse(String s)
    {
        if (s == null) return -1;
        // Uses the last colon, so the port is the text after it. With no colon, i is -1 and the
        // whole string is read as the port: "8080" becomes the local host on port 8080.
        int i = s.lastIndexOf(':');
        try {
            int p = Integer.parseInt(s.substring(i + 1).trim());
            String h = (i < 0) ? "" : s.substring(0, i).trim();
            // Range and resolution failures return before any field is assigned, so a rejected
            // string leaves earlier values unchanged.
            if (p < 0 || p > 65535) return -1;
            // A failed name lookup throws, and the catch turns it into -1.
            host = h.length() == 0 ? localHostAddress() : resolveAddress(h).getHostAddress();
            port = p;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public String getHostAddress() { return host; }

    public int getPort() { return port; }

    public static InetAddress getLocalHost() throws UnknownHostException
    {
        return InetAddress.getLocalHost();
    }

    public static InetAddress resolveAddress(String host) throws UnknownHostException
    {
        return InetAddress.getByName(host);
    }

    private static String localHostAddress()
    {
        try {
            return getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            // Falls back to the loopback address when the local host lookup fails.
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof AOMInetAddress)) return false;
        AOMInetAddress a = (AOMInetAddress) o;
        return port == a.port && (host == null ? a.host == null : host.equals(a.host));
    }

    public int hashCode()
    {
        return (host == null ? 0 : host.hashCode()) ^ port;
    }

    public String toString()
    {
        return host + ":" + port;
    }
}
