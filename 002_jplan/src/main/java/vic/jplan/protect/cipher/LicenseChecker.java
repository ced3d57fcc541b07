/*
 * Enforces a trial period by keeping elapsed minutes in three files that must agree: a properties
 * file, a serialized ProtInfo and an appended log. start() finds the files through a properties
 * file and the license provider, creates them on first run or repairs and cross-checks them, and
 * adds the time since the last record. It throws SecurityException instead of starting once the
 * period is used up. Each update writes all three .wk copies, deletes the originals and renames
 * the copies, so recover() can finish an interrupted swap. The daemon thread then adds an hour per
 * wake-up and notifies registered ExpiredListeners.
 */
package vic.jplan.protect.cipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import vic.jplan.protect.app.ExpiredListener;

public class LicenseChecker
extends Thread
{
	/**
	 * Holds ExpiredListener instances; it is only read or changed inside synchronized methods of
	 * this object.
	 */
	private final Vector listeners = new Vector();

	private boolean isStop = false;

	/**
	 * Monitor for the hourly wait in run(); nothing in this class calls notify on it.
	 */
	private final byte[] LOCK = new byte[0];

	private File trialFile = null;
	private File trialTmpFile = null;
	private File infoFile = null;
	private File infoTmpFile = null;
	private File logFile = null;
	private File logTmpFile = null;

	/**
	 * Current trial state: start time in epoch millis, period in days, and elapsed minutes as
	 * past; set in start() and replaced by each loadTrialProps() call.
	 */
	private ProtInfo info = null;

	/**
	 * Minute precision is required: stored start times are produced by a format/parse round trip,
	 * so they can be compared exactly with parsed file values.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	private final String LS = System.getProperty("line.separator");

	public LicenseChecker() {
		setDaemon(true);
	}

	/**{en}
	* Starts this license checker.
	*/

	public final void start() {

		final String PROPERTY_FILE = "vic.jplan.properties";

		Properties prop = new Properties();
		FileInputStream fis = null;
		File f = new File(PROPERTY_FILE);
		try {
			// The working directory copy wins; the java.home/lib copy is only tried when it is
			// absent.
			if (!f.exists()) {
				f = new File(System.getProperty("java.home")+File.separator+"lib"+File.separator+PROPERTY_FILE);
			}
			// Any failure to find or load the properties, including this one, is reported as the
			// same SecurityException.
			if (!f.exists()) { throw new Exception(); }
			fis = new FileInputStream(f);
			prop.load(fis);
		} catch (Exception e) {
			throw new SecurityException("System Error. 109");
		} finally {
			if (fis != null) { try { fis.close(); } catch (Exception e) {} }
		}

		LicenseProvider provider = LicenseProvider.getInstance();
		if (provider == null) { throw new SecurityException("System Error. 200"); }

		String licenseDir = provider.getLicenseDir();
		if ((licenseDir == null) || (licenseDir.length() == 0)) {
			throw new SecurityException("System Error. 079");
		}

		// The serialized info pair lives in the provider's license directory, while the trial and
		// log pairs come from the two directories named in the properties.
		infoFile = new File(licenseDir,"purInfo.ser");
		infoTmpFile = new File(licenseDir,"purInfo.ser.wk");

		String lib = prop.getProperty("vic.aom.dir.lib");
		if ((lib == null) || (lib.length() == 0)) { throw new SecurityException("System Error. 243"); }
		File libDir = new File(lib);
		if (!libDir.exists()) { throw new SecurityException("System Error. 201"); }
		File resourceDir = new File(libDir,"resource");
		if (!resourceDir.exists()) { throw new SecurityException("System Error. 244"); }
		trialFile = new File(resourceDir,"trial.properties");
		trialTmpFile = new File(resourceDir,"trial.properties.wk");

		String na = prop.getProperty("vic.aom.dir.na");
		if ((na == null) || (na.length() == 0)) { throw new SecurityException("System Error. 198"); }
		File naDir = new File(na);
		if (!naDir.exists()) { throw new SecurityException("System Error. 174"); }
		logFile = new File(naDir,"kyoka.log");
		logTmpFile = new File(naDir,"kyoka.log.wk");

		// All three parent directories must exist and be readable and writable before any file is
		// created, deleted or renamed.
		checkDirs();

		// 60 days is used only if the provider throws.
		long period = 60L;
		try { period = provider.getTrialPeriod(); } catch (Exception e) {}

		boolean trialExists = trialFile.exists();
		boolean infoExists = infoFile.exists();
		boolean logExists = logFile.exists();
		boolean trialTmpExists = trialTmpFile.exists();
		boolean infoTmpExists = infoTmpFile.exists();
		boolean logTmpExists = logTmpFile.exists();
		// Only when none of the six files exist is this treated as a first run; any other mix goes
		// through checkStates and recover.
		if ((!trialExists)&&(!infoExists)&&(!logExists)&&(!trialTmpExists)&&(!infoTmpExists)&&(!logTmpExists)) {
			info = new ProtInfo();
			// Formatting and parsing now drops seconds and milliseconds, giving a start that
			// loadTrialProps can compare exactly with the START text.
			String now = sdf.format(new Date(System.currentTimeMillis()));
			Date d = null;
			try { d = sdf.parse(now); } catch (Exception ex) {
				throw new SecurityException("Trial Error. 229");
			}
			info.setStart(d.getTime());
			info.setPeriod(period);
			info.setPast(0L);
			Properties p = new Properties();
			p.setProperty("START",sdf.format(d));
			p.setProperty("PERIOD",Long.toString(period));
			p.setProperty("PAST_DAYS",""+0);
			p.setProperty("PAST_MINUITES",""+0);
			writeTrialProps(trialFile,p);
			writeInfoObject(infoFile);
			appendLog(logFile,10);
			// Reads the new files back so the first run passes the same cross-checks as later runs
			// and sets info.
			loadTrialProps();
		} else {
			// Rejects any file mix that an interrupted swap could not have left behind.
			if (!checkStates(trialExists,infoExists,logExists,trialTmpExists,infoTmpExists,logTmpExists)) {
				throw new SecurityException("Trial Error. 219");
			}
			// Mode is 10 for a clean set, 14 when leftover .wk files were deleted, 17 when an
			// interrupted swap was completed; it is recorded in the log line.
			int mode = recover(trialExists,infoExists,logExists,trialTmpExists,infoTmpExists,logTmpExists);
			Properties p = loadTrialProps();

			long past = info.getPast();
			// Example: past 30 gives pastm 30; past 120 gives pastm 60, so the reference point
			// sits one hour before the last recorded time.
			long pastm = ((past < 60)?past:past-60);

			long mng = info.getStart()+(pastm)*60*1000;

			long now = System.currentTimeMillis();
			long diff = now-mng;
			// A clock set before the reference point is charged a full day instead of going
			// negative.
			if (diff < 0) { diff = 24*1000L*60*60; }

			// Example: past 120, now is start plus 180 minutes, so diff is 120 minutes and
			// pastMins is 240, pastDays 0.
			long pastMins = info.getPast()+(diff/(60*1000L));
			int pastDays = (int)(pastMins/(60*24L));
			// Here the limit is reached when pastDays equals period; runImpl only throws once
			// pastDays exceeds it.
			if (pastDays >= period) {
				log("Trial period has been over.");
				throw new SecurityException("Trial Error. 200");
			}
			p.setProperty("PAST_DAYS",Integer.toString(pastDays));
			p.setProperty("PAST_MINUITES",Long.toString(pastMins));
			info.setPast(pastMins);

			// All three .wk copies are written before any original is deleted; appendLog copies
			// the old log into logTmpFile first.
			writeTrialProps(trialTmpFile,p);
			writeInfoObject(infoTmpFile);
			appendLog(logTmpFile,mode);

			// The fixed delete-then-rename order yields exactly the intermediate states that
			// checkStates accepts and recover completes.
			deleteTrial();
			deleteInfo();
			deleteLog();
			renameTrial();
			renameInfo();
			renameLog();
		}
		super.start();
	}

	/**
	 * Throws on the first check that fails for any of the three directories, in the order null,
	 * exists, directory, readable, writable.
	 */
	private final void checkDirs() {
		File pt = trialFile.getParentFile();
		File pb = infoFile.getParentFile();
		File pl = logFile.getParentFile();
		if ((pt == null)||(pb==null)||(pl==null)) { throw new SecurityException("System Error. 061"); }
		if ((!pt.exists())||(!pb.exists())||(!pl.exists())) { throw new SecurityException("System Error. 062"); }
		if ((!pt.isDirectory())||(!pb.isDirectory())||(!pl.isDirectory())) { throw new SecurityException("System Error. 063"); }
		if ((!pt.canRead())||(!pb.canRead())||(!pl.canRead())) { throw new SecurityException("System Error. 064"); }
		if ((!pt.canWrite())||(!pb.canWrite())||(!pl.canWrite())) { throw new SecurityException("System Error. 065"); }
	}

	/**
	 * Returns true only for file combinations reachable by the write, delete and rename sequence;
	 * recover relies on this to pick a branch.
	 */
	private final boolean checkStates(boolean trialExists, boolean infoExists, boolean logExists, boolean trialTmpExists, boolean infoTmpExists, boolean logTmpExists) {
		// Originals intact: .wk files may exist only as written in order trial, info, log, so
		// logTmp needs both others and infoTmp needs trialTmp.
		if (trialExists&&infoExists&&logExists) {
			if (logTmpExists) {
				if (trialTmpExists && infoTmpExists) { return true; }
				return false;
			} else if (infoTmpExists) {
				return (trialTmpExists)?true:false;
			} else { return true; }
		} else if (trialExists) {
			if (!logExists && !trialTmpExists && logTmpExists) {
				return (infoExists == !infoTmpExists);
			}
			return false;
		} else {
			if (trialTmpExists && infoTmpExists && logTmpExists) {
				return (infoExists)?(logExists):(true);
			}
			return false;
		}
	}

	/**
	 * Accepts only a settled state (three originals, no .wk), then requires the properties, the
	 * object and the last log line to agree before info is replaced.
	 */
	private final Properties loadTrialProps() {
		// verify
		boolean trialExists = trialFile.exists();
		boolean infoExists = infoFile.exists();
		boolean logExists = logFile.exists();
		boolean trialTmpExists = trialTmpFile.exists();
		boolean infoTmpExists = infoTmpFile.exists();
		boolean logTmpExists = logTmpFile.exists();
		// Any leftover .wk file fails here, so callers must recover() or finish a swap first.
		if (!(trialExists && infoExists && logExists) || (trialTmpExists || infoTmpExists || logTmpExists)) {
			throw new SecurityException("Trial Error. 117");
		}
		// verify propfile
		Properties t = readTrialProps();
		String start = t.getProperty("START");
		if ((start == null)||(start.length() == 0)) { throw new SecurityException("Trial Error. 116"); }
		String period = t.getProperty("PERIOD");
		if ((period == null)||(period.length() == 0)) { throw new SecurityException("Trial Error. 115"); }
		String pastDays = t.getProperty("PAST_DAYS");
		if ((pastDays == null)||(pastDays.length() == 0)) { throw new SecurityException("Trial Error. 114"); }
		String pastMins = t.getProperty("PAST_MINUITES");
		if ((pastMins == null)||(pastMins.length() == 0)) { throw new SecurityException("Trial Error. 113"); }
		// verify objfile
		ProtInfo binInfo = readInfoObject();
		// verify logfile
		ProtInfo logInfo = readLogInfo();

		Date lStart = null;
		try { lStart = sdf.parse(start); } catch (Exception e) { throw new SecurityException("Trial Error. 112"); }
		// START text, parsed at minute precision, must equal the serialized start exactly.
		if (lStart.getTime() != binInfo.getStart()) { throw new SecurityException("Trial Error. 111"); }
		long lPeriod = 0L;
		try { lPeriod = Long.parseLong(period); } catch (Exception e) { throw new SecurityException("Trial Error. 110"); }
		if (lPeriod != binInfo.getPeriod()) { throw new SecurityException("Trial Error. 159"); }
		long lPastMins = 0L;
		try { lPastMins = Long.parseLong(pastMins); } catch (Exception e) { throw new SecurityException("Trial Error. 218"); }
		if (lPastMins != binInfo.getPast()) { throw new SecurityException("Trial Error. 217"); }
		int lPastDays = 0;
		try { lPastDays = Integer.parseInt(pastDays); } catch (Exception e) { throw new SecurityException("Trial Error. 216"); }
		// Example: 3000 minutes gives 2 days, which PAST_DAYS must match.
		int min2day = (int)(lPastMins/(60*24));
		if (lPastDays != min2day) { throw new SecurityException("Trial Error. 215"); }
		// The log's time field is written as start plus past minutes, so it must land on the same
		// millisecond.
		if (binInfo.getStart()+binInfo.getPast()*60*1000 != logInfo.getStart()) {
			throw new SecurityException("Trial Error. 214");
		}
		if (binInfo.getPeriod() != logInfo.getPeriod()) {
			throw new SecurityException("Trial Error. 213");
		}
		// Only after every check passes does the serialized object become the shared state.
		info = binInfo;
		return t;
	}

	// Brings the files back to a consistent state after an interrupted update.
	private final int recover(boolean trialExists, boolean infoExists, boolean logExists, boolean trialTmpExists, boolean infoTmpExists, boolean logTmpExists) {
		// Originals intact means the swap never reached the delete phase, so leftover copies are
		// discarded and the originals kept.
		if (trialExists && infoExists && logExists) {
			if (logTmpExists) {
				if (!logTmpFile.delete()) { throw new SecurityException("Trial Error. 149"); }
			}
			if (infoTmpExists) {
				if (!infoTmpFile.delete()) { throw new SecurityException("Trial Error. 148"); }
			}
			if (trialTmpExists) {
				if (!trialTmpFile.delete()) { throw new SecurityException("Trial Error. 147"); }
			}
			// 14 when anything was discarded, 10 otherwise.
			return (logTmpExists||infoTmpExists||trialTmpExists)?(14):(10);
		} else if (!trialExists && infoExists && logExists && trialTmpExists && infoTmpExists && logTmpExists) {
			deleteInfo();
			deleteLog();
			renameTrial();
			renameInfo();
			renameLog();
		} else if (!trialExists && !infoExists && logExists && trialTmpExists && infoTmpExists && logTmpExists) {
			deleteLog();
			renameTrial();
			renameInfo();
			renameLog();
		} else if (!trialExists && !infoExists && !logExists && trialTmpExists && infoTmpExists && logTmpExists) {
			renameTrial();
			renameInfo();
			renameLog();
		} else if (trialExists && !infoExists && !logExists && !trialTmpExists && infoTmpExists && logTmpExists) {
			renameInfo();
			renameLog();
		} else if (trialExists && infoExists && !logExists && !trialTmpExists && !infoTmpExists && logTmpExists) {
			renameLog();
		} else {
			throw new SecurityException("Trial Error. 146");
		}
		// Every completed-swap branch returns 17.
		return 17;
	}

	private final Properties readTrialProps() {
		Properties p = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(trialFile);
			p = new Properties();
			p.load(fis);
		} catch (Exception ex) {
			throw new SecurityException("Trial Error. 179");
		} finally {
			if (fis != null) { try { fis.close(); } catch (Exception e) {} }
		}
		return p;
	}

	private final ProtInfo readInfoObject() {
		ProtInfo wkInfo = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(infoFile);
			ois = new ObjectInputStream(fis);
			Object o = ois.readObject();
			wkInfo = (ProtInfo)o;
		} catch (Exception ex) {
			throw new SecurityException("Trial Error. 178");
		} finally {
			if (ois != null) { try { ois.close(); } catch (Exception e) {} }
			if (fis != null) { try { fis.close(); } catch (Exception e) {} }
		}
		return wkInfo;
	}

	private final ProtInfo readLogInfo() {
		FileInputStream fis = null;
		byte[] b = new byte[256];
		try {
			// Only the last 256 bytes are read; example: a 1000-byte log skips 744 and reads its
			// tail.
			long skip = logFile.length();
			fis = new FileInputStream(logFile);
			if (skip > b.length) {
				skip -= b.length;
				fis.skip(skip);
			}
			int size = fis.read(b);
			// At least 16 bytes are needed, the length of a yyyy/MM/dd HH:mm stamp.
			if (size < 16) { throw new SecurityException("Trial Error. 177"); }
		} catch (SecurityException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new SecurityException("Trial Error. 176");
		} finally {
			if (fis != null) { try { fis.close(); } catch (Exception e) {} }
		}

		ProtInfo wkInfo = null;
		try {
			byte[] bls = LS.getBytes();
			int len = bls.length;
			if (len < 1) { throw new SecurityException("System Error. 177"); }
			byte lastByte = bls[len-1];

			int pos1 = 0;
			int pos2 = 0;
			// Tracks the last two positions of the separator's final byte, so the text between
			// them is the final complete line.
			for (int i=0; i<b.length; i++) {
				if (lastByte == b[i]) {
					pos1 = pos2;
					pos2 = i;
				}
			}
			if (pos1 >= pos2) { throw new SecurityException("Trial Error. 175"); }
			// A pos1 of zero means no earlier separator was seen, so the line starts at the buffer
			// start; otherwise it starts after the separator.
			if (pos1 > 0) { pos1++; }
			// Length excludes the separator; example with a one-byte separator, pos1 10 and pos2
			// 40: start 11, length 29, ending at byte 39.
			int end = pos2-pos1-len+1;
			if (b.length < end) {
				end = b.length;
			}
			String line = new String(b,pos1,end);
			int ws1 = line.indexOf(" ");
			if (ws1 < 0) { throw new SecurityException("Trial Error. 174"); }
			String line1 = line.substring(ws1+1);

			int ws2 = line1.indexOf(" ");
			if (ws2 < 0) { throw new SecurityException("Trial Error. 173"); }
			String line2 = line1.substring(ws2+1);

			int ws3 = line2.indexOf(" ");
			if (ws3 < 0) { throw new SecurityException("Trial Error. 172"); }

			// date and time part
			String ymdhm = line.substring(0,ws1+ws2+1);
			// The text before the second space must be a full date and time; the later checks
			// require two separate slashes and exactly one colon.
			if (ymdhm.length() != 16) {
				throw new SecurityException("Trial Error. 191");
			}
			int ymdf = ymdhm.indexOf("/");
			if (ymdf < 0) { throw new SecurityException("Trial Error. 192"); }
			int ymdl = ymdhm.lastIndexOf("/");
			if (ymdf == ymdl) { throw new SecurityException("Trial Error. 193"); }
			int hmf = ymdhm.indexOf(":");
			if (hmf < 0) { throw new SecurityException("Trial Error. 194"); }
			int hml = ymdhm.lastIndexOf(":");
			if (hmf != hml) { throw new SecurityException("Trial Error. 195"); }
			Date date = null;
			try { date = sdf.parse(ymdhm); } catch (Exception e) { throw new SecurityException("Trial Error. 171"); }
			// The period is the third space-separated field; the memory fields that appendLog
			// always appends provide the third space.
			String wkPeriod = line2.substring(0,ws3);
			long period = 0L;
			try { period = Long.parseLong(wkPeriod); } catch (Exception e) { throw new SecurityException("Trial Error. 170"); }
			wkInfo = new ProtInfo();
			wkInfo.setStart(date.getTime());
			wkInfo.setPeriod(period);
		} catch (SecurityException ex) { throw ex; } catch (Throwable ex) {
			throw new SecurityException("Trial Error. 180");
		}
		return wkInfo;
	}

	private final void writeTrialProps(File f, Properties p) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			p.store(fos,"Trial License Information");
			fos.flush();
		} catch (Exception ex) {
			throw new SecurityException("Trial Error. 023");
		} finally {
			if (fos != null) { try { fos.close(); } catch (Exception e) {} }
		}
	}

	private final void writeInfoObject(File f) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(f);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(info);
			oos.flush();
		} catch (Exception ex) {
			throw new SecurityException("Trial Error. 024");
		} finally {
			if (oos != null) { try { oos.close(); } catch (Exception e) {} }
			if (fos != null) { try { fos.close(); } catch (Exception e) {} }
		}
	}

	// mode: 10 start, 14 recovery B, 17 recovery F, 80 periodic update
	private final void appendLog(File f, int mode) {
		if ((mode != 10)
		 && (mode != 14)
		 && (mode != 17)
		 && (mode != 80)
		) { throw new SecurityException("Trial Error. 025"); }

		// The log records start plus elapsed minutes, the value loadTrialProps checks against the
		// last line.
		Date d = new Date(info.getStart()+info.getPast()*60*1000L);
		String ymdhm = sdf.format(d);
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			StringBuffer sb = new StringBuffer(128);
			sb.append(ymdhm);
			sb.append(" ");
			sb.append(info.getPeriod());
			// Non-periodic modes add a line naming the mode, then repeat the stamp, so the last
			// line always has the time, period and memory form.
			if (mode != 80) {
				if (mode == 10) {
					sb.append(" START");
				} else if (mode == 14) {
					sb.append(" RECOVERY-B");
				} else if (mode == 17) {
					sb.append(" RECOVERY-F");
				}
				sb.append(LS);
				sb.append(ymdhm);
				sb.append(" ");
				sb.append(info.getPeriod());
			}

			// memory usage
			Runtime runtime = Runtime.getRuntime();
			long total = runtime.totalMemory();
			long used = total-runtime.freeMemory();
			sb.append(" TotalMemory:");
			sb.append(total);
			sb.append(" UsedMemory:");
			sb.append(used);

			sb.append(LS);
			String stamp = new String(sb);
			// Opened for appending; on first run the new log is written directly.
			fos = new FileOutputStream(f,true);
			// For the .wk copy, the whole current log is copied in first, so the renamed file
			// keeps all earlier lines.
			if (f == logTmpFile) {
				fis = new FileInputStream(logFile);
				byte[] b = new byte[8192];
				int rSize = 0;
				while ((rSize = fis.read(b)) > 0) {
					fos.write(b,0,rSize);
				}
			}
			fos.write(stamp.getBytes());
			fos.flush();
		} catch (Exception ex) {
			throw new SecurityException("Trial Error. 026");
		} finally {
			if (fos != null) { try { fos.close(); } catch (Exception e) {} }
			if (fis != null) { try { fis.close(); } catch (Exception e) {} }
		}
	}

	private final void deleteTrial() {
		if (!trialFile.delete()) { throw new SecurityException("Trial Error. 036"); }
	}

	private final void deleteInfo() {
		if (!infoFile.delete()) { throw new SecurityException("Trial Error. 038"); }
	}

	private final void deleteLog() {
		if (!logFile.delete()) { throw new SecurityException("Trial Error. 034"); }
	}

	private final void renameTrial() {
		if (!trialTmpFile.renameTo(trialFile)) { throw new SecurityException("Trial Error. 056"); }
	}

	private final void renameInfo() {
		if (!infoTmpFile.renameTo(infoFile)) { throw new SecurityException("Trial Error. 053"); }
	}

	private final void renameLog() {
		if (!logTmpFile.renameTo(logFile)) { throw new SecurityException("Trial Error. 057"); }
	}

	//--------------------------------------------------------------------------

	/**{en}
	* Registers passed <code>ExpiredListener</code> implementation
	* as an observer to this object.
	*/

	public final synchronized void addObserver(ExpiredListener l) {
		listeners.addElement(l);
	}

	/**{en}
	* Removes passed <code>ExpiredListener</code>
	* from this object observer list.
	*/

	public final synchronized void removeObserver(ExpiredListener l) {
		listeners.removeElement(l);
	}

	public final synchronized void expire() {
		for (int i=0;i<listeners.size();i++) {
			new LicenseExpire((ExpiredListener)listeners.elementAt(i));
		}
	}

	public final synchronized void warnExpire(int remain) {
		for (int i=0;i<listeners.size();i++) {
			new LicenseExpire((ExpiredListener)listeners.elementAt(i),remain);
		}
	}

	//--------------------------------------------------------------------------

	public final void run() {
		// Elapsed minutes are turned into whole days; a negative result is shown as 0.
		long remain = info.getPeriod()-(info.getPast()/(24L*60));
		if (remain < 0L) {
			remain = 0L;
		}
		log("This is Trial License. "+remain+" days remain.");
		while (!isStop) {
			// One hour; the inner loop repeats until the wait finishes or the thread stops.
			long sleep = 60*1000L*60;
			while (!isStop && sleep>0) {
				synchronized (LOCK) {
					long start = System.currentTimeMillis();
					try {
						// After the wait, sleep is cleared, so runImpl runs once per hour and any
						// exception from it ends this inner loop.
						if (sleep>0) { LOCK.wait(sleep); }
						sleep = 0;
						runImpl();
					} catch (SecurityException ex) {
						log(ex.toString());
						isStop = true;
						expire();
					} catch (Throwable ex) {
						log("LICESE: "+ex);
						long end = System.currentTimeMillis();
						// A clock that went backwards during the wait stops the checker.
						if (end < start) {
							log("LICESE: ERROR.");
							isStop = true;
						} else {
							if (sleep>0) {
								sleep -= (end-start);
								if (sleep<0) { sleep = 1L; }
							}
						}
					}
				}
			}
		}
		// After stopping, waits up to an hour so listeners can react, then ends the JVM with
		// status 0x12.
		synchronized (LOCK) {
			try { LOCK.wait(1000*60*60); } catch (Exception e) {}
			System.exit(0x12);
		}
	}

	private final void log(String message) {
		StringBuffer sb = new StringBuffer();
		try {
			Calendar c = Calendar.getInstance();
			Date d = c.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss SSS ");
			sb.append(formatter.format(d));
		} catch (Exception e) {
		}
		sb.append(message);
		System.out.println(new String(sb));
	}

	/**
	 * Each call verifies the files, adds exactly 60 minutes without reading the clock, and swaps
	 * the three files in the same order as start().
	 */
	private final void runImpl() {
		Properties p = loadTrialProps();
		long pastMins = info.getPast()+60;
		int pastDays = (int)(pastMins/(60*24));
		p.setProperty("PAST_DAYS",Integer.toString(pastDays));
		p.setProperty("PAST_MINUITES",Long.toString(pastMins));
		info.setPast(pastMins);
		writeTrialProps(trialTmpFile,p);
		writeInfoObject(infoTmpFile);
		appendLog(logTmpFile,80);

		deleteTrial();
		deleteInfo();
		deleteLog();
		renameTrial();
		renameInfo();
		renameLog();

		// The new state is saved before the limit check, so the files record the final hour.
		if (pastDays > info.getPeriod()) {
			log("Trial period is over.");
			throw new SecurityException("Trial Error. 205");
		}
		long remain = info.getPeriod()-pastDays;
		// Listeners are warned on each hourly update while fewer than three days remain.
		if (remain < 3) {
			warnExpire((int)remain);
		}
	}

	/**
	 * Does nothing, so interrupt calls neither set this thread's interrupt flag nor end its wait.
	 */
	public final void interrupt() {
	}
}
