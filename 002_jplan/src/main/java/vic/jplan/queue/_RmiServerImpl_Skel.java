/*
 * RMI skeleton for _RmiServerImpl: dispatch checks the call's operation number and hash, reads the
 * QueueMessage argument, calls rmiNotify and writes the reply to the result stream.
 */
package vic.jplan.queue;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Skeleton class dispatching remote calls to _RmiServerImpl.
 */
public final class _RmiServerImpl_Skel
    implements Skeleton
{
        /**
         * Index 0 is the single operation; its position is the opnum a caller sends.
         */
        private static final Operation[] operations = {
                new Operation("vic.jplan.queue.QueueMessage rm" +
                "iNotify(vic.jplan.queue.QueueMessage)")
        };
        
        private static final long interfaceHash = -6529917240794466575L;
        
        /**
         * Return the operations array of the remote object which this
         * skeleton dispatches to.
         **/
        public Operation[] getOperations() {
            // Returns a clone so that callers can't alter the shared array.
            return (Operation[]) operations.clone();
        }
        
        /**
         * This method, which is part of the java.rmi.server.Skeleton interface,
         * dispatches calls to remote methods to the actual remote object.
         **/
        public void dispatch(Remote obj, RemoteCall
            call, int opnum, long hash)
            throws Exception
        {
            // A negative opnum means the caller named the method by hash, which must equal the
            // single known method hash; it then maps to operation 0.
            if (opnum < 0) {
                if (hash != 6219040500106567018L) {
                    throw new UnmarshalException("invalid method hash");
                }
                opnum = 0;
            } else {
                // A non-negative opnum requires the interface hash to match; otherwise the
                // skeleton and the caller disagree on the interface.
                if (hash != interfaceHash)
                    throw new SkeletonMismatchException("interface hash mismatch");
                
            }
            
            _RmiServerImpl server = (_RmiServerImpl) obj;
            switch (opnum) {
                case 0: // rmiNotify(vic.jplan.queue.QueueMessage)
                {
                    QueueMessage $param_QueueMessage_1;
                    try {
                        ObjectInput in = call.getInputStream();
                        $param_QueueMessage_1 = (QueueMessage) in.readObject();
                    } catch (IOException ex) {
                        throw new UnmarshalException("error unmarshalling arguments", ex);
                    } catch (ClassNotFoundException ex) {
                        throw new UnmarshalException("error unmarshalling arguments", ex);
                    } finally {
                        // The input stream is released even if reading fails, before the server
                        // method runs.
                        call.releaseInputStream();
                    }
                    QueueMessage $result = server.rmiNotify($param_QueueMessage_1);
                    try {
                        // true asks for a normal-return result stream; exceptions thrown by
                        // rmiNotify propagate out of dispatch instead.
                        ObjectOutput out = call.getResultStream(true);
                        out.writeObject($result);
                    } catch (IOException ex) {
                        throw new MarshalException("error marshalling return", ex);
                    }
                    break;
                }
                
                // Any opnum other than 0 reaches here and is rejected.
                default:
                    throw new UnmarshalException("invalid method number");
            }
        }
    }
