/*
 * Builds the piece network for a network controller that uses a ZgkTcp adapter, and configures
 * that adapter from the system info. makePieces() creates every piece through make() and then
 * links each one to a default next piece and, for many, to a specified alternative, forming chains
 * that often loop back to shared pieces such as open, close, accept and start-transfer. Receive
 * messages enter through a message switcher keyed by system-info, inquire-partner, interrupt and
 * arrival-service keys. Session and transfer events enter through extend pieces keyed by session
 * opened, closed and error, file inquire, file sent or received, and transfer end.
 * initProtocolAdapter() and isNoFileReceived() read and set state on the adapter that getAdapter()
 * returns.
 */
package vic.jft.client.ao;

import vic.jft.client.ao.common.FcpSysInfoKeeper;
import vic.jft.client.ao.net.AdapterInstantiationException;
import vic.jft.client.ao.net.FcpArrivalService;
import vic.jft.client.ao.net.FcpComInterrupt;
import vic.jft.client.ao.net.FcpCommDispatcher;
import vic.jft.client.ao.net.FcpCompleteFile;
import vic.jft.client.ao.net.FcpCompleteSession;
import vic.jft.client.ao.net.FcpDirectionDispatcher;
import vic.jft.client.ao.net.FcpIncompleteFile;
import vic.jft.client.ao.net.FcpIncompleteSession;
import vic.jft.client.ao.net.FcpInfoReset;
import vic.jft.client.ao.net.FcpInquireFileMng;
import vic.jft.client.ao.net.FcpInterruptFile;
import vic.jft.client.ao.net.FcpInterruptSession;
import vic.jft.client.ao.net.FcpJobFileComplete;
import vic.jft.client.ao.net.FcpJobFileDisc;
import vic.jft.client.ao.net.FcpJobFileError;
import vic.jft.client.ao.net.FcpJobPartnerError;
import vic.jft.client.ao.net.FcpJobPartnerNormal;
import vic.jft.client.ao.net.FcpJobSessionComplete;
import vic.jft.client.ao.net.FcpLogEditorClosed;
import vic.jft.client.ao.net.FcpLogEditorContention;
import vic.jft.client.ao.net.FcpLogEditorError;
import vic.jft.client.ao.net.FcpLogEditorInterrupt;
import vic.jft.client.ao.net.FcpLogEditorOpened;
import vic.jft.client.ao.net.FcpLogEditorReceive;
import vic.jft.client.ao.net.FcpLogEditorReceived;
import vic.jft.client.ao.net.FcpLogEditorSend;
import vic.jft.client.ao.net.FcpLogEditorSent;
import vic.jft.client.ao.net.FcpModeDispatcher;
import vic.jft.client.ao.net.FcpMultiFDispatcher;
import vic.jft.client.ao.net.FcpNetAccept;
import vic.jft.client.ao.net.FcpNetClose;
import vic.jft.client.ao.net.FcpNetDeny;
import vic.jft.client.ao.net.FcpNetInterrupt;
import vic.jft.client.ao.net.FcpNetMsgSwitcher;
import vic.jft.client.ao.net.FcpNetOpen;
import vic.jft.client.ao.net.FcpNetReset;
import vic.jft.client.ao.net.FcpNetSaver;
import vic.jft.client.ao.net.FcpNetStartTransfer;
import vic.jft.client.ao.net.FcpSessionOpened;
import vic.jft.client.ao.net.zgk.FczAddFile;
import vic.jft.client.ao.net.zgk.FczClosedDispatcher;
import vic.jft.client.ao.net.zgk.FczConfirmFileMng;
import vic.jft.client.ao.net.zgk.FczConfirmPartner;
import vic.jft.client.ao.net.zgk.FczErrorDispatcher;
import vic.jft.client.ao.net.zgk.FczInquirePartner;
import vic.jft.client.ao.net.zgk.FczNetInit;
import vic.jft.client.ao.net.zgk.FczNetSaver;
import vic.jft.client.ao.net.zgk.FczOpenFile;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ZgkTcp;
import vic.jplan.net.zgk.result.NoFile;


