/*
 * Keeps an append-only transaction log with one file per calendar day in TMDir, which must be set
 * before any instance is built. writeDTLog appends each record and tracks the ids still in commit.
 * Once a transaction finishes and none remain in commit, writeDTCheckPoint may write a "P" line,
 * truncate the resource-manager log and switch to a new day's file. During recovery, getTIDs reads
 * back only the records after the last "P", sorted, one id per transaction. An open or write
 * failure ends the process through AOMContainer.exit.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * class AOMDTLogFile -- DTLog File Operation Class <BR>
 * <P>
 * DTLog -- Distributed Transaction Log. One log file is written per day;
 * a line "P" marks a check point.
 * <P>
 *
 * @see vic.jplan.sys.AOMTransactionID
 * @see vic.jplan.sys.AOM
 */
final class AOMDTLogFile
{
    private static String LineSeparator = "\n";
    private static int  LineSeparatorLength = LineSeparator.length();
    private static boolean sync = AOM.DTLOG_SYNC_OUTPUT;
    private static int  point  = AOM.DEFAULT_DTLOG_CHECK_POINT;

    // File Output Object 
    private FileOutputStream fileOut = null;
    private DataOutputStream dataOut = null;

    // DTLog File Name
    private String DTLogFileName = null;

    // date of the current log file, and the current date
    private Calendar curDate = null;
    private Calendar nowDate = Calendar.getInstance();

    // Check point count counter.
    private int count = 0;
    
    // transactions started but not yet finished
    private Vector TIDs = new Vector(AOM.DEFAULT_DTLOG_CHECK_POINT, 5);

    /** static : TM Directory */
    protected static String TMDir = null;

    
    /**
     * Method 1 AOMDTLogFile 
     * @param cal Calendar
     */
    protected AOMDTLogFile(Calendar cal)
    {
        openLogFile(cal, false);
    }
    /**
     * Reopens the newest log rather than today's, so records written before a restart can be read
     * back; the flag itself is not consulted.
     */
    protected AOMDTLogFile(boolean recovery)
    {
        File  f      = new File(TMDir);
        String[] fileNames = null;
        String latest      = "";
        fileNames  = f.list();
        for(int i=0;i<fileNames.length;i++) {
            // Names begin with a yyyy-MM-dd date, so the lexicographically greatest name is the
            // newest file. An empty directory leaves latest empty and opens today's file.
            if(latest.compareTo(fileNames[i]) < 0) latest = fileNames[i];
        }
        if(latest.equals("")) openLogFile(null, false); 
        else {
            Calendar cal = Calendar.getInstance();
            int y, m, d;
            try {
                y   = (new Integer(latest.substring(0, 4))).intValue();
                // These are the fixed positions of year, month and day. Calendar months are
                // zero-based, hence the minus one; an unparsable name falls back to today's file.
                m   = (new Integer(latest.substring(5, 7))).intValue()-1;
                d   = (new Integer(latest.substring(8, 10))).intValue();
                cal.set(y, m, d);
            } catch(Exception e) {
                openLogFile(null, false);
                return;
            }
            openLogFile(cal, false);
        }
    }


    /**
     * Method 2 private openLogFile( Calendar cal )
     * @param cal  Calendar 
     * @param change Change flag
     */
    private void openLogFile(Calendar cal, boolean change)
    {
        // On a day switch the previous stream is closed first. The file is opened in append mode,
        // so an existing day's records are kept.
        if(change) try { dataOut.close(); } catch( Exception e) { }
        int y, m, d;
        if( cal != null ) curDate = cal;   
        else {
            curDate = Calendar.getInstance();
            curDate.setTime(new Date());
        }
        y = curDate.get(Calendar.YEAR); 
        m = curDate.get(Calendar.MONTH)+1;  
        d = curDate.get(Calendar.DAY_OF_MONTH);
        String fname = Integer.toString(y);
        // Month and day are zero-padded, so month 3 and day 7 give "-03-07" after the year.
        if( m < 10 ) fname += ("-0" + Integer.toString(m));
        else  fname += ("-" + Integer.toString(m));
        if( d < 10 ) fname += ("-0" + Integer.toString(d));
        else  fname += ("-" + Integer.toString(d));

        File f = new File(TMDir, fname + AOM.DEFAULT_DTLOG_FILE_SUFFIX);
        DTLogFileName = f.getPath();
        // Exist check
        boolean fileExisted = f.exists();
        try { 
            fileOut  = new FileOutputStream(DTLogFileName, true);
            dataOut  = new DataOutputStream(fileOut); 
        } catch( Exception e) {
            AOM.trace(AOM.FATAL, e, "TM,DTLog=" + DTLogFileName + " open error!");
            AOMContainer.exit(AOM.ERROR_EXIT_CODE);
        }
        AOM.trace(AOM.INFO, null, "TM use DTlog=" + DTLogFileName);

        // write initial check point if the file is new
        if(!fileExisted) 
            writeToLogFile("P");
    }


