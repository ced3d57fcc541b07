/*
 * Queues an incoming job action request in the job manager and replies at once through the input
 * gate, with the same message marked complete. Any other message body is logged as a warning and
 * false is returned.
 */
package vic.jft.client.ao.job;

import vic.jft.client.ao.FcaJob;
import vic.jft.client.message.FcmJobActionMsg;
import vic.jft.client.message.info.FcmJobRequest;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

public class FcpJobQueueing extends FcpJob {

    public FcpJobQueueing() {
    }

    public boolean apExecute(FcaJob ao) {

        FcsAOMessage aomsg = ao.peekMessage();
        Object msg = aomsg.getBody();
        if (msg instanceof FcmJobActionMsg) {
            FcmJobActionMsg gmmsg = (FcmJobActionMsg) msg;
            FcmJobRequest req = gmmsg.getJobRequest();
            // The request is only queued here; starting it is left to the job manager's queues.
            ao.getJobManager().pushRequest(req);
            String command = "command line:" + req.getJobInfo().getCommand() + " " + req.getJobInfo().getParameter();
            ClientSys.println(ClientSys.DEFAULT, "queueing.jobkbn:" + req.getJobKbn() + " " + command, this);
            ao.writeDLog(gmmsg.getCommand() + " キューイングされました。", "JOB区分:" + req.getJobKbn() + command, req);
            gmmsg.setComplete(true);
            // The original message is sent back as the reply, carrying the complete flag set just
            // above.
            ao.getInputGate().send(aomsg);
            return true;
        }
        ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
        return false;
    }
}
