/*
 * Checked RemoteException subtype for store operations, so it can travel through RMI calls.
 */
package vic.jplan.security.cert;

import java.rmi.RemoteException;

public class StoreException extends RemoteException {
    public StoreException() {}
    
    public StoreException(final String s) {
        super(s);
    }
    
    public StoreException(final String s, final Throwable e) {
        super(s, e);
    }
}