public class FcaZgkControler extends FcaNetControler {

	private FcpNetOpen pOpen = null;
	private FcpDirectionDispatcher pDirDp3;
	private FcpNetClose pClose = null;
	private FcpNetStartTransfer pStrTrs = null;
	private FcpNetAccept pAccept = null;
	private FcpNetDeny pDeny = null;
	private FcpNetReset pNetRst = null;
	private FcpInfoReset pInfRst = null;
	
	private FcpSysInfoKeeper pSysKpr = null;

	private FczNetInit pNetIni = null;
	
	private FcpNetMsgSwitcher pMsgSwc = null;
	private FczInquirePartner pInqPrt = null;
	private FcpInquireFileMng pInqFl1 = null;
	
	private FcpComInterrupt pComInt = null;
	private FcpInterruptFile pIntFil = null;
	private FcpInterruptSession pIntSes = null;
	private FcpLogEditorInterrupt pLogInt = null;
	private FcpNetInterrupt pIntrpt = null;
	
	private FcpArrivalService pArrSrv = null;
	
	private FcpInquireFileMng pInqFl4 = null;
	private FcpNetSaver pNetSv2 = null;
	private FcpIncompleteFile pIncFl2 = null;
	private FcpLogEditorError pLogEr2 = null;
	private FcpIncompleteSession pIncSs2 = null;
	private FcpJobFileError pJobFE2 = null;
	private FcpJobPartnerError pJobPE2 = null;
	private FcpSessionOpened pSesOpn = null;
	private FczConfirmPartner pCnfPtn = null;
	private FcpLogEditorOpened pLogOp1 = null;
	private FczAddFile pAddFl1 = null;
	private FczOpenFile pOpnFl1 = null;
	private FcpLogEditorOpened pLogOp2 = null;
	private FcpModeDispatcher pModDp3 = null;
	private FcpLogEditorSend pLogSd2 = null;
	private FcpLogEditorReceive pLogRv2 = null;
	private FcpIncompleteFile pIncFl3 = null;
	private FcpLogEditorContention pLogCnt = null;
	private FcpIncompleteSession pIncSs3 = null;
	private FcpJobFileError pJobFE3 = null;
	private FcpJobPartnerError pJobPE3 = null;
	private FcpInfoReset pInfRs2 = null;
	
	private FczClosedDispatcher pClsDpr = null;
	private FcpLogEditorClosed pLogCls = null;
	private FcpJobFileDisc pJobFDc = null;
	private FcpJobPartnerNormal pJobPNm = null;
	private FcpNetSaver pNetSvr = null;
	private FczConfirmFileMng pCnfFil = null;
	private FczOpenFile pOpnFl2 = null;
	
	private FcpDirectionDispatcher pDirDp1 = null;
	private FcpInquireFileMng pInqFl3 = null;
	private FczErrorDispatcher pErrDpr = null;
	private FcpLogEditorError pLogErr = null;
	private FcpIncompleteFile pIncFil = null;
	private FcpIncompleteSession pIncSes = null;
	private FcpJobFileError pJobFEr = null;
	private FcpJobPartnerError pJobPEr = null;
	
	private FcpModeDispatcher pModDp1 = null;
	private FcpLogEditorSend pLogSnd = null;
	private FcpLogEditorReceive pLogRcv = null;
	
	private FcpCompleteFile pCmpFil = null;
	private FcpModeDispatcher pModDp2 = null;
	private FcpLogEditorSent pLogSnt = null;
	private FcpLogEditorReceived pLogRvd = null;
	private FcpJobFileComplete pJobFCp = null;
	
	private FczOpenFile pOpnFl3 = null;
	
	private FcpDirectionDispatcher pDirDp2 = null;
	private FcpMultiFDispatcher pMltDp1 = null;
	private FcpInquireFileMng pInqFl2 = null;
	private FczAddFile pAddFl2 = null;
	
	private FcpCommDispatcher pComDp1 = null;
	
