/*
 * Builds and owns the client manager's network of processing pieces. make() creates one instance
 * per piece field, and makePieces() links them into default chains and keyed switchers. It then
 * registers four entry pieces, for the init, run, receive and destroy stages, plus one extension
 * piece for retry-timer expiry. Repository access objects, the system model, server properties and
 * an arrival-service flag are injected through setters and exposed through getters. aobInit must
 * run before the retry timer list or active list is used, and a timer expiry reaches the extension
 * piece through timerExpired, which first records the timer's partner.
 */
package vic.jft.client.ao;

import java.util.Vector;

import vic.jft.client.ao.axs.FcaFileAxs;
import vic.jft.client.ao.axs.FcaFileMngAxs;
import vic.jft.client.ao.axs.FcaPartnerAxs;
import vic.jft.client.ao.axs.FcaPurchaseAxs;
import vic.jft.client.ao.axs.FcaSupportFileMng;
import vic.jft.client.ao.axs.FcaSystemAxs;
import vic.jft.client.ao.axs.FcaUserAxs;
import vic.jft.client.ao.common.FcpNotifySender;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.ao.common.FcpShutdown;
import vic.jft.client.ao.mng.FcaNetActiveList;
import vic.jft.client.ao.mng.FcaRetryTimer;
import vic.jft.client.ao.mng.FcaRetryTimerList;
import vic.jft.client.ao.mng.FcpArrival;
import vic.jft.client.ao.mng.FcpArrivalCom;
import vic.jft.client.ao.mng.FcpBusinessSwitcher;
import vic.jft.client.ao.mng.FcpComDisc;
import vic.jft.client.ao.mng.FcpComEnd;
import vic.jft.client.ao.mng.FcpFileHold;
import vic.jft.client.ao.mng.FcpFileList;
import vic.jft.client.ao.mng.FcpFileMainte;
import vic.jft.client.ao.mng.FcpFileMngCleanUp;
import vic.jft.client.ao.mng.FcpFileMngList;
import vic.jft.client.ao.mng.FcpFileMngMainte;
import vic.jft.client.ao.mng.FcpFileMngRecovery;
import vic.jft.client.ao.mng.FcpFileMngStatusList;
import vic.jft.client.ao.mng.FcpFileMngSwitcher;
import vic.jft.client.ao.mng.FcpFileSwitcher;
import vic.jft.client.ao.mng.FcpFindWaitActive;
import vic.jft.client.ao.mng.FcpIpChange;
import vic.jft.client.ao.mng.FcpJobSts;
import vic.jft.client.ao.mng.FcpJobStsFromCommand;
import vic.jft.client.ao.mng.FcpManagerClose;
import vic.jft.client.ao.mng.FcpMngArrivalService;
import vic.jft.client.ao.mng.FcpMngMsgSwitcher;
import vic.jft.client.ao.mng.FcpMngServerPropChanger;
import vic.jft.client.ao.mng.FcpMngServerPropClose;
import vic.jft.client.ao.mng.FcpMngServerPropLoader;
import vic.jft.client.ao.mng.FcpOpeLogResultSender;
import vic.jft.client.ao.mng.FcpOpeLogSender;
import vic.jft.client.ao.mng.FcpPartnerGrpList;
import vic.jft.client.ao.mng.FcpPartnerGrpMainte;
import vic.jft.client.ao.mng.FcpPartnerList;
import vic.jft.client.ao.mng.FcpPartnerMainte;
import vic.jft.client.ao.mng.FcpPartnerSwitcher;
import vic.jft.client.ao.mng.FcpPurchase;
import vic.jft.client.ao.mng.FcpRepositoryLoader;
import vic.jft.client.ao.mng.FcpRestartReg;
import vic.jft.client.ao.mng.FcpRetransChange;
import vic.jft.client.ao.mng.FcpRetryCancel;
import vic.jft.client.ao.mng.FcpRetryTimer;
import vic.jft.client.ao.mng.FcpRewaitReg;
import vic.jft.client.ao.mng.FcpStartReg;
import vic.jft.client.ao.mng.FcpSystemMainte;
import vic.jft.client.ao.mng.FcpSystemModelSender;
import vic.jft.client.ao.mng.FcpSystemSwitcher;
import vic.jft.client.ao.mng.FcpTransmit;
import vic.jft.client.ao.mng.FcpTransmitCom;
import vic.jft.client.ao.mng.FcpUserConfirm;
import vic.jft.client.ao.mng.FcpUserGrpMainte;
import vic.jft.client.ao.mng.FcpUserList;
import vic.jft.client.ao.mng.FcpUserMainte;
import vic.jft.client.ao.mng.FcpUserSwitcher;
import vic.jft.client.ao.mng.FcpWaitReg;
import vic.jft.client.ao.mng.FcpWaitStartReg;
import vic.jft.client.ao.prop.FcaServerProperty;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.repository.info.FcrSystemModel;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;

