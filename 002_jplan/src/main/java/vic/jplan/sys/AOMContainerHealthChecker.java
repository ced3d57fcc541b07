/*
 * Runs a daemon thread that, every configured number of minutes, checks the health of containers
 * and kills those that look frozen. Each cycle can first ask all containers for their AO list and
 * keep the replies in infos. It then walks the comma-separated LogCheckNo list. A container passes
 * only if it is active, has an ACTIVE entry in infos when infos exists, and has written a
 * timestamped line to today's trace log within the last interval minutes. The failes list carries
 * state between cycles, so a log with no timestamped line leads to a kill only when it happens
 * again while the container is still listed there.
 */
package vic.jplan.sys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.file.ReverseLineReader;
import vic.jplan.util.DateTimeObject;

class AOMContainerHealthChecker extends Thread {

	/**
	 * Container numbers, as strings, whose log had no timestamped line on an earlier check; it is
	 * set to null whenever it becomes empty, so null means no pending failures.
	 */
	private Vector failes = null;
	
	/**
	 * Minutes between checks when the HealthCheckInterval property is absent or cannot be parsed.
	 */
	private static long DEFAULT_HEALTHCHECK_INTERVAL = 60;
	
	/**
	 * The constructor starts the thread itself, so creating an instance is enough to begin
	 * checking; as a daemon it does not keep the JVM alive.
	 */
	AOMContainerHealthChecker() {
		super("AOMContainerHealthChecker");
		setPriority(Thread.MAX_PRIORITY);
		setDaemon(true);
		start();
	}
	
	/**
	 * Sends a listAO request to every container and stores each non-null reply as "HC:" plus its
	 * text in infos; slots for null replies stay null. If StopFlag is set or nothing comes back,
	 * infos is left null and the AO check in checkThreadHealth is skipped.
	 */
	private void checkProcessHealth() throws Exception {

		AOM.trace(AOM.INFO, null, "HealthChecker#process health checking...");

		//ping
		Object[] para = new Object[1];
		para[0] = new AOMAOInfo();
		AOMRequest req = new AOMRequest("listAO",para);
		if(AOMContainer.StopFlag) {return;}
		Object res = AOMContainerControl.notifyAllContainers(req);
		if(AOMContainer.StopFlag) {return;}
		if (res != null) {
			AOMAOInfo[] info = (AOMAOInfo[]) res;
			int count = info.length;
			infos = new String[count];
			for (int i = 0; i < count; i++) {
				if (info[i] != null) {
					infos[i] = "HC:"+info[i].toString();
					AOM.trace(AOM.INFO, null, infos[i]);
				}
			}
		}
	}

	/**
	 * Written by checkProcessHealth and read by checkThreadHealth within the same cycle; run
	 * resets it to null after each cycle so replies never carry over.
	 */
	private String[] infos = null;

