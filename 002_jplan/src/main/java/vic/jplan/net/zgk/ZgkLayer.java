package vic.jplan.net.zgk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InsufficientPropertiesException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachine;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ProtocolMachineRunner;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.ust.UstLayer;
import vic.jplan.net.zgk.internal._ZCCClAns;
import vic.jplan.net.zgk.internal._ZCCClReq;
import vic.jplan.net.zgk.internal._ZCCMdAns;
import vic.jplan.net.zgk.internal._ZCCMdReq;
import vic.jplan.net.zgk.internal._ZCCOpAns;
import vic.jplan.net.zgk.internal._ZCCOpReq;
import vic.jplan.net.zgk.internal._ZCMsg;
import vic.jplan.net.zgk.internal._ZFCEdAns;
import vic.jplan.net.zgk.internal._ZFCEdReq;
import vic.jplan.net.zgk.internal._ZFCRsReq;
import vic.jplan.net.zgk.internal._ZFCStAns;
import vic.jplan.net.zgk.internal._ZFCStReq;
import vic.jplan.net.zgk.internal._ZMsg;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NoFile;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.UnableChangeMode;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * ZGKプロトコルレイヤークラスです。
 *
 */
public class ZgkLayer extends FileTransferLayer implements MessageExchangeListener,TimerEventListener,ProtocolMachineRunner{

	/**
	 * 手順種別(Basic)です。
	 */
	public static final int BASIC_TYPE = 0;
	
	/**
	 * 手順種別(PC)です。
	 */
	public static final int PC_TYPE = 1;

	/**
	 * 受信した電文を格納します。
	 */
	protected Vector save;
	
	/**
	 * OPEN待ち合わせ時間です。
	 */
	private int OPEN_WAIT_TIME = -1;
	
	/**
	 * CLOSE待ち合わせ時間です。
	 */
	private int CLOSE_WAIT_TIME = -1;
	
	/**
	 * プロトコルマシンです。
	 */
	protected ProtocolMachine pm;
	
	/**
	 * プロトコルマシンへ与えるタイマーイベントを発生させるタイマーです。
	 */
	private Timer timer;
			
	/**
	 * 手順種別です。
	 */
	private int procedure;
	
	/**
	 * close中であるかどうかを印します。
	 */
	private boolean closeExec;
	
	/**
	 * 現在のファイルが最初に発生したファイルかどうかを印します。
	 */
	private boolean firstFile = true;
	
	/**
	 * 現在のTRANSFER_MODEです。
	 */
	private TransferMode mode;
	
	/**
	 * モード変更をサポートするか否かを設定します。
	 */
	private boolean isModeChangeSupport = true;

	/**
	 * Overhead subtracted from getMaxTextSize() to get the room left for file data in one text.
	 * With a maximum text size of 2048, the file data gets 2048 - 5 = 2043 bytes.
	 */
	static final int TTC_SIZE = 5;
	
	/**
	 * Procedure type in effect for the running session, which can differ from the configured one.
	 * A client copies it in setProcedureType and again in opreqSend; a server takes it from the
	 * received OPREQ in opreqReceive. PC-specific checks in the handlers test this value, not the
	 * configured type.
	 */
	private int curProcedure;

	/**
	 * ZgkLayerオブジェクトを作成します。
	 */
	public ZgkLayer(){
		// Delegates with a null name so both constructors share the same setup.
		this(null);
		return;
	}
	
	/**
	 * ZgkLayerオブジェクトを作成します。
	 * @param name 名称
	 */
	public ZgkLayer(String name){
		super(name);
		save = new Vector();
		// The save queue and the machine must exist before anything can post events. The machine
		// starts in sINIT, whose eUS1 handler resets status and files before opening the lower
		// layer.
		pm = new ProtocolMachine(this);
		pm.setStatus("sINIT");
		// The timer reports expiry back to timerExpired on this layer, which posts eTT. It is
		// armed only in sINIT_eUS1 and is cancelled on eLS1 in sCALLING or sCWAIT, in error() and
		// in closeSession.
		timer = new Timer(this);
		propertiesLoader = new _ZgkPropertiesLoader(this);
		// The compressor has to be a ZCompressor before setEncodeType runs, because that method
		// casts getCompressor() to ZCompressor.
		setCompressor(new ZCompressor());
		closeExec = false;
		mode = null;
		curProcedure = procedure = 0;
		// Goes through setProcedureType, so a client also gets its current procedure type set to
		// BASIC_TYPE.
		setProcedureType(BASIC_TYPE);
		return;
	}
	
	/**
	 * 手順種別を設定します。
	 * @param type 手順種別
	 */
	public void setProcedureType(int type){
		procedure = type;
		// A server only records the configured type here; its current type is set later from the
		// peer's OPREQ. A client uses its own setting at once.
		if(isServer() == false){
			setCurrentProcedureType(type);
		}
		return;
	}
	
	/**
	 * 手順種別を取得します。
	 * @return 手順種別
	 */
	public int getProcedureType(){
		return procedure;
	}

	/**
	 * 現在の手順種別をいったん保存します。
	 */
	protected void setCurrentProcedureType(int type){
		this.curProcedure = type;
	}
	
	/**
	 * 保存している手順種別を取得します。
	 * @return 手順種別
	 */
	public int getCurrentProcedureType(){
		return curProcedure;
	}
	
	/**
	 * 実際にファイルのデータ部に入るサイズを取得します。
	 * @return サイズ
	 */
	public int getRealTextSize(){
		// Example: a getMaxTextSize() of 1024 leaves 1024 - 5 = 1019 bytes for file data.
		return getMaxTextSize() - TTC_SIZE;
	}
	
	/**
	 * 現在のTransferModeを設定します。
	 * @param mode
	 */
	protected void setCurrentMode(TransferMode mode){
		this.mode = mode;
		return;
	}
	
	/**
	 * 現在のTransferModeを取得します。
	 * @return mode 現在のTransferMode
	 */
	public TransferMode getCurrentMode(){
		return this.mode;
	}
	
	/**
	 * モード変更をサポートするかどうかを設定します。 false になっている場合は、モード変更要求電文（MDREQ）を受信した段階
	 * でエラーとなります。
	 * @param enable サポートするかどうか
	 */
	public void setModeChangeSupport(boolean enable){
		this.isModeChangeSupport = enable;
	}
	
	/**
	 * モード変更をサポートするかどうかを取得します。
	 * @return サポートする場合は、trueを戻します。
	 */
	public boolean isModeChangeSupport(){
		return this.isModeChangeSupport;
	}
	
	/**
	 * 認証情報があるかどうかを判断します。
	 */
	protected boolean hasCertificationInfo(){
		// Adds to the superclass test the rule that an application id must be set. checkInfo calls
		// this for every level from 1 up, so without an application id each such handler stops
		// with InsufficientPropertiesException.
		if(super.hasCertificationInfo() == false)
			return false;
		if(getApplicationId() == null)
			return false;
		return true;
	}
	
	/**
	 * 送受信管理対象のファイル情報を追加します。 PC手順は、ファイルを１つしか追加できません。
	 */
	public void addFile(FileInfoContainer fic) throws FileTransferException{
		// A null container is ignored without error.
		if(fic == null){
			return;
		}
		// Both the configured and the current type are tested, so a server switched to PC by a
		// received OPREQ is limited too, even when it was configured as BASIC. Under PC a second
		// file fails, as do variable-length records and retransmit that is not of all text.
		if(getProcedureType() == PC_TYPE || getCurrentProcedureType() == PC_TYPE){
			if(countFiles() > 0) throw new FileTransferException("Too many files added.");
			RecordProperty recp = fic.getRecordProperty();
			if(recp != null && fic.getRecordProperty().isVariable()){
				throw new FileTransferException("Cannot support Variable-Records.");
			}
			RetransmitProperty rp = fic.getRetransmitProperty();
			if(rp != null && rp.isEnabled() && !rp.isAllText()){
				throw new FileTransferException("Cannot support Record-Retransmit.");
			}
		}
        super.addFile(fic);
	}

	/**
     * 指定されたメソッドを呼び出します。
     * @param m メソッド
     * @param pmi プロトコルマシンの制御情報
	 */
	public void needToCall(Method m,ProtocolMachineInfo pmi)throws Exception{
		// Packs pmi as the only argument, so every handler reached here must take exactly one
		// ProtocolMachineInfo parameter.
		Object[] args = null;
		args = new Object[1];
		args[0] = pmi;
		try{
			m.invoke(this,args);
		}
		catch(InvocationTargetException e){
			// A handler's own failure arrives wrapped in InvocationTargetException. Errors go up
			// unchanged. Other exceptions are thrown back to the caller only when the event was
			// posted with WAIT, as from open or accept; otherwise they become a session error
			// through error().
			if(e.getTargetException() instanceof Error){
				throw (Error)e.getTargetException();
			}
			Exception target = (Exception)e.getTargetException();
			// Example: an InvalidCallingException thrown by s10RD_eUF2 during accept() reaches the
			// accept caller, while a failure on a messageArrived path only fires sessionError.
			if(pmi.getWaitMode() == ProtocolEvent.WAIT){
				throw target;
			}
			error(target);
		}
		catch (IllegalAccessException f){
			// Reflection refused access to the handler; this is reported as a SessionException
			// that wraps the IllegalAccessException.
			throw new SessionException(f,"Method access denied.");
		}
		return;		
	}			
			
	/**
	 * 「無効なイベント」時のアクションを含むメソッドです。
	 * @param pmi プロトコルマシンの制御情報
	 */
	public void invalidEvent(ProtocolMachineInfo pmi){
		FileInfoContainer fic = null;
		TraceLog.println(TraceLog.WARNER, "CALLED invalidEvent():" + getName(), this);
		// Marks the current file, if there is one, with MsgSegmentError so the failure shows in
		// its result code. It then reports the status, the pending event and the pmi flags through
		// error(), which sets status error and fires sessionError.
		if((fic = getCurrentFile()) != null){
			fic.setResultCode(new MsgSegmentError());
		}
		error(new InvalidEventException("Invalid event." + "status=" + pm.getStatus() + " event=" + pm.lookEvent() + " pmi.cont=" + pmi.isContinuous() + " pmi.wait=" + pmi.getWaitMode()));
		return ;
	}
			
	/**
	 * プロパティを読み込みます。
	 * @param filename プロパティファイル名
	 */
	public void loadProperties(String filename){
		
		// A file that fails to load, for any reason, falls back to the defaults instead of failing
		// the call; a null name goes straight to the defaults.
		if(filename != null){
			try{
				((_ZgkPropertiesLoader)propertiesLoader).load(filename);
			}
			catch(Exception e){
				loadPropertiesDefault();
			}
			return;
		}
		loadPropertiesDefault();
		return;
	}
	
	private void loadPropertiesDefault(){
		// Defaults are BASIC procedure, retransmit and compression on, and EBCDIC encoding.
		setProcedureType(BASIC_TYPE);
		setRetransmissible(true);
		setCompressible(true);
		setEncodeType("EBCDIC");
		return;
	}
		