    /** getTIDs 
     */
    protected AOMTransactionID[] getTIDs() 
    {
        BufferedReader reader = null;
        FileReader  fileReader = null;
        // On the first pass, pos counts characters, adding one per line for the "\n" separator,
        // and ppos keeps the offset just past the last "P" line. The count is right only for lines
        // ending in a single "\n", as writeToLogFile writes them.
        long pos = 0, ppos = 0;
        try { 
            fileReader  = new FileReader(DTLogFileName);
            reader      = new BufferedReader(fileReader);
        } catch( Exception e) { return null; }

        String line;
        for(;;) {
            try {
                line = reader.readLine();
            } catch( Exception e) { break; }
            if(line == null) break;
            pos += (line.length()+LineSeparatorLength);
            if(line.charAt(0) == 'P') ppos = pos;
        }
        try {
            reader.close();
            fileReader  = new FileReader(DTLogFileName);
            reader      = new BufferedReader(fileReader);
            // The second pass starts right after the last check point, so only records not yet
            // covered by one are collected, sorted by insertLine.
            reader.skip(ppos);
        } catch( Exception e) {  return null; }

        Vector lines = new Vector();
        for(;;) {
            try {
                line = reader.readLine();
            } catch( Exception e) { break; }
            if(line == null) break;
            insertLine(line, lines);
        }
        try { 
            reader.close(); 
        } catch( Exception e) { }

        int sz = lines.size();
        if(sz == 0) return (new AOMTransactionID[0]);

        AOMTransactionID tids[] = new AOMTransactionID[sz];
        AOMTransactionID tid = null, prevTid = null;
        boolean first = true;
        int i, j;
        // Because the lines are sorted, the records of one transaction are adjacent, and each run
        // of equal ids collapses to its last record. For sorted lines a1, a2, b1, where a1 and a2
        // parse to equal ids, the result holds the ids parsed from a2 and b1.
        for(i=0,j=0; i<sz; i++) {
            tid = new AOMTransactionID();
            tid.parseDTLog((String) lines.elementAt(i));
            if(first) { prevTid = tid; first = false; }
            else {
                if(tid.equals(prevTid)) prevTid = tid;
                else { tids[j++] = prevTid; prevTid = tid; }
            }
        }
        tids[j++] = prevTid;

        AOMTransactionID result[] = new AOMTransactionID[j];
        System.arraycopy(tids, 0, result, 0, j);
        lines.removeAllElements();
        return result;
    }


    /**
     * insert Line (sorted)
     */
    private void insertLine(String line,  Vector table) 
    {
        // Check point lines are not records and are dropped. The binary search keeps the vector in
        // ascending string order: for [a, c] and line b, lo ends at 1 and b goes between them. An
        // equal line is inserted before its match.
        if(line.charAt(0) == 'P') return;
        int lo = 0, hi = table.size()-1;
        while( lo <= hi ) 
        {
            int   mi = (hi + lo) / 2;
            String mi_s = (String) table.elementAt(mi);
            int flag = line.compareTo(mi_s);

            if (flag == 0) { lo = mi; break; }
            else if (flag > 0) lo = mi + 1;
            else hi = mi - 1;
        }
        table.insertElementAt(line,lo);
    }


    // writeDTLog
    protected synchronized void writeDTLog(AOMTransactionID tid)
    {
        // write transaction & progress information.
        writeToLogFile(tid.DTLog());

        // Update AOMTransactionID Mapping table 
        int  phase = tid.getPhase();
        int  code  = tid.getCode();
        // PHASE_0 adds the id to the in-commit set. A phase-1 abort or any phase 2 removes it by
        // equals and counts one finished transaction toward the next check point.
        if( phase == AOMTransactionID.PHASE_0 )
            TIDs.addElement(tid); 
        
        if( (phase == AOMTransactionID.PHASE_1 && code == AOMTransactionID.ABORT)
            || phase == AOMTransactionID.PHASE_2 )  
        {
            TIDs.removeElement(tid);

            // Check pointing ...
            count++; writeDTCheckPoint();
        }
    }


    // writeDTCheckPoint
    protected void writeDTCheckPoint() {
        // check point only when no transaction is in commit
        if(TIDs.size() != 0) return;

        Date cur = new Date(); nowDate.setTime(cur);
        boolean changed = false;
        if( curDate.get(Calendar.DAY_OF_MONTH) != nowDate.get(Calendar.DAY_OF_MONTH) )
            changed = true;
        // If point were 10, the tenth finished transaction gives count 10 > 9, so a "P" is written
        // and the resource-manager log is truncated. A change of the day of month forces this
        // regardless of count.
        if( count > point-1 || changed ==true )  {
            count = 0;
            writeToLogFile("P");
            AOMContainer.rmlog.truncate();
        }
        // After the check point the log moves to the new day's file, which gets its own initial
        // "P" if it did not exist.
        if(changed) { 
            curDate.setTime(cur);
            openLogFile(curDate, true);
        }
    }

    // write Single log line to current log file.
    protected void writeToLogFile(String log) {
		// getBytes uses the platform default charset. With sync set, each line is forced to the
		// device before returning; otherwise it is only flushed.
		byte[] buff = (log + LineSeparator).getBytes();
        try {      
            dataOut.write(buff, 0, buff.length);
            if(sync) fileOut.getFD().sync();
            else dataOut.flush();
        } catch( Exception e) {
            AOM.trace(AOM.FATAL, e, "TM,DTLog=" + DTLogFileName + " write error!");
            AOMContainer.exit(AOM.ERROR_EXIT_CODE);
        }
	}

    // destroy
    protected synchronized void destroy() {
        // A closing check point is written only when no transaction is in commit, so a later
        // recovery still reads the open records.
        if(TIDs.size() == 0) writeToLogFile("P");
    }

    // inCommitCount
    public int inCommitCount() { return TIDs.size(); }

}