/**
 * The base class FcaAOBase supplies setInitPiece, setRunPiece, setRecvPiece, setDestroyPiece,
 * addExtendPiece and getExtendPiece, which receive this class's wiring; TimerEventListener is what
 * lets timerExpired be called on expiry.
 */
public class FcaClientManager extends FcaAOBase implements TimerEventListener{

  // -- piece names --
  public static String ONEWAYSENDER = "OneWaySender";
  /**
   * These strings are the keys handed to the switchers' add calls and to addExtendPiece, so a
   * piece is reachable only under the exact key it was registered with.
   */
  public static String SYSTEMSENDER = "SystemSender";
  public static String OPELOGRESULT = "OpeLogResult";
  public static String NOTIFYSENDER = "NotifySender";
  public static String REPOLOADER = "RepoLoader";
  public static String RECOVERY = "Recovery";
  public static String RETRYTIMER = "RetryTimer";
  public static String MNGCLOSE = "ManagerClose";
  public static String OPELOGSENDER = "OpeLogSender";
  public static String MNGSWITCHER = "MngMsgSwitcher";
  /**
   * Key under which mngSwitcher holds userSwitcher; SYSTEMINFO, PARTNERINFO, FILEINFO, FILEMNGINFO
   * and BUSINESS likewise name second-level switchers, not end pieces, so a message passes two
   * lookups before reaching a worker piece.
   */
  public static String USERINFO = "UserSwitcher";
  public static String USERMAINTE = "UserMainte";
  public static String USERLIST = "UserList";
  public static String USERGRPMAINTE = "UserGrpMainte";
  public static String USERCONFIRM = "UserConfirm";
  public static String PURCHASE = "Purchase";
  public static String SYSTEMINFO = "SystemSwitcher";
  public static String SYSTEMMAINTE = "SystemMainte";
  public static String PARTNERINFO = "PartnerSwitcher";
  public static String PARTNERMAINTE = "PartnerMainte";
  public static String PARTNERLIST = "PartnerList";
  public static String PARTNERGRPMAINTE = "PartnerGrpMainte";
  public static String PARTNERGRPLIST = "PartnerGrpList";
  public static String FILEINFO = "FileSwitcher";
  public static String FILEMAINTE = "FileMainte";
  public static String FILELIST = "FileList";
  public static String FILEMNGINFO = "FileMngSwitcher";
  public static String FILEMNGMAINTE = "FileMngMainte";
  public static String FILEMNGLIST = "FileMngList";
  public static String STATUSLIST = "StatusList";
  public static String CLEANUP = "CleanUp";
  public static String BUSINESS = "BusinessSwitcher";
  public static String TRANSMIT = "Transmit";
  public static String TRANSMITCOM = "TransmitCom";
  public static String ARRIVAL = "Arrival";
  public static String ARRIVALCOM = "ArrivalCom";
  public static String COMEND = "ComEnd";
  public static String JOBSTATUS = "ChangeJobSts";
  public static String COMDISC = "ComDisc";
  public static String ARRIVALSERVICE = "ArrivalSrvc";
  public static String SHUTDOWN = "Shutdown";
  public static String STARTADD = "StartAdd";
  public static String RESTARTADD = "RestartAdd";
  public static String WAITADD = "WaitAdd";
  public static String REWAITADD= "RetryWaitAdd";
  public static String WAITSTART = "WaitStart";
  public static String JOBSTSCOMMAND = "JobStsCommand";
  public static String FILEHOLD = "FileHold";
  public static String RETRYCANCEL = "RetryCancel";
  public static String IPCHANGE = "IpChange";
  public static String RETRANS = "Retrans";
  public static String FINDWAITACTIVE = "FindWaitActive";
  // -- access object names --
  public static String SYSNAME = "SystemRepository";
  public static String USERNAME = "UserRepository";
  public static String PARTNERNAME = "PartnerRepository";
  public static String FILENAME = "FileRepository";
  public static String FILEMNGNAME = "FileMngRepository";
  public static String PURCHASENAME = "PurchaseRepository";
  public static String PROPERTYVIEWER = "PropertyViewer";

