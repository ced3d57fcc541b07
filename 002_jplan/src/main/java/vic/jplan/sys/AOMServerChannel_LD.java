/*
 * Reads stored AOM log records back to a client in batches. A "listAOMLog" request stores its
 * AOMLogRequest and drops any open reader, while "next" reuses the stored request and reader, so
 * "listAOMLog" must come first. getOldLog opens the day's log file on the first read. getAllLog or
 * getTargetLog then pull records from the shared reader and keep those that pass the time window,
 * log code and message filters. They stop at the requested count, leaving the reader positioned
 * for the following "next"; cleanup closes it.
 */
package vic.jplan.sys;

import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

//******************************************************************************
/**
 * Service channel that reads the stored AOM logs.<BR>
 * <B>USAGE:</B><BR>
 * File name is YYYY-MM-DD.log
 * <P>
 * @see        AOM
 */
//******************************************************************************
class AOMServerChannel_LD extends AOMServerChannel{

	private String separator = System.getProperty("file.separator");
	/**
	 * Directory passed to AOMLogRead together with the file name.
	 */
	private String path = AOM.AOM_LOG_PATH;
	/**
	 * Reader shared across calls; it is non-null only between a successful first read and cleanup
	 * or a new listing.
	 */
	private AOMLogRead aomLR = null;

	/**
	 * Request from the last "listAOMLog", reused by every "next".
	 */
	private AOMLogRequest aomLReq = null;

	protected AOMServerChannel_LD(){
	}

	public Object service(AOMRequest aomReq) throws Exception{
		Object[] param	= aomReq.getParameters();
		String    method = aomReq.getMethod();

		AOMLog[] aomLogs		= null;
		DateTimeObject dt		= null;

		if(method.equals("listAOMLog")){
			if(aomLR != null) {
				try {
					aomLR.close();
				}
				catch(Exception e) {}
				aomLR = null;
			}
			// The reader is null at this point, so getOldLog opens a fresh file for the new
			// request.
			aomLReq = (AOMLogRequest)param[0];
		}
		else if(method.equals("next")){
			// "next" before any listing, or after cleanup, is rejected because no reader exists.
			if (aomLR == null)
				throw new Exception("no run listAOMLog");
		}
		else{
			throw(new Exception("out of services.[" + method + "]"));
		}
		/****************************************************************************
		 * validity check
		 ***************************************************************************/
		dt = aomLReq.getDate();
		// A null date is reported as a missing file before any file is opened.
		if(dt == null) {
			throw(new Exception("file not found"));
		}
		aomLogs = getOldLog();
		return(aomLogs);
    }

	public void recv(Object object){
		TraceLog.println(TraceLog.INFORMATION,"recv()  SERVICE Mode.",this);
    }

	/****************************************************************************
	 * For the next call
	 ***************************************************************************/
	public void    cleanup() {
		if (aomLR != null) {
			aomLR.close();
			aomLR = null;
		}
	}

	/**
	 * The file name is the first whitespace-delimited token of the date string plus ".log", so any
	 * time part of the string is dropped.
	 */
	private String getFileName(DateTimeObject dto){
		StringTokenizer st	= null;
		String fileName = null;
		fileName = dto.getDateString();
		st = new StringTokenizer(fileName);
		fileName = st.nextToken() + ".log";
		return fileName;
	}

	private AOMLog[] getOldLog() throws Exception{

		DateTimeObject dto	= null;
		long from			= 0;
		long to				= 0;
		String fileName		= null;
		String[] logCodes	= null;
		String[] messages	= null;
		boolean isOver		= false;
		int i				= 0;
		int len				= 0;
		int count			= 0;
		int counter			= 0;
		int rtn				= -1;

		AOMLog aomLog		= null;

		dto = aomLReq.getDate();

		fileName = getFileName(dto);

		// Only the first read after a listing opens the file; later "next" calls continue from the
		// reader's current position.
		if (aomLR == null) {
			// first call
			aomLR = new AOMLogRead();
			rtn = aomLR.createInputStream(path,fileName);
			// A non-zero return is treated as a missing file, and the reader is reset so a retry
			// starts from scratch.
			if (rtn != 0) {
				// file not found
				aomLR = null;
				throw(new Exception(fileName+" file not found."));
			}
		}

		//中身を読み取り、必要なAOMLogオブジェクトを取得する。

		from = aomLReq.getFrom();
		to = aomLReq.getTo();
		count = aomLReq.getCount();
		logCodes  =aomLReq.getLogCodes();
		messages = aomLReq.getMessages();

		// A zero bound means no limit on that side; with both bounds zero no time filter applies.
		if(from==0 && to==0){
			return getAllLog(count,logCodes,messages);
		}
		else if(from!=0 && to==0){
			return getTargetLog(from,to,count,logCodes,messages);
		}
		else if(from==0 && to!=0){
			return getTargetLog(from,to,count,logCodes,messages);
		}
		else{
			// A window that ends before it starts returns null without reading anything.
			if(to<from){
				return null;
			}else{
				return getTargetLog(from,to,count,logCodes,messages);
			}
		}
	}

