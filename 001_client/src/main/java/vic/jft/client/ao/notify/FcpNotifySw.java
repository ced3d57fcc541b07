/*
 * Switch base for the notify AO: apbSelect casts the AO to FcaNotify and returns the route name
 * chosen by the subclass's apSelect.
 */
package vic.jft.client.ao.notify;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaNotify;
import vic.jft.client.ao.common.FcaSwPieceBase;

public abstract class FcpNotifySw extends FcaSwPieceBase
{

    public FcpNotifySw() {}

    public String apbSelect(FcaAOBase ao)
    {
        return apSelect((FcaNotify) ao);
    }

    public abstract String apSelect(FcaNotify ao);
}
