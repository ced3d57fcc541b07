package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

/**
 * DBQueueEventClient_Skel.java.
 * This class implements the server skeleton class for
 * vic.jplan.dbqueue.event.DBQueueEventClient.
 */
public final class DBQueueEventClient_Skel implements java.rmi.server.Skeleton {
    /**
     * Array order defines the operation numbers: 0 is start and 1 is stop, matching the switch
     * below.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void start()"),
	new java.rmi.server.Operation("void stop()")
    };
    
    private static final long interfaceHash = -8359724450546620911L;
    
    
    /**
     * Create a new DBQueueEventClient_Skel skeleton class.
     */
    public DBQueueEventClient_Skel() {}
    
    /**
     * Get the operations array for the remote object skeleton.
     */
    public java.rmi.server.Operation[] getOperations() {
	try {
	    // Returns a copy so callers cannot change the shared array.
	    return (java.rmi.server.Operation[]) operations.clone();
	} catch (Throwable e) {
	    throw rethrow(e);
	}
    }
    
    // This method invokes a remote method
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by its own hash. Otherwise opnum is used
	// directly and the whole interface hash must match.
	if (opnum < 0) {
	    if (hash == -8025343665958530775L) {
	    	opnum = 0;
	    } else if (hash == -2856118408655404442L) {
	    	opnum = 1;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	DBQueueEventClient server = (DBQueueEventClient) obj;
	switch (opnum) {
	case 0: // start()V
	{
	    // Neither method takes arguments, so the input is released before the call.
	    call.releaseInputStream();
	    server.start();
	    try {
		// Opens the result stream for a normal return. Nothing is written for a void method.
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling " +
						    "return", ex);
	    }
	    break;
	}
	
	case 1: // stop()V
	{
	    call.releaseInputStream();
	    server.stop();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling " +
						    "return", ex);
	    }
	    break;
	}
	
	
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }

    /**
     * Exception throwing trick rethrows Throwables w/o declaring them.
     * Works because bytecode doesn't pay attention to declared
     * exceptions.  It pretends T is a RuntimeException.
     */
     private static <T extends Throwable> RuntimeException rethrow(Throwable t)
        throws T
    {
        // The unchecked cast lets any Throwable pass out without being declared.
        throw (T) t;
    }
}