  /**
   * Reached only from retry, the piece behind the RETRYTIMER extension.
   */
  private FcpOneWaySender oneWaySender;
  /**
   * A single instance set as the next piece of the user, partner, file and file-manager
   * maintenance pieces and of commandToNotfy, ipChange and svrPropChg, so any state it keeps is
   * shared across all those paths.
   */
  private FcpOpeLogResultSender opeLogResult;
  private FcpNotifySender notifySender;
  /**
   * A second FcpNotifySender, separate from notifySender: makePieces links this one on to
   * opeLogResult, while notifySender gets no next piece here, so the two instances cannot be
   * swapped without changing where command-driven messages end.
   */
  private FcpNotifySender commandToNotfy;
  private FcpRepositoryLoader repLoader;
  /**
   * Three separate FcpSystemModelSender instances are used: this one sits in the init chain,
   * sysSenderRun is the run entry piece and sysSenderMainte ends the system maintenance chain.
   */
  private FcpSystemModelSender sysSenderInit;
  private FcpFileMngRecovery recovery;
  private FcpMngServerPropLoader svrPropLoader;
  private FcpSystemModelSender sysSenderRun;
  private FcpOpeLogSender opeLogSender;
  private FcpMngMsgSwitcher mngSwitcher;
  private FcpSystemSwitcher sysSwitcher;
  private FcpSystemMainte sysMainte;
  /**
   * Kept apart from opeLogResult because system maintenance continues from here to
   * sysSenderMainte, a next piece the shared opeLogResult does not have.
   */
  private FcpOpeLogResultSender sysOpeLogResult;
  private FcpSystemModelSender sysSenderMainte;
  private FcpUserSwitcher userSwitcher;
  private FcpUserMainte userMainte;
  private FcpUserList userList;
  private FcpUserGrpMainte userGrpMainte;
  private FcpUserConfirm userConfirm;
  private FcpPurchase purchase;
  private FcpPartnerSwitcher ptnSwitcher;
  private FcpPartnerMainte ptnMainte;
  private FcpPartnerList ptnList;
  private FcpPartnerGrpMainte ptnGrpMainte;
  private FcpPartnerGrpList ptnGrpList;
  private FcpFileSwitcher fileSwitcher;
  private FcpFileMainte fileMainte;
  private FcpFileList fileList;
  private FcpFileMngSwitcher fileMngSwitcher;
  private FcpFileMngMainte fileMngMainte;
  private FcpFileMngList fileMngList;
  private FcpFileMngStatusList fileMngStsList;
  private FcpFileMngCleanUp cleanUp;
  private FcpBusinessSwitcher busiSwitcher;
  private FcpTransmit transmit;
  private FcpTransmitCom transmitCom;
  private FcpArrival arrival;
  private FcpArrivalCom arrivalCom;
  private FcpComEnd comEnd;
  private FcpJobSts jobSts;
  private FcpComDisc comDisc;
  private FcpMngArrivalService arrivalSrvc;
  private FcpStartReg startReg;
  private FcpRestartReg restartReg;
  private FcpWaitReg waitReg;
  private FcpRewaitReg rewaiteReg;
  private FcpWaitStartReg waitStartReg;
  private FcpShutdown shutdown;
  private FcpJobStsFromCommand jobStsCommand;
  private FcpMngServerPropChanger svrPropChg;
  private FcpFileHold fileHold;
  private FcpRetryCancel retryCancel;
  private FcpIpChange ipChange;
  private FcpRetransChange retrans;
  /**
   * Registered only as the RETRYTIMER extension piece, not under any switcher, so it runs through
   * timerExpired.
   */
  private FcpRetryTimer retry;
  private FcpManagerClose mngClose;
  private FcpMngServerPropClose svrPropClose;
  private FcpFindWaitActive findWaitActive;

