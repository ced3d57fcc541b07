/*
 * Leaves the Zgk add-file step's protocol-detail hook empty, adding no settings.
 */
package vic.jft.client.ao.net.zgk;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.net.FcpAddFile;

public class FczAddFile extends FcpAddFile{

    protected void setComProtocolDetail(FcaNetControler ao){
    }
}
