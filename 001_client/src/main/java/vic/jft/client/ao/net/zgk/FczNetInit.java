/*
 * Creates the protocol adapter for Zgk sessions by asking the controller, cast to its Zgk type,
 * for a new Zgk TCP adapter.
 */
package vic.jft.client.ao.net.zgk;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.FcaZgkControler;
import vic.jft.client.ao.net.AdapterInstantiationException;
import vic.jft.client.ao.net.FcpNetInit;
import vic.jplan.net.FileTransferAdapter;

public class FczNetInit extends FcpNetInit{

    public FileTransferAdapter createProtocolAdapter(FcaNetControler ao) throws AdapterInstantiationException{

        return (FileTransferAdapter)((FcaZgkControler)ao).createZgkTcpAdapter();
        
    }
}
