/*
 * Wraps the current message body in an FcmMonitorMsg, pushes it onto the AO's stock and then lets
 * the inherited one-way broadcast send it through the output gate. Before and after the broadcast
 * it checks the Monitor1 recipient list and calls FcaToNotifyDispenser.unable() when that list is
 * empty.
 */
package vic.jft.client.ao.notify;

import java.util.Enumeration;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.common.FcaToNotifyDispenser;
import vic.jft.client.ao.common.FcpOneWayBroadcaster;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsOutputGate;

/**
 * OutputGateの通信先にメッセージを送信する。
 */
public class FcpNotifyBroadcaster extends FcpOneWayBroadcaster
{

    public FcpNotifyBroadcaster() {}

    public boolean apbExecute(FcaAOBase ao)
    {
        FcsAOMessage aomsg = ao.peekMessage();
        // The body is cast to FcmBaseMsg, which matches the bare messages that
        // FcpNotifyMsgSwitcher routes here.
        FcmMonitorMsg monimsg = new FcmMonitorMsg();
        monimsg.setMsg((FcmBaseMsg) aomsg.getBody());
        try
        {
            ao.pushStock(new FcsAOMessage(monimsg));
        }
        catch (Exception e)
        {
            ao.writeFLog("異常が発生しました。", "メッセージ:"
                    + ((FcmBaseMsg) aomsg.getBody()).getCommand(), e);
            ao.destroyAO(e);
            return false;
        }
        FcsOutputGate outputGate = ao.getOutputGate();
        Enumeration recipients = (outputGate.getRecipients("Monitor1"));
        // When no monitor is registered, the stock entry just pushed is popped off again and
        // nothing is broadcast, but the step still reports success.
        if (recipients == null || !recipients.hasMoreElements())
        {
            ao.popStock();
            FcaToNotifyDispenser.unable();
            ao.writeILog("unable notify (Broadcaster).", null);
            return true;
        }
        if (super.apbExecute(ao))
        {
            // The list is read again after the broadcast instead of reusing the earlier one. If it
            // is now empty, notification is switched off while success is still returned.
            outputGate = ao.getOutputGate();
            recipients = (outputGate.getRecipients("Monitor1"));
            if (recipients == null || !recipients.hasMoreElements())
            {
                FcaToNotifyDispenser.unable();
                ao.writeILog("unable notify (Broadcaster).", null);
            }
            return true;
        }
        else
        {
            return false;
        }
    }
}
