/*
 * Keeps an append-only text log of transfer records, one comma-separated AOMTRLog line per write,
 * plus an in-memory table holding the newest record for each channel ID. recovery must run first:
 * it sets the directory, finishes any interrupted compaction, reloads the table from the log,
 * deletes the new file of each status-0 record and drops that record, then opens the log for
 * appending. writeTRLog appends a line and updates the table, and it compacts through truncate
 * once the file passes MaxSize and the saving count equals the table size. The stream, the file
 * size, the table and the counter are static, so all callers share them.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Transfer log file: keeps the latest AOMTRLog per channel.
 */
final class AOMTRLogFile {
	private static final String LineSeparator = "\n";
	/**
	 * Size limit in bytes (102400) above which writeTRLog considers compaction.
	 */
	private static final long MaxSize = 100*1024;// 100k
	/**
	 * Maps channel ID to its newest AOMTRLog; a later line for the same channel replaces the
	 * earlier one, so during recovery the last line wins.
	 */
	private static Hashtable logT = new Hashtable();
	/**
	 * Goes up by 1 for each new channel and by 1 for each write with a non-zero status, and down
	 * by 1 for each status-0 write; compaction waits until it equals the table size.
	 */
	private static int SavingCount = 0;
	private static String Dir = null;

	private static DataOutputStream _fd = null;
	private static FileOutputStream _fo = null;
	/**
	 * Byte length of the current log, taken from the file on open and increased on each write.
	 */
	private static long FileSize = 0;

	private static void init(File f) {
		init(f,true);
	}

	/**
	 * Closes the stream, ignoring errors, and clears the state; init must run again before any
	 * write, because _fd is null until then.
	 */
	private static void reset() {
		try {
			_fd.close();
		} catch (Exception e) {}
		FileSize = 0;
		_fd = null;
		_fo = null;
	}

