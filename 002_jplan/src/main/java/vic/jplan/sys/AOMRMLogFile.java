/*
 * Keeps the log file named RMLog plus AOM.DEFAULT_RMLOG_FILE_SUFFIX in the directory held by the
 * static RMDir, with one line per record: transaction id, comma, record text. The no-argument
 * constructor empties the file and opens it for writeRMLog and truncate. The recovery constructor
 * instead reads every line into memory for forgetRMLog and recoverRMLog, which delete files named
 * in one transaction's lines. Open, read and write failures are traced as fatal, followed by
 * AOMContainer.exit with the error code.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.Vector;

final class AOMRMLogFile
{
  private static String LineSeparator = "\n";
  private static int LineSeparatorLength = LineSeparator.length();
  public static String RMDir = null;
  private DataOutputStream _fd = null;
  private FileOutputStream _fo = null;
  private Vector Lines = null;
  private MessageFormat fmt = null;

  protected AOMRMLogFile()
  {
    File f;
    f = new File(RMDir,"RMLog"+AOM.DEFAULT_RMLOG_FILE_SUFFIX);
    try{
      // Opening without append empties any existing log.
      _fo = new FileOutputStream(f);
      _fd = new DataOutputStream(_fo);
    }catch(Exception e){
      AOM.trace(AOM.FATAL, e, "RM,RMLog"+AOM.DEFAULT_RMLOG_FILE_SUFFIX+"open error!");
      AOMContainer.exit(AOM.ERROR_EXIT_CODE);
    }
  }

  protected AOMRMLogFile(boolean recovery)
  {
    File f;
    f = new File(RMDir,"RMLog"+AOM.DEFAULT_RMLOG_FILE_SUFFIX);
    Lines = new Vector(AOM.DEFAULT_DTLOG_CHECK_POINT);
    FileReader _fi = null;
    BufferedReader _fin = null;
    
    try{
      _fi = new FileReader(f);
      _fin = new BufferedReader(_fi);
    }catch(FileNotFoundException e){
      AOM.trace(AOM.WARNING, e, "RM,RMLog"+AOM.DEFAULT_RMLOG_FILE_SUFFIX+" open error!");
      return;
    }catch(Exception e){
      AOM.trace(AOM.FATAL, e, "RM,RMLog"+AOM.DEFAULT_RMLOG_FILE_SUFFIX+" open error!");
      AOMContainer.exit(AOM.ERROR_EXIT_CODE);
    }
    
    String line = null;
    do{
      try{
	line=_fin.readLine();
	Lines.addElement(line);
      }catch(Exception e){
	AOM.trace(AOM.FATAL, e, "RM,RMLog"+AOM.DEFAULT_RMLOG_FILE_SUFFIX+"read error!");
	AOMContainer.exit(AOM.ERROR_EXIT_CODE);
      }
    }while(line != null);

    try{_fin.close();}catch(Exception e){}
    _fin = null;
    _fo = null;
    // Each record reads as an id, a code and two fields, each ended by a comma; "X,REN,p,q,"
    // parses to X, REN, p and q.
    fmt = new MessageFormat("{0},{1},{2},{3},");
  }

  /**
   * For this transaction's lines, a REN record deletes the file named in its fourth field and a
   * CRA record deletes the one in its third. Lines that fail to parse are skipped.
   */
  protected void forgetRMLog(AOMTransactionID tid)
  {
    Object[] para = null;
    
    int sz = Lines.size();
    for(int i=0; i<sz; i++){
      String line = (String)Lines.elementAt(i);
      try{
	para = fmt.parse(line);
      }catch(Exception e){ continue; }
      
      if(((String)para[0]).equals(tid.toString())){
	if(((String)para[1]).equals("REN")){
	  (new File((String)para[3])).delete();
	}
	if(((String)para[1]).equals("CRA")){
	  (new File((String)para[2])).delete();
	}
      }
    }
  }

  /**
   * For this transaction's lines, DEL and REN records both delete the file named in the third
   * field. Lines that fail to parse are skipped.
   */
  protected void recoverRMLog(AOMTransactionID tid)
  {
    Object[] para = null;
    
    int sz = Lines.size();
    for(int i=0; i<sz; i++){
      String line = (String)Lines.elementAt(i);
      try{
	para = fmt.parse(line);
      }catch(Exception e){ continue; }
      
      if(((String)para[0]).equals(tid.toString())){
	if(((String)para[1]).equals("DEL")){
	  (new File((String)para[2])).delete();
	}
	if(((String)para[1]).equals("REN")){
	  (new File((String)para[2])).delete();
	}
      }
    }
  }

  /**
   * Does nothing in recovery mode. Otherwise it closes the stream and reopens the file without
   * append, which discards every record written so far. It is synchronized with writeRMLog, so no
   * record goes to a stream while it is being closed.
   */
  protected synchronized void truncate()
  {
    if(AOM.RECOVERY_MODE) return;

    try{_fd.close();}catch(Exception e){}
    _fd = null;
    _fo = null;

    File f = new File(RMDir,"RMLog"+AOM.DEFAULT_RMLOG_FILE_SUFFIX);
    try{
      _fo = new FileOutputStream(f);
      _fd = new DataOutputStream(_fo);
    }catch(Exception e){
      AOM.trace(AOM.FATAL, e, "RM,RMLog"+AOM.DEFAULT_RMLOG_FILE_SUFFIX+"open error!");
      AOMContainer.exit(AOM.ERROR_EXIT_CODE);
    }
  }

  /**
   * Closes only when a stream is open, whereas close below makes the same attempt every time and
   * swallows any failure.
   */
  protected void destroy()
  {
    if(_fd != null){
      try{_fd.close();}catch(Exception e){}
      _fd = null;
      _fo = null;
    }
  }

  protected void close()
  {
    try{_fd.close();}catch(Exception e){}
    _fd = null;
    _fo = null;
  }

  /**
   * Writes "id,record" and a newline in the platform default charset. When AOM.DTLOG_SYNC_OUTPUT
   * is set, the file is forced to the device before the method returns.
   */
  protected synchronized void writeRMLog(AOMTransactionID tid, String rmlog)
  {
    byte[] buff = (tid.toString()+","+rmlog+LineSeparator).getBytes();
    try{
      _fd.write(buff, 0, buff.length);
      if(AOM.DTLOG_SYNC_OUTPUT) _fo.getFD().sync();
    }catch(Exception e){
      AOM.trace(AOM.FATAL, e, "TM,"+tid.toString()+AOM.DEFAULT_RMLOG_FILE_SUFFIX+
	    "write error!");
      AOMContainer.exit(AOM.ERROR_EXIT_CODE);
    }
  }
}
