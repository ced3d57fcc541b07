/*
 * Prepares one external job command for a job request. The command line is the job's command plus
 * a parameter string whose % markers are filled from the request. File jobs fill partner, file
 * names, direction, send or receive kind, status, detail code and user info; partner jobs fill
 * only partner and direction. Process output is logged with a key naming the file or partner, and
 * FcaJobManager calls setJobRequest and then setCommandLine before resuming the thread.
 */
package vic.jft.client.ao.job;

import vic.jft.client.message.info.FcmJobRequest;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrStatusModel;
import vic.jft.client.sys.ClientSys;
import vic.jplan.util.StringObject;

public class FcaJobRunner extends JobRunner {

	/**
	 * Codes substituted for %R (T or A) and %T (S or R).
	 */
	private final String TRANSMIT	= "T";
	private final String ARRIVAL	= "A";
	private final String SEND		= "S";
	private final String RECV		= "R";
	/**
	 * Codes for %S; NORMAL is reused for %D.
	 */
	private final String NORMAL		= "0";
	private final String TRANS_RETRY= "1";
	private final String TRANS_RETRY_OVER = "2";
	private final String ARRIVAL_ERR= "3";
	/**
	 * Codes for %D; these values overlap the %S codes but mean different things there.
	 */
	private final String NO_FILE	= "1";
	private final String DISC		= "2";
	private final String RSLT_ERR	= "3";
	private final String FILE_AXS_ERR= "4";
	private final String ELSE_ERR	= "9";
	
	private FcmJobRequest jobReq;
	private String currentCommandLine;
	private String currentKey = "";

	public FcaJobRunner() {
		setWait(true);
		currentCommandLine = null;
	}
	
	/**
	 * Needs a non-null request set first; for example, command "cmd" with parameter "%P" and
	 * partner "X" gives "cmd X", and a null parameter leaves just the command.
	 */
	public void setCommandLine() {
		String para = replace();
		String command = jobReq.getJobInfo().getCommand();
		currentCommandLine = command;
		
		if(para != null) {
			String wk = " " + para;
			currentCommandLine = currentCommandLine + wk;
		}
		ClientSys.println(ClientSys.INFO, "Job Command Line : " + currentCommandLine, this);
		setCommandLine(currentCommandLine);
	}
	
	public String getCurrentCommandLine() {
		return currentCommandLine;
	}

	public void setJobRequest(FcmJobRequest jobReq) {
		this.jobReq = jobReq;
		// Cleared first so that a reused runner with no file or partner job logs with an empty
		// key.
		currentKey = "";
		if(jobReq == null) {
			return;
		}
		if(jobReq.isFileJob()) {
			currentKey = jobReq.getFileMngModel().toStringKey();
		}
		else if(jobReq.isPartnerJob()) {
			currentKey = jobReq.getPartnerName();
		}
	}

	public FcmJobRequest getJobRequest() {
		return jobReq;
	}

	/**
	 * Returns null when there is no parameter, and an empty string when the request is neither a
	 * file job nor a partner job.
	 */
	protected String replace() {
		String str = "";
		String para = jobReq.getJobInfo().getParameter();
		if(para == null) return null;

		if (jobReq.isFileJob()) {
			FcrFileMngInfo info = (FcrFileMngInfo)jobReq.getFileMngModel();

			str = StringObject.replace(para,	"%P",	info.getPartnerName());
			str = StringObject.replace(str, 	"%F",	info.getFileName());

			str = StringObject.replace(str, "%f",	info.getPhsFileName());

			str = StringObject.replace(str, "%R", 		replaceDirection(info));

			str = StringObject.replace(str, "%T",	replaceSndRcv(info));

			// The file status and detail code are both mapped to single-character codes by the
			// helpers below.
			str = StringObject.replace(str, "%S",			replaceFileSts(info.getFileSts()));

			str = StringObject.replace(str, "%D",   replaceStsDetail(info.getDetailCode(), info.getFileSts()));

			str = StringObject.replace(str, "%U", 		info.getUserInfo());
		}
		else if (jobReq.isPartnerJob()) {
			str = StringObject.replace(para,	"%P",	jobReq.getPartnerName());
			// A partner job takes its direction as an int code rather than from a file model.
			str = StringObject.replace(str,		"%R",replaceDirection(jobReq.getDirection()));
		}
		return str;
     }

	protected String replaceDirection(FcrFileMngKeyModel info){
		if(info.isTransmit()){
			return TRANSMIT;
		}
		else if(info.isArrival()){
			return ARRIVAL;
		}
		return null;
	}

	protected String replaceDirection(int direction){
		if(direction == FcrFileMngKeyModel.TRANSMIT){
			return TRANSMIT;
		}
		else if(direction == FcrFileMngKeyModel.ARRIVAL){
			return ARRIVAL;
		}
		return null;
	}

	protected String replaceSndRcv(FcrFileMngKeyModel info){
		if(info.isSend()){
			return SEND;
		}
		else if(info.isRecv()){
			return RECV;
		}
		return null;
	}

	/**
	 * Checked in order: finished, waiting retry, retry over, error; the first match wins, and no
	 * match gives null.
	 */
	protected String replaceFileSts(FcrStatusModel model){
		FcrFileStsInfo  sts = (FcrFileStsInfo)model;
		if(sts.isFinished()){
			return NORMAL;
		}
		else if(sts.isWaitRetry()){
			return TRANS_RETRY;
		}
		else if(sts.isRetryOver()){
			return TRANS_RETRY_OVER;
		}
		else if(sts.isError()){
			return ARRIVAL_ERR;
		}
		return null;
	}

	protected String replaceStsDetail(FcrDetailCodeInfo code, FcrStatusModel model){
		// A normal detail code still gives ELSE_ERR when the file is not finished; for example, a
		// normal code with a retry-wait status yields "9".
		if(code.isNormal()){
			FcrFileStsInfo  sts = (FcrFileStsInfo)model;
			if(!sts.isFinished()){
				return ELSE_ERR;
			}
			return NORMAL;
		}
		else if(code.isLineHangup()){
			return DISC;
		}
		else if(code.isResultError()){
			return RSLT_ERR;
		}
		else if(code.isNoFile()){
			return NO_FILE;
		}
		else if(code.isSeqError()){
			return ELSE_ERR;
		}
		else if(code.isFileAccessError()){
			return FILE_AXS_ERR;
		}
		else if(code.isRecIdError()){
			return FILE_AXS_ERR;
		}
		else if(code.isRecLenError()){
			return FILE_AXS_ERR;
		}
		return ELSE_ERR;
	}

	/**
	 * Standard output is logged at INFO and error output at WARNER.
	 */
	protected void procOutStream(String str) {
		printProcStream(ClientSys.INFO, str);
	}

	protected void procErrStream(String str) {
		printProcStream(ClientSys.WARNER, str);
	}

	/**
	 * Prefixes each output line with the file key or partner name and the process, separated by
	 * spaces.
	 */
	private void printProcStream(final int level, final String str) {
		ClientSys.println(level, currentKey + " " + getProcess() + " " + str, this);
	}
}