	/**
	 * Reads records until count matches are collected or input ends, and every record read is
	 * consumed even when rejected. Bounds are inclusive, so from 1000 and to 2000 keep times 1000
	 * through 2000. Because counter is checked only after a match, a count of zero or less still
	 * returns one record.
	 */
	private AOMLog[] getTargetLog(long from,long to,int count,String[] logCodes,String[] messages){

		AOMLog[] logs	= null;
		AOMLog aomLog	= null;
		Vector result	= null;
		int counter		= 0;
		int i			= 0;
		int len			= 0;
		long time		= 0;

		result = new Vector();

		TraceLog.println(TraceLog.INFORMATION,"From MilliSecond:"+from,this);
		TraceLog.println(TraceLog.INFORMATION,"To MilliSecond:"+to,this);

		while((aomLog = aomLR.readObject()) != null){

			// check whether or not the log is the target or not.

			time = aomLog.getTime();

			boolean time_match = false;

			if (from == 0 && to != 0) {
				if (time <= to) time_match = true;
			} else if (from != 0 && to == 0) {
				if (time >= from) time_match = true;
			} else if (time >= from && time <= to) {
				time_match = true;
			}

			if (!time_match)
			{
				continue;
			}

			if(logCodes!=null){
				aomLog = getTargetLogCode(aomLog,logCodes);
			}

			if(aomLog!=null && messages!=null){
				aomLog = getTargetMessage(aomLog,messages);
			}

			if(aomLog!=null){
				// this is a target
				result.addElement(aomLog);
				counter++;
				if(counter>=count) break;
			}

		}

		// Vector -> AOMLog[]
		len = result.size();
		// No match gives null rather than an empty array.
		if (len == 0) return null;
		logs = new AOMLog[len];
		result.copyInto(logs);

		return logs;
	}

	/**
	 * Same loop as getTargetLog without the time test; a record is kept only if it passes both
	 * optional filters.
	 */
	private AOMLog[] getAllLog(int count,String[] logCodes,String[] messages){

		AOMLog[] logs	= null;
		AOMLog aomLog	= null;
		AOMLog workLog	= null;
		Vector result	= null;
		int counter		= 0;
		int i			= 0;
		int len			= 0;

		result = new Vector();

		while((aomLog = aomLR.readObject()) != null){

			// check whether or not the log is the target or not.

			if(logCodes!=null){
				aomLog = getTargetLogCode(aomLog,logCodes);
			}

			if(aomLog!=null && messages!=null){
				aomLog = getTargetMessage(aomLog,messages);
			}

			if(aomLog != null){
				result.addElement(aomLog);
				counter++;
				if(counter>=count) break;
			}
		}
		// Vector -> AOMLog[]

		len = result.size();
		if (len == 0) return null;
		logs = new AOMLog[len];
		result.copyInto(logs);

		return logs;
	}

	/**
	 * Returns the record if its log code matches any of the patterns, otherwise null.
	 */
	private AOMLog getTargetLogCode(AOMLog aomLog,String[] logCodes){

		String logCode = null;
		logCode = aomLog.getLogCode();

		for(int i=0;i<logCodes.length;i++){
			if(matchString(logCode,logCodes[i])){
				return aomLog;
			}
		}
		return null;
	}

	private AOMLog getTargetMessage(AOMLog aomLog,String[] messages){

		String logMsg = null;
		logMsg = aomLog.getMessageText();

		for(int i=0;i<messages.length;i++){
			if(matchString(logMsg,messages[i])){
				return aomLog;
			}
		}
		return null;
	}

	/**
	 * A null text never matches, a null or empty pattern always matches, and a pattern without '*'
	 * matches as a plain substring. With '*', the pattern is split into pieces. A pattern that
	 * does not start with '*' requires the text to start with its first piece, likewise for the
	 * end, and every piece must occur somewhere in the text. Pieces are searched independently, so
	 * "a*b" matches "ab" and "*x*y*" matches "yx".
	 */
	private static boolean matchString(String s, String p){
        if (s==null) return false;
		if (p!=null && !p.equals("")){
			if(p.indexOf("*") == -1)
				if(s.indexOf(p) != -1)
					return true;
				else
					return false;

			StringTokenizer st = new StringTokenizer(p,"*");
			// A pattern made only of '*' yields no pieces and matches anything.
			if(st.countTokens() == 0)
				return true;

			String[] ss = new String[st.countTokens()];
			for(int i=0;i<ss.length;i++)
				ss[i] = st.nextToken();

			if(p.startsWith(ss[0]) && !s.startsWith(ss[0]))
				return false;

			if(p.endsWith(ss[ss.length-1]) && !s.endsWith(ss[ss.length-1]))
				return false;

			for(int i=0;i<ss.length;i++)
				if(s.indexOf(ss[i]) == -1)
					return false;

			return true;
		}
		return true;
    }
}
