package vic.jplan.security.cert;

import java.io.Serializable;

/**
 * The bytes of one store file as StoreManager read them, with the store type, the provider that
 * reads it, the file path and its modification time (which decides whether the cache is stale).
 */
public class KeyStoreInfo implements Serializable {

    static final long serialVersionUID = 1L;

    private byte[] data = null;
    private String type = null;
    private String provider = null;
    private String path = null;
    private long lastModified = 0;

    public KeyStoreInfo() {
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
