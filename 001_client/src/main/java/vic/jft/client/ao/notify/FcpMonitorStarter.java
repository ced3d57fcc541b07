/*
 * Handles a monitor start request by registering the requesting monitor's IP address and port on
 * the notify AO's output gate under the recipient name Monitor1. If no dispenser is set for that
 * name yet, it attaches an FcaNotifyToMonitorDsp1 filter. Registration failures, dispenser
 * failures and unexpected message types are logged and reported by returning false. On success it
 * calls the static FcaToNotifyDispenser.enable() and logs the address and port.
 */
package vic.jft.client.ao.notify;

import java.io.NotSerializableException;

import vic.jft.client.ao.FcaNotify;
import vic.jft.client.ao.common.FcaToNotifyDispenser;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmMonitorStartMsg;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOGate;
import vic.jft.client.sys.FcsOutputGate;
import vic.jplan.apbase.AOGateException;
import vic.jplan.apbase.AlreadyExistException;

/**
 * モニタ起動メッセージを受け取った時に、 モニタ通知先をOutputGateに登録する。
 */
public class FcpMonitorStarter extends FcpNotify
{

    public FcpMonitorStarter() {}

    /**
     * Expects the peeked message body to be an FcmMonitorMsg that wraps an FcmMonitorStartMsg; the
     * IP address and port are taken straight from that start message.
     */
    public boolean apExecute(FcaNotify ao)
    {
        Object monimsg = ao.peekMessage().getBody();
        if (monimsg instanceof FcmMonitorMsg)
        {
            FcmBaseMsg climsg = ((FcmMonitorMsg) monimsg).getMsg();
            if (climsg instanceof FcmMonitorStartMsg)
            {

                FcmMonitorStartMsg gmmsg = (FcmMonitorStartMsg) climsg;
                String ip = gmmsg.getIpAddress();
                int port = gmmsg.getPort();
                FcsOutputGate output = ao.getOutputGate();
                ClientSys.println(ClientSys.DEFAULT, "monitor starting. ip:"
                        + ip + " port:" + port, this);
                try
                {
                    // The fixed name Monitor1 must match the name FcpNotifyBroadcaster looks up
                    // when it reads the recipients.
                    output.add("Monitor1", ip, port, false, FcsAOGate.APPEND);
                }
                catch (AlreadyExistException ae)
                {
                    // 既に登録済みの場合は一旦削除して再登録する
                    output.removeRecipient("Monitor1", ip, port);
                    // If this second attempt also fails with any AOGateException, the request ends
                    // with false and no further retry is made.
                    try
                    {
                        output.add("Monitor1", ip, port, false, FcsAOGate.APPEND);
                    }
                    catch (AOGateException aoe)
                    {
                        ao.writeFLog(
                                gmmsg.getCommand() + " 異常が発生しました。",
                                "IPアドレス:" + ip + " ポート番号:" + port, aoe);
                        return false;
                    }
                }
                catch (AOGateException aoge)
                {
                    ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",
                            "IPアドレス:" + ip + " ポート番号:" + port, aoge);
                    return false;
                }
                // The dispenser is set only when the name has none, so a repeated start keeps the
                // existing filter and only renews the address registration.
                if (!output.hasDispenser("Monitor1"))
                
                {
                    try
                    {
                        output.setDispenser("Monitor1",
                                new FcaNotifyToMonitorDsp1());
                        ao.writeDLog("Dispenserを設定しました。", "Monitor1");
                    }
                    catch (AOGateException aoee)
                    {
                        ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",
                                "IPアドレス:" + ip + " ポート番号:" + port, aoee);
                        return false;
                    }
                    catch (java.io.NotSerializableException nse)
                    {
                        ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",
                                "IPアドレス:" + ip + " ポート番号:" + port, nse);
                        return false;
                    }
                }
                // Reached only when registration and the dispenser step have both succeeded,
                // because every failure path above returns first.
                FcaToNotifyDispenser.enable();
                ao.writeILog(gmmsg.getCommand() + " 正常に処理されました。",
                        "IPアドレス:" + ip + " ポート番号:" + port);
                return true;
            }
            else
            {
                // The body was a monitor wrapper but carried some other message, so it is logged
                // with that message's class name.
                ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:"
                        + climsg.getClass().getName());
                return false;
            }
        }
        // The body was not a monitor wrapper at all.
        ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:"
                + monimsg.getClass().getName());
        return false;
    }
}