	/**
	 * With append false the file is emptied. A failure to open is fatal and exits. FileSize is
	 * read after opening, so appending keeps the existing byte count.
	 */
	private static void init(File f,boolean append) {
		try {
			// open
			_fo = new FileOutputStream(f.getPath(),append);
			_fd = new DataOutputStream(_fo);
		} catch (Exception e) {
			AOM.trace(AOM.FATAL,e,"RM,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + " open error!");
			AOMContainer.exit(AOM.ERROR_EXIT_CODE);
		}
		FileSize = f.length();
	}

	/**
	 * Log file recovery
	 * @param dir
	 */
	static void recovery(String dir) {
		// Dir must be set before checkNewLogFile and truncate run, because both build their paths
		// from it.
		Dir = dir;
		// if "TRLog.new" exists then this file move to old file.
		boolean isNew = checkNewLogFile();
		// recovery start
		File f = new File(Dir,"TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX);
		FileReader _fi = null;
		BufferedReader _fin = null;
		String line = null;
		try {
			_fi = new FileReader(f);
			_fin = new BufferedReader(_fi);
		} catch(FileNotFoundException e) {
			//first startup -> make new file.
			AOM.trace(AOM.WARNING,e,"RM,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + " open error!");
			//first make
			init(f);
			// With no existing log there is nothing to recover, so an empty file is created and
			// left open for appending.
			return;
		} catch (Exception e) {
			AOM.trace(AOM.FATAL,e,"RM,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + " open error!");
			AOMContainer.exit(AOM.ERROR_EXIT_CODE);
		}
		while (true) {
			try {
				line = _fin.readLine();
			} catch (Exception e) {
				//failed to recover log file!
				AOM.trace(AOM.FATAL,e,"RM,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + "read error!");
				AOMContainer.exit(AOM.ERROR_EXIT_CODE);
			}
			if (line == null)
				break;

			// Lines that do not match four comma-separated fields parse to null and are skipped; a
			// non-numeric status throws instead.
			AOMTRLog log = AOMTRLog.parse(line);
			if(log != null) {
				logT.put(log.getChannelId(),log);
			}
		}
		try {
			_fin.close();
		} catch (Exception e) {}
		_fin = null;
		// drop the entries with status 0.
		AOM.trace(AOM.INFO,null,"AOM transfered mail's recovery start ...[From TRLog file]");
		Enumeration ex = logT.elements();
		while (ex.hasMoreElements()) {
			AOMTRLog log = (AOMTRLog) ex.nextElement();
			// A record whose newest status is 0 has its new file deleted and is removed from the
			// table.
			if(log.getStatus() == 0) {
				AOM.trace(AOM.INFO,null,log.getOriginalFileName() + ": forget.......");
				// removed this node and delete new file(log.getNewFileName())
				log.deleteNewFile();
				logT.remove(log.getChannelId());
			}
		}
		ex = null;

		// The counter restarts at the table size. Compaction is skipped when checkNewLogFile has
		// just rebuilt the log from the .new file; truncate(true) closes its stream, and init
		// below reopens the log for appending.
		SavingCount = logT.size();
		// Log file Re-truncate
		if(!isNew)
			truncate(true);
		AOM.trace(AOM.INFO,null,"AOM transfered mail's recovery end ...");
		//init to File system
		init(f);
	}

	/**
	 * Write content to file.
	 * @param l
	 */
	static synchronized boolean writeTRLog(AOMTRLog l) {
		// A repeated status-1 record for the same original file on the same channel is not written
		// again and returns true; every record that is written returns false.
		AOMTRLog log = (AOMTRLog) logT.get(l.getChannelId());
		if(log != null && log.getStatus()==1 && log.getOriginalFileName().equals(l.getOriginalFileName()))
			return true;
		logT.put(l.getChannelId(),l);
		if (log == null) {
			// new node.
			SavingCount++;
		}
		// The line is encoded with the platform default charset. It is synced only when
		// DTLOG_SYNC_OUTPUT is set, and any write failure is fatal.
		byte[] buff = (l + LineSeparator).getBytes();
		try {
			_fd.write(buff,0,buff.length);
			if (AOM.DTLOG_SYNC_OUTPUT)
				_fo.getFD().sync();
			FileSize += buff.length;
		} catch (Exception e) {
			AOM.trace(AOM.FATAL,e,"RM,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + "write error!");
			AOMContainer.exit(AOM.ERROR_EXIT_CODE);
		}
		// Example: with 3 channels and a count of 3, a status-0 write on an existing channel drops
		// the count to 2, so compaction waits until later writes bring it back to 3.
		if (l.getStatus() == 0) {
			SavingCount--;
		} else {
			SavingCount++;
		}
		// finally Re-truncate condition IF(FILE > MaxSize)AND(SavingCount == LogType hash size)
		if (FileSize > MaxSize && SavingCount == logT.size()) {
			truncate(false);
		}
		return false;
	}

	/**
	 * Rewrite the log file with the current entries only.
	 *
	 * @param init
	 */
	private static void truncate(boolean init) {
		// The .new copy is written first, synced and ended with the "***END***" marker, so a stop
		// during step 3 leaves a complete copy that checkNewLogFile restores at the next recovery.
		// A failure before the marker abandons compaction and leaves the main log untouched.
		AOM.trace(AOM.INFO,null,"TRLog file re-truncate start ...");
		File nf = new File(Dir,"TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + ".new");
		File of = new File(Dir,"TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX);

		// step 1:  write the current entries to the new file.
		FileOutputStream _xfo;
		DataOutputStream _xfd;
		try {
			_xfo = new FileOutputStream(nf.getPath());
			_xfd = new DataOutputStream(_xfo);
		} catch (Exception e) {
			AOM.trace(AOM.WARNING,e,"re-truncate,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + ".new open error!");
			return;
		}
		// write file;
		Enumeration ex = logT.elements();
		while (ex.hasMoreElements()) {
			AOMTRLog log = (AOMTRLog) ex.nextElement();
			byte[] buff = (log + LineSeparator).getBytes();
			try {
				_xfd.write(buff,0,buff.length);
			} catch (Exception e) {
				AOM.trace(AOM.WARNING,e,"re-truncate,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + ".new write error!");
				try {
					_xfd.close();
				} catch (Exception e1) {}
				return;
			}
		}
		// write file finished.
		byte[] buffe = ("***END***" + LineSeparator).getBytes();
		try {
			_xfd.write(buffe,0,buffe.length);
			_xfo.getFD().sync();
			buffe = null;
		} catch (Exception e) {
			AOM.trace(AOM.WARNING,e,"re-truncate,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + ".new write error!");
			try {
				_xfd.close();
			} catch (Exception e1) {}
			return;
		}

		// step 2:     close
		try {
			_xfd.close();
		} catch (Exception e) {}
		ex = null;

		// step 3:     rewrite the old file.
		if(!init)
			reset();

		// From writeTRLog (init false) the append stream was closed just above; from recovery
		// (init true) none is open yet, and this rewrite stream is closed at the end so that
		// recovery can reopen the log for appending.
		of.delete();
		init(of,false);
		ex = logT.elements();
		while (ex.hasMoreElements()) {
			AOMTRLog log = (AOMTRLog) ex.nextElement();
			byte[] buff = (log + LineSeparator).getBytes();
			try {
				_fd.write(buff,0,buff.length);
				FileSize += buff.length;
			} catch (Exception e) {
				AOM.trace(AOM.FATAL,e,"re-truncate-rewrite,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + " write error!");
				AOMContainer.exit(AOM.ERROR_EXIT_CODE);
			}
		}
		try {
			_fo.getFD().sync();
		} catch (Exception e) {
			AOM.trace(AOM.FATAL,e,"re-truncate-rewrite,TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + " write error!");
			AOMContainer.exit(AOM.ERROR_EXIT_CODE);
		}

		// The .new file is deleted only after the rewritten main log has been synced.
		nf.delete();
		of = null;
		nf = null;

		if(init)
			reset();//reset here

		AOM.trace(AOM.INFO,null,"TRLog file re-truncate end ...");
	}

	/**
	 * false: no complete new file was moved.
	 * @return
	 */
	private static boolean checkNewLogFile() {
		// A .new file without the end marker counts as incomplete and is ignored, and false is
		// returned; a complete one replaces the main log line for line, is deleted, and true is
		// returned.
		File nf = new File(Dir,"TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + ".new");
		if(!nf.exists())
			return false;
		AOM.trace(AOM.INFO,null,"AOMTRLog#checkNewLogFile: moving logs in new file to old log file.");
		File of = new File(Dir,"TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX);
		Vector lines = new Vector();
		FileReader _fi = null;
		BufferedReader _fin = null;
		try {
			_fi = new FileReader(nf);
			_fin = new BufferedReader(_fi);
		} catch (Exception e) {
			AOM.trace(AOM.FATAL,e,"AOMTRLog#checkNewLogFile: TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + ".new open error!");
			AOMContainer.exit(AOM.ERROR_EXIT_CODE);
		}
		boolean OK = false;
		String line = null;
		while (true) {
			try {
				line = _fin.readLine();
			} catch (Exception e) {
				AOM.trace(AOM.WARNING,e,"AOMTRLog#checkNewLogFile: TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + ".new read error!");
				try {
					_fin.close();
				} catch (Exception e1) {}
				return false;
			}
			if (line == null)
				break;
			if (line.equals("***END***")) {
				OK = true;
				break;
			}
			lines.addElement(line);
		}
		try {
			_fin.close();
		} catch (Exception e) {}
		_fin = null;
		if(OK) {
			// success read file ...
			//write file over write!!
			of.delete();
			init(of,false);
			int sz = lines.size();
			for(int i = 0 ; i < sz ; i++) {
				byte[] buff = ((String) lines.elementAt(i)+ LineSeparator).getBytes();
				try {
					_fd.write(buff,0,buff.length);
				} catch (Exception e) {
					AOM.trace(AOM.FATAL,e,"AOMTRLog#checkNewLogFile: TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + " write error!");
					AOMContainer.exit(AOM.ERROR_EXIT_CODE);
				}
			}
			try {
				_fo.getFD().sync();
			} catch (Exception e) {
				AOM.trace(AOM.FATAL,e,"AOMTRLog#checkNewLogFile: TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + " write error!");
				AOMContainer.exit(AOM.ERROR_EXIT_CODE);
			}
			// The stream used to copy the lines is closed here, so recovery reopens the log by
			// itself.
			reset();
		} else {
			AOM.trace(AOM.WARNING,null,"AOMTRLog#checkNewLogFile: TRLog" + AOM.DEFAULT_RMLOG_FILE_SUFFIX + ".new is not end of \"***END***\".");
			return false;
		}
		nf.delete();
		lines.removeAllElements();
		lines = null;
		of = null;
		nf = null;
		AOM.trace(AOM.INFO,null,"AOMTRLog#checkNewLogFile: moved logs in new file to old log file.");
		return true;
	}

	/**
	 * Latest log entry of the channel.
	 * @param chID
	 * @return
	 */
	static synchronized AOMTRLog getAOMTRLog(String chID) {
		// Returns null for a channel with no record, which includes one dropped during recovery.
		return (AOMTRLog)logT.get(chID);
	}
}
