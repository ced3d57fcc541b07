/*
 * Wires the job actor's pieces into chains: the loader runs at init, and received messages go to
 * queueing, then the runner, then the start-log sender. A job exit reported through jobExited goes
 * to the job manager and then to the exit piece, which continues to the end-log sender and back
 * into the runner. makePieces must run before any exit event arrives, and a job manager must be
 * set first, because jobExited uses both.
 */
package vic.jft.client.ao;

import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.ao.job.FcaJobManager;
import vic.jft.client.ao.job.FcpJobExit;
import vic.jft.client.ao.job.FcpJobLoader;
import vic.jft.client.ao.job.FcpJobQueueing;
import vic.jft.client.ao.job.FcpJobRunner;
import vic.jft.client.ao.job.JobExitEvent;
import vic.jft.client.ao.job.JobExitListener;

public class FcaJob extends FcaAOBase implements JobExitListener{

	public static String JOBLOADER             = "JobLoader";
	public static String JOBRUNNER             = "JobRunner";
	public static String JOBQUEUEING         = "JobQueueing";
	public static String JOBEXIT                 = "JobExit";
	public static String ONEWAYSENDER     = "OneWaySender";
	
	private FcpJobLoader         jobLoader;
	private FcpJobRunner         jobRunner;
	private FcpJobQueueing     jobQueueing;
	private FcpJobRunner         jobRunnerAfterExit;
	private FcpJobExit                 jobExit;
	private FcpOneWaySender    sendStartComLog;
	private FcpOneWaySender    sendEndComLog;
	private FcaJobManager       jobManager;
	
	public FcaJob(){
		super();
	}
	
	public void makePieces(){
		make();
		
		// Queued jobs fall through to the runner, so a received message can start a job right
		// away.
		jobQueueing.setPieceDefault(jobRunner);
		
		jobExit.setPieceDefault(sendEndComLog);
		// After an exit has been logged, control returns to the runner, so the next queued job can
		// start.
		sendEndComLog.setPieceDefault(jobRunner);
		
		jobRunner.setPieceDefault(sendStartComLog);
				
		setInitPiece(jobLoader);
		setRecvPiece(jobQueueing);
		
		addExtendPiece(JOBEXIT, jobExit);
			
		writeDLog("ピース生成完了", null);
	}
	
	protected void make(){
		jobLoader = new FcpJobLoader();
		jobRunner = new FcpJobRunner();
		jobQueueing = new FcpJobQueueing();
		jobExit = new FcpJobExit();
		sendStartComLog = new FcpOneWaySender();
		sendEndComLog   = new FcpOneWaySender();
	}
	
	public void jobExited(JobExitEvent e){
		// Locking the shared target keeps exit handling from interleaving with message handling on
		// this actor.
		synchronized(getSynchronizedTarget()){
			writeILog("ＪＯＢ終了を検知しました。", null);
			jobManager.pushExitEvent(e); // ＪＯＢ（ＰＲＩＣＥ）はＦＣＡＪＯＢには登録されない。マネージャーがおぼえるだけ。
			getExtendPiece(JOBEXIT).called(this);
		}
	}
	
	public void setJobManager(FcaJobManager jobManager){
		this.jobManager = jobManager;
	}
	public FcaJobManager getJobManager(){
		return this.jobManager;
	}
}