  //retry timers per partner
  private FcaRetryTimerList retryTimerList;

  /**
   * Created in aobInit and handed out by getNetActList; null before aobInit.
   */
  private FcaNetActiveList netActList;

  //access objects assigned from outside
  private FcaSystemAxs systemAxs;
  private FcaUserAxs userAxs;
  private FcaPartnerAxs partnerAxs;
  private FcaFileAxs fileAxs;
  private FcaFileMngAxs fileMngAxs;
  private FcaSupportFileMng supportFileMng;
  private FcaPurchaseAxs purchaseAxs;

  //partner of the last expired retry timer
  private String retryPartnerName = null;

  /**
   * Null until setSystemModel is called; getFileMngKeepDays needs it to be an FcrSystemInfo.
   */
  private FcrSystemModel systemModel = null;
  /**
   * Starts false and changes only through setArrivalSrvc.
   */
  private boolean arrivalSrvcKbn = false;
  /**
   * Null until setServerProperty is called.
   */
  private FcaServerProperty serverProp = null;

  /**
   * The base initialisation runs first, then both lists are created fresh, so calling aobInit
   * again replaces them and drops any timers or entries they held.
   */
  @Override
  public void aobInit(){
    super.aobInit();
    retryTimerList = new FcaRetryTimerList();
    netActList = new FcaNetActiveList();
  }

  /**
   * Runs the retry piece under the lock from getSynchronizedTarget, so two expiries are handled
   * one at a time and the partner name stored for one cannot be overwritten while its piece is
   * still running.
   */
  public void timerExpired(TimerEvent e){
    synchronized(getSynchronizedTarget()) {
      // The event source must be an FcaRetryTimer; any other source type throws ClassCastException
      // here.
      FcaRetryTimer timer = (FcaRetryTimer)e.getSource();
      retryPartnerName = timer.getPartnerName();
      // The name is stored before the call, so a piece reading getPartnerName during this call
      // sees this timer's partner.
      this.getExtendPiece(RETRYTIMER).called(this);
    }
  }

  /**
   * Returns null until the first timer expiry; after that it keeps the last expired timer's
   * partner until the next expiry.
   */
  public String getPartnerName(){
    return retryPartnerName;
  }
  public void setSystemModel(FcrSystemModel model){
    systemModel = model;
  }
  public FcrSystemModel getSystemModel(){
    return systemModel;
  }
  /**
   * Casts the stored model, so it throws NullPointerException before setSystemModel and
   * ClassCastException if the model is not an FcrSystemInfo.
   */
  public int getFileMngKeepDays(){
    return ((FcrSystemInfo)systemModel).getFileMngKeepDays();
  }

  /**
   * Returns the manager's own list, not a copy, so changes made through it are seen by every other
   * caller.
   */
  public FcaRetryTimerList getRetryTimerList(){
    return retryTimerList;
  }
  public FcaNetActiveList getNetActList(){
    return netActList;
  }

