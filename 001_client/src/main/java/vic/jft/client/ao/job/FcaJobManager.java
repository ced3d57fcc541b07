/*
 * Runs external jobs on a fixed pool of worker threads and caps how many run at once. init creates
 * maxNum + 1 runners, each on a started thread, and keeps them in threadMng keyed by thread. start
 * hands a request to a waiting thread and resumes it, and finished releases its slot; both hold
 * the static Lock. Three synchronized queues hold pending requests, job requests and exit events
 * for callers to pass between them.
 */
package vic.jft.client.ao.job;

import java.util.Enumeration;
import java.util.Hashtable;

import vic.jft.client.message.info.FcmJobRequest;
import vic.jft.client.sys.ClientSys;
import vic.jplan.util.J2Thread;
import vic.jplan.util.Queueing;

public class FcaJobManager {
	
	/**
	 * Static, so every manager instance shares one lock for start and finished.
	 */
	public static Object Lock = new Object();
	
	private JobExitListener listener;
	/**
	 * maxNum is the concurrency cap; actNum counts jobs started but not yet reported finished.
	 */
	private int maxNum, actNum;
	private boolean procStreamOut;
	private Queueing reqQue = new Queueing();
	private Queueing jobReqQue = new Queueing();
	private Queueing eventQue = new Queueing();
	private Hashtable threadMng = new Hashtable();

	public FcaJobManager(final JobExitListener jobExitListener, final int maxJobNum) {
		listener = jobExitListener;
		maxNum = maxJobNum;
	}

	public void setProcStreamOut(boolean procStreamOut) {
		this.procStreamOut = procStreamOut;
	}

	/**
	 * Must run before start, which only picks threads created here; call setProcStreamOut first
	 * for its value to reach the runners.
	 */
	public void init() {
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		ClientSys.println(ClientSys.INFO, "Thread Group:" + tg, this);
		// One more thread than the cap: with maxNum 3, JOBThread-0 to JOBThread-3 exist while at
		// most 3 jobs run.
		for (int i = 0; i < maxNum + 1; i++) {
			FcaJobRunner jr = new FcaJobRunner();
			jr.addJobExitListener(listener);
			jr.setProcStreamOut(procStreamOut);
			J2Thread j2t = new J2Thread(tg, jr, "JOBThread-" + i);
			threadMng.put(j2t, jr);
			j2t.start();
			ClientSys.println(ClientSys.INFO, "Start JOBThread-" + i + " JobRunner:" + jr, this);
		}
	}

	public FcaJobRunner start(FcmJobRequest jobReq) {
		ClientSys.println(ClientSys.INFO, "JOB Starting act=" + actNum, FcaJobManager.this);
		synchronized (Lock) {
			if (actNum >= maxNum) {
				ClientSys.println(ClientSys.WARNER, "JOB MAX Over max=" + maxNum + " act=" + actNum, FcaJobManager.this);
				return null;
			}
			J2Thread j2t = null;
			// Tries up to five times and sleeps 500 ms after each attempt, found or not, while
			// still holding Lock, so start and finished can wait about 2.5 seconds.
			for (int i = 0; j2t == null && i < 5; i++) {
				j2t = getFreeThread();
				Thread.yield();
				try{Thread.sleep(500);}catch(Exception e){}
			}
			if (j2t == null) {
				ClientSys.println(ClientSys.WARNER, "JOB No Free Thread.", FcaJobManager.this);
				return null;
			}
			// The runner gets its request and command line before the thread is resumed.
			FcaJobRunner job = (FcaJobRunner) threadMng.get(j2t);
			job.setJobRequest(jobReq);
			job.setCommandLine();
			ClientSys.println(ClientSys.DEFAULT, "job thread resume." + j2t, FcaJobManager.this);
			ClientSys.println(ClientSys.INFO, 
					"job starting... JobRequest:" + jobReq + " ThreadGroup:" + j2t.getThreadGroup(), FcaJobManager.this);
			j2t.resumeOrderly();
			ClientSys.println(ClientSys.INFO, 
					"JOB Resume. Thread:" +	j2t + " ThreadGroup:" + j2t.getThreadGroup() + " JobRunner:" + job, FcaJobManager.this);
			// Counted only after the resume, so the early null returns leave actNum unchanged.
			actNum++;
			ClientSys.println(ClientSys.INFO, "job run act=" + actNum, FcaJobManager.this);
			return job;
		}
	}

	public void finished(FcaJobRunner job) {
		synchronized (Lock) {
			// Hashtable.contains checks values, which are the runners, so only runners from this
			// pool decrement the count.
			if (threadMng.contains(job)) {
				ClientSys.println(ClientSys.INFO, "JOB Finished. JobRunner:" + job, FcaJobManager.this);
				actNum--;
			}
			ClientSys.println(ClientSys.DEFAULT, "job finished. active=" + actNum, FcaJobManager.this);
		}
	}

	/**
	 * Returns the first thread reporting isWaiting, in Hashtable order, or null if none is
	 * waiting.
	 */
	private J2Thread getFreeThread() {
		Enumeration e = threadMng.keys();
		while (e.hasMoreElements()) {
			J2Thread j2t = (J2Thread) e.nextElement();
			if (j2t.isWaiting()) {
				return j2t;
			}
		}
		return null;
	}

	/**
	 * These queues do not use Lock; their methods synchronize on this manager instead.
	 */
	public synchronized void pushRequest(FcmJobRequest jobReq) {
		reqQue.push(jobReq);
	}

	public synchronized FcmJobRequest popRequest() {
		return (FcmJobRequest) reqQue.pop();
	}

	public synchronized FcmJobRequest peekRequest() {
		return (FcmJobRequest) reqQue.peek();
	}
	
	public synchronized void pushJob(FcmJobRequest jobReq) {
		jobReqQue.push(jobReq);
	}

	public synchronized FcmJobRequest popJob() {
		return (FcmJobRequest) jobReqQue.pop();
	}

	public synchronized FcmJobRequest peekJob() {
		return (FcmJobRequest) jobReqQue.peek();
	}

	public synchronized void pushExitEvent(final JobExitEvent exitEvent) {
		eventQue.push(exitEvent);
	}

	public synchronized JobExitEvent popExitEvent() {
		return (JobExitEvent) eventQue.pop();
	}

	public synchronized JobExitEvent peekExitEvent() {
		return (JobExitEvent) eventQue.peek();
	}
}
