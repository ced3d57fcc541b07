/*
 * Base class for network actors that connect a file-transfer adapter to the piece framework.
 * Adapter callbacks store the event as the current event and then call the extend piece registered
 * under the matching key, under the shared lock, so the pieces read the event through
 * getSessionEvent or getFileTransferEvent. It also holds the current system, partner, file and
 * file-management info, tables of file entries, the arrival-service flag and an arrival retry
 * counter. Subclasses supply the protocol setup and the no-file check. The adapter must be created
 * with createAdapter before initFileTransferAdapter, resetLine or getRecentFile are used.
 */
package vic.jft.client.ao;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import vic.jft.client.ao.common.FcaSysInfoKeeper;
import vic.jft.client.ao.net.AdapterInstantiationException;
import vic.jft.client.ao.net.FileInstantiationException;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileModel;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.repository.info.FcrPartnerModel;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.repository.info.FcrSystemModel;
import vic.jft.client.sys.ClientSys;
import vic.jplan.file.AccessFile;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferListener;
import vic.jplan.net.ResultCode;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.TextContainer;
import vic.jplan.util.DException;

public abstract class FcaNetControler extends FcaAOBase 
implements FcaSysInfoKeeper, FileTransferListener{
	
	// 共通キーワード
	public static String SYSINFOKEEPER           = "SysInfoKeeper";
	public static String MSGSWITCHER             = "MsgSwitcher";
	public static String INTERRUPT               = "Interrupt";
	public static String ARRIVAL_SERVICE         = "ArrivalService";
	public static String OPEN                    = "Open";
	public static String CLOSE                   = "Close";
	public static String START_TRANSFER          = "StartTransfer";
	public static String ACCEPT                  = "Accept";
	public static String DENY                    = "Deny";
	public static String ARRIVAL                 = "Arrival";
	public static String SESSION_OPENED          = "SessionOpened";
	public static String SESSION_CLOSED          = "SessionClosed";
	public static String SESSION_ERROR           = "SessionError";

	public static String FILE_INQUIRE            = "FileInquire";
	public static String FILE_SENT               = "FileSent";
	public static String FILE_RECEIVED_INQUIRE   = "FileReceivedInquire";
	public static String TRANSFER_END            = "TransferEnd";
	public static String INQUIRE_PARTNER         = "InquirePartner";
	public static String INQIRE_FILEMNG          = "InquireFileMng";
	public static String CONFIRM_PARTNER         = "ConfirmPartner";
	public static String CONFIRM_FILEMNG         = "ConfirmFileMng";
	public static String OPEN_FILE               = "OpenFile";
	public static String COMPLETE_FILE           = "CompleteFile";
	public static String COMPLETE_SESSION        = "CompleteSession";
	public static String INCOMPLETE_FILE         = "IncompleteFile";
	public static String INCOMPLETE_SESSION      = "IncompleteSession";
	public static String JOB_PARTNER_NORMAL      = "JobPartnerNormal";
	public static String JOB_PARTNER_ERROR       = "JobPartnerError";
	public static String JOB_FILE_COMPLETE       = "JobFileComplete";
	public static String JOB_FILE_DISC           = "JobFileDisc";
	public static String JOB_FILE_ERROR          = "JobFileError";

	public static String ADD_FILE                = "AddFile";
	public static String NET_RESET               = "NetReset";
	public static String INFO_RESET              = "InfoReset";
	public static String NET_INIT                = "NetInit";
	
	private FcrSystemInfo systemInfo     = null;
	private FcrPartnerInfo partnerInfo   = null;
	private FcrFileInfo fileInfo         = null;
	private FcrFileMngInfo fileMngInfo   = null;
	/**
	 * The two tables are filled together by addTables, so entry i in one matches entry i in the
	 * other.
	 */
	private Vector fileTable             = new Vector();
	private Vector fileMngTable          = new Vector();
	private FileTransferAdapter ftAdapter = null;
	private SessionEvent currentEvent     = null;
	private boolean arrivalService        = true;
	/**
	 * Starts at the same value that resetArrivalRetryCount restores, so the two must be kept
	 * equal.
	 */
	private int arrivalRetryCount         = 3;
	private boolean callbyNetSaver        = false;
	
	public FcaNetControler(){
		super();
		// Set before any adapter exists, so result messages from later transfers come out in
		// Japanese.
		ResultCode.setLanguage(ResultCode.JAPANESE);
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// FileTransferListener
	////////////////////////////////////////////////////////////////////////////////
	public void sessionOpened(SessionEvent se){
		// The current event is stored before the piece is called, because the piece reads it back
		// from this object rather than taking it as an argument.
		synchronized(getSynchronizedTarget()){
			writeDLog(this.getClass().getName(), "sessionOpened.");
			
			setSessionEvent(se);
			getExtendPiece(SESSION_OPENED).called(this);
		}
	}
	
	public void sessionClosed(SessionEvent se){
		synchronized(getSynchronizedTarget()){
			writeDLog(this.getClass().getName(), "sessionClosed.");
			
			setSessionEvent(se);
			getExtendPiece(SESSION_CLOSED).called(this);
		}
	}
	
	public void sessionError(SessionEvent se){
		synchronized(getSynchronizedTarget()){
			writeDLog(this.getClass().getName(), "sessionError.");
			
			setSessionEvent(se);
			// Only a failing session carries an exception, so the trace is printed only when one
			// is present.
			if(se.getException() != null){
				ClientSys.printStackTrace(this, se.getException());
			}
			getExtendPiece(SESSION_ERROR).called(this);
		}
	}
	
	public void fileInquire(FileTransferEvent fe){
	    // File events are stored in the same field as session events, so getFileTransferEvent
	    // works only after one of these file callbacks.
	    synchronized(getSynchronizedTarget()){
			writeDLog(this.getClass().getName(), "fileInquire.");
			
			setSessionEvent(fe);
			getExtendPiece(FILE_INQUIRE).called(this);
		}		
	}
	
	public void fileSent(FileTransferEvent fe){
	    synchronized(getSynchronizedTarget()){
			writeDLog(this.getClass().getName(), "fileSent.");
			
			setSessionEvent(fe);
			getExtendPiece(FILE_SENT).called(this);
		}
	}
	
	public void fileReceivedInquire(FileTransferEvent fe){
	    synchronized(getSynchronizedTarget()){
			writeDLog(this.getClass().getName(), "fileReceivedInquire.");    
			
			setSessionEvent(fe);
			getExtendPiece(FILE_RECEIVED_INQUIRE).called(this);
		}
	}
	
	public void transferEnd(FileTransferEvent fe){
	    synchronized(getSynchronizedTarget()){
			writeDLog(this.getClass().getName(), "transferEnd.");
			
			setSessionEvent(fe);
			getExtendPiece(TRANSFER_END).called(this);
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	// 増築メンバ
	////////////////////////////////////////////////////////////////////////////////
	public void setSystemModel(FcrSystemModel info){
		this.systemInfo = (FcrSystemInfo)info;
	}
	public FcrSystemInfo getSystemInfo(){
		return this.systemInfo;
	}
	
	public void setPartner(FcrPartnerModel info){
		this.partnerInfo = (FcrPartnerInfo)info;
	}
	public FcrPartnerInfo getPartner(){
		return this.partnerInfo;
	}
	
	public void setFile(FcrFileModel info){
		this.fileInfo = (FcrFileInfo)info;
	}
	public FcrFileInfo getFile(){
		return this.fileInfo;
	}
	
	public void setFileMng(FcrFileMngModel info){
		this.fileMngInfo = (FcrFileMngInfo)info;	
	}
	public FcrFileMngInfo getFileMng(){
		return this.fileMngInfo;
	}
	
	public void addTables(FcrFileInfo fileInfo, FcrFileMngInfo fileMngInfo){
		// Both tables are always appended in one call, so their lengths stay equal.
		this.fileTable.addElement(fileInfo);
		this.fileMngTable.addElement(fileMngInfo);
	}
	
	public FcrFileInfo[] getFileTable(){
		// Returns a fresh array, so callers can change it without touching the table.
		FcrFileInfo[] table = new FcrFileInfo[fileTable.size()];
		fileTable.copyInto(table);
		return table;
	}
	
	public FcrFileMngInfo[] getFileMngTable(){
		FcrFileMngInfo[] table = new FcrFileMngInfo[fileMngTable.size()];
		fileMngTable.copyInto(table);
		return table;
	}
	
	public FileTransferAdapter createAdapter(String name) throws AdapterInstantiationException{
		
		Class c = null;;
		Class cw = null;
		Class sc = null;
		
		try{
			c = Class.forName(name);
		}catch(Exception e){
			throw new AdapterInstantiationException(e, "Not FileTransferAdapter class");
		}
		cw = c;
		// スーパークラスをたどって FileTransferAdapter を探す
		for(sc = cw.getSuperclass(); 
				( sc != null &&
				  (!(sc.getName().equals("vic.jplan.net.FileTransferAdapter"))) );
				cw = sc, sc = cw.getSuperclass() ){}
		// sc is null only when the walk went past the top of the hierarchy without a match.
		if(sc == null){
			throw new AdapterInstantiationException("Not FileTransferAdapter class");
		}
		
		try{
			this.ftAdapter = (FileTransferAdapter)c.newInstance();
		}catch(Exception e){
			throw new AdapterInstantiationException(e, "Instantiation error.");
		}
		
		ftAdapter.addFileTransferListener(this);
		return this.ftAdapter;
	}
	
	public FileTransferAdapter getAdapter(){
		return this.ftAdapter;
	}
	
	public void initFileTransferAdapter(){
		// Needs both the adapter and systemInfo to be set; timers, text size and encoding come
		// from the system info, but the open wait is always -1.
		this.ftAdapter.setServer();
		this.ftAdapter.setName(getLocalName());
		this.ftAdapter.setMaxTextSize(systemInfo.getMaxTextLen());
		this.ftAdapter.setOpenWaitTime(-1);
		this.ftAdapter.setCloseWaitTime(systemInfo.getSessionCloseTimer());
		this.ftAdapter.setMessageWaitTime(systemInfo.getNoCommunicationTimer());
		this.ftAdapter.setEncodeType(systemInfo.toStringEncode());
		
		// The subclass hook runs last, so it can override any of the settings above.
		initProtocolAdapter();
		
	}
	
	public FileInfoContainer getRecentFile(){
		// A client adapter returns the last of all its files, or null if there are none; a server
		// adapter returns its current file.
		if(!this.ftAdapter.isServer()){
			FileInfoContainer[] fics = this.ftAdapter.getAllFiles();
			if(fics == null || fics.length == 0){
				return null;
			}else{
				return fics[fics.length-1];
			}
		}else{
			return this.ftAdapter.getCurrentFile();
		}
	}
	
	public TextContainer createTextContainer() throws FileInstantiationException{
		Class c = null;
		Constructor cst = null;
		Class[] ca = null;
		Object[] oa = null;
		TextContainer tc = null;
		String fileClassName = "vic.jplan.net.file.";
		// fileInfo and fileMngInfo must both be set, because the class name and file path come
		// from them.
		String fileName = fileMngInfo.getPhsFileName();
		int mode = 0;
		
		
		// The name has three parts. For example, a stream file with fixed records being received
		// gives vic.jplan.net.file.StreamFixedWriter; a non-stream, variable file being sent gives
		// vic.jplan.net.file.FixedVarHandleReader.
		if(fileInfo.isStream()){
			fileClassName = fileClassName + "Stream";
		}else{
			fileClassName = fileClassName + "Fixed";
		}
		
		if(fileInfo.isFixed()){
			fileClassName = fileClassName + "Fixed";
		}else if(fileInfo.isVARIABLE()){
			fileClassName = fileClassName + "VarHandle";
		}else{
			fileClassName = fileClassName + "VarFormat";
		}
		
		try{
			// Writers get a second int argument so that the file is created and truncated; readers
			// get only the path.
			if(fileInfo.isRecv()){
				fileClassName = fileClassName + "Writer";
				ca = new Class[2];
				oa = new Object[2];
				ca[1] = int.class;
				oa[1] = new Integer(AccessFile.CREATE|AccessFile.TRUNCATE);
			}else{
				fileClassName = fileClassName + "Reader";
				ca = new Class[1];
				oa = new Object[1];
			}
			
			ca[0] = Class.forName("java.lang.String");
			oa[0] = fileName;
			
			c = Class.forName(fileClassName);
			cst = c.getConstructor(ca);
		}catch(Exception ex){
			throw new FileInstantiationException(ex, "ClassName:"+fileClassName+" fileName:"+fileName);
		}
		
		try{
			tc = (TextContainer)cst.newInstance(oa);
			return tc;
		}catch(Exception ex){
			// Unwrapping means the constructor's own failure becomes the cause, not the reflection
			// wrapper. A thrown Error is passed on as it is.
			if(ex instanceof InvocationTargetException){
				Throwable ta = ((InvocationTargetException)ex).getTargetException();
				if(ta instanceof Exception){
					ex = (Exception)ta;
				}else{
					throw (Error)ta;
				}
			}
			throw new FileInstantiationException(ex, "ClassName:"+fileClassName+" fileName:"+fileName);
		}
		
	}
	
	public TextContainer getTextContainer(){
		// Reads through the adapter's current file, so it needs a file to be in progress.
		return this.ftAdapter.getCurrentFile().getTextContainer();
	}
	
	public void setSessionEvent(SessionEvent se){
		this.currentEvent = se;
	}
	
	public SessionEvent getSessionEvent(){
		return this.currentEvent;
	}
	
	public FileTransferEvent getFileTransferEvent(){
		// This cast fails if the last stored event came from a session callback rather than a file
		// callback.
		return (FileTransferEvent)currentEvent;
	}
	
	public void setArrivalService(boolean arrivalService){
		this.arrivalService = arrivalService;
	}
	
	public boolean isArrivalService(){
		return this.arrivalService; 
	}
	
	// 現在表面にある情報、通信路すべてのリセット。
	// System, Partner モデルはのこり、File,FileMngは消える。
	public void resetAll()throws DException{
		// Info is cleared first, so if the line reset throws DException the file data is already
		// gone.
		resetInfo();
		resetLine();
	}
	
	// File,FileMngは消える。
	public void resetInfo(){
		fileInfo = null;
		fileMngInfo = null;
		fileTable.removeAllElements();
		fileMngTable.removeAllElements();
		callbyNetSaver = false;
	}
	
	// FTAdater のRESET.以降の通信設定が可能になる。
	public void resetLine()throws DException{
		// The adapter reset clears its settings, so the protocol setup has to be applied again,
		// and the arrival retries start again from three.
		ftAdapter.reset();
		initProtocolAdapter();
		
		resetArrivalRetryCount();
	}
	
	// Arrival リトライ回数を1減らす。
	public void decrementArrivalRetryCount(){
		// Stops at zero, so further calls keep isArrivalRetryOver true and never go negative.
		if(this.arrivalRetryCount > 0){
			this.arrivalRetryCount--;
		}
	}
	
	// Arrival リトライ回数を使い切ったか。
	public boolean isArrivalRetryOver(){
		return this.arrivalRetryCount <= 0;
	}
	
	// Arrival リトライ回数を3回にする。
	public void resetArrivalRetryCount(){
		this.arrivalRetryCount = 3;
	}
	
	public String toString(){
		String buf = "";
		buf += "FcaNetControler.\n";
		buf += "    current partner     : "+partnerInfo+",\n";
		buf += "    current file        : "+fileInfo+",\n";
		buf += "    current fileMng     : "+fileMngInfo+",\n";
		buf += "    FileTransferAdapter : "+ftAdapter;
		return buf;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// 抽象メソッド
	////////////////////////////////////////////////////////////////////////////////
	public abstract void initProtocolAdapter();
	
	public abstract boolean isNoFileReceived();
	
	////////////////////////////////////////////////////////////////////////////////
	// このクラスだけの機能
	////////////////////////////////////////////////////////////////////////////////
	// セッション開始時に受信処理を停止する。
	public void sessionOpening(SessionEvent se){
		stopReceiving();
	}
	
	
	public boolean isCalledByNetSaver() {
		return callbyNetSaver;
	}
	
	public void setCalledByNetSaver(boolean callbyNetSaver) {
		// resetInfo clears this flag, so it has to be set again after each info reset.
		this.callbyNetSaver = callbyNetSaver;
	}
}
