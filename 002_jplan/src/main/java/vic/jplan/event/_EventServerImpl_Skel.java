/*
 * Server-side RMI skeleton for _EventServerImpl. dispatch checks the call's hash, reads one
 * RmiEvent argument from the call stream, calls fireEvent, and then opens an empty result stream
 * because the method returns void.
 */
package vic.jplan.event;

public final class _EventServerImpl_Skel
implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void fireEvent(vic.jplan.event.RmiEvent)")
    };
    
    private static final long interfaceHash = 712703590464094825L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller named the method by its per-method hash, so that hash is
	// checked and mapped to operation 0; otherwise the interface hash must match.
	if (opnum < 0) {
	    if (hash != -8544153720114262946L)
		{
		    throw new java.rmi.UnmarshalException("invalid method hash");
		}
	    opnum = 0;
	} else {
	    if (hash != 712703590464094825L)
		{
		    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}
	}
	_EventServerImpl server = (_EventServerImpl) obj;
	switch (opnum)
	    {
	    case 0:
		{
		    vic.jplan.event.RmiEvent $param_Object_1;
		    try
			{
			    java.io.ObjectInput in = call.getInputStream();
			    $param_Object_1 = (vic.jplan.event.RmiEvent) in.readObject();
			}
		    catch (java.io.IOException e)
			{
			    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			}
		    catch (java.lang.ClassNotFoundException e)
			{
			    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			}
		    finally
			{
			    // The input stream is released in finally, whether or not unmarshalling succeeded,
			    // and this happens before fireEvent runs.
			    call.releaseInputStream();
			}
		    server.fireEvent($param_Object_1);
		    try
			{
			    call.getResultStream(true);
			}
		    catch (java.io.IOException e)
			{
			    throw new java.rmi.MarshalException("error marshalling return", e);
			}
		    break;
		}
	    default:
		throw new java.rmi.UnmarshalException("invalid method number");
	    }
    }
    
    public java.rmi.server.Operation[] getOperations()
    {
	// Returns a copy so callers cannot change the shared static table.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
}