  /**
   * Each access object getter returns null until its setter has been called from outside.
   */
  public FcaSystemAxs getSystemAxs() {
    return systemAxs;
  }
  public void setSystemAxs(FcaSystemAxs systemAxs) {
    this.systemAxs = systemAxs;
  }
  public FcaUserAxs getUserAxs() {
    return userAxs;
  }
  public void setUserAxs(FcaUserAxs userAxs) {
    this.userAxs = userAxs;
  }
  public FcaPartnerAxs getPartnerAxs() {
    return partnerAxs;
  }
  public void setPartnerAxs(FcaPartnerAxs partnerAxs) {
    this.partnerAxs = partnerAxs;
  }
  public FcaFileAxs getFileAxs() {
    return fileAxs;
  }
  public void setFileAxs(FcaFileAxs fileAxs) {
    this.fileAxs = fileAxs;
  }
  public FcaFileMngAxs getFileMngAxs() {
    return fileMngAxs;
  }
  public void setFileMngAxs(FcaFileMngAxs fileMngAxs) {
    this.fileMngAxs = fileMngAxs;
  }
  public FcaPurchaseAxs getPurchaseAxs() {
    return purchaseAxs;
  }
  public void setPurchaseAxs(FcaPurchaseAxs purchaseAxs) {
    this.purchaseAxs = purchaseAxs;
  }
  public FcaSupportFileMng getSupportFileMng() {
    return supportFileMng;
  }
  public void setSupportFileMng(FcaSupportFileMng supportFileMng) {
    this.supportFileMng = supportFileMng;
  }

  /**
   * Delegates to the retry timer list, so it throws NullPointerException if called before aobInit.
   */
  public Vector getPartnerNameList(){
    return retryTimerList.getPartnerNameList();
  }
  public boolean isArrivalSrvcStarted(){
    return arrivalSrvcKbn;
  }
  public void setArrivalSrvc(boolean arrivalSrvcKbn){
    this.arrivalSrvcKbn = arrivalSrvcKbn;
  }
  public FcaServerProperty getServerProperty() {
    return serverProp;
  }
  public void setServerProperty(FcaServerProperty serverProp){
    this.serverProp = serverProp;
  }

