/*
 * Chooses between the default route and the specified one, using the call-waiting check that a
 * subclass supplies. In the call-waiting case on a server adapter, any error other than a bind
 * failure uses up one arrival retry, and the controller is destroyed once the retries run out.
 * Otherwise it pauses before the next attempt.
 */
package vic.jft.client.ao.net;

import java.net.BindException;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.util.DException;

public abstract class FcpErrorDispatcher extends FcpNetControler {

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    public boolean apExecute(FcaNetControler ao) {
        return true;
    }

    //
    //  ****RETURN VALUE******************************************************
    //
    //  true      : デフォルト進行
    //  false     : 正常進行
    //
    public boolean isDefault(FcaNetControler ao){
        FileTransferAdapter adapter = ao.getAdapter();

        // Every call-waiting case returns false, whether or not the adapter is a server.
        if( isCallWaiting( ao ) ) {

            if( adapter.isServer() ) {

                    DException e = ao.getSessionEvent().getException();

                    // A null exception or a BindException detail takes the sleep branch and uses
                    // up no retry.
                    if( e != null && !(e.getDetail() instanceof BindException) ) {

                        ao.decrementArrivalRetryCount();

                        if( ao.isArrivalRetryOver() ) {
                            ao.destroyAO(e);
                        }
                    } else {
                        try {
                            // Waits 1024 ms. On interruption the flag is set again so code further
                            // up can still see it.
                            Thread.sleep(1024);  // リトライまでの待機
                        } catch(InterruptedException ie) {
                            Thread.currentThread().interrupt();
                        }
                    }

            }

            return false;

        } else {
            return true;
        }
    }

    public abstract boolean isCallWaiting( FcaNetControler ao );
}