	private FcpCompleteSession pCmpSes = null;
	private FcpJobSessionComplete pJobSCp = null;

		
	public FcaZgkControler() {
		super();
	}

	@Override
	public void makePieces() {

		// Every field starts null, so this must run before any wiring below; otherwise the first
		// setPiece call fails.
		make();

		// pOpen and pDirDp3 point at each other, so control can cycle between opening and
		// direction dispatch until pDirDp3 takes its specified branch into the pIncFl2 error
		// chain.
		pOpen.setPieceSpecified(pDirDp3);
		pDirDp3.setPieceDefault(pOpen);
		pDirDp3.setPieceSpecified(pIncFl2);

		pAccept.setPieceSpecified(pIncFil);
		pDeny.setPieceSpecified(pIncFil);
		pStrTrs.setPieceSpecified(pIncFil);
		// System info received on the switcher goes to the keeper first and then to the
		// ZGK-specific network init piece.
		pSysKpr.setPieceDefault(this.pNetIni);
		this.pMsgSwc.add(FcaNetControler.SYSINFOKEEPER, this.pSysKpr);

		// Inquire-partner chain: by default pInqPrt goes to pInqFl1 and then back to pOpen.
		// pInqFl1's specified branch enters the error chain pIncFl2, pLogEr2, pIncSs2, pJobFE2,
		// pJobPE2, pNetSv2, pInqFl4, which ends either in pInfRst by default or back in pInqPrt.
		this.pInqPrt.setPieceDefault(pInqFl1);
		pInqFl1.setPieceDefault(pOpen);
		pInqFl1.setPieceSpecified(pIncFl2);
		this.pIncFl2.setPieceDefault(pLogEr2);
		this.pLogEr2.setPieceDefault(pIncSs2);
		this.pIncSs2.setPieceDefault(pJobFE2);
		this.pJobFE2.setPieceDefault(pJobPE2);
		this.pJobPE2.setPieceDefault(pNetSv2);
		this.pNetSv2.setPieceDefault(pInqFl4);
		pInqFl4.setPieceDefault(pInfRst);
		pInqFl4.setPieceSpecified(pInqPrt);
		this.pInqPrt.setPieceSpecified(pInfRst);
		// pInfRst uses its specified link to reach the network reset. pInqPrt's specified link
		// above also ends there through pInfRst.
		pInfRst.setPieceSpecified(pNetRst);
		this.pMsgSwc.add(FcaNetControler.INQUIRE_PARTNER, pInqPrt);

		// The interrupt path is a straight chain with no specified branches: interrupt file, then
		// session, then log, then the network interrupt piece.
		this.pComInt.setPieceDefault(pIntFil);
		this.pIntFil.setPieceDefault(pIntSes);
		this.pIntSes.setPieceDefault(pLogInt);
		this.pLogInt.setPieceDefault(this.pIntrpt);
		this.pMsgSwc.add(FcaNetControler.INTERRUPT, pComInt);

		// pOpen and pClose are the same instances used by other chains, so changing their
		// behaviour affects every path that reaches them.
		this.pArrSrv.setPieceDefault(pOpen);
		this.pArrSrv.setPieceSpecified(pClose);
		this.pMsgSwc.add(FcaNetControler.ARRIVAL_SERVICE, pArrSrv);

		setRecvPiece(pMsgSwc);

		// Session-opened events are routed by key inside pSesOpn. The confirm-partner path goes
		// through log-opened and on to start transfer by default, or to pLogErr on its specified
		// branch.
		pSesOpn.add(CONFIRM_PARTNER, pCnfPtn);
		this.pCnfPtn.setPieceDefault(pLogOp1);
		this.pLogOp1.setPieceDefault(this.pStrTrs);
		this.pCnfPtn.setPieceSpecified(this.pLogErr);
		
		pSesOpn.add(INCOMPLETE_FILE, pIncFl3);
		this.pIncFl3.setPieceDefault(this.pLogCnt);
		this.pLogCnt.setPieceDefault(this.pIncSs3);
		this.pIncSs3.setPieceDefault(this.pJobFE3);
		this.pJobFE3.setPieceDefault(this.pJobPE3);
		this.pJobPE3.setPieceDefault(pInfRs2);
		// After the contention cleanup chain finishes, pInfRs2 feeds back into pCnfPtn, so an
		// incomplete-file event on session open ends by confirming the partner.
		this.pInfRs2.setPieceDefault(pCnfPtn);
		
		// Add-file path: add, open, log-opened, then pModDp3 picks the receive log by default or
		// the send log on its specified link. Both logs lead to pStrTrs.
		pSesOpn.add(ADD_FILE, pAddFl1);
		this.pAddFl1.setPieceDefault(pOpnFl1);
		this.pOpnFl1.setPieceDefault(this.pLogOp2);
		this.pLogOp2.setPieceDefault(this.pModDp3);
		this.pModDp3.setPieceDefault(this.pLogRv2);
		this.pLogRv2.setPieceDefault(this.pStrTrs);
		pModDp3.setPieceSpecified(pLogSd2);
		pLogSd2.setPieceDefault(this.pStrTrs);
		
		// Failures in opening or adding a file join the shared pIncFil error chain.
		this.pOpnFl1.setPieceSpecified(this.pIncFil);
		this.pAddFl1.setPieceSpecified(this.pIncFil);
		this.addExtendPiece(SESSION_OPENED, pSesOpn);

		// Session closed: log the close, record file disconnect and normal partner end, save, then
		// inquire the file manager. That inquiry returns to pOpen by default or goes to pInqPrt.
		// The dispatcher's specified link goes straight to the network reset.
		pClsDpr.setPieceDefault(pLogCls);
		pLogCls.setPieceDefault(pJobFDc);
		pJobFDc.setPieceDefault(pJobPNm);
		pJobPNm.setPieceDefault(pNetSvr);
		pNetSvr.setPieceDefault(pInqFl3);
		pInqFl3.setPieceDefault(pOpen);
		pInqFl3.setPieceSpecified(pInqPrt);
		pClsDpr.setPieceSpecified(this.pNetRst);

		this.addExtendPiece(SESSION_CLOSED, pClsDpr);

		// pIncFil heads the shared error chain pLogErr, pIncSes, pJobFEr, pJobPEr, pClose that
		// many other pieces use as their specified target. Editing this chain changes error
		// handling for all of them.
		pErrDpr.setPieceDefault(this.pIncFil);
		this.pIncFil.setPieceDefault(this.pLogErr);
		this.pLogErr.setPieceDefault(this.pIncSes);
		this.pIncSes.setPieceDefault(this.pJobFEr);
		this.pJobFEr.setPieceDefault(this.pJobPEr);
		this.pJobPEr.setPieceDefault(pClose);
		this.pIncFil.setPieceSpecified(this.pClose);
		this.pErrDpr.setPieceSpecified(this.pClose);
		
		this.addExtendPiece(SESSION_ERROR, pErrDpr);

		// File inquiry: confirm, open, then pModDp1 picks receive or send logging. Both lead to
		// accept, and the send log's specified branch denies instead.
		pCnfFil.setPieceDefault(this.pOpnFl2);
		pOpnFl2.setPieceDefault(pModDp1);
		pModDp1.setPieceDefault(this.pLogRcv);
		pLogRcv.setPieceDefault(pAccept);
		pModDp1.setPieceSpecified(this.pLogSnd);
		pLogSnd.setPieceDefault(pAccept);
		pLogSnd.setPieceSpecified(pDeny);
		pOpnFl2.setPieceSpecified(this.pIncFil);
		pCnfFil.setPieceSpecified(this.pIncFil);

		this.addExtendPiece(FILE_INQUIRE, pCnfFil);

		// File complete: pModDp2 logs received by default or sent on its specified link, then both
		// record job completion.
		pCmpFil.setPieceDefault(this.pModDp2);
		pModDp2.setPieceDefault(this.pLogRvd);
		pLogRvd.setPieceDefault(this.pJobFCp);
		pModDp2.setPieceSpecified(this.pLogSnt);
		pLogSnt.setPieceDefault(this.pJobFCp);
		
		// After a file completes, pDirDp2 either accepts directly or defers to pMltDp1. pMltDp1
		// either accepts or inquires the next file, adds it, opens it and re-enters pModDp1 from
		// the file-inquire chain.
		this.pJobFCp.setPieceDefault(this.pDirDp2);
		this.pDirDp2.setPieceDefault(pAccept);
		pDirDp2.setPieceSpecified(this.pMltDp1);
		pMltDp1.setPieceDefault(this.pAccept);
		
		pMltDp1.setPieceSpecified(this.pInqFl2);
		pInqFl2.setPieceDefault(this.pAddFl2);
		pAddFl2.setPieceDefault(this.pOpnFl3);
		this.pOpnFl3.setPieceDefault(pModDp1);	
		
		this.pJobFCp.setPieceSpecified(this.pIncFil);
		this.pCmpFil.setPieceSpecified(this.pIncFil);
		
		this.pOpnFl3.setPieceSpecified(this.pIncFil);
		this.pAddFl2.setPieceSpecified(this.pIncFil);
		this.pInqFl2.setPieceSpecified(pAccept);
		
		// The same pCmpFil chain is registered for both the file-sent and file-received-inquire
		// events.
		addExtendPiece(FILE_SENT, pCmpFil);
		addExtendPiece(FILE_RECEIVED_INQUIRE, pCmpFil);

		// Transfer end: complete the session, record job session completion and close. Its
		// specified branches go to pLogErr or the session error dispatcher.
		this.pComDp1.setPieceDefault(this.pCmpSes);
		this.pCmpSes.setPieceDefault(this.pJobSCp);
		this.pJobSCp.setPieceDefault(this.pClose);
		
		this.pCmpSes.setPieceSpecified(this.pLogErr);
		this.pComDp1.setPieceSpecified(this.pErrDpr);
		
		this.addExtendPiece(TRANSFER_END, pComDp1);
		
		writeDLog("ピース生成完了", null);
	}