	/**
	 * interval is in minutes and is compared with clock times converted to minutes since midnight,
	 * both for the current time and for the last log line.
	 */
	private void checkThreadHealth(String lcno, long interval)
											throws Exception {

		AOM.trace(AOM.INFO, null, "HealthChecker#thread health checking...");

		// check if the date changed when the program slept
		
		Date date = new Date();
		SimpleDateFormat f1 = new SimpleDateFormat("HHmm");
		f1.setTimeZone(DateTimeObject.getDefaultTimeZone());
		String current = f1.format(date);
		// Starts above interval so that a parse failure lets the check go on instead of being read
		// as a day change.
		long currTime = interval+1;
		try {
			String h=current.substring(0, 2);
			String m=current.substring(2, 4);
			// Minutes since midnight, e.g. 10:30 gives 10*60+30 = 630.
			currTime = Long.parseLong(h)*60+Long.parseLong(m);

		} catch (Exception e) {
			// improper format
		}
		
		// A value below interval means midnight may have passed during the sleep, e.g. interval 60
		// at 00:30 gives 30 < 60; the whole check is skipped because today's log file would be
		// new.
		if(currTime < interval){
			// the date seems to be changed while program slept
			AOM.trace(AOM.INFO, null, "HealthChecker#cancel by day changing.");
			return;
		}
		
		SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		f2.setTimeZone(DateTimeObject.getDefaultTimeZone());
		// Names the log file to read, AOM.<date>.log inside the container's directory under
		// AOM.RootDir.
		String dsuffix = f2.format(date);
		//dsuffix <- "2005-02-02"(example)
		AOM.trace(AOM.INFO, null, "HealthChecker#"+dsuffix+" for "+lcno);
		StringTokenizer st = new StringTokenizer(lcno, ",");
		while (st.hasMoreTokens()) {
			String cno = st.nextToken();
			AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno+" checking...");
			if(AOMContainer.StopFlag) {return;}
			// Empty or non-numeric entries in the list are skipped without any action.
			if (cno == null || cno.length() == 0) {
				continue;
			}
			// checking process health
			int no = -1;
			try {
				no = Integer.parseInt(cno);
			} catch (Exception ex) {
				continue;
			}

			// An inactive container is not killed; it is only logged, and the code tries to drop
			// it from failes.
			if(!AOMContainerControl.isActive(no)){
				// if failed container no exists in the prepared container no list
				// remove cno from the list
				if(this.failes!=null){
					for(int i=0; i < failes.size(); i++){
						String fcno = (String)failes.elementAt(i);
						if(lcno.indexOf(fcno)!=-1){
							failes.removeElement(cno);
						}
					}
					// Restores the rule that an empty failes is stored as null.
					if(failes.size()==0){
						failes=null;
					}
				}
				AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
											+" ACTIVE NG.");
				continue;
			} else {
				AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
											+" ACTIVE OK.");
			}
			
			// The AO check runs only when this cycle's ping produced replies.
			if(infos!=null){
				// first, check if an ao of this container is active
				boolean isAOActive = false;
				for(int i=0; i<infos.length;i++){
					String info = infos[i];
					if(info!=null){
						int p = info.indexOf("HC:"+cno);
						int e = p+3+cno.length();
						// Matches only a whole number after "HC:", e.g. cno "1" does not match
						// "HC:12,..." because the character at e is the digit 2.
						if(p!=-1 && (e==info.length() || !Character.isDigit(info.charAt(e)))){
							if(info.indexOf("ACTIVE")!=-1){
								isAOActive = true;
								break;
							}
						}
					}
				}
				if(!isAOActive){
					AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
					+" AO ACTIVE NG.");
					continue;
				} else {
					AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
					+" AO ACTIVE OK.");
				}
			}
			
			// check if log refrected
			File log = new File(
					new File(AOM.RootDir,cno)
					, "AOM."+dsuffix+".log");
			// A container that has no log for today is killed at once, without the two-strike rule
			// used below.
			if(!log.exists()){
				if(AOMContainer.StopFlag) {return;}
				AOM.trace(AOM.WARNING, null, "HealthChecker#No."+cno
						+" kill by no TraceLog !!!");
				AOMContainerControl.killContainer(no, true);
				continue;
			} else {
				AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
						+" TraceLog OPEN.");
			}
			ReverseLineReader rlr = null;
			// get the last line in log of the day
			long time = -1;
			String msg = null;
			try {
				// Reads the log from its end, so the first line that starts with "HH:" is the most
				// recent timestamp.
				rlr = new ReverseLineReader(log);
				String line = null;
				while ((line = rlr.readLine()) != null) {
					// HH:mm...
					if(line.length() >= 5 && line.charAt(2)==':'){
						String h=line.substring(0, 2);
						String m=line.substring(3, 5);
						try {
							time = Long.parseLong(h)*60+Long.parseLong(m);
							msg=line;
							break;
						} catch (Exception e) {
							// improper format
						}
					}
				}
			} catch (Exception ex) {
				// A read error leaves msg null, so it is handled below like a log with no
				// timestamped line.
				ex.printStackTrace();
				// do nothing
			} finally {
				AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
											+" TraceLog CLOSE.");
				if(rlr!=null){
					try{
						rlr.close();
					}catch(Exception e){
						
					}
				}
			}
			// First strike: record cno and skip; if cno is already recorded, this is the second
			// strike and the container is killed.
			if(msg==null){
				// if log maybe seems to be changed day, skip this time.
				if(failes==null){
					AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
					+" skip kill until next time.");
					failes = new Vector();
					failes.addElement(cno);
					continue;
				} else if((failes.contains(cno))){
					// if failes twice, then kill
					this.failes.removeElement(cno);
					if(failes.size()==0){
						failes=null;
					}
						if(AOMContainer.StopFlag) {return;}
						AOM.trace(AOM.WARNING, null, "HealthChecker#No."+cno
								+" kill by no line twice !!!");
						AOMContainerControl.killContainer(no, true);
						continue;
				} else {
					// if force to fail, then add cno to prepared failes list
					AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
					+" skip kill until next time.");
					failes.addElement(cno);
					continue;
				}
			}
			// A timestamped line was found, so any earlier strike for this container is cleared.
			if(failes!=null && failes.contains(cno)){
				// no meaning, but if exists cno on failes list,
				// then remove from it
				this.failes.removeElement(cno);
				if(failes.size()==0){
					failes=null;
				}
			}
			AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
						+" interval="+interval
						+":diff="+(currTime-time)
						+"("+currTime+"-"+time+")");
			// compare interval and diff then check if the log not refrected
			// if the condition is fufilled, the process is
			// determined to be freezed. then, kill process
			if(currTime-time > interval){
				if(AOMContainer.StopFlag) {return;}
				AOM.trace(AOM.WARNING, null, "HealthChecker#No."+cno
						+" kill by no line !!!");
				AOMContainerControl.killContainer(no, true);
				continue;
			} else {
				AOM.trace(AOM.INFO, null, "HealthChecker#No."+cno
										+" TraceLog OK.");
			}
		}
	}

	/**
	 * Loop: read the interval, sleep, optionally ping the containers, then check the listed logs.
	 * StopFlag is checked before and after the sleep and between the steps.
	 */
	@Override
	public void run() {

		AOM.trace(AOM.INFO, null, "HealthChecker#start.");

		while (!AOMContainer.StopFlag) {
			try {
				// HealthCheckInterval
				long interval = DEFAULT_HEALTHCHECK_INTERVAL;
				// A missing or unparsable HealthCheckInterval keeps the default.
				try {
					String hc_interval = AOMContainer.aomp
							.getProperty("HealthCheckInterval");
					if (hc_interval != null) {
						interval = Long.parseLong(hc_interval);
					}
				} catch (Exception ex) {
					// do nothing
				}

				// 0 = never checkHealth
				if (interval < 1) {
					// An interval of zero or less ends the thread for good, not just this cycle.
					AOM.trace(AOM.INFO, null,
									"HealthChecker#Never check specified.");
					break;
				}
				if(AOMContainer.StopFlag) {break;}
				AOM.trace(AOM.INFO, null,
						"HealthChecker#sleep "+interval+" min.");
				// interval is in minutes, so 60 sleeps 3,600,000 ms.
				Thread.sleep(interval * 1000 * 60);
				
				if(AOMContainer.StopFlag) {break;}
				
				try {
					// health check
					int timeout = -1;
					// HealthCheckTimer is read in seconds; here only whether it is positive
					// matters, and it decides if the ping step runs.
					try {
						String hc_timeout = AOMContainer.aomp
								.getProperty("HealthCheckTimer");
						if (hc_timeout != null) {
							timeout = Integer.parseInt(hc_timeout) * 1000;
						}
					} catch (Exception ex) {
						// do nothing
					}

					if (timeout > 0) {
						// check process health
						checkProcessHealth();
					}
					
				} catch (Exception ex) {
					AOM.trace(AOM.WARNING, null,
								"HealthChecker#check process aborted.");
					ex.printStackTrace();
				}
				
				if(AOMContainer.StopFlag) {break;}
				
				try {
					// get log check no
					String lcno = AOMContainer.aomp
							.getProperty("LogCheckNo");

					// LogCheckNo holds the comma-separated container numbers whose logs are
					// checked.
					if (lcno != null && lcno.length() != 0) {
						// check thread health
						// compare now and preveous trace log
						checkThreadHealth(lcno, interval);
					}
					
				} catch (Exception ex) {
					AOM.trace(AOM.WARNING, null,
								"HealthChecker#check thread aborted.");
					ex.printStackTrace();
				}
				
				// Clears this cycle's ping replies so the next cycle cannot match against old
				// data.
				infos=null;

			} catch (Exception e) {
				AOM.trace(AOM.WARNING, null,
						"HealthChecker#" + e.getClass().getName());
				e.printStackTrace();
				// Any exception escaping the inner handlers, such as an interrupt during the
				// sleep, ends the thread.
				break;
			}
		}
		
		if(AOMContainer.StopFlag) {
			AOM.trace(AOM.INFO, null, "HealthChecker#NormalAOM shutdown detected.");
		}
		
		AOM.trace(AOM.INFO, null, "HealthChecker#finished.");
		

	}

}
