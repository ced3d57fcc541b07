/*
 * A second RemoteException subtype with the same constructors, which callers can catch separately
 * from StoreException.
 */
package vic.jplan.security.cert;

import java.rmi.RemoteException;

public class StoreExistException extends RemoteException {
    public StoreExistException() {}
    
    public StoreExistException(final String s) {
        super(s);
    }
    
    public StoreExistException(final String s, final Throwable e) {
        super(s, e);
    }
}
