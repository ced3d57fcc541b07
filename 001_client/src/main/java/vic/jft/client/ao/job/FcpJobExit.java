/*
 * Handles one job exit: it takes the oldest exit event from the job manager, writes a console
 * summary and, for a file job, reports a finished or error status to the server. It then queues a
 * job-stop communication log message on the AO's stock and tells the manager the job has finished.
 * If the server call or the stock push throws, the AO is destroyed, false is returned and the job
 * is never marked finished.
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

public class FcpJobExit extends FcpJob {

    public boolean apExecute(FcaJob ao) {

        // Each call pops exactly one exit event. Its source is cast to FcaJobRunner, and the
        // request and process are read from that runner.
        JobExitEvent exitevent = ao.getJobManager().popExitEvent();
        FcaJobRunner job = (FcaJobRunner) exitevent.getSource();
        FcmJobRequest req = job.getJobRequest();
        String logprt = "job exit. jobkbn:" + req.getJobKbn() + " command line:" + req.getJobInfo().getCommand() + " " + req.getJobInfo().getParameter();
        // A failed event appends its exception message when there is one. A successful event with
        // exit value 1 appends "exitcode=1". The exit value is read only when the event reports
        // success.
        if (!exitevent.isOk()) {
            Exception e = exitevent.getException();
            if (e != null)
                logprt += " [error]:" + e.getMessage();
        } else if (job.getProcess().exitValue() != 0)
            logprt += " [error]: exitcode=" + job.getProcess().exitValue();
        ClientSys.println(ClientSys.DEFAULT, logprt, this);

        ao.writeDLog("ＪＯＢ終了を検知しました。", "EVENT:" + exitevent + " REQ:" + req);
        boolean ok = exitevent.isOk();
        FcmComLogInfo loginfo = null;

        if (req.isFileJob()) {
            FcrFileMngInfo oinfo = (FcrFileMngInfo) req.getFileMngModel();
            // The status and end time are set on the object returned by clone, and only that
            // object is sent to the server.
            FcrFileMngInfo info = (FcrFileMngInfo) oinfo.clone();
            // 2: job ended normally, 3: job ended with error
            if (ok && job.getProcess().exitValue() == 0)
                info.setJobSts(FcrJobStsInfo.JS_FINISHED);
            else
                info.setJobSts(FcrJobStsInfo.JS_ERROR);
            info.setJobEndDateTime();
            FcmJobStsChangeMsg msg = new FcmJobStsChangeMsg();
            msg.setCommand("ＪＯＢステータス変更");
            msg.setFileMngModel(info);
            FcsAOMessage reply;
            try {
                // If callServer throws, the method returns before the job is finished or any
                // communication log is queued.
                reply = ao.getOutputGate().callServer(new FcsAOMessage(msg));
            } catch (Exception e) {
                ao.writeFLog("異常が発生しました。", "メッセージ:" + msg.getCommand(), e);
                ao.destroyAO(e);
                return false;
            }
            FcmBaseMsg basemsg = (FcmBaseMsg) reply.getBody();
            // An incomplete reply is only logged as a warning, and processing continues.
            if (basemsg.isComplete())
                ao.writeILog(msg.getCommand() + " 正常に処理されました。", "KEY:" + info.toStringKey());
            else
                ao.writeWLog(msg.getCommand() + " 処理できませんでした。", "KEY:" + info.toStringKey() + "EXCEPTION:" + basemsg.getError());
            loginfo = editComLogOfFile(exitevent);
        } else if (req.isPartnerJob())
            loginfo = editComLogOfPartner(exitevent);
        // For a job that is neither a file job nor a partner job, loginfo is still null when it is
        // set here.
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
        // The job is marked finished only after the log message has been queued.
        ao.getJobManager().finished(job);
        return true;
    }

    /**
     * The three branches cover every event: a success with exit 0 gives a success entry, a failed
     * event appends its exception message or nothing, and a success with exit 3 records "終了コード:3".
     */
    private FcmComLogInfo editComLogOfFile(JobExitEvent exitevent) {
        FcaJobRunner job = (FcaJobRunner) exitevent.getSource();
        FcmJobRequest req = job.getJobRequest();
        FcmComLogInfo loginfo = new FcmComLogInfo();
        String command = " コマンド:" + job.getCurrentCommandLine();
        if (exitevent.isOk() && job.getProcess().exitValue() == 0)
            loginfo.setLog(req.getFileMngModel(), FcmComLogInfo.logMessage[FcmComLogInfo.LT_JOB_STOP] + " " + command, true);
        else if (!exitevent.isOk())
            loginfo.setLog(req.getFileMngModel(), FcmComLogInfo.logMessage[FcmComLogInfo.LT_JOB_STOP] + " " + command + " " + (exitevent.getException() != null ? exitevent.getException().getMessage() : ""), false);
        else if (job.getProcess().exitValue() != 0)
            loginfo.setLog(req.getFileMngModel(), FcmComLogInfo.logMessage[FcmComLogInfo.LT_JOB_STOP] + " 終了コード:" + job.getProcess().exitValue() + " " + command, false);
        return loginfo;
    }

    /**
     * Same three cases as editComLogOfFile, but the log is keyed by the partner name.
     */
    private FcmComLogInfo editComLogOfPartner(JobExitEvent exitevent) {
        FcaJobRunner job = (FcaJobRunner) exitevent.getSource();
        FcmJobRequest req = job.getJobRequest();
        FcmComLogInfo loginfo = new FcmComLogInfo();
        String command = " コマンド:" + job.getCurrentCommandLine();
        if (exitevent.isOk() && job.getProcess().exitValue() == 0)
            loginfo.setLog(req.getPartnerName(), FcmComLogInfo.logMessage[FcmComLogInfo.LT_JOB_STOP] + " " + command, true);
        else if (!exitevent.isOk())
            loginfo.setLog(req.getPartnerName(), FcmComLogInfo.logMessage[FcmComLogInfo.LT_JOB_STOP] + " " + command + " " + (exitevent.getException() != null ? exitevent.getException().getMessage() : ""), false);
        else if (job.getProcess().exitValue() != 0)
            loginfo.setLog(req.getPartnerName(), FcmComLogInfo.logMessage[FcmComLogInfo.LT_JOB_STOP] + " 終了コード:" + job.getProcess().exitValue() + " " + command, false);
        return loginfo;
    }
}
