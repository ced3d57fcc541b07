/*
 * Advances the job manager's two queues. Under FcaJobManager.Lock it moves at most one request
 * into the job queue, reporting an active status to the server first for a file job. It then tries
 * to start the job at the head of the job queue. Once a job starts, a job-start communication log
 * is queued on the AO's stock outside the lock.
 */
package vic.jft.client.ao.job;

import vic.jft.client.ao.FcaJob;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmJobStsChangeMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.info.FcmComLogInfo;
import vic.jft.client.message.info.FcmJobRequest;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrJobStsInfo;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

public class FcpJobRunner extends FcpJob {

    public FcpJobRunner() {
    }

    public boolean apExecute(FcaJob ao) {
        FcmJobRequest jobreq;
        FcaJobRunner job;

        // Peek, pop, push and start all happen under one lock, so other holders of that lock
        // cannot interleave with the queue moves.
        synchronized (FcaJobManager.Lock) {
            FcmJobRequest req = ao.getJobManager().peekRequest();
            if (req != null) {

                if (req.isFileJob()) {
                    FcrFileMngInfo oinfo = (FcrFileMngInfo) req.getFileMngModel();
                    FcrFileMngInfo info = (FcrFileMngInfo) oinfo.clone();
                    // 1: job running
                    info.setJobSts(FcrJobStsInfo.JS_ACTIVE);
                    info.setJobStartDateTime();
                    FcmJobStsChangeMsg msg = new FcmJobStsChangeMsg();
                    msg.setCommand("ＪＯＢステータス変更");
                    msg.setFileMngModel(info);
                    FcsAOMessage reply;
                    try {
                        reply = ao.getOutputGate().callServer(new FcsAOMessage(msg));
                    } catch (Exception e) {
                        ao.writeFLog(msg.getCommand() + "異常が発生しました。", "KEY:" + info.toStringKey(), e);
                        ao.destroyAO(e);
                        return false;
                    }
                    FcmBaseMsg basemsg = (FcmBaseMsg) reply.getBody();
                    if (basemsg.isComplete())
                        ao.writeILog(msg.getCommand() + " 正常に処理されました。", "KEY:" + info.toStringKey());
                    else
                        ao.writeWLog(msg.getCommand() + " 処理できませんでした。", "KEY:" + info.toStringKey() + "EXCEPTION:" + basemsg.getError());
                }
                // The request is removed only after the status report. If callServer throws, the
                // request stays at the head and the AO is destroyed.
                ao.getJobManager().popRequest();
                ao.getJobManager().pushJob(req);
            }

            // The job queue can hold entries from earlier calls, so a start is attempted even when
            // no new request was moved.
            if ((jobreq = ao.getJobManager().peekJob()) == null) {
                ao.writeILog("起動するJOBがありませんでした。", null);
                return true;
            }
            // A null result means the running limit is reached; the job stays at the head and is
            // retried on a later call.
            if ((job = ao.getJobManager().start(jobreq)) == null) {
                ao.writeILog("起動数を超えているのでリキューしました。", null);
                return true;
            }
            // The job is popped only after it has started successfully.
            ao.getJobManager().popJob();
        }
        Thread.yield();
        ClientSys.println(ClientSys.DEFAULT, "job starting. " + job.getCurrentCommandLine(), this);

        FcmComLogInfo loginfo = new FcmComLogInfo();

        String command;
        // For a job that is neither kind, loginfo is queued with no log set on it.
        if (jobreq.isFileJob()) {
            command = " コマンド:" + job.getCurrentCommandLine();
            loginfo.setLog(jobreq.getFileMngModel(), FcmComLogInfo.logMessage[FcmComLogInfo.LT_JOB_START] + " " + command);
        } else if (jobreq.isPartnerJob()) {
            command = " コマンド:" + job.getCurrentCommandLine();
            loginfo.setLog(jobreq.getPartnerName(), FcmComLogInfo.logMessage[FcmComLogInfo.LT_JOB_START] + " " + command);
        }

        FcmLogSrvcMsg logmsg = new FcmLogSrvcMsg();
        logmsg.setCommand("ログサービス依頼");
        logmsg.setServiceKbn("COMMUNICATION");
        logmsg.setLogSrvcInfo(loginfo);
        try {
            ao.pushStock(new FcsAOMessage(logmsg));
        } catch (Exception e) {
            ao.writeFLog("異常が発生しました。", "メッセージ:" + logmsg.getCommand(), e);
            ao.destroyAO(e);
            return false;
        }
        return true;
    }
}
