/*
 * Clears partner state on the controller and picks the next route from the adapter's state.
 * apExecute resets the controller and drops the partner when one is set, then returns false while
 * the adapter is still waiting for calls. isDefault logs the adapter's flags and takes the default
 * route only while the adapter is connected.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.net.FileTransferAdapter;

public class FcpInfoReset extends FcpNetControler {

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    public boolean apExecute(FcaNetControler ao) {

        FileTransferAdapter adapter = ao.getAdapter();

        // Setting the partner to null right after the reset means a second call skips the reset.
        if( ao.getPartner() != null ) {
            ao.resetInfo();
            ao.setPartner(null);
        }

        if( adapter.isCallWaiting() ) {
            return false;
        }

        return true;
    }

    // アダプタの状態を確認し、接続中の場合はデフォルト進行とする。
    public boolean isDefault(FcaNetControler ao) {
        FileTransferAdapter adapter = null;
        adapter = ao.getAdapter();

        // With no adapter the specified route is taken and nothing is logged.
        if( adapter == null ) {
            return false;
        }

        ao.writeDLog("status:"+ (adapter.isConnected()?"CONNECT":"----")
                               +"/"+(adapter.isCallWaiting()?"CALL WAITING":"----")
                               +"/"+(adapter.isInterrupted()?"INTERUPT":"----")
                               +"/"+(adapter.isCalling()?"CALLING":"----"),
                     "InfoReset",
                     adapter);

        if( adapter.isConnected() ) {
            ao.writeDLog("go default.", "InfoReset", getPieceDefault());
            return true;
        } else {

            ao.writeDLog("go specified.", "InfoReset", getPieceSpecified());
            return false;
        }
    }
}
