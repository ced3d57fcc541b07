/*
 * Base piece for the notify AO: apbExecute casts the generic AO to FcaNotify and delegates to the
 * subclass's apExecute, so it must only run on an FcaNotify.
 */
package vic.jft.client.ao.notify;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaNotify;
import vic.jft.client.ao.common.FcaPieceBase;

/**
 * 通知の基底ピース。
 */
public abstract class FcpNotify extends FcaPieceBase
{

    public FcpNotify() {}

    public boolean apbExecute(FcaAOBase ao)
    {
        return apExecute((FcaNotify) ao);
    }

    public abstract boolean apExecute(FcaNotify ao);
}