	public void make() {
		this.pOpen = new FcpNetOpen();
		this.pDirDp3 = new FcpDirectionDispatcher();
		this.pClose = new FcpNetClose();
		this.pStrTrs = new FcpNetStartTransfer();
		this.pAccept = new FcpNetAccept();
		this.pDeny = new FcpNetDeny();
		this.pNetRst = new FcpNetReset();
		this.pInfRst = new FcpInfoReset();
		this.pSysKpr = new FcpSysInfoKeeper();
		this.pNetIni = new FczNetInit();
		this.pMsgSwc = new FcpNetMsgSwitcher();
		this.pInqPrt = new FczInquirePartner();
		this.pInqFl1 = new FcpInquireFileMng();
		this.pComInt = new FcpComInterrupt();
		this.pIntFil = new FcpInterruptFile();
		this.pIntSes = new FcpInterruptSession();
		this.pLogInt = new FcpLogEditorInterrupt();
		this.pIntrpt = new FcpNetInterrupt();
		this.pArrSrv = new FcpArrivalService();
		pInqFl4 = new FcpInquireFileMng();
		pNetSv2 = new FczNetSaver();
		pIncFl2 = new FcpIncompleteFile();
		this.pLogEr2 = new FcpLogEditorError();
		this.pIncSs2 = new FcpIncompleteSession();
		this.pJobFE2 = new FcpJobFileError();
		this.pJobPE2 = new FcpJobPartnerError();
		this.pSesOpn = new FcpSessionOpened();
		this.pCnfPtn = new FczConfirmPartner();
		this.pAddFl1 = new FczAddFile();
		pOpnFl1 = new FczOpenFile();
		pLogOp1 = new FcpLogEditorOpened();
		pLogOp2 = new FcpLogEditorOpened();
		this.pModDp3 = new FcpModeDispatcher();
		this.pLogSd2 = new FcpLogEditorSend();
		this.pLogRv2 = new FcpLogEditorReceive();
		this.pIncFl3 = new FcpIncompleteFile();
		this.pLogCnt = new FcpLogEditorContention();
		this.pIncSs3 = new FcpIncompleteSession();
		this.pJobFE3 = new FcpJobFileError();
		this.pJobPE3 = new FcpJobPartnerError();
		this.pInfRs2 = new FcpInfoReset(); 
		pClsDpr = new FczClosedDispatcher();
		this.pLogCls = new FcpLogEditorClosed();
		this.pJobFDc = new FcpJobFileDisc();
		this.pJobPNm = new FcpJobPartnerNormal();
		this.pDirDp1 = new FcpDirectionDispatcher();
		this.pNetSvr = new FczNetSaver();
		this.pInqFl3 = new FcpInquireFileMng();
		this.pErrDpr = new FczErrorDispatcher();
		this.pLogErr = new FcpLogEditorError();
		this.pIncFil = new FcpIncompleteFile();
		this.pIncSes = new FcpIncompleteSession();
		this.pJobFEr = new FcpJobFileError();
		this.pJobPEr = new FcpJobPartnerError();
		this.pCnfFil = new FczConfirmFileMng();
		this.pModDp1 = new FcpModeDispatcher();	
		this.pLogSnd = new FcpLogEditorSend();	
		this.pLogRcv = new FcpLogEditorReceive();	
		pOpnFl2 = new FczOpenFile();
		pCmpFil = new FcpCompleteFile();
		pModDp2= new FcpModeDispatcher();
		pLogSnt = new FcpLogEditorSent();
		pLogRvd = new FcpLogEditorReceived();	
		pJobFCp = new FcpJobFileComplete();
		pDirDp2= new FcpDirectionDispatcher();
		pMltDp1 = new FcpMultiFDispatcher();
		pInqFl2= new FcpInquireFileMng();
		pAddFl2 = new FczAddFile();
		pOpnFl3 = new FczOpenFile();
		this.pComDp1 =	new FcpCommDispatcher();	
		this.pCmpSes = new FcpCompleteSession();
		this.pJobSCp =	new FcpJobSessionComplete();	
	}