  //builds the pieces and wires them into the manager's pipes
  @Override
  public void makePieces() {

    // Must come first: every link below dereferences a field that make() assigns, and a field it
    // leaves null fails here with NullPointerException.
    make();

    //chain the pieces
    repLoader.setPieceDefault(sysSenderInit);
    sysSenderInit.setPieceDefault(recovery);
    recovery.setPieceDefault(svrPropLoader);
    // Receive chain: opeLogSender passes each message to mngSwitcher, which picks a category
    // switcher by key.
    opeLogSender.setPieceDefault(mngSwitcher);
    // For example, a message that mngSwitcher routes to BUSINESS and busiSwitcher routes to
    // COMDISC goes through comDisc, then commandToNotfy, then opeLogResult.
    mngSwitcher.add(SYSTEMINFO, sysSwitcher);
    mngSwitcher.add(USERINFO, userSwitcher);
    mngSwitcher.add(PARTNERINFO, ptnSwitcher);
    mngSwitcher.add(FILEINFO, fileSwitcher);
    mngSwitcher.add(FILEMNGINFO, fileMngSwitcher);
    mngSwitcher.add(BUSINESS, busiSwitcher);
    // System maintenance runs sysMainte, then sysOpeLogResult, then sysSenderMainte.
    sysSwitcher.add(SYSTEMMAINTE, sysMainte);
    sysMainte.setPieceDefault(sysOpeLogResult);
    sysOpeLogResult.setPieceDefault(sysSenderMainte);
    userSwitcher.add(USERMAINTE, userMainte);
    // userList, ptnList, ptnGrpList, fileList, fileMngList, fileMngStsList and cleanUp are given
    // no next piece here, unlike their maintenance siblings.
    userSwitcher.add(USERLIST,userList);
    userSwitcher.add(USERGRPMAINTE, userGrpMainte);
    userSwitcher.add(USERCONFIRM, userConfirm);
    userSwitcher.add(PURCHASE, purchase);
    // The user, partner, file and file-manager maintenance pieces all point at the one
    // opeLogResult instance.
    userMainte.setPieceDefault(opeLogResult);
    userGrpMainte.setPieceDefault(opeLogResult);
    userConfirm.setPieceDefault(opeLogResult);
    purchase.setPieceDefault(opeLogResult);
    ptnSwitcher.add(PARTNERMAINTE, ptnMainte);
    ptnSwitcher.add(PARTNERLIST, ptnList);
    ptnSwitcher.add(PARTNERGRPMAINTE, ptnGrpMainte);
    ptnSwitcher.add(PARTNERGRPLIST, ptnGrpList);
    ptnMainte.setPieceDefault(opeLogResult);
    ptnGrpMainte.setPieceDefault(opeLogResult);
    fileSwitcher.add(FILEMAINTE, fileMainte);
    fileSwitcher.add(FILELIST, fileList);
    fileMainte.setPieceDefault(opeLogResult);
    fileMngSwitcher.add(FILEMNGMAINTE, fileMngMainte);
    fileMngSwitcher.add(FILEMNGLIST, fileMngList);
    fileMngSwitcher.add(STATUSLIST, fileMngStsList);
    fileMngSwitcher.add(CLEANUP, cleanUp);
    fileMngMainte.setPieceDefault(opeLogResult);
    // busiSwitcher holds twenty business pieces; arrival, shutdown and findWaitActive are the ones
    // given no next piece in this method.
    busiSwitcher.add(TRANSMIT, transmit);
    busiSwitcher.add(TRANSMITCOM, transmitCom);
    busiSwitcher.add(ARRIVAL, arrival);
    busiSwitcher.add(ARRIVALCOM, arrivalCom);
    busiSwitcher.add(COMEND, comEnd);
    busiSwitcher.add(JOBSTATUS, jobSts);
    busiSwitcher.add(COMDISC, comDisc);
    busiSwitcher.add(ARRIVALSERVICE, arrivalSrvc);
    busiSwitcher.add(SHUTDOWN,shutdown);
    busiSwitcher.add(STARTADD,startReg);
    busiSwitcher.add(RESTARTADD,restartReg);
    busiSwitcher.add(WAITADD,waitReg);
    busiSwitcher.add(REWAITADD,rewaiteReg);
    busiSwitcher.add(WAITSTART,waitStartReg);
    busiSwitcher.add(JOBSTSCOMMAND,jobStsCommand);
    busiSwitcher.add(FILEHOLD,fileHold);
    busiSwitcher.add(RETRYCANCEL,retryCancel);
    busiSwitcher.add(IPCHANGE,ipChange);
    busiSwitcher.add(RETRANS,retrans);
    busiSwitcher.add(FINDWAITACTIVE,findWaitActive);
    // transmit, transmitCom, arrivalCom, comEnd and jobSts share notifySender, which has no next
    // piece set here.
    transmit.setPieceDefault(notifySender);
    transmitCom.setPieceDefault(notifySender);
    arrivalCom.setPieceDefault(notifySender);
    comEnd.setPieceDefault(notifySender);
    jobSts.setPieceDefault(notifySender);
    // The command-driven pieces comDisc, startReg, restartReg, waitReg, rewaiteReg, waitStartReg,
    // jobStsCommand, fileHold, retryCancel and retrans all feed commandToNotfy.
    comDisc.setPieceDefault(commandToNotfy);
    // The arrival service path goes arrivalSrvc, then svrPropChg, then opeLogResult.
    arrivalSrvc.setPieceDefault(svrPropChg);
    svrPropChg.setPieceDefault(opeLogResult);
    startReg.setPieceDefault(commandToNotfy);
    restartReg.setPieceDefault(commandToNotfy);
    waitReg.setPieceDefault(commandToNotfy);
    rewaiteReg.setPieceDefault(commandToNotfy);
    waitStartReg.setPieceDefault(commandToNotfy);
    jobStsCommand.setPieceDefault(commandToNotfy);
    commandToNotfy.setPieceDefault(opeLogResult);
    // ipChange skips the notify sender and goes straight to opeLogResult.
    ipChange.setPieceDefault(opeLogResult);
    fileHold.setPieceDefault(commandToNotfy);
    retryCancel.setPieceDefault(commandToNotfy);
    retrans.setPieceDefault(commandToNotfy);
    // The extension path runs retry, then oneWaySender.
    retry.setPieceDefault(oneWaySender);
    // Destroy path: mngClose, then svrPropClose.
    mngClose.setPieceDefault(svrPropClose);

    //entry pieces of the manager
    setInitPiece(repLoader);
    // The run stage starts at sysSenderRun alone, a sender separate from the init chain's
    // sysSenderInit.
    setRunPiece(sysSenderRun);
    setRecvPiece(opeLogSender);
    setDestroyPiece(mngClose);

    //extension pipe
    this.addExtendPiece(RETRYTIMER ,retry);
    // The debug log is written only after all links, entry pieces and the extension piece are set.
    writeDLog("\u30d4\u30fc\u30b9\u751f\u6210\u5b8c\u4e86\u3057\u307e\u3057\u305f\u3002", null);
  }

