/*
 * Server-side RMI dispatcher for QueueManagerImpl. It decodes an incoming call into one of the
 * three QueueManager operations, reads the String arguments from the call's input stream, invokes
 * the matching method on the server object and writes any result back. The order of the operations
 * array fixes the numbering dispatch uses: 0 is bind, 1 is list and 2 is unbind.
 */
package vic.jplan.event;

public final class QueueManagerImpl_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void bind(java.lang.String, java.lang.String)"),
        new java.rmi.server.Operation("java.lang.String list(java.lang.String)[]"),
        new java.rmi.server.Operation("void unbind(java.lang.String, java.lang.String)")
    };
    /**
     * Callers that send a non-negative operation number must also send this interface hash; a
     * mismatch is rejected before any method runs.
     */
    private static final long interfaceHash = 4680521822069378689L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
            throws java.lang.Exception {
            
        // A negative opnum means the caller identified the method by its per-method hash, which is
        // mapped here to an operation number; an unknown hash is refused with UnmarshalException.
        if (opnum < 0) {
            if (hash == 5626266979869429760L) {
                opnum = 0;
            }
            else if (hash == -6602527087915450038L) {
                opnum = 1;
            }
            else if (hash == -2877736344293891976L) {
                opnum = 2;
            }
            else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
            
        QueueManagerImpl server = (QueueManagerImpl) obj;
                
        switch (opnum) {
            case 0:
                java.lang.String $param_String_1;
                java.lang.String $param_String_2;
                // A failed argument read, whether from I/O or an unknown class, becomes
                // UnmarshalException, and the input stream is released in finally in every case
                // before the server method runs.
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_String_2 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Exceptions thrown by the server method propagate out of dispatch; only a normal
                // return reaches getResultStream(true), which marks the reply as a normal result.
                server.bind($param_String_1, $param_String_2);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            case 1:
                java.lang.String $param_String_3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_3 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                java.lang.String[] $result = server.list($param_String_3);
                try {
                    // list is the only operation with a return value, so only here is a String
                    // array written to the result stream.
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            case 2:
                java.lang.String $param_String_4;
                java.lang.String $param_String_5;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_4 = (java.lang.String) in.readObject();
                    $param_String_5 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.unbind($param_String_4, $param_String_5);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            // Any operation number outside 0 to 2 is rejected.
            default:
                throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
            
    /**
     * A clone is returned so callers cannot change the shared operations table.
     */
    public java.rmi.server.Operation[] getOperations() {
        return (java.rmi.server.Operation[]) operations.clone();
    }
}
