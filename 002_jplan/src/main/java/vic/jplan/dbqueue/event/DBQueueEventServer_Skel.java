package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

/**
 * DBQueueEventServer_Skel.java.
 * This class implements the server skeleton class for
 * vic.jplan.dbqueue.event.DBQueueEventServer.
 */
public final class DBQueueEventServer_Skel implements java.rmi.server.Skeleton {
    /**
     * Array order defines the operation numbers: 0 is dispatch and 1 is status, matching the
     * switch below.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("int dispatch(int)"),
	new java.rmi.server.Operation("vic.jplan.dbqueue.event.DBQueueReceiverStatus status()")
    };
    
    private static final long interfaceHash = -735972938697905388L;
    
    
    /**
     * Create a new DBQueueEventServer_Skel skeleton class.
     */
    public DBQueueEventServer_Skel() {}
    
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
	    if (hash == -2033419183324074684L) {
	    	opnum = 0;
	    } else if (hash == 193230982370226211L) {
	    	opnum = 1;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	DBQueueEventServer server = (DBQueueEventServer) obj;
	switch (opnum) {
	case 0: // dispatch(I)I
	{
	    int $param_int_1;
	    // The int argument is read before the server method runs, and a read error becomes
	    // UnmarshalException. The finally releases the input even when reading fails.
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("error unmarshalling " +
					     "arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // The result is the number of events the server did not accept.
	    int $result_int = server.dispatch($param_int_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeInt($result_int);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling " +
						    "return", ex);
	    }
	}
	break;
	
	case 1: // status()Lvic/jplan/dbqueue/event/DBQueueReceiverStatus;
	{
	    call.releaseInputStream();
	    // No arguments, so the input is released before the call.
	    DBQueueReceiverStatus $result = server.status();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// The status object is serialized. A write failure, such as a status that cannot be
		// serialized, surfaces as MarshalException.
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling " +
						    "return", ex);
	    }
	}
	break;
	
	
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