	/**
	 * The adapter class is named by a string and created by the parent class, so the cast fails
	 * with ClassCastException if that class does not implement ZgkTcp.
	 */
	public ZgkTcp createZgkTcpAdapter()  throws AdapterInstantiationException {
		return (ZgkTcp)super.createAdapter("vic.jplan.net2.ZgkTcpAdapter2");
	}

	public ZgkTcp getZgkTcpAdapter() {
		return (ZgkTcp)super.getAdapter();
	}


	@Override
	public void initProtocolAdapter() {

		ZgkTcp zadapter = getZgkTcpAdapter();
		FcrSystemInfo sInfo = getSystemInfo();
		// Procedure type 0 is set here for every connection.
		zadapter.setProcedureType(0);
		zadapter.setPort(sInfo.getServerPort());
		
		// When the configured bind address is "localhost", no bind address is set at all.
		if (!("localhost".equals(sInfo.getBindAddress()))) {
			try {
				zadapter.setBindAddress(sInfo.getBindAddress());
			} catch (Exception e) {
				// A failure to set the bind address is only logged as a warning, and setup goes on
				// with the port and extension settings.
				writeWLog("Use localhost, because bind address is invalid. ", "addr:" + sInfo.getBindAddress(), null);
			}
		}

		// The window size is passed only in extension mode. When extension is off, the adapter's
		// existing window size is left untouched.
		if (sInfo.isSubLayerOption()) {
			zadapter.setExtensionMode(true);
			zadapter.setWindowSize(sInfo.getWindowSize());
		} else {
			zadapter.setExtensionMode(false);
		}

	}

	@Override
	public boolean isNoFileReceived() {
		// This returns true only when the adapter's current result code is a NoFile instance. A
		// null result code fails instanceof and gives false.
		ResultCode rc = ((FileTransferAdapter)getZgkTcpAdapter()).getCurrentResultCode();

		if (rc instanceof NoFile) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// The label text is fixed as written and is followed by the parent's string form.
		return "ZgnTcpControler extends " + super.toString();
	}
	

}
