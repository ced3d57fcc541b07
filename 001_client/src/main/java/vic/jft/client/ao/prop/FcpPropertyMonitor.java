/*
 * Base piece for the property monitor AO: apbExecute casts the AO to FcaPropertyMonitor and
 * delegates to the subclass's apExecute.
 */
package vic.jft.client.ao.prop;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaPropertyMonitor;
import vic.jft.client.ao.common.FcaPieceBase;

public abstract class FcpPropertyMonitor extends FcaPieceBase
{

    public FcpPropertyMonitor() {}

    public boolean apbExecute(FcaAOBase ao)
    {
        return apExecute((FcaPropertyMonitor) ao);
    }

    public abstract boolean apExecute(FcaPropertyMonitor ao);
}