  /**
   * Protected, so a subclass may supply its own pieces, but it must assign every field that
   * makePieces links; only the seven pieces that hold no links, such as userList, ptnList, arrival
   * or shutdown, may be left null, and then they are registered as null.
   */
  protected void make() {
    oneWaySender = new FcpOneWaySender();
    opeLogResult = new FcpOpeLogResultSender();
    notifySender = new FcpNotifySender();
    commandToNotfy = new FcpNotifySender();
    repLoader = new FcpRepositoryLoader();
    svrPropLoader = new FcpMngServerPropLoader();
    sysSenderInit = new FcpSystemModelSender();
    recovery = new FcpFileMngRecovery();
    sysSenderRun = new FcpSystemModelSender();
    opeLogSender = new FcpOpeLogSender();
    mngSwitcher = new FcpMngMsgSwitcher();
    sysSwitcher = new FcpSystemSwitcher();
    sysMainte = new FcpSystemMainte();
    sysOpeLogResult = new FcpOpeLogResultSender();
    sysSenderMainte = new FcpSystemModelSender();
    userSwitcher = new FcpUserSwitcher();
    userMainte = new FcpUserMainte();
    userList = new FcpUserList();
    userGrpMainte = new FcpUserGrpMainte();
    userConfirm = new FcpUserConfirm();
    purchase = new FcpPurchase();
    ptnSwitcher = new FcpPartnerSwitcher();
    ptnMainte = new FcpPartnerMainte();
    ptnList = new FcpPartnerList();
    ptnGrpMainte = new FcpPartnerGrpMainte();
    ptnGrpList = new FcpPartnerGrpList();
    fileSwitcher = new FcpFileSwitcher();
    fileMainte = new FcpFileMainte();
    fileList = new FcpFileList();
    fileMngSwitcher = new FcpFileMngSwitcher();
    fileMngMainte = new FcpFileMngMainte();
    fileMngList = new FcpFileMngList();
    fileMngStsList = new FcpFileMngStatusList();
    cleanUp = new FcpFileMngCleanUp();
    busiSwitcher = new FcpBusinessSwitcher();
    transmit = new FcpTransmit();
    transmitCom = new FcpTransmitCom();
    arrival = new FcpArrival();
    arrivalCom = new FcpArrivalCom();
    comEnd = new FcpComEnd();
    jobSts = new FcpJobSts();
    comDisc = new FcpComDisc();
    startReg = new FcpStartReg();
    restartReg = new FcpRestartReg();
    waitReg = new FcpWaitReg();
    rewaiteReg = new FcpRewaitReg();
    waitStartReg = new FcpWaitStartReg();
    arrivalSrvc = new FcpMngArrivalService();
    shutdown = new FcpShutdown();
    jobStsCommand = new FcpJobStsFromCommand();
    svrPropChg = new FcpMngServerPropChanger();
    fileHold = new FcpFileHold();
    retryCancel = new FcpRetryCancel();
    ipChange = new FcpIpChange();
    retrans = new FcpRetransChange();
    retry = new FcpRetryTimer();
    mngClose = new FcpManagerClose();
    svrPropClose = new FcpMngServerPropClose();
    findWaitActive = new FcpFindWaitActive();

  }
}