	/**
	 * この通信で使用されるコード種別を設定します。
	 * @param type コード種別(EBCDIC/SJIS/EUCJIS)
	 */
	public void setEncodeType(final String type){
		// type must be non-null. Each supported name sets the MessageItem encoding through a
		// static call and switches the compressor's character set. EBCDIC maps to the Java charset
		// Cp037, and SJIS and EUCJIS map to the charsets of the same name. Any other name changes
		// nothing.
		if(type.equals("EBCDIC")){
			MessageItem.unifyEncodeType("Cp037");
			((ZCompressor)getCompressor()).setEbcdic();
		}
		else if(type.equals("SJIS")){
			MessageItem.unifyEncodeType("SJIS");
			((ZCompressor)getCompressor()).setAscii();
		}
		else if(type.equals("EUCJIS")){
			MessageItem.unifyEncodeType("EUCJIS");
			((ZCompressor)getCompressor()).setAscii();
		}
		return;
	}
		
	/**
	 * 通信路を開設する準備を行います。
	 */
	public void open() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():" + getName(), this);
		// Posts eUS1 with WAIT, so exceptions thrown by the handler come back to this caller
		// through needToCall.
		pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			// A NoSuchMethodException detail means pm found no handler for the current status and
			// this event. invalidCall then throws an InvalidCallingException that names both, so
			// the throw e below only runs for other failures.
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN open():" + getName(), this);
		return;
	}

	/**
	 * 通信路を閉じる処理を行います。
	 */
	public void close() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED close():" + getName(), this);
		// A second close() while one is in progress skips the protocol exchange and tears the
		// session down at once.
		if(closeExec){
			forceClose();
			return;
		}
		// closeExec is set before eUS3 runs so that s11SD_None and sendMessage can tell a close is
		// in progress; closeSession clears it again.
		closeExec = true;
		pm.setEvent(new ProtocolEvent("eUS3",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN close():" + getName(), this);
		return;
	}

	/**
	 * ファイル転送を中断します。
	 */
	public void interrupt() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED interrupt():" + getName(), this);
		// For eUS5, only sCALLING and sCWAIT set the interrupted flag and pass it down. sINIT
		// passes it to the lower layer without the flag, and later statuses only log it.
		pm.setEvent(new ProtocolEvent("eUS5",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN interrupt():" + getName(), this);
		return;
	}

	/**
	 * ファイル転送を再開します。
	 */
	public void resume() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED resume():" + getName(), this);
		// In sCALLING and sCWAIT, eUS6 clears the interrupted flag, resumes the lower layer and
		// moves to the waiting status that fits the role; later statuses only log it.
		pm.setEvent(new ProtocolEvent("eUS6",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN resume():" + getName(), this);
		return;
	}

	/**
	 * 通信路切断にあたって必要な処理を行います。
	 */
	public void reset() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():" + getName(), this);
		// Every status other than sINIT answers eUS7 with closeSession, a return to sINIT and a
		// reset of the lower layer. sINIT only resets the status string and the lower layer.
		pm.setEvent(new ProtocolEvent("eUS7",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN reset():" + getName(), this);
		return;
	}
			
	/**
	 * ファイル転送を開始します。
	 */
	public void startTransfer() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED startTransfer():" + getName(), this);
		// eUF1 is handled in sCONNECT on a client, where it sends OPREQ, and in s00RD on a server,
		// where it answers with OPANS. Other statuses have no eUF1 handler here.
		pm.setEvent(new ProtocolEvent("eUF1",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN startTransfer():" + getName(), this);
		return;
	}

	/**
	 * ファイルを受け入れます。
	 */
	public void accept() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED accept():" + getName(), this);
		// eUF2 is handled in s10RD (answer STANS), s11RD (next file or CLREQ after a reported
		// NoFile), s12RD (answer EDANS), s13RD (status check only) and s14RD (start resending
		// data).
		pm.setEvent(new ProtocolEvent("eUF2",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN accept():" + getName(), this);
		return;
	}

	/**
	 * ファイルを拒否します。
	 */
	public void deny() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED deny():" + getName(), this);
		// eUF3 is handled only in s10RD, where the received STREQ is answered with a NoFile STANS.
		pm.setEvent(new ProtocolEvent("eUF3",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN deny():" + getName(), this);
		return;
	}

	/**
	 * ファイルの再転送を要求します。
	 */
	public void retransmit() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED retransmit():" + getName(), this);
		// eUF4 is handled in s10RD and s12RD, both of which can send RSREQ for a receive file.
		pm.setEvent(new ProtocolEvent("eUF4",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){
				invalidCall();
			}
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN retransmit():" + getName(), this);
		return;
	}

	/**
	 * 下位レイヤでの通信路確立通知を受けます。
	 */
	public void sessionOpened(SessionEvent se){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionOpened():" + getName(), this);
		// Lower-layer notifications are posted with NO_WAIT, so handler failures end in error()
		// and sessionError instead of being thrown into the lower layer. A DException out of
		// runEngine itself, such as for a missing handler, is reported the same way.
		pm.setEvent(new ProtocolEvent("eLS1",ProtocolEvent.NO_WAIT,se));
		try{
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}
		catch(DException e){
			error(e);
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionOpened():" + getName(), this);
		return;
	}

	/**
	 * 下位レイヤでの通信路切断通知を受けます。
	 */
	public void sessionClosed(SessionEvent se){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionClosed():" + getName(), this);
		// In sDISCING and sDWAIT, eLS2 ends the session and fires sessionClosed. In sINIT it is
		// only logged, and other statuses have no eLS2 handler.
		pm.setEvent(new ProtocolEvent("eLS2",ProtocolEvent.NO_WAIT,se));
		try{
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}
		catch(DException e){
			error(e);
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionClosed():" + getName(), this);
		return;
	}

	/**
	 * 下位レイヤでのエラー発生通知を受けます。
	 */
	public void sessionError(SessionEvent se){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionError():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eLS3",ProtocolEvent.NO_WAIT,se));
		// The status becomes error before the engine runs, so handlers reached afterwards, and the
		// isNormalStatus checks in s11SD_None or s13SD_None, already see the error.
		setStatus("error");
		try{
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}
		catch(DException e){
			error(e);
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionError():" + getName(), this);
		return;
	}

	/**
	 * 下位レイヤでの電文到着通知を受けます。
	 */
	public void messageArrived(MessageExchangeEvent mee){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED messageArrived():" + getName(), this);
		// eLM1 handlers pull the bytes with receiveMessage. That method posts a second,
		// message-specific event and runs the engine again before this call returns.
		pm.setEvent(new ProtocolEvent("eLM1",ProtocolEvent.NO_WAIT,mee));
		try{
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}
		catch(DException e){
			error(e);
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN messageArrived():" + getName(), this);
		return;
	}

	/**
	 * タイマー状態通知を受けます。
	 */
	public void timerExpired(TimerEvent te){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED timerExpired():" + getName(), this);
		// Every status that has an eTT handler only logs it, so timer expiry changes no status
		// here.
		pm.setEvent(new ProtocolEvent("eTT",ProtocolEvent.NO_WAIT,te));
		try{
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}
		catch(DException e){
			error(e);
		}
		TraceLog.println(TraceLog.SYSTEM_2, "RETURN timerExpired():" + getName(), this);
		return;
	}
		
	/**
	 * Status and file list are reset before the lower layer is opened. pm is moved to sCWAIT or
	 * sCALLING first, so an eLS1 raised while open() is still running finds sCWAIT_eLS1 or
	 * sCALLING_eLS1 instead of the logging-only sINIT_eLS1.
	 */
	private void sINIT_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eUS1():" + getName(), this);
		setStatus("normal");
		removeFiles();
		if(isServer()){
			pm.setStatus("sCWAIT");
		}
		else{
			pm.setStatus("sCALLING");
		}
		getNext().open();
		// The open wait timer is armed only for a positive wait time; with 0 or less no timer
		// runs.
		if(getOpenWaitTime() > 0){
			timer.setTimer(getOpenWaitTime());
		}
		return;
	}
	
	private void sINIT_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eUS3():" + getName(), this);
		// Nothing of this layer is open yet, so close, interrupt and resume in sINIT go straight
		// to the lower layer.
		getNext().close();
		return;
	}
	
	private void sINIT_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eUS5():" + getName(), this);
		getNext().interrupt();
		return;
	}
	
	private void sINIT_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eUS6():" + getName(), this);
		getNext().resume();
		return;
	}
	
	private void sINIT_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eUS7():" + getName(), this);
		// Clears an earlier error status so the next open starts normal.
		setStatus("normal");
		getNext().reset();
		return;
	}
	
	private void sINIT_eLS1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eLS1):" + getName(), this);
		return ;
	}
	
	private void sINIT_eLS2(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eLS2):" + getName(), this);
		return ;
	}
	
	private void sINIT_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eLS3):" + getName(), this);
		return ;
	}
	
	private void sINIT_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eLM1:" + getName(), this);
		return ;
	}
	
	private void sINIT_eNone(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eNone():" + getName(), this);
		return ;
	}		

	private void sINIT_eDT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eDT():" + getName(), this);
		// Data arriving before a session is open is dropped by emptying the whole receive queue.
		save.removeAllElements();
		return;
	}
	
	private void sINIT_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sINIT_eTT():" + getName(), this);
		return ;
	}

	private void sCALLING_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCALLING_eUS1():" + getName(), this);
		// A repeated open is passed to the lower layer again without changing status; the eUS1
		// handlers of the later statuses do the same.
		getNext().open();
		return;
	}
	
	private void sCALLING_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCALLING_eUS3():" + getName(), this);
		// After pm.clear(), the client waits in sDISCING for the lower layer's eLS2. There
		// sDISCING_eLS2 clears the session and fires sessionClosed.
		pm.clear();
		pm.setStatus("sDISCING");
		getNext().close();
		return;
	}
	
	private void sCALLING_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCALLING_eUS5():" + getName(), this);
		// An interrupt while connecting only sets the flag and passes it down; the status stays as
		// it is.
		setInterrupted(true);
		getNext().interrupt();
		return;
	}
	
	private void sCALLING_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCALLING_eUS6():" + getName(), this);
		setInterrupted(false);
		getNext().resume();
		// A server resumed in the client's waiting status is moved to sCWAIT, and sCWAIT_eUS6 does
		// the reverse for a client, so after a resume the waiting status follows isServer().
		if(isServer()){
			pm.setStatus("sCWAIT");
		}
		return;
	}
	
	private void sCALLING_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCALLING_eUS7():" + getName(), this);
		// closeSession clears files, codes, password, mode, queue, timer and flags before pm
		// returns to sINIT and the lower layer is reset.
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void sCALLING_eLS1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCALLING_eLS1():" + getName(), this);
		// Cancels the open wait timer and goes to sCONNECT, where startTransfer can send OPREQ. A
		// client reports sessionOpened at this point.
		timer.cancelTimer();
		pm.setStatus("sCONNECT");
		fireSessionOpened((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void sCALLING_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCALLING_eLS3():" + getName(), this);
		// Lower-layer errors are passed up unchanged with fireSessionError. sessionError has
		// already set the status to error, and the pm status stays.
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void sCALLING_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCALLING_eTT():" + getName(), this);
		return ;
	}
	
	private void sCWAIT_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void sCWAIT_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS3():" + getName(), this);
		pm.clear();
		// A server closing before a connection waits in sDWAIT for eLS2, where sDWAIT_eLS2 clears
		// the session and fires sessionClosed.
		pm.setStatus("sDWAIT");
		getNext().close();
		return;
	}
	
	private void sCWAIT_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS5():" + getName(), this);
		setInterrupted(true);
		getNext().interrupt();
		return;
	}
	
	private void sCWAIT_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS6():" + getName(), this);
		setInterrupted(false);
		getNext().resume();
		if(isServer() == false){
			pm.setStatus("sCALLING");
		}
		return;
	}
	
	private void sCWAIT_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void sCWAIT_eLS1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWAIT_eLS1():" + getName(), this);
		// The server cancels the timer and waits in sACCEPT for the peer's OPREQ. It reports
		// sessionOpened only after sACCEPT_e00 has read that OPREQ.
		timer.cancelTimer();
		pm.setStatus("sACCEPT");
		return;
	}
	
	private void sCWAIT_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWAIT_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void sCWAIT_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWATI_eLM1():" + getName(), this);
		// A receive failure, including the InvalidMessageException thrown by receiveMessage for a
		// bad message, becomes a MessageExchangeException through error().
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void sCWAIT_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCWAIT_eTT():" + getName(), this);
		return ;
	}
	
	private void sCONNECT_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void sCONNECT_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS3():" + getName(), this);
		// No protocol exchange has started yet, so close goes straight to forceClose, which resets
		// the lower layer and runs eLS2 at once.
		pm.clear();
		forceClose();
		return;
	}
	
	private void sCONNECT_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS5():" + getName(), this);
		return;
	}
	
	private void sCONNECT_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS6():" + getName(), this);
		return;
	}
	
	private void sCONNECT_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void sCONNECT_eUF1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCONNECT_eUF1():" + getName(), this);
		// Level 3 needs certification info, a current file and its text container. A failure has
		// already been reported through error(), so the handler just returns and the status stays
		// sCONNECT.
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		fic.setResultCode(new NormalCode());
		// A file to send asks for contact mode and a file to receive asks for reference mode. The
		// server checks that mode against canReceive and canSend in opreqReceive.
		if(fic.isSendFile()){
			setCurrentMode(new TransferMode("contact"));
		}
		else{
			setCurrentMode(new TransferMode("reference"));
		}
		// opreqSend moves to s00SD on success. On failure it has already called error(), and the
		// status stays sCONNECT.
		opreqSend(fic);
		return;
	}
	
	private void sCONNECT_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sCONNECT_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void sACCEPT_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void sACCEPT_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void sACCEPT_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS5():" + getName(), this);
		return;
	}
	
	private void sACCEPT_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS6():" + getName(), this);
		return;
	}
	
	private void sACCEPT_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void sACCEPT_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void sACCEPT_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void sACCEPT_e00(ProtocolMachineInfo pmi){
		SessionEvent se = null;
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_e00():" + getName(), this);
		// The status moves to s00RD before the message is checked, so even a rejected OPREQ leaves
		// the server in s00RD, where close answers with an error OPANS.
		pm.setStatus("s00RD");
		// A fresh folder container is handed to opreqReceive, which adds it to the file list and
		// checks the OPREQ against it.
		FileInfoContainer fic = new FileFolderContainer();
		if(opreqReceive(fic) < 0){
			return;
		}
		// Falls back to a new SessionEvent when the event carries no extension info.
		if((se = (SessionEvent)pmi.getExtensionInfo()) == null){
			se = new SessionEvent("session opened.");
		}
		fireSessionOpened(se);
		return;
	}
	
	private void sACCEPT_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sACCEPT_eTT():" + getName(), this);
		return ;
	}

	private void s00SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s00SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_eUS3():" + getName(), this);
		// Once the protocol exchange has started, close in a sending status tears down with
		// forceClose.
		pm.clear();
		forceClose();
		return;
	}
	
	private void s00SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s00SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s00SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s00SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s00SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s00SD_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_e01():" + getName(), this);
		// The OPANS is read after moving to s01RD. On success, setContinuous lets the machine go
		// on into s01RD_None, which sends STREQ or RSREQ for the current file.
		pm.setStatus("s01RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		// opansReceive stores a non-normal result code on the file and reports it; the handler
		// then stops without continuing.
		if(opansReceive(fic) < 0)
			return;
		pmi.setContinuous(true);
		return;
	}
	
	private void s00SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00SD_eTT():" + getName(), this);
		return ;
	}

	private void s00RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s00RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00RD_eUS3():" + getName(), this);
		pm.clear();
		// Close while the server still owes an OPANS. A lost connection goes to forceClose.
		// Otherwise the file gets OtherError(0) unless it already holds an error, the error OPANS
		// moves to s01SD, and the posted None event runs s01SD_None, which waits in sDWAIT and
		// closes the lower layer.
		if(isConnected() == false){
			forceClose();
			return;
		}
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		// Type 0 is used for the OPANS and MDANS error answers, and type 1 for STANS and EDANS.
		setErrorResultCode(fic,0);
		if(opansSend(fic) < 0){
			forceClose();
			return;
		}
		pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
		pm.runEngine(ProtocolEvent.NO_WAIT);
		return;
	}
	
	private void s00RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s00RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s00RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s00RD_eUF1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00RD_eUF1():" + getName(), this);
		// startTransfer is refused with InvalidCallingException once the status is not normal.
		// Because this is a WAIT call, the exception reaches the caller.
		if(isNormalStatus() == false){
			throw new InvalidCallingException("Current status is ERROR.");
		}
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		fic.setResultCode(new NormalCode());
		// A normal OPANS moves to s01SD, where the server waits for the client's STREQ or RSREQ.
		opansSend(fic);
		return;
	}
	
	private void s00RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s00RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00RD_eTT():" + getName(), this);
		return ;
	}

	private void s01SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s01SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s01SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s01SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s01SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s01SD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_None():" + getName(), this);
		// Reached through the None event posted after an error OPANS in s00RD_eUS3. A failing
		// lower close is swallowed, and the status stays sDWAIT.
		pm.setStatus("sDWAIT");
		try{
			getNext().close();
		}
		catch(DException e){
			return;
		}
		return;
	}
	
	private void s01SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s01SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s01SD_e10(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_e10():" + getName(), this);
		// The server moves to s10RD, reads the STREQ into the current file and asks the user
		// through fireFileInquire. The reply comes as accept (eUF2), deny (eUF3) or retransmit
		// (eUF4) in s10RD.
		pm.setStatus("s10RD");
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(streqReceive(fic) < 0)
			return;
		FileTransferEvent fte
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileInquire(fte);
		return;
	}
	
	private void s01SD_e14(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_e14():" + getName(), this);
		// An RSREQ in place of a STREQ gives status s14RD and marks the file as retransmitting.
		// The user's accept in s14RD_eUF2 then starts resending data.
		pm.setStatus("s14RD");
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(rsreqReceive(fic) < 0)
			return;
		fic.setRetransmitting();
		FileTransferEvent fte
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileInquire(fte);
		return;
	}
	
	private void s01SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01SD_eTT():" + getName(), this);
		return ;
	}

	private void s01RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s01RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01RD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s01RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s01RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s01RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
			
	private void s01RD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01RD_None():" + getName(), this);
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		// A receive file with retransmit enabled opens with RSREQ (status s14SD), and its data
		// then arrive in s14SD. Otherwise retransmit is switched off and STREQ is sent (status
		// s10SD).
		if(fic.isReceiveFile() && fic.isRetransmit()){
			fic.setRetransmitting();
			rsreqSend(fic);
			TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", this);
		}
		else{
			if(fic.isRetransmit()){
				fic.getRetransmitProperty().setEnabled(false);// STREQ送信時はリトランスミット禁止にする
			}

			streqSend(fic);
		}
		return ;
	}
	
	private void s01RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s01RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01RD_eTT():" + getName(), this);
		return ;
	}

	private void s10SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s10SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s10SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s10SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s10SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}

	private void s10SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s10SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s10SD_e11(ProtocolMachineInfo pmi){
		int code = 0;
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_e11():" + getName(), this);
		// The client got STANS. stansReceive returns 1 for a NoFile result: the user is asked
		// through fireFileReceivedInquire and later answers with accept in s11RD (next file) or
		// close (CLREQ). For 0, a send file continues into s11RD_None to start sending, and a
		// receive file waits in s11RD for the first data text.
		pm.setStatus("s11RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if((code = stansReceive(fic)) < 0)
			return;
		if(code == 1){
			FileTransferEvent fte
				= new FileTransferEvent(this,fic.getFileName().toString());
			fireFileReceivedInquire(fte);
			// From here on firstFile is false, so a later retransmit request in s10RD sends STANS
			// instead of RSREQ.
			firstFile = false;
			return;
		}
		if(fic.isSendFile()){
			pmi.setContinuous(true);
			TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", this);
		}
		else{
			TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", this);
		}
		return;
	}
	
	private void s10SD_e14(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_e14():" + getName(), this);
		// The server replied to STREQ with RSREQ. The status becomes s14RD, the file is marked
		// retransmitting, and setContinuous runs s14RD_None, which positions the text and starts
		// sending.
		pm.setStatus("s14RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(rsreqReceive(fic) < 0)
			return;
		fic.setRetransmitting();
		pmi.setContinuous(true);
		TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", this);
		return;
	}
	
	private void s10SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10SD_eTT():" + getName(), this);
		return ;
	}

	private void s10RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}

	private void s10RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eUS3():" + getName(), this);
		pm.clear();
		// Close while a STANS is owed. OtherError(1) is set unless the file already holds an
		// error, the STANS moves to s11SD, and the None event runs s11SD_None. The status is error
		// and close() has set closeExec, so s11SD_None waits in sDWAIT and closes the lower layer.
		if(isConnected() == false){
			forceClose();
			return;
		}
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		setErrorResultCode(fic,1);
		if(stansSend(fic) < 0){
			forceClose();
			return;
		}
		pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
		pm.runEngine(ProtocolEvent.NO_WAIT);
		return;
	}
	
	private void s10RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s10RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s10RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s10RD_eUF2(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eUF2():" + getName(), this);
		// A WAIT call, so this InvalidCallingException goes back to the accept caller.
		if(isNormalStatus() == false){
			throw new InvalidCallingException("Current status is ERROR.");
		}
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		fic.setResultCode(new NormalCode());
		if(stansSend(fic) < 0){
			return;
		}
		// For a file this side sends, the None event runs s11SD_None at once to position the text
		// and send the first data text. For a receive file, retransmit is switched off and data
		// are awaited in s11SD.
		if(fic.isSendFile()){
			pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
			pm.runEngine(ProtocolEvent.NO_WAIT);
			TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", this);
		}
		else{
			if(fic.hasRetransmitProperty())	fic.getRetransmitProperty().setEnabled(false);
			TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", this);
		}
		return;
	}
	
	private void s10RD_eUF3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eUF3():" + getName(), this);
		if(isNormalStatus() == false){
			throw new InvalidCallingException("Current status is ERROR.");
		}
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		// deny is refused for a receive file. For a send file it answers with a NoFile STANS and
		// moves to s11SD.
		if(fic.isReceiveFile()){
			throw new InvalidCallingException("Current file is not SendFile.");
		}
		fic.setResultCode(new NoFile());
		if(stansSend(fic) < 0){
			return;
		}
		return;
	}
	
	private void s10RD_eUF4(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eUF4():" + getName(), this);
		if(isNormalStatus() == false){
			throw new InvalidCallingException("Current status is ERROR.");
		}
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(fic.isReceiveFile() == false){
			throw new InvalidCallingException("Current file is not ReceiveFile.");
		}
		// On the session's first file, a RetransmitProperty is created if missing and must report
		// retransmit enabled, or FileTransferException is thrown; the file is then marked
		// retransmitting and RSREQ moves to s14SD. For later files a normal STANS with retransmit
		// switched off is sent instead.
		if(firstFile){
			if(fic.hasRetransmitProperty() == false){
				fic.setRetransmitProperty(new RetransmitProperty());
			}
			if(fic.isRetransmit() == false){
				throw new FileTransferException("Disable retransmit.");
			}
			fic.setRetransmitting();
			fic.setResultCode(new NormalCode());
			rsreqSend(fic);
		}else{
			fic.setResultCode(new NormalCode());
			if(fic.isRetransmit()) fic.getRetransmitProperty().setEnabled(false);
			if(stansSend(fic) < 0){
				return;
			}
		}
		TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", this);
		return;
	}

	private void s10RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s10RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s10RD_eTT():" + getName(), this);
		return ;
	}
	
	private void s11SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s11SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s11SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s11SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s11SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}

	private void s11SD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_None():" + getName(), this);
		// Reached through the None event after STANS. With a non-normal status it disconnects only
		// while close() is in progress; otherwise it stays in s11SD. With a normal status it
		// positions the text and sends the first data text.
		if(isNormalStatus() == false){
			if(closeExec){//異常通知
				pm.setStatus("sDWAIT");
				try{
					getNext().close();
				}
				catch(DException e){
					return;
				}
			}
			return;
		}
		try{
			getCurrentFile().setTextPosition();
		}catch(DException e){
			error(e);
			return;
		}
		send1DataText(pmi);
		return ;
	}
	
	private void s11SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s11SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s11SD_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_e02():" + getName(), this);
		// A CLREQ instead of data ends the exchange with status s02RD and fireTransferEnd. The
		// user's close then sends CLANS in s02RD_eUS3.
		pm.setStatus("s02RD");
		FileTransferEvent fte
			= new FileTransferEvent(this);
		fireTransferEnd(fte);
		return;
	}
	
	private void s11SD_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_e04():" + getName(), this);
		// MDREQ is rejected as an invalid message under PC procedure or when mode change is
		// switched off. Otherwise mdreqReceive adds a new container, and setContinuous runs
		// s04RD_None to answer with MDANS.
		if(getCurrentProcedureType() == PC_TYPE
			|| isModeChangeSupport == false){
			invalidMessage();
			return;
		}
		pm.setStatus("s04RD");
		FileInfoContainer fic = new FileInfoContainer();
		if(mdreqReceive(fic) < 0)
			return;
		pmi.setContinuous(true);
		return;
	}
	
	private void s11SD_e12(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_e12():" + getName(), this);
		// End request for a receive file. The status becomes s12RD, the EDREQ is checked against
		// the file, and the user decides through fireFileReceivedInquire with accept (EDANS) or
		// retransmit (RSREQ) in s12RD.
		pm.setStatus("s12RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), this);
		if(edreqReceive(fic) < 0)
			return;
		FileTransferEvent fte 
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileReceivedInquire(fte);
		firstFile = false;
		return;
	}
	
	private void s11SD_eDT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eDT():" + getName(), this);
		// First data text after STANS. The text position is set up before receive1DataText, which
		// moves to sDTRING for the texts that follow.
		try{
			getCurrentFile().setTextPosition();
		}catch(DException e){
			error(e);
			return;
		}
		receive1DataText(pmi);
		return ;
	}
	
	private void s11SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11SD_eTT():" + getName(), this);
		return ;
	}

	private void s11RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s11RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eUS3():" + getName(), this);
		// A client told NoFile for a file it wanted to receive closes with a CLREQ: the status
		// becomes nofile and CLREQ moves to s02SD, where s02SD_e03 sees nofile and disconnects.
		// Any other close here is a forced close.
		FileInfoContainer fic = getCurrentFile();
		if(isServer() == false && fic != null && fic.isReceiveFile() && fic.getResultCode() instanceof NoFile){
			setStatus("nofile");
			clreqSend(fic);
		}
		else{
			pm.clear();
			forceClose();
		}
		return;
	}
	
	private void s11RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s11RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s11RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s11RD_eUF2(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eUF2():" + getName(), this);
		// accept after a NoFile STANS moves on to the next file. A send file under BASIC procedure
		// asks for contact mode with MDREQ (s04SD). Otherwise, including when no file is left and
		// fic is null, CLREQ is sent (s02SD).
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getNextFile();
		if(fic != null && fic.isSendFile() && getCurrentProcedureType() == BASIC_TYPE){
			setCurrentMode(new TransferMode("contact"));
			mdreqSend(fic);
		}
		else{
			clreqSend(fic);
		}
		return;
	}
	
	private void s11RD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_None():" + getName(), this);
		// Reached by setContinuous from s10SD_e11 for a send file: sets the text position and
		// sends the first data text.
		try{
			getCurrentFile().setTextPosition();
		}catch(DException e){
			error(e);
			return;
		}
		send1DataText(pmi);
		return ;
	}
	
	private void s11RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s11RD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s11RD_e12(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_e12():" + getName(), this);
		// An EDREQ that comes straight after STANS, before any data text, is handled the same way
		// as in s11SD.
		pm.setStatus("s12RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), this);
		if(edreqReceive(fic) < 0)
			return;
		FileTransferEvent fte 
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileReceivedInquire(fte);
		firstFile = false;
		return;
	}
	
	private void s11RD_eDT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eDT():" + getName(), this);
		try{
			getCurrentFile().setTextPosition();
		}catch(DException e){
			error(e);
			return;
		}
		receive1DataText(pmi);
		return ;
	}
	
	private void s11RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s11RD_eTT():" + getName(), this);
		return ;
	}
	
	private void sDTSING_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSING_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void sDTSING_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSING_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void sDTSING_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSING_eUS5():" + getName(), this);
		return;
	}
	
	private void sDTSING_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSING_eUS6():" + getName(), this);
		return;
	}
	
	private void sDTSING_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSING_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void sDTSING_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSING_None():" + getName(), this);
		// Each run sends one text and sets continuous again, so the machine loops here until
		// readText returns null and send1DataText moves to sDTSD.
		send1DataText(pmi);
		return ;
	}
	
	private void sDTSING_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSING_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void sDTSING_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSING_eTT():" + getName(), this);
		return ;
	}
	
	private void sDTRING_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void sDTRING_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void sDTRING_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eUS5():" + getName(), this);
		return;
	}
	
	private void sDTRING_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eUS6():" + getName(), this);
		return;
	}
	
	private void sDTRING_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
			
	private void sDTRING_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}

	private void sDTRING_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void sDTRING_e12(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_e12():" + getName(), this);
		// Unlike the EDREQ handlers in s11SD, s11RD and s14SD, this one calls saveAllCount first,
		// so the logged count and edreqReceive see the saved counts.
		pm.setStatus("s12RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		fic.getTextCounter().saveAllCount();
		TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), this);
		if(edreqReceive(fic) < 0)
			return;
		FileTransferEvent fte 
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileReceivedInquire(fte);
		firstFile = false;
		return;
	}
	
	private void sDTRING_eDT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eDT():" + getName(), this);
		// Later data texts need no setTextPosition; that was done for the first text in s11SD_eDT,
		// s11RD_eDT or s14SD_eDT.
		receive1DataText(pmi);
		return ;
	}
	
	private void sDTRING_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTRING_eTT():" + getName(), this);
		return ;
	}
	
	private void sDTSD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void sDTSD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void sDTSD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSD_eUS5():" + getName(), this);
		return;
	}
	
	private void sDTSD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSD_eUS6():" + getName(), this);
		return;
	}
	
	private void sDTSD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void sDTSD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSD_None():" + getName(), this);
		// Reached by setContinuous from send1DataText once readText returns null. EDREQ moves to
		// s12SD, where the peer's EDANS or RSREQ is awaited.
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(SEND) cnt=" + fic.getTextCounter().getTextCount(), this);
		edreqSend(fic);
		return ;
	}
	
	private void sDTSD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}

	private void sDTSD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDTSD_eTT():" + getName(), this);
		return ;
	}
	
	private void s12SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s12SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s12SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s12SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s12SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
			
	private void s12SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s12SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s12SD_e13(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_e13():" + getName(), this);
		// EDANS for a sent file triggers fireFileSent. Then a server resumes the lower layer and
		// waits, while a client continues into s13RD_None to pick the next file or close.
		pm.setStatus("s13RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(edansReceive(fic) < 0)
			return;
		FileTransferEvent fte 
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileSent(fte);
		firstFile = false;
		if(isServer()){
			try{
				getNext().resume();
			}catch(DException e){
				error(e);
				return;
			}
		}
		else{
			pmi.setContinuous(true);
		}
		return;
	}
	
	private void s12SD_e14(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_e14():" + getName(), this);
		// An RSREQ after EDREQ is rejected under PC procedure. A file already retransmitting fails
		// with a FileTransferException, so in s12SD each file is resent at most once. Otherwise
		// the status becomes s14RD, and s14RD_None resends from the text position.
		if(getCurrentProcedureType() == PC_TYPE){
			invalidMessage();
			return;
		}
		pm.setStatus("s14RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(fic.isRetransmitting()){
			error(new FileTransferException("Too many retransmit request receive."));
			return;
		}
		if(rsreqReceive(fic) < 0)
			return;
		fic.setRetransmitting();
		pmi.setContinuous(true);
		return;
	}
	
	private void s12SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12SD_eTT():" + getName(), this);
		return ;
	}

	private void s12RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s12RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eUS3():" + getName(), this);
		// Close while an EDANS is owed. OtherError(1) is set unless the file already holds an
		// error, the EDANS moves to s13SD, and the None event runs s13SD_None, which with error
		// status disconnects (sDWAIT for a server, sDISCING for a client).
		pm.clear();
		if(isConnected() == false){
			forceClose();
			return;
		}
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		setErrorResultCode(fic,1);
		if(edansSend(fic) < 0){
			forceClose();
			return;
		}
		pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
		pm.runEngine(ProtocolEvent.NO_WAIT);
		return;
	}
	
	private void s12RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s12RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s12RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s12RD_eUF2(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eUF2():" + getName(), this);
		if(isNormalStatus() == false){
			throw new InvalidCallingException("Current status is ERROR.");
		}
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		fic.setResultCode(new NormalCode());
		if(edansSend(fic) < 0){
			return;
		}
		// A client continues straight into s13SD_None to choose its next request. A server stays
		// in s13SD for the client's next message.
		if(isServer() == false){
			pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}
		return;
	}
	
	private void s12RD_eUF4(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eUF4():" + getName(), this);
		// The receiver asks for the file again. This is refused under PC procedure and for a file
		// already retransmitting, and allowed only with retransmit enabled, with a default
		// RetransmitProperty created if missing. RSREQ moves to s14SD, where the data arrive
		// again.
		if(getCurrentProcedureType() == PC_TYPE){
			throw new InvalidCallingException("Current procedure is PC_TYPE");
		}
		if(isNormalStatus() == false){
			throw new InvalidCallingException("Current status is ERROR.");
		}
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(fic.isRetransmitting()){
			throw new FileTransferException("Disable retransmit.");
		}
		if(fic.hasRetransmitProperty() == false){
			fic.setRetransmitProperty(new RetransmitProperty());
		}
		if(fic.isRetransmit() == false){
			throw new FileTransferException("Disable retransmit.");
		}
		fic.setResultCode(new NormalCode());
		fic.setRetransmitting();
		rsreqSend(fic);
		TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", this);
		return;
	}
	
	private void s12RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s12RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s12RD_eTT():" + getName(), this);
		return ;
	}

	private void s13SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s13SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s13SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s13SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s13SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}

	private void s13SD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_None():" + getName(), this);
		// A non-normal status, as after an error EDANS, disconnects according to the role.
		// Otherwise the client picks the next file: none left or PC procedure sends CLREQ, a
		// receive file sends STREQ, and a send file asks for contact mode with MDREQ.
		if(isNormalStatus() == false){
			if(isServer()){
				pm.setStatus("sDWAIT");
			}
			else{
				pm.setStatus("sDISCING");
			}
			try{
				getNext().close();
			}catch(DException e){
				return;
			}
			return;
		}
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getNextFile();
		// Under PC procedure addFile accepts only one file, so CLREQ follows here even when
		// getNextFile returns a container.
		if(fic == null || getCurrentProcedureType() == PC_TYPE){
			clreqSend(fic);
		}
		else if(fic.isReceiveFile()){
			streqSend(fic);
		}
		else{
			setCurrentMode(new TransferMode("contact"));
			mdreqSend(fic);
		}
		return ;
	}
	
	private void s13SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s13SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s13SD_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_e02():" + getName(), this);
		// On the server side, a CLREQ after EDANS is checked, then fireTransferEnd lets the user
		// close, which sends CLANS from s02RD.
		pm.setStatus("s02RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(clreqReceive(fic) < 0)
			return;
		FileTransferEvent fte
			= new FileTransferEvent(this);
		fireTransferEnd(fte);
		return;
	}
	
	private void s13SD_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_e04():" + getName(), this);
		if(getCurrentProcedureType() == PC_TYPE
			|| isModeChangeSupport == false){
			invalidMessage();
			return;
		}
		pm.setStatus("s04RD");
		FileInfoContainer fic = new FileFolderContainer();
		if(mdreqReceive(fic) < 0)
			return;
		pmi.setContinuous(true);
		return;
	}
	
	private void s13SD_e10(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_e10():" + getName(), this);
		pm.setStatus("s10RD");
		// The status moves to s10RD before the PC test, so a rejected STREQ still leaves s10RD. A
		// new receive container is added, any addFile failure is ignored, and getNextFile supplies
		// the container the STREQ is read into.
		if(getCurrentProcedureType() == PC_TYPE){
			invalidMessage();
			return;
		}
		if(checkInfo(1) != null){
			return;
		}
		FileInfoContainer fic = new FileInfoContainer();
		fic.setReceiveFile();
		try{
			addFile(fic);
		}catch(Exception e){
		}
		fic = getNextFile();
		if(streqReceive(fic) < 0)
			return;
		FileTransferEvent fte
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileInquire(fte);
		return;
	}
	
	private void s13SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13SD_eTT():" + getName(), this);
		return ;
	}
	
	private void s13RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s13RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s13RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s13RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s13RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s13RD_eUF2(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eUF2():" + getName(), this);
		if(isNormalStatus() == false){
			throw new InvalidCallingException("Current status is ERROR.");
		}
		return ;
	}
	
	private void s13RD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_None():" + getName(), this);
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getNextFile();
		// Client after the EDANS for a sent file. No next file or PC procedure sends CLREQ. A send
		// file goes out with STREQ and retransmit off, and a receive file first switches to
		// reference mode with MDREQ.
		if(fic == null || getCurrentProcedureType() == PC_TYPE){
			clreqSend(fic);
		}
		else if(fic.isSendFile()){
			if(fic.isRetransmit()){
				fic.getRetransmitProperty().setEnabled(false);// STREQ送信時はリトランスミット禁止にする
			}
			streqSend(fic);
		}
		else{
			setCurrentMode(new TransferMode("reference"));
			mdreqSend(fic);
		}
		return ;
	}
	
	private void s13RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s13RD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s13RD_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_e02():" + getName(), this);
		pm.setStatus("s02RD");
		// The current file is passed straight to clreqReceive for its check; a failed check stops
		// before fireTransferEnd.
		if(clreqReceive(getCurrentFile()) < 0)
			return;
		FileTransferEvent fte
			= new FileTransferEvent(this);
		fireTransferEnd(fte);
		return;
	}
	
	private void s13RD_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_e04():" + getName(), this);
		if(getCurrentProcedureType() == PC_TYPE
			|| isModeChangeSupport == false){
			invalidMessage();
			return;
		}
		pm.setStatus("s04RD");
		FileInfoContainer fic = new FileInfoContainer();
		if(mdreqReceive(fic) < 0)
			return;
		pmi.setContinuous(true);
		return;
	}
	
	private void s13RD_e10(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_e10():" + getName(), this);
		// The peer sends STREQ here. A new folder container marked as a send file is added, again
		// ignoring addFile failures, and fireFileInquire asks the user.
		pm.setStatus("s10RD");
		if(checkInfo(1) != null){
			return;
		}
		FileInfoContainer fic = new FileFolderContainer();
		fic.setSendFile();
		try{
			addFile(fic);
		}catch(Exception e){
		}
		fic = getNextFile();
		if(streqReceive(fic) < 0){
			return;
		}
		FileTransferEvent fte
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileInquire(fte);
		return;
	}
	
	private void s13RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s13RD_eTT():" + getName(), this);
		return ;
	}

	private void s14SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s14SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s14SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s14SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s14SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
			
	private void s14SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s14SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s14SD_e12(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_e12():" + getName(), this);
		pm.setStatus("s12RD");
		if(checkInfo(3) != null)
			return;
		FileInfoContainer fic = getCurrentFile();
		TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), this);
		if(edreqReceive(fic) < 0)
			return;
		FileTransferEvent fte
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileReceivedInquire(fte);
		firstFile = false;
		return;
	}
	
	/**
	 * First resent data text after RSREQ. This handler positions the text, then receive1DataText
	 * takes over in sDTRING.
	 */
	private void s14SD_eDT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eDT():" + getName(), this);
		try{
			getCurrentFile().setTextPosition();
		}catch(DException e){
			error(e);
			return;
		}
		receive1DataText(pmi);
		return ;
	}
	
	private void s14SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14SD_eTT():" + getName(), this);
		return ;
	}

	private void s14RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s14RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s14RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s14RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s14RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s14RD_eUF2(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_eUF2():" + getName(), this);
		if(isNormalStatus() == false){
			throw new InvalidCallingException("Current status is ERROR.");
		}
		// Unlike s14RD_None, a setTextPosition failure here is thrown back to the accept caller
		// instead of going to error().
		TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", this);
		getCurrentFile().setTextPosition();
		send1DataText(pmi);
		return;
	}
	
	private void s14RD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_None():" + getName(), this);
		try{
			getCurrentFile().setTextPosition();
		}catch(DException e){
			error(e);
			return;
		}
		TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", this);
		send1DataText(pmi);
		return;
	}
	
	private void s14RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s14RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s14RD_eTT():" + getName(), this);
		return ;
	}

	private void s04SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s04SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s04SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s04SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s04SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s04SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s04SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s04SD_e05(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_e05():" + getName(), this);
		// An accepted MDANS makes setContinuous run s05RD_None, which sends STREQ for the current
		// file.
		pm.setStatus("s05RD");
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(mdansReceive(fic) < 0)
			return;
		pmi.setContinuous(true);
	}
	
	private void s04SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04SD_eTT():" + getName(), this);
		return ;
	}

	private void s04RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s04RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04RD_eUS3():" + getName(), this);

		pm.clear();
		// Close while an MDANS is owed. OtherError(0) is set, the error MDANS moves to s05SD, and
		// the None event runs s05SD_None, which waits in sDWAIT and closes the lower layer.
		if(isConnected() == false){
			forceClose();
			return;
		}
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		setErrorResultCode(fic,0);
		if(mdansSend(fic) < 0){
			forceClose();
			return;
		}
		pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
		pm.runEngine(ProtocolEvent.NO_WAIT);
		return;
	}
	
	private void s04RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s04RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s04RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s04RD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04RD_None():" + getName(), this);
		// Reached by setContinuous after an accepted MDREQ. It answers with a normal MDANS and
		// waits in s05SD for the STREQ.
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		fic.setResultCode(new NormalCode());
		mdansSend(fic);
		return ;
	}
	
	private void s04RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());
		return;
	}
	
	private void s04RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04RD_eTT():" + getName(), this);
		return ;
	}

	private void s05SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s05SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s05SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s05SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s05SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s05SD_None(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_None():" + getName(), this);
		// A failing lower close is swallowed, and the status stays sDWAIT until eLS2.
		pm.setStatus("sDWAIT");
		try{
			getNext().close();
		}
		catch(DException e){
			return;
		}
		return;
	}
			
	private void s05SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());	
		return;
	}
	
	private void s05SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s05SD_e10(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_e10():" + getName(), this);
		// A STREQ after MDANS is read into the current file, and the user answers through the
		// s10RD handlers.
		pm.setStatus("s10RD");
		if(checkInfo(2) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(streqReceive(fic) < 0)
			return;
		FileTransferEvent fte
			= new FileTransferEvent(this,fic.getFileName().toString());
		fireFileInquire(fte);
		return;
	}
	
	private void s05SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05SD_eTT():" + getName(), this);
		return ;
	}

	private void s05RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s05RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05RD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s05RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s05RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s05RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	private void s05RD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05RD_None():" + getName(), this);
		// Client after the server accepted the mode change: sends STREQ for the current file and
		// moves to s10SD.
		if(checkInfo(3) != null){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(fic.isRetransmit()){
			fic.getRetransmitProperty().setEnabled(false);// STREQ送信時はリトランスミット禁止にする
		}
		streqSend(fic);
		return ;
	}
		
	private void s05RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());	
		return;
	}
	
	private void s05RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s05RD_eTT():" + getName(), this);
		return ;
	}

	private void s02SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s02SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s02SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s02SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s02SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void s02SD_None(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_None():" + getName(), this);
		return;
	}
	
	private void s02SD_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_eLM1():" + getName(), this);
		try{
			receiveMessage();
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message receive error."));
		}
		return;
	}
	
	private void s02SD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());	
		return;
	}
	
	private void s02SD_e03(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_e03():" + getName(), this);
		pm.setStatus("s03RD");
		if(clansReceive(getCurrentFile()) < 0){
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		// A client that ended with NoFile on a receive file, with status nofile set in s11RD_eUS3,
		// disconnects itself instead of firing transferEnd. After a normal CLANS the user closes,
		// which in s03RD goes to sDISCING.
		if(isServer() == false && fic != null && fic.isReceiveFile() && fic.getResultCode() instanceof NoFile && isNormalStatus() == false){
			if(getNext() instanceof UstLayer){
				try{
					Thread.sleep(500);// UST使用時は切断前に少し待つ
				}catch(Exception e){}
			}
			pm.clear();
			pm.setStatus("sDISCING");
			getNext().close();
		}else{
			FileTransferEvent fte
				= new FileTransferEvent(this);
			fireTransferEnd(fte);
		}
		return ;
	}
	
	private void s02SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02SD_eTT():" + getName(), this);
		return ;
	}

	private void s02RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s02RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02RD_eUS3():" + getName(), this);
		pm.clear();
		// The user's close after CLREQ. CLANS moves to s03SD, and the None event runs s03SD_None,
		// which waits in sDWAIT while closing the lower layer. Without a connection this is a
		// forced close.
		if(isConnected() == false){
			forceClose();
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(clansSend(fic) < 0){
			forceClose();
			return;
		}
		pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
		pm.runEngine(ProtocolEvent.NO_WAIT);
		return;
	}
	
	private void s02RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s02RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s02RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
		
	private void s02RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02RD_eLS3():" + getName(), this);
		fireSessionError((SessionEvent)pmi.getExtensionInfo());	
		return;
	}

	private void s02RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02RD_eTT():" + getName(), this);
		return ;
	}

	private void s03SD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03SD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s03SD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03SD_eUS3():" + getName(), this);
		pm.clear();
		forceClose();
		return;
	}
	
	private void s03SD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03SD_eUS5():" + getName(), this);
		return;
	}
	
	private void s03SD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03SD_eUS6():" + getName(), this);
		return;
	}
	
	private void s03SD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03SD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}

	private void s03SD_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03SD_None():" + getName(), this);
		pm.setStatus("sDWAIT");
		try{
			getNext().close();
		}
		catch(DException e){
			return;
		}
		return;
	}

	private void s03SD_eLS3(ProtocolMachineInfo pmi){
		// After CLANS, lower-layer errors are only logged and fire no sessionError.
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03SD_eLS3():" + getName(), this);
		return;
	}
	
	private void s03SD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03SD_eTT():" + getName(), this);
		return ;
	}

	private void s03RD_eUS1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03RD_eUS1():" + getName(), this);
		getNext().open();
		return;
	}
	
	private void s03RD_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03RD_eUS3():" + getName(), this);
		// The client's close after CLANS waits in sDISCING for eLS2.
		pm.clear();
		pm.setStatus("sDISCING");
		getNext().close();
		return;
	}
	
	private void s03RD_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03RD_eUS5():" + getName(), this);
		return;
	}
	
	private void s03RD_eUS6(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03RD_eUS6():" + getName(), this);
		return;
	}
	
	private void s03RD_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03RD_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
		
	private void s03RD_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03RD_eLS3():" + getName(), this);
		return;
	}
	
	private void s03RD_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03RD_eTT():" + getName(), this);
		return ;
	}

	/**
	 * While disconnecting, user calls, incoming messages and timer events are only logged; only
	 * eUS7 and eLS2 change state.
	 */
	private void sDISCING_eUS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eUS3():" + getName(), this);
		return;
	}
	
	private void sDISCING_eUS5(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eUS5():" + getName(), this);
		return;
	}
	
	private void sDISCING_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eUS6():" + getName(), this);
		return;
	}
	
	private void sDISCING_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void sDISCING_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_None():" + getName(), this);
		return;
	}
	
	private void sDISCING_eLS1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eLS1():" + getName(), this);
		return;
	}

	private void sDISCING_eLS2(ProtocolMachineInfo pmi){
		SessionEvent se = null;
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eLS2():" + getName(), this);
		// Clears the session before returning to sINIT, then fires sessionClosed with the lower
		// layer's event or a new one.
		closeSession(pmi);
		pm.setStatus("sINIT");
		if((se = (SessionEvent)pmi.getExtensionInfo()) == null){
			se = new SessionEvent(this,"session closed.");
		}
		fireSessionClosed(se);
		return;
	}
	
	private void sDISCING_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eLS3():" + getName(), this);
		return;
	}
	
	private void sDISCING_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eLM1():" + getName(), this);
		return;
	}

	private void sDISCING_e00(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e00():" + getName(), this);
		return;
	}
	
	private void sDISCING_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e01():" + getName(), this);
		return;
	}
			
	private void sDISCING_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e02():" + getName(), this);
		return;
	}
	
	private void sDISCING_e03(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e03():" + getName(), this);
		return;
	}
	
	private void sDISCING_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e04():" + getName(), this);
		return;
	}
	
	private void sDISCING_e05(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e05():" + getName(), this);
		return;
	}
	
	private void sDISCING_e10(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e10():" + getName(), this);
		return;
	}
	
	private void sDISCING_e11(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e11():" + getName(), this);
		return;
	}
			
	private void sDISCING_e12(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e12():" + getName(), this);
		return;
	}
	private void sDISCING_e13(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e13():" + getName(), this);
		return;
	}
	
	private void sDISCING_e14(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_e14():" + getName(), this);
		return;
	}
	
	private void sDISCING_eDT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eDT():" + getName(), this);
		return;
	}
	private void sDISCING_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDISCING_eTT():" + getName(), this);
		return ;
	}
	
	/**
	 * sDWAIT behaves like sDISCING: only eUS7 and eLS2 change state, and everything else is
	 * logged.
	 */
	private void sDWAIT_eUS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sWAIT_eUS3():" + getName(), this);
		return;
	}
	
	private void sDWAIT_eUS5(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eUS5():" + getName(), this);
		return;
	}
	
	private void sDWAIT_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eUS6():" + getName(), this);
		return;
	}
	
	private void sDWAIT_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eUS7():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
		return;
	}
	
	private void sDWAIT_None(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_None():" + getName(), this);
		return;
	}
	
	private void sDWAIT_eLS1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eLS1():" + getName(), this);
		return;
	}

	private void sDWAIT_eLS2(ProtocolMachineInfo pmi){
		SessionEvent se = null;
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eLS2():" + getName(), this);
		closeSession(pmi);
		pm.setStatus("sINIT");
		if((se = (SessionEvent)pmi.getExtensionInfo()) == null){
			se = new SessionEvent(this,"session closed.");
		}
		fireSessionClosed(se);
		return;
	}
	
	private void sDWAIT_eLS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eLS3():" + getName(), this);
		return;
	}
	
	private void sDWAIT_eLM1(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eLM1():" + getName(), this);
		return;
	}

	private void sDWAIT_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e01():" + getName(), this);
		return;
	}
	
	private void sDWAIT_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e02():" + getName(), this);
		return;
	}
			
	private void sDWAIT_e03(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e03():" + getName(), this);
		return;
	}
	
	private void sDWAIT_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e04():" + getName(), this);
		return;
	}
	
	private void sDWAIT_e05(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e05():" + getName(), this);
		return;
	}
	
	private void sDWAIT_e10(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e10():" + getName(), this);
		return;
	}

	private void sDWAIT_e11(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e11():" + getName(), this);
		return;
	}
			
	private void sDWAIT_e12(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e12():" + getName(), this);
		return;
	}
	private void sDWAIT_e13(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e13():" + getName(), this);
		return;
	}
	
	private void sDWAIT_e14(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_e14():" + getName(), this);
		return;
	}

	private void sDWAIT_eDT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eDT():" + getName(), this);
		return;
	}
	
	private void sDWAIT_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED sDWAIT_eTT():" + getName(), this);
		return ;
	}

	private int initSendMessage(_ZCMsg msg){
		// Uses the current file. The two-argument form lets callers pass a different container.
		return initSendMessage(msg,getCurrentFile());
	}
	
	private int initSendMessage(_ZCMsg msg,FileInfoContainer fic){
		// Any failure in initialize, edit or encode is reported through error() and returned as
		// -1, so callers only check the sign.
		try{
			msg.initialize();
			msg.edit(this,fic);
			msg.encode();
			return 0;
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message encode error."));
			return -1;
		}
	}

	private int initReceiveMessage(_ZCMsg msg){
		_ZMsg wmsg = null;
		// An empty queue returns -1 without calling error(), so a handler run without a queued
		// message stops quietly.
		if(save.isEmpty()){
			return -1;
		}
		// Removing the oldest message is synchronized on this layer, matching the add in
		// receiveMessage, so messages are consumed in arrival order.
		synchronized(this){
			wmsg = (_ZMsg)save.elementAt(0);
			save.removeElementAt(0);
		}
		try{
			msg.initialize();
			// The bytes of the queued _ZMsg are decoded again into the specific message type
			// passed in.
			msg.decode(wmsg.getBytes());
			return 0;
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message decode error."));
			return -1;
		}
	}

	private int sendMessage(_ZCMsg msg){
		// The message itself reports whether it is a STANS or an EDANS, and that picks the send
		// variant.
		return sendMessage(msg.getBytes(),msg.isStAns(),msg.isEdAns());
	}

	/**
	 * Sends the encoded control message b; stAns and edAns tell whether it is a STANS or an
	 * EDANS.
	 */
	protected int sendMessage(byte[] b,boolean stAns,boolean edAns){
		try{
			FileInfoContainer fic = getCurrentFile();
			// On a UstLayer, two messages use send(b): a server's normal STANS for a file it
			// sends, and a client's EDANS for a file it receives. Every other message, and every
			// message on other lower layers, uses send(b,1).
			if((getNext() instanceof UstLayer)
			 && (isServer() && fic.isSendFile() && stAns && fic.getResultCode().isNormal()
			  || isServer() == false && fic.isReceiveFile() && edAns)){
				((MessageExchangeLayer)getNext()).send(b);
			}else{
				((MessageExchangeLayer)getNext()).send(b,1);
			}
		}
		catch(DException e){
			// During a close, send failures only return -1, without a session error, so the close
			// path is not interrupted by a second error report.
			if(closeExec == false){
				error(e);
			}
			return -1;
		}
		// Only successful sends are dumped.
		dumpMessage(b,TraceLog.SYSTEM_3,"SEND");
		return 0;
	}
	
	/**
	 * Builds the data message that carries one text with the given sequence number.
	 */
	protected byte[] encodeData(byte[] buf,int seqNo)throws Exception{
		// A fresh _ZMsg carries the procedure type, the text bytes and the sequence number; the
		// encoded text is what goes to the lower layer.
		_ZMsg msg = new _ZMsg();
		msg.initialize();
		msg.setData(getCurrentProcedureType(),buf,seqNo);
		msg.encode();
		return msg.getText();
	}

	private void send1DataText(ProtocolMachineInfo pmi){
		FileInfoContainer fic = null;
		DException ex = null;
		byte[] buf = null;
		if(checkInfo(3) != null){
			return;
		}
		fic = getCurrentFile();
		try{
			buf = fic.readText();
		}catch(FileTransferException e){
			error(e);
			return;
		}
		// readText returning null means no text is left. Status sDTSD and setContinuous run
		// sDTSD_None, which sends EDREQ.
		if(buf == null){
			pm.setStatus("sDTSD");
			pmi.setContinuous(true);
			return;
		}
		try{
			buf = encodeData(buf,fic.getCurrentSeqNo());
		}
		catch(Exception e){
			error(new MessageExchangeException(e,"message encode error."));
			return;
		}
		try{
			// The last text on a lower layer that is not a UstLayer uses send(buf,1), as control
			// messages do. Other texts, and every text on a UstLayer, use send(buf).
			if(fic.getCurrentTextObject().isLast() && (getNext() instanceof UstLayer) == false){
				((MessageExchangeLayer)getNext()).send(buf,1);
			}else{
				((MessageExchangeLayer)getNext()).send(buf);
			}
		}
		catch(DException e){
			error(e);
			return;
		}
		dumpMessage(buf,TraceLog.SYSTEM_4,"SEND");
		TraceLog.println(TraceLog.SYSTEM_4
			, getName()+"**>>"
			+ " DataText COUNT=" + fic.getTextCounter().getTextCount()
			+ ",seqno=" + fic.getCurrentSeqNo()
			+ ",REC=" + fic.getCurrentTextObject().count()
			, this);
		// Status sDTSING with setContinuous makes sDTSING_None send the next text, so a file is
		// sent as a loop of handler runs without waiting for any reply.
		pm.setStatus("sDTSING");
		pmi.setContinuous(true);
		return ;
	}
		
	protected void receive1DataText(ProtocolMachineInfo pmi){
		FileInfoContainer fic = null;
		_ZMsg msg = null;
		// The status becomes sDTRING even when the queue is empty or checkInfo fails, so the data
		// texts that follow go to sDTRING_eDT.
		pm.setStatus("sDTRING");
		if(save.isEmpty()){
			return ;
		}
		if(checkInfo(3) != null){
			return ;
		}
		fic = getCurrentFile();
		synchronized(this){
			msg = (_ZMsg)save.elementAt(0);
			save.removeElementAt(0);
		}
		// Texts must arrive in order. With a current sequence number of 4, only a text numbered 5
		// is accepted; anything else is reported as a MessageCheckException, and the text, already
		// taken from the queue, is dropped.
		if(msg.getSeqNo() != fic.getCurrentSeqNo() + 1){
			error(new MessageCheckException("Data seqno error."
				+ "msgSeq=" + msg.getSeqNo()));
			return ;
		}
		try{
			fic.writeText(msg.getData());
		}catch(FileTransferException e){
			error(e);
			return;
		}
		TraceLog.println(TraceLog.SYSTEM_4
			, getName()+"<<**"
			+ " DataText COUNT=" + fic.getTextCounter().getTextCount()
			+ ",SEQ=" + fic.getCurrentSeqNo()
			+ ",REC=" + fic.getCurrentTextObject().count()
			, this);
		return;
	}

	public void dumpMessage(byte[] b,int mask,String type){
		// Messages shorter than 69 bytes are logged in full. Longer ones are cut to the first 138
		// characters of the hex text, which is 69 bytes if each byte takes two hex digits.
		if(b.length < 69){
			TraceLog.println(mask,getName()+":"
				+ type + "-DUMP("+b.length+")="
				+ Code.parseHexString(b),this);
		}else{
			TraceLog.println(mask,getName()+":"
				+ type + "-DUMP(" + b.length +")="
				+ Code.parseHexString(b).substring(0,138),this);
		}
		return ;
	}
	protected void receiveMessage()throws Exception{
		_ZMsg zmsg = new _ZMsg();
		ProtocolEvent pe = null;
		byte[] wb = null;
		// A null read from the lower layer only logs a warning; no event is posted.
		if((wb = ((MessageExchangeLayer)getNext()).receive()) == null){
			TraceLog.println(TraceLog.WARNER, getName() + ":excute receive() for under LAYER, but no data.", this);
			return ;
		}
		zmsg.initialize();
		zmsg.decode(wb);

		// An invalid message is dumped and thrown; every eLM1 handler turns that into error() with
		// a MessageExchangeException.
		if(zmsg.isValid() == false){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			throw new InvalidMessageException("Invalid message arrived.");
		}
		// Maps the message kind to an event: data to eDT, OPREQ to e00, OPANS to e01, CLREQ to
		// e02, CLANS to e03, MDREQ to e04, MDANS to e05, STREQ to e10, STANS to e11, EDREQ to e12,
		// EDANS to e13 and RSREQ to e14.
		if(zmsg.isData()){
			dumpMessage(wb,TraceLog.SYSTEM_4,"RECV");
			TraceLog.println(TraceLog.SYSTEM_4, "<<< DATA received <<<", this);
			pe = new ProtocolEvent("eDT",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isOpReq()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< OPREQ received <<<", this);
			pe = new ProtocolEvent("e00",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isOpAns()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< OPANS received <<<", this);
			pe = new ProtocolEvent("e01",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isClReq()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< CLREQ received <<<", this);
			pe = new ProtocolEvent("e02",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isClAns()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< CLANS received <<<", this);
			pe = new ProtocolEvent("e03",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isMdReq()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< MDREQ received <<<", this);
			pe = new ProtocolEvent("e04",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isMdAns()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< MDANS received <<<", this);
			pe = new ProtocolEvent("e05",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isStReq()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< STREQ received <<<", this);
			pe = new ProtocolEvent("e10",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isStAns()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< STANS received <<<", this);
			pe = new ProtocolEvent("e11",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isEdReq()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< EDREQ received <<<", this);
			pe = new ProtocolEvent("e12",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isEdAns()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< EDANS received <<<", this);
			pe = new ProtocolEvent("e13",ProtocolEvent.NO_WAIT);
		}
		else if(zmsg.isRsReq()){
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			TraceLog.println(TraceLog.SYSTEM_3, "<<< RSREQ received <<<", this);
			pe = new ProtocolEvent("e14",ProtocolEvent.NO_WAIT);
		}
		else{
			dumpMessage(wb,TraceLog.SYSTEM_3,"RECV");
			// A valid message of no known kind is reported as invalid and is not queued.
			invalidMessage();
			return ;
		}
		// Posting the event and queuing the message under one lock keeps each event paired with
		// the message its handler dequeues.
		synchronized(this){
			pm.setEvent(pe);
			save.addElement(zmsg);
		}
		// Runs the engine again inside the current eLM1 handler, so the message-specific handler
		// finishes before messageArrived returns.
		pm.runEngine(ProtocolEvent.NO_WAIT);
		return ;
	}

	protected DException checkInfo(int type){
		FileInfoContainer fic = null;
		DException ex = null;
		// Levels add up: 1 checks certification info, 2 also needs a current file, and 3 also
		// needs that file's text container; 0 or less checks nothing. Example: checkInfo(3) with a
		// current file but no text container reports No TextContainer object. The first failure
		// goes to error() and is returned, and callers stop on any non-null result.
		if(type > 0 && hasCertificationInfo() == false){
			ex = new InsufficientPropertiesException("Invalid certification information.");
		}
		else if(type > 1 && (fic = getCurrentFile()) == null){
			ex = new InsufficientPropertiesException("No files.");
		}
		else if(type > 2 && fic.hasTextContainer() == false){
			ex = new InsufficientPropertiesException("No TextContainer object.");
		}
		if(ex != null){
			error(ex);
		}
		return ex;
	}

	private void forceClose()throws DException{
		// Picks the disconnect status by role, resets the lower layer, then runs eLS2 directly.
		// sDWAIT_eLS2 or sDISCING_eLS2 then clears the session and fires sessionClosed without
		// waiting for the lower layer.
		if(isServer()){
			pm.setStatus("sDWAIT");
		}
		else{
			pm.setStatus("sDISCING");
		}
		getNext().reset();
		pm.setEvent(new ProtocolEvent("eLS2",ProtocolEvent.NO_WAIT));
		pm.runEngine(ProtocolEvent.NO_WAIT);
		return;
	}
			
	private void closeSession(ProtocolMachineInfo pmi){
		// Resets the per-session state: normal status, no files, no station codes, password,
		// session date, mode or application id, no interrupt, an empty queue, a cleared machine,
		// no timer, closeExec off and firstFile on. The configured procedure type is kept.
		setStatus("normal");
		removeFiles();
		setStationCode(null);
		setRemoteStationCode(null);
		setPassword(null);
		setSessionDateTime(null);
		setCurrentMode(null);
		setApplicationId(null);
		setInterrupted(false);
		save.removeAllElements();
		pm.clear();
		timer.cancelTimer();
		closeExec = false;
		firstFile = true;
		return;
	}
	
	private void invalidCall()throws DException{
		TraceLog.println(TraceLog.WARNER, "CALLED invalidCall():" + getName(), this);
		// Always throws, so in the public methods the throw e that follows is not reached on this
		// path.
		throw new InvalidCallingException("Invalid method calling."
						+ "status=" + pm.getStatus()
						+ " event=" + pm.lookEvent());
	}

	private void invalidMessage(){
		FileInfoContainer fic = null;
		TraceLog.println(TraceLog.WARNER, "CALLED invalidMessage():" + getName(), this);
		// Like invalidEvent, it marks the current file with MsgSegmentError and then reports the
		// status and pending event through error().
		if((fic = getCurrentFile()) != null){
			fic.setResultCode(new MsgSegmentError());
		}
		error(new InvalidMessageException("Invalid event."
						+ "status=" + pm.getStatus()
						+ " event=" + pm.lookEvent()));
		return ;
	}

	protected void error(Exception e){
		SessionEvent se = null;
		TraceLog.println(TraceLog.WARNER, getName() + ":***ERROR[" + e + "]", this);
		TraceLog.println(TraceLog.WARNER, getName(), this, e);
		// Cancels the timer and sets status error so later isNormalStatus checks fail, then fires
		// sessionError. A non-DException is wrapped as the detail of a SessionException.
		timer.cancelTimer();
		setStatus("error");
		if(e instanceof DException){
			se = new SessionEvent(this,(DException)e);
		}
		else{
			SessionException sex = new SessionException();
			sex.setDetail(e);
			se = new SessionEvent(this,sex);
		}
		fireSessionError(se);
		return;
	}
	private boolean isNormalStatus(){
		if(getStatus().equals("normal")){
			return true;
		}
		return false;
	}
			
	private void setErrorResultCode(FileInfoContainer fic,int type){
		setStatus("error");
		// The status always becomes error, but a non-normal result code already on the file is
		// kept, so the first recorded failure wins.
		if(fic.isNormal()){
			fic.setResultCode(new OtherError(type));
		}
	}
		
	protected int opreqSend(FileInfoContainer fic){
		_ZCCOpReq opreq = new _ZCCOpReq();
		if(initSendMessage(opreq,fic) < 0){
			return -1;
		}
		if(sendMessage(opreq) < 0){
			return -1;
		}
		// The configured procedure type becomes current only once OPREQ has gone out.
		setCurrentProcedureType(getProcedureType());
		pm.setStatus("s00SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> OPREQ sent >>>", this);
		return 0;
	}
	
	protected int opreqReceive(FileInfoContainer fic){
		_ZCCOpReq opreq = new _ZCCOpReq();
		ResultCode result = null;
		if(initReceiveMessage(opreq) < 0){
			return -1;
		}
		// Any addFile failure, such as a second file under PC procedure, is ignored, and the check
		// runs on the given container anyway.
		try{
			addFile(fic);
		}catch(Exception e){
		}
		result = opreq.check(this,fic);
		// Mode and procedure type are taken from the OPREQ even when its check then fails.
		setCurrentMode(opreq.getTransferMode());
		setCurrentProcedureType(opreq.getProcedureType());
		if(result.isNormal() == false){
			error(new MessageCheckException("OPREQ check error."));
			return -1;
		}
		// Reference mode needs this side to be able to send, and contact mode needs it to receive.
		// A mismatch sets OtherError on the file and reports a FileTransferException.
		if((canSend() == false) && getCurrentMode().isReference()){
			fic.setResultCode(new OtherError("Mode is invaild.", 0));
			error(new FileTransferException("Layer CANNOT send file."
				+ " But mode is reference."));
			return -1;
		}
		if((canReceive() == false) && getCurrentMode().isContact()){
			fic.setResultCode(new OtherError("Mode is invalid.", 0));
			error(new FileTransferException("Layer CANNOT receive file."
				+ " But mode is contact."));
			return -1;
		}
		return 0;
	}
			
	protected int opansSend(FileInfoContainer fic){
		_ZCCOpAns opans = new _ZCCOpAns();
		if(initSendMessage(opans,fic) < 0){
			return -1;
		}
		if(sendMessage(opans) < 0){
			return -1;
		}
		pm.setStatus("s01SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> OPANS sent >>>", this);
		return 0;
	}
	
	protected int opansReceive(FileInfoContainer fic){
		_ZCCOpAns opans = new _ZCCOpAns();
		ResultCode result = null;
		if(initReceiveMessage(opans) < 0){
			return -1;
		}
		// A non-normal result code from the peer is copied onto the file before the message itself
		// is checked.
		result = opans.getResultCode();
		if(result.isNormal() == false){
			fic.setResultCode(result);
			error(new ResultCodeException("OPANS result error."));
			return -1;
		}
		else if(opans.check(this,fic).isNormal() == false){
			error(new MessageCheckException("OPANS check error."));
			return -1;
		}
		return 0;
	}
	
	protected int clreqSend(FileInfoContainer fic){
		_ZCCClReq clreq = new _ZCCClReq();
		if(initSendMessage(clreq,fic) < 0){
			return -1;
		}
		if(sendMessage(clreq) < 0){
			return -1;
		}
		pm.setStatus("s02SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> CLREQ sent >>>", this);
		return 0;
	}
	
	protected int clreqReceive(FileInfoContainer fic){
		_ZCCClReq clreq = new _ZCCClReq();
		if(initReceiveMessage(clreq) < 0){
			return -1;
		}
		if(clreq.check(this,fic).isNormal() == false){
			error(new MessageCheckException("CLREQ check error."));
			return -1;
		}
		return 0;
	}
			
	protected int clansSend(FileInfoContainer fic){
		_ZCCClAns clans = new _ZCCClAns();
		if(initSendMessage(clans,fic) < 0){
			return -1;
		}
		if(sendMessage(clans) < 0){
			return -1;
		}
		pm.setStatus("s03SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> CLANS sent >>>", this);
		return 0;
	}
	
	protected int clansReceive(FileInfoContainer fic){
		_ZCCClAns clans = new _ZCCClAns();
		ResultCode result = null;
		if(initReceiveMessage(clans) < 0){
			return -1;
		}
		result = clans.getResultCode();
		if(result.isNormal() == false){
			fic.setResultCode(result);
			error(new ResultCodeException("CLANS result error."));
			return -1;
		}
		else if(clans.check(this,fic).isNormal() == false){
			error(new MessageCheckException("CLANS check error."));
			return -1;
		}
		return 0;
	}
	
	protected int mdreqSend(FileInfoContainer fic){
		_ZCCMdReq mdreq = new _ZCCMdReq();
		if(initSendMessage(mdreq,fic) < 0){
			return -1;
		}
		if(sendMessage(mdreq) < 0){
			return -1;
		}
		pm.setStatus("s04SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> MDREQ sent >>>", this);
		return 0;
	}
	
	protected int mdreqReceive(FileInfoContainer fic){
		_ZCCMdReq mdreq = new _ZCCMdReq();
		ResultCode result = null;
		if(initReceiveMessage(mdreq) < 0){
			return -1;
		}
		try{
			addFile(fic);
		}catch(Exception e){
		}
		// The new container is added and then fetched back with getNextFile. The check and a
		// possible UnableChangeMode code therefore apply to the next file in the list, not to the
		// reference passed in.
		fic = getNextFile();
		result = mdreq.check(this,fic);
		setCurrentMode(mdreq.getTransferMode());
		if(result.isNormal() == false){
			error(new MessageCheckException("MDREQ check error."));
			return -1;
		}
		if((canSend() == false) && getCurrentMode().isReference()){
			fic.setResultCode(new UnableChangeMode());
			error(new FileTransferException("Layer CANNOT send file ."
				+ " but mode is reference."));
			return -1;
		}
		if((canReceive() == false) && getCurrentMode().isContact()){
			fic.setResultCode(new UnableChangeMode());
			error(new FileTransferException("Layer CANNOT receive file ."
				+ " but mode is contact."));
			return -1;
		}
		return 0;
	}
			
	protected int mdansSend(FileInfoContainer fic){
		_ZCCMdAns mdans = new _ZCCMdAns();
		if(initSendMessage(mdans,fic) < 0){
			return -1;
		}
		if(sendMessage(mdans) < 0){
			return -1;
		}
		pm.setStatus("s05SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> MDANS sent >>>", this);
		return 0;
	}
	
	protected int mdansReceive(FileInfoContainer fic){
		_ZCCMdAns mdans = new _ZCCMdAns();
		ResultCode result = null;
		if(initReceiveMessage(mdans) < 0){
			return -1;
		}
		result = mdans.getResultCode();
		if(result.isNormal() == false){
			fic.setResultCode(result);
			error(new ResultCodeException("MDANS result error."));
			return -1;
		}
		else if(mdans.check(this,fic).isNormal() == false){
			error(new MessageCheckException("MDANS check error."));
			return -1;
		}
		return 0;
	}
	
	protected int streqSend(FileInfoContainer fic){
		_ZFCStReq streq = new _ZFCStReq();
		if(initSendMessage(streq,fic) < 0){
			return -1;
		}
		if(sendMessage(streq) < 0){
			return -1;
		}
		pm.setStatus("s10SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> STREQ sent >>>", this);
		return 0;
	}
	
	protected int streqReceive(FileInfoContainer fic){
		_ZFCStReq streq = new _ZFCStReq();
		streq = new _ZFCStReq();
		if(initReceiveMessage(streq) < 0){
			return -1;
		}
		if(streq.check(this,fic).isNormal() == false){
			error(new MessageCheckException("STREQ check error."));
			return -1;
		}
		return 0;
	}
	
	protected int stansSend(FileInfoContainer fic){
		_ZFCStAns stans = new _ZFCStAns();
		if(initSendMessage(stans,fic) < 0){
			return -1;
		}
		if(sendMessage(stans) < 0){
			return -1;
		}
		pm.setStatus("s11SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> STANS sent >>>", this);
		return 0;
	}
	
	/**
	 * Returns 0 for a normal, well-formed STANS, 1 for a NoFile result and -1 otherwise. Only -1
	 * calls error(), so NoFile leaves the session status normal.
	 */
	protected int stansReceive(FileInfoContainer fic){
		_ZFCStAns stans = new _ZFCStAns();
		ResultCode result = null;
		if(initReceiveMessage(stans) < 0){
			return -1;
		}
		result = stans.getResultCode();
		if(result.isNormal() == false){
			fic.setResultCode(result);
			if(result instanceof NoFile){
				return 1;	// NoFile を最初から利用者に通知する
			}
			else{
				error(new ResultCodeException("STANS result error."));
				return -1;
			}
		}
		else if(stans.check(this,fic).isNormal() == false){
			error(new MessageCheckException("STANS check error."));
			return -1;
		}
		return 0;
	}
	
	protected int edreqSend(FileInfoContainer fic){
		_ZFCEdReq edreq = new _ZFCEdReq();
		// Counts are saved before the message is built from the file.
		fic.getTextCounter().saveAllCount();
		if(initSendMessage(edreq,fic) < 0){
			return -1;
		}
		if(sendMessage(edreq) < 0){
			return -1;
		}
		pm.setStatus("s12SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> EDREQ sent >>>", this);
		return 0;
	}
	
	protected int edreqReceive(FileInfoContainer fic){
		_ZFCEdReq edreq = new _ZFCEdReq();
		if(initReceiveMessage(edreq) < 0){
			return -1;
		}
		if(edreq.check(this,fic).isNormal() == false){
			error(new MessageCheckException("EDREQ check error."));
			return -1;
		}
		return 0;
	}
			
	protected int edansSend(FileInfoContainer fic){
		_ZFCEdAns edans = new _ZFCEdAns();
		if(initSendMessage(edans,fic) < 0){
			return -1;
		}
		if(sendMessage(edans) < 0){
			return -1;
		}
		pm.setStatus("s13SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> EDANS sent >>>", this);
		return 0;
	}
	
	protected int edansReceive(FileInfoContainer fic){
		_ZFCEdAns edans = new _ZFCEdAns();
		ResultCode result = null;
		if(initReceiveMessage(edans) < 0){
			return -1;
		}
		result = edans.getResultCode();
		if(result.isNormal() == false){
			fic.setResultCode(result);
			error(new ResultCodeException("EDANS result error."));
			return -1;
		}
		else if(edans.check(this,fic).isNormal() == false){
			error(new MessageCheckException("EDANS check error."));
			return -1;
		}
		return 0;
	}
	
	protected int rsreqSend(FileInfoContainer fic){
		_ZFCRsReq rsreq = new _ZFCRsReq();
		if(initSendMessage(rsreq,fic) < 0){
			return -1;
		}
		if(sendMessage(rsreq) < 0){
			return -1;
		}
		pm.setStatus("s14SD");
		TraceLog.println(TraceLog.SYSTEM_3, ">>> RSREQ sent >>>", this);
		return 0;
	}
	
	protected int rsreqReceive(FileInfoContainer fic){
		_ZFCRsReq rsreq = new _ZFCRsReq();
		if(initReceiveMessage(rsreq) < 0){
			return -1;
		}
		if(rsreq.check(this,fic).isNormal() == false){
			error(new MessageCheckException("RSREQ check error."));
			return -1;
		}
		return 0;
	}
	
	/**
	 * このオブジェクトを消滅させるにあたって、必要な処理を行います。
	 */
	public void finalize(){
		// Clears the session state, ignoring any failure, then finalizes the machine and drops the
		// reference. Methods that use pm, such as toString, cannot run on this object afterwards.
		try{
			closeSession(null);
		}catch(Exception e){}
		pm.finalize();
		pm = null;
		try{
			super.finalize();
		}
		catch(Throwable e){}
		return ;
	}
	
	/**
	 * このオブジェクトの状態を文字列として戻します。
	 * @return 文字列
	 */
	public String toString(){
		// Adds the machine's status, its pending event and the current mode to the superclass
		// text.
		String buf = super.toString() + "\n";
		buf += "ZgkLayer[status=" + pm.getStatus()
				+ " event=" + pm.lookEvent()
				+ " currentMode=" + mode
				+ "]";
		return buf;
	}

	/**
	 * Empty: this layer takes no action on the opening notification.
	 */
	public void sessionOpening(SessionEvent se){
	}
}
