/*
 * Builds the log-manager actor: at init it loads the log files, on destroy it closes them, and
 * each received message is routed by the switcher to the writer, reader, cleanup or system-info
 * piece. Written entries then go on to the notify sender, system-info updates go on to the
 * remover, and reads are split into communication and operation readers. The system info and
 * log-management info it keeps are set from outside and read by the pieces.
 */
package vic.jft.client.ao;

import vic.jft.client.ao.common.FcaSysInfoKeeper;
import vic.jft.client.ao.common.FcpNotifySender;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.ao.common.FcpSysInfoKeeper;
import vic.jft.client.ao.log.FcaLogMngInfo;
import vic.jft.client.ao.log.FcpComLogReader;
import vic.jft.client.ao.log.FcpLogCleanup;
import vic.jft.client.ao.log.FcpLogClose;
import vic.jft.client.ao.log.FcpLogFileLoader;
import vic.jft.client.ao.log.FcpLogMsgSwitcher;
import vic.jft.client.ao.log.FcpLogReader;
import vic.jft.client.ao.log.FcpLogRemover;
import vic.jft.client.ao.log.FcpLogWriter;
import vic.jft.client.ao.log.FcpOpeLogReader;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.repository.info.FcrSystemModel;

public class FcaLogManager extends FcaAOBase implements FcaSysInfoKeeper{

	public static String LOGFILELOADER    = "LogFileLoader";
	public static String LOGCLOSE           = "LogClose";
	public static String MSGSWITCHER        = "MsgSwitcher";
	public static String LOGWRITER          = "LogWriter";
	public static String ONEWAYSENDER = "NotifySender";
	public static String LOGREADER          = "LogReader";  
	public static String COMLOGREADER      = "ComLogReader";       
	public static String OPELOGREADER       = "OpeLogReader";
	public static String LOGCLEANUP         = "LogCleanup";
	public static String SYSINFOKEEPER = "SysInfoKeeper";
	public static String LOGREMOVER         = "LogRemover";
	
	public static String COMMUNICATION = "COMMUNICATION";
	public static String OPERATION = "OPERATION";
	
	private FcpLogFileLoader     logFileLoader;
	private FcpLogClose             logClose;
	private FcpLogMsgSwitcher msgSwitcher;
	private FcpLogWriter         logWriter;
	private FcpOneWaySender    notifySender;
	private FcpLogReader         logReader;
	private FcpComLogReader     comLogReader;
	private FcpOpeLogReader      opeLogReader;
	private FcpLogCleanup         logCleanup;
	private FcpSysInfoKeeper  sysInfoKeeper;
	private FcpLogRemover        logRemover;
	
	private FcrSystemInfo           systemInfo;
	private FcaLogMngInfo        logMngInfo;
	
	public FcaLogManager(){
		super();
	}
	
	public void makePieces(){
		make();
				
		// These keys are how the switcher picks a branch, so a message must carry one of these
		// four names to be handled.
		msgSwitcher.add(LOGWRITER        ,logWriter);
		msgSwitcher.add(LOGREADER        ,logReader);
		msgSwitcher.add(LOGCLEANUP       ,logCleanup);
		msgSwitcher.add(SYSINFOKEEPER,sysInfoKeeper);
		
		// Every written entry then goes to the notify sender, so writes are also reported onward.
		logWriter.setPieceDefault(notifySender);
		// After system info is kept, the remover runs, so old logs can be pruned under the new
		// settings.
		sysInfoKeeper.setPieceDefault(logRemover);
		logReader.add(COMLOGREADER, comLogReader);
		logReader.add(OPELOGREADER, opeLogReader);
		
		setInitPiece(logFileLoader);
		setRecvPiece(msgSwitcher);
		setDestroyPiece(logClose);
		
		writeDLog("ピース生成完了", null);
	}
	
	protected void make(){
		logFileLoader  = new FcpLogFileLoader();
		logClose        = new FcpLogClose();
		msgSwitcher     = new FcpLogMsgSwitcher();
		logWriter       = new FcpLogWriter();
		// The field is typed as a one-way sender but holds a notify sender, so code reading the
		// field only sees the one-way sender interface.
		notifySender = new FcpNotifySender();
		logReader       = new FcpLogReader();
		comLogReader    = new FcpComLogReader();
		opeLogReader   = new FcpOpeLogReader();
		logCleanup      = new FcpLogCleanup();
		sysInfoKeeper    = new FcpSysInfoKeeper();
		logRemover       = new FcpLogRemover();
	}
	
	public void setLogMngInfo(FcaLogMngInfo info){
		this.logMngInfo = info;
	}
	public FcaLogMngInfo getLogMngInfo(){
		return this.logMngInfo;
	}
	
	
	/**
	 * The cast throws ClassCastException if the model passed in is not an FcrSystemInfo.
	 */
	public void setSystemModel(FcrSystemModel info){
		this.systemInfo = (FcrSystemInfo)info;
	}
	public FcrSystemInfo getSystemInfo(){
		return this.systemInfo;
	}
	

}
