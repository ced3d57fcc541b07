/*
 * Runs the monitor client: it reads settings from the resource.monitor bundle, sets the trace mask
 * and log, listens on a local port for one-way messages pushed by the server, and opens a two-way
 * request/response connection to the server after login. Controllers are kept in a table under
 * names such as LOGIN_CTRL, MAIN_CTRL and REFER_CTRL, and report to this object as an Observer.
 * Each report is either a message to forward to the server or a command string that starts or
 * removes controllers. Startup runs main, then the constructor, then startMonitor on the event
 * thread, which opens LOGIN_CTRL; a completed login starts MainMonitorLoader, which replaces the
 * login controller and tells the server where to connect back. Server pushes arrive through the
 * SSTMListener callbacks and reach controllers on the Swing event thread; exit paths close both
 * channels and end the JVM, while logoff reopens the listener and the login screen.
 */
package vic.jft.client.monitor;

import java.awt.Component;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmMonitorStartMsg;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.message.info.FcmComLogInfo;
import vic.jft.client.monitor.logedit.FcLogEditController;
import vic.jft.client.monitor.login.FcUserEntryController;
import vic.jft.client.monitor.main.FcMainController;
import vic.jft.client.monitor.main.FcMainExitPanel;
import vic.jft.client.monitor.mainte.FcUserMngController;
import vic.jft.client.monitor.refer.FcReferController;
import vic.jft.client.net.FcnClientMessenger;
import vic.jft.client.net.FcnMessenger;
import vic.jft.client.net.FcnServerSocketThreadsManager;
import vic.jft.client.repository.info.FcrUserGrpInfo;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.util.FcuMsgFactory;
import vic.jplan.net.sstm.Messenger;
import vic.jplan.net.sstm.SSTMListener;
import vic.jplan.net.sstm.ServerSocketThreadsManager;
import vic.jplan.util.DException;
import vic.jplan.util.J2Thread;
import vic.jplan.util.Queueing;

/**
 * プログラムのメインクラスです。
 *
 *
 */
public class FcMain extends Component implements SSTMListener, Observer {

    /**
     * Loaded once in the constructor and read again by startMonitor for the server address and
     * port entries.
     */
    private ResourceBundle bundle = null;
    /**
     * Live controllers keyed by the names MAIN_CTRL, REFER_CTRL, LOGEDIT_CTRL, USERMNG_CTRL and
     * LOGIN_CTRL; a key's presence is how every method decides which screens are open.
     */
    private Hashtable hashTable = new Hashtable();

    /**
     * Listener that accepts the connection the server opens back to this client for pushed
     * messages.
     */
    private FcnServerSocketThreadsManager oneWay = null;
    /**
     * Request/response channel opened after login; startTwoWay replaces it, and send and
     * removeController call the server through it.
     */
    private FcnClientMessenger twoWay = null;

    /**
     * Set from the single command-line argument when exactly one is given.
     */
    public String ip = null;
    /**
     * サーバIPアドレスデータ
     */
    private Vector srvIPData;

    /**
     * サーバポート番号
     */
    private int srvPortNo;

    /**
     * Address announced to the server for the one-way connection; when blank, MainMonitorLoader
     * fills it with the local host address.
     */
    private String notifyAddress = null;
    private int port;
    /**
     * Fallback trace mask used when TraceMask is missing, not 8 characters long, or not parseable
     * as an int.
     */
    private final String TRACEMASK = "0000C0C0";
    /**
     * Carries pushed messages from the socket thread to the event thread; access is guarded by
     * locking on the queue itself.
     */
    private Queueing msgque = new Queueing();
    private int mask;
    public static String ipAddress = null;
    /**
     * Messenger of the accepted one-way connection, recorded by threadStarted so monitorDisconnect
     * can stop that thread.
     */
    private Messenger messenger = null;
    // 「終了処理」期間中は通信エラーを無視する
    private boolean shutdownPhase = false;

    /**
     * コンストラクタ。
     * 
     */
    public FcMain() {
        // まずログファイル設定
        try {
            // Logging is configured first so that the later bundle and mask failures can be
            // written to the log.
            ClientSys.makeLog("Monitor", true);
        } catch (Exception ex) {
            System.out.println("ログ出力先設定に失敗しました。 " + ex);
        }

        try {
            // When loading fails, the error is only logged and bundle stays null, so the later
            // getString calls depend on it having loaded.
            bundle = ResourceBundle.getBundle("resource.monitor");
            if (bundle == null) {
                throw new Exception("ResourceBundle.getBundle() was null . ");
            }
        } catch (Exception ex) {
            // ログ出力
            ClientSys.println(ClientSys.FATAL,
                    "設定ファイル読み込みに失敗しました。 " + ex, this);
        }

        String maskStr = null;

        // A missing TraceMask entry leaves maskStr null, which the length check below replaces
        // with the default.
        try {
            maskStr = bundle.getString("TraceMask");
        } catch (MissingResourceException e) {
        }

        if (maskStr == null || maskStr.length() != 8) {
            maskStr = TRACEMASK;
        }

        // Eight hex digits can still exceed the int range: "FFFFFFFF" makes parseInt throw, so the
        // catch falls back to the default mask.
        try {
            mask = Integer.parseInt(maskStr, 16);
        } catch (NumberFormatException e) {
            maskStr = TRACEMASK;
            mask = Integer.parseInt(maskStr, 16);
        }

        ClientSys.setMask(mask);
        ClientSys.println(mask, FcConstants.getVersionInfo()
                + "   Mask is set to " + maskStr, this);

        String osName = "os.name";
        String osVersion = "os.version";
        String propHome = "java.home";
        String propVendor = "java.vendor";
        String propVersion = "java.version";

        ClientSys.println(mask, osName + "      : ["
                + System.getProperty(osName) + "]", this);
        ClientSys.println(mask, osVersion + "   : ["
                + System.getProperty(osVersion) + "]", this);
        ClientSys.println(mask, propHome + "    : ["
                + System.getProperty(propHome) + "]", this);
        ClientSys.println(mask, propVendor + "  : ["
                + System.getProperty(propVendor) + "]", this);
        ClientSys.println(mask, propVersion + " : ["
                + System.getProperty(propVersion) + "]", this);

        // When ClientIP is missing, notifyAddress stays null and the local host address is used
        // later.
        try {
            notifyAddress = bundle.getString("ClientIP");
        } catch (MissingResourceException ex) {
            notifyAddress = null;
        }

        // A missing ClientPort entry gives port 25001; the listener below and the monitor-start
        // message both use this value.
        try {
            port = Integer.parseInt(bundle.getString("ClientPort"));
        } catch (MissingResourceException ex) {
            port = 25001;
        }

        // Listening begins in the constructor, before login, so the listener is already open when
        // the server later connects back.
        startOneWay();

        ClientSys.println(mask, "Start listen. port=" + port, this);
        // Failure to set the look and feel is ignored, and the default one stays in effect.
        try {
            UIManager.setLookAndFeel(FcConstants.getLookAndFeel());
        } catch (Exception e) {
        }
    }

    /**
     * 指定のキーでコントローラの開始を行います。
     * 
     * @param key 開始するコントローラ名称
     */
    public void startController(String key) {
        // A controller that is already running is not created or connected again, so repeated
        // commands for an open screen do nothing.
        if (!hashTable.containsKey(key)) {
            if ("REFER_CTRL".equals(key)) {
                hashTable.put(key, new FcReferController());
            } else if ("USERMNG_CTRL".equals(key)) {
                hashTable.put(key, new FcUserMngController());
            } else if ("LOGEDIT_CTRL".equals(key)) {
                hashTable.put(key, new FcLogEditController());
            } else if ("MAIN_CTRL".equals(key)) {
                hashTable.put(key, new FcMainController());
            } else if ("LOGIN_CTRL".equals(key)) {
                hashTable.put(key, new FcUserEntryController(srvIPData,
                        srvPortNo));
            }

            ((FcMessageController) hashTable.get(key)).connect(this);

            // Panels are created only after connect(this), so any notifications the panel setup
            // sends already reach this observer.
            if ("REFER_CTRL".equals(key)) {

                FcReferController ctrl = (FcReferController) hashTable
                        .get("REFER_CTRL");

                ctrl.createReferPanel();
                // The main screen gets a reference to the new controller only if it is open; for a
                // non-admin user started straight into REFER_CTRL, no main controller exists.
                if (hashTable.containsKey("MAIN_CTRL")) {
                    ((FcMainController) hashTable.get("MAIN_CTRL"))
                            .setReferCtrl(ctrl);
                }
            } else if ("LOGEDIT_CTRL".equals(key)) {

                FcLogEditController ctrl = (FcLogEditController) hashTable
                        .get("LOGEDIT_CTRL");

                // Unlike REFER_CTRL, this branch casts MAIN_CTRL without checking that it exists,
                // so the log editor is expected to be opened from the main screen.
                ctrl.createLogEditPanel();
                ((FcMainController) hashTable.get("MAIN_CTRL"))
                        .setLogEditCtrl(ctrl);
            } else if ("USERMNG_CTRL".equals(key)) {

                ((FcUserMngController) hashTable.get("USERMNG_CTRL"))
                        .createUserMngPanel();
            }
        }
    }

    /**
     * 指定のキーでコントローラを終了します。
     * @param key 終了するコントローラ名称
     */
    public synchronized void removeController(String key) {
        // Stays -1 unless the main-screen exit dialog runs, so the LOGOFF check further down
        // applies only to MAIN_CTRL removal.
        int result = -1;

        // CHANGE_CTRL is accepted even though it is never a table key; it stands for removing
        // LOGIN_CTRL without triggering the exit check at the end.
        if (hashTable.containsKey(key) || key.equals("CHANGE_CTRL")) {

            if ("MAIN_CTRL".equals(key)) {

                FcMainController ctrl = (FcMainController) hashTable
                        .get("MAIN_CTRL");

                // The dialog is told whether the reference screen is open; a result of -1 cancels
                // the close and leaves everything running.
                result = ctrl.showExitOpt(hashTable
                        .containsKey("REFER_CTRL"));

                if (result == -1) {
                    return;
                }

                // Both options first send a request to the server wrapped in a monitor message;
                // SHUTDOWN_EXIT also sets shutdownPhase so that the connection failures expected
                // while the server stops are not reported.
                if (result == FcMainExitPanel.ARRIVAL_STOP_EXIT || result == FcMainExitPanel.SHUTDOWN_EXIT) {
                    FcmBaseMsg msg = null;

                    if (result == FcMainExitPanel.ARRIVAL_STOP_EXIT) {
                        msg = FcuMsgFactory.getArrivalSrvcMsg();
                        msg.setCommand("着信サービス停止");
                    } else {
                        // 終了処理中は通信エラーを無視
                        shutdownPhase = true;
                        msg = FcuMsgFactory.getShutdownMsg();
                    }

                    // If the request itself fails, the JVM ends with code -1 here, and the exit
                    // code 0 path below is never reached.
                    try {
                        FcmMonitorMsg moniMsg = FcuMsgFactory.getMonitorMsg();
                        moniMsg.setMsg(msg);
                        twoWay.callServer(moniMsg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        monitorDisconnect();
                        monitorExit(-1);
                    }
                }

                // Every result other than MAIN_EXIT and LOGOFF, including the two server requests
                // above, ends the process with code 0.
                if (result != FcMainExitPanel.MAIN_EXIT && result != FcMainExitPanel.LOGOFF) {
                    monitorDisconnect();
                    monitorExit(0);
                }

            } else if ("REFER_CTRL".equals(key)) {

                if (hashTable.containsKey("MAIN_CTRL")) {

                    ((FcMainController) hashTable.get("MAIN_CTRL"))
                            .removeReferCtrl();
                }
            } else if ("LOGEDIT_CTRL".equals(key)) {

                if (hashTable.containsKey("MAIN_CTRL")) {

                    ((FcMainController) hashTable.get("MAIN_CTRL"))
                            .removeLogEditCtrl();
                }
            }
            // Maps CHANGE_CTRL onto LOGIN_CTRL, so the login controller is disconnected and
            // dropped from the table.
            String rmKey = key.equals("CHANGE_CTRL") ? 
                           "LOGIN_CTRL" : key;

            ((FcMessageController) hashTable.get(rmKey)).disConnect();

            hashTable.remove(rmKey);

            // Logoff returns before the exit check, because removing MAIN_CTRL would otherwise
            // leave no screen and end the process.
            if (result == FcMainExitPanel.LOGOFF) {
                logoff();
                return;
            }

            // The process ends when no main, login or reference screen remains, for example when
            // the reference screen alone is closed; LOGEDIT_CTRL and USERMNG_CTRL do not keep it
            // alive.
            if (!hashTable.containsKey("MAIN_CTRL")
                    && !hashTable.containsKey("LOGIN_CTRL")
                    && !hashTable.containsKey("REFER_CTRL")
                    && !"CHANGE_CTRL".equals(key)) {
                monitorDisconnect();
                monitorExit(0);
            }
        }
    }

    /**
     * ログオフ処理を行います。
     */
    private void logoff() {
        ClientSys.println(mask, "Logoff monitor. ", this);

        // Clearing the static address makes getRemoteHostName return null until the next login
        // sets it again.
        ipAddress = null;
        monitorDisconnect();

        // Reference and log-edit screens can outlive the main controller that removeController
        // just dropped, so they are disconnected and disposed here.
        FcReferController rctrl = (FcReferController) hashTable
                .get("REFER_CTRL");

        if (rctrl != null) {
            rctrl.disConnect();
            hashTable.remove("REFER_CTRL");
            rctrl.dispose();
        }
        FcLogEditController lctrl = (FcLogEditController) hashTable
                .get("LOGEDIT_CTRL");
        if (lctrl != null) {
            lctrl.disConnect();
            hashTable.remove("LOGEDIT_CTRL");
            lctrl.dispose();
        }

        // threadStarted stopped listening after the first connection, so listening must restart
        // for the next session's server to connect back.
        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        oneWay.startListen(tg);

        ClientSys.println(mask, "Start monitor...", this);
        startController("LOGIN_CTRL");
    }

    /**
     * 片方向通信を開始します。
     */
    private void startOneWay() {
        // The messenger class is given by name to the manager, and this object receives its
        // SSTMListener callbacks.
        oneWay = new FcnServerSocketThreadsManager("OneWay", port,
                "vic.jft.client.net.FcnMessenger", this);

        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        oneWay.startListen(tg);
    }

    /**
     * 片方向通信異常時のエラー処理を行います。
     * @param errMsg エラーメッセージ
     */
    private void abendOneWay(String errMsg) {
        // During shutdown a dropped or failed one-way link is expected, so it is neither shown nor
        // used to exit.
        if (shutdownPhase) {
            return;     // 終了処理中は何もしない
        }
        String key = null;

        // The error goes to the main screen if open, otherwise to the reference screen; with
        // neither open, the process exits with code -1.
        if (hashTable.containsKey("MAIN_CTRL")) {
            key = "MAIN_CTRL";
        } else if (hashTable.containsKey("REFER_CTRL")) {
            key = "REFER_CTRL";
        }

        if (key != null) {

            ((FcMessageController) hashTable.get(key)).error(errMsg);
        } else {
            monitorDisconnect();
            monitorExit(-1);
        }
    }

    /**
     * 双方向通信を開始します。
     * @param ctrl ログインコントローラ
     */
    private void startTwoWay(FcUserEntryController ctrl) {
        // サーバにコネクション接続
        ipAddress = ctrl.srvIPAddress;
        int portNo = ctrl.srvPortNo;

        // An earlier channel, for example from a previous session or login attempt, is closed
        // before a new one is opened.
        if (twoWay != null) {
            ClientSys.println(mask, "Stopping 2Way... ", this);
            twoWay.closeStream();
        }

        ClientSys.println(mask, "Start 2Way :" + ipAddress + ":" + portNo + ".",
                this);
        // The static ipAddress is set before connecting, so it holds the chosen server address
        // even if the connection fails.
        try {
            twoWay = new FcnClientMessenger(ipAddress, portNo, true);
        } catch (Exception ex) {
            ClientSys.println(ClientSys.FATAL
                    , "2 Way 起動に失敗しました。"
                    + "IPAddress : [" + ipAddress + "]"
                    + "  PortNo : [" + portNo + "]"
                    + "  " + ex
                    , this);

            // 終了処理中の場合、以下の処理はパス
            if (shutdownPhase) {
                return;
            }

            // The login controller learns the outcome through result2Way: false with an error
            // shown on failure, true below on success.
            ctrl.error("サーバとの接続に失敗しました");
            ctrl.result2Way = false;
            return;
        }

        ctrl.result2Way = true;
    }

    /**
     * 通知内容がメッセージであれば送信し、それ以外はコマンドとして処理します。
     * 
     * @param ctrl 通知元のコントローラ
     * @param msg 送信メッセージまたはコマンド
     */
    public void update(Observable ctrl, Object msg) {
        // Observer entry point: controllers pass messages to forward to the server, or any other
        // object as a command.
        if (msg instanceof FcmBaseMsg) {
            send((FcMessageController)ctrl, (FcmBaseMsg)msg);
        } else {
            processCmd(ctrl, msg);
        }
    }

    /**
     * Sends a message synchronously and gives the reply, or an error, to the controller that sent
     * it.
     */
    public void send(FcMessageController ctrl, FcmBaseMsg msg) {

        // Locking on this serializes every server call with removeController, which is
        // synchronized on the same object.
        synchronized (this) {
            ClientSys.println(ClientSys.DEBUG1, "send " + msg, this);

            FcmMonitorMsg moniRes = null;

            try {
                FcmMonitorMsg moniMsg = FcuMsgFactory.getMonitorMsg();
                moniMsg.setMsg(msg);
                ClientSys.println(ClientSys.DEBUG1, " before callServer", this);
                // Blocks until the server replies; the reply is expected to be a monitor message
                // wrapping the actual result.
                Object resObj = twoWay.callServer(moniMsg);
                ClientSys.println(ClientSys.DEBUG1, "resObj:" + resObj, this);
                moniRes = (FcmMonitorMsg) resObj;
            } catch (Exception ex) {
                ClientSys.println(ClientSys.FATAL, "msg:[" + msg + "]", this);
                ex.printStackTrace();
                ClientSys.println(mask, "Stopping 2Way... ", this);
                // Any failure closes the two-way stream, so later sends fail as well until
                // startTwoWay opens a new one.
                twoWay.closeStream();

                // 終了処理中の場合、通信エラーは無視
                if (shutdownPhase) {
                    return;
                }

                ctrl.error("サーバとの通信中にエラーが発生しました");
                return;
            }

            FcmBaseMsg res = moniRes.getMsg();

            // A reply that is not complete carries an error, and its message is shown by the
            // sending controller instead of being delivered.
            if (!res.isComplete()) {
                // 終了処理中の場合、エラーは無視
                if (shutdownPhase) {
                    return;
                }

                ctrl.error(res.getError().getMessage());
                return;
            }
            ctrl.receive(res);

            // After a successful file-management update, the original request is also given to the
            // open reference screen so it can reflect the change.
            if (msg instanceof FcmFileMngMainteMsg
                    && msg.getCommand().equals("更新")
                    && hashTable.containsKey("REFER_CTRL")) {

                ((FcMessageController) hashTable.get("REFER_CTRL"))
                        .receive(msg);
            }
        }
    }

    /**
     * コントローラから通知されたコマンドを処理します。
     * 
     * @param ctrl 通知元のコントローラ
     * @param cmd コマンド
     */
    public void processCmd(Observable ctrl, Object cmd) {

        // For the login controller, any command other than START_2WAY and DISPOSE is treated as a
        // finished login.
        if (ctrl instanceof FcUserEntryController) {
            if ("START_2WAY".equals(cmd)) {
                startTwoWay((FcUserEntryController)ctrl);
            } else if (cmd.equals("DISPOSE")) {
                removeController("LOGIN_CTRL");
            } else {
                startMain(((FcUserEntryController)ctrl).getUserInfo(),
                          ((FcUserEntryController)ctrl).getUserGrpInfo());
            }
        } else if ("DISPOSE".equals(cmd)) {
            // DISPOSE from other controllers is mapped to their table key by class, then removed
            // through the same exit logic as a window close.
            if (ctrl instanceof FcMainController) {
                removeController("MAIN_CTRL");
            } else if (ctrl instanceof FcReferController) {
                removeController("REFER_CTRL");
            } else if (ctrl instanceof FcLogEditController) {
                removeController("LOGEDIT_CTRL");
            } else if (ctrl instanceof FcUserMngController) {
                removeController("USERMNG_CTRL");
            }
        } else if ("REFER_CTRL".equals(cmd) ||
                   "LOGEDIT_CTRL".equals(cmd) ||
                   "USERMNG_CTRL".equals(cmd)) {

            // Command strings that name a controller open that screen; any other command is
            // ignored.
            startController((String)cmd);
        }
    }

    /**
     * ログインユーザ情報を設定し、メイン画面の起動を開始します。
     * @param user ユーザ情報
     * @param userGrp ユーザグループ情報
     */
    public void startMain(FcrUserInfo user, FcrUserGrpInfo userGrp) {
        // The logged-in user and group are stored in static fields of FcUserMng before the loader
        // thread reads them.
        FcUserMng.uInfo = user;
        FcUserMng.ugInfo = userGrp;

        // Runs on its own thread so that the blocking server calls in send do not run on the
        // thread that delivered the login notice.
        MainMonitorLoader loder = new MainMonitorLoader();

        loder.start();
    }

    /**
     * メイン画面を起動するスレッドクラスです。
     * 
     *
     */
    class MainMonitorLoader extends J2Thread {
        /**
         * Replaces the login screen and starts the session: picks the first screen, registers the
         * callback address, then asks the server for system settings.
         */
        public void run() {
            // CHANGE_CTRL drops the login controller without the no-screen exit check, since no
            // other screen exists yet.
            removeController("CHANGE_CTRL");

            FcMessageController msgCtrl = null;

            // Admins and groups with the initial monitor-management flag get the main screen; all
            // other users start directly in the reference screen.
            if (FcUserMng.isAdmin()) {
                startController("MAIN_CTRL");
                msgCtrl = (FcMessageController) hashTable
                        .get("MAIN_CTRL");
                ((FcMainController) msgCtrl).createMainPanel();

            } else if (FcUserMng.ugInfo.isInitMonitorManage()) {
                startController("MAIN_CTRL");
                msgCtrl = (FcMessageController) hashTable
                        .get("MAIN_CTRL");
                ((FcMainController) msgCtrl).createMainPanel();

            } else {
                startController("REFER_CTRL");
                msgCtrl = (FcMessageController) hashTable
                        .get("REFER_CTRL");
            }

            FcmMonitorStartMsg msg = FcuMsgFactory.getMonitorStartMsg();

            try {
                // An empty or whitespace-only ClientIP is treated like a missing one; if the local
                // lookup fails, the error is only printed and the address stays unset.
                if (notifyAddress == null
                        || notifyAddress.trim().length() == 0) {
                    notifyAddress = InetAddress.getLocalHost().getHostAddress();
                }
                msg.setIpAddress(notifyAddress);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Reports the port the one-way listener was opened on, so the server can connect back
            // to it.
            msg.setPort(port);
            ClientSys.println(mask, "Start 1Way :" + msg.getIpAddress() + ":"
                    + msg.getPort() + ".", FcMain.this);
            // Replies to both requests are delivered to the chosen screen's controller through
            // send.
            send(msgCtrl, msg);

            FcmSystemMainteMsg sysmsg = FcuMsgFactory.getSystemMainteMsg();

            // Reference request for system maintenance data.
            sysmsg.setCommand("参照"); // 参照コマンドをセット
            send(msgCtrl, sysmsg);

            // Shown only to admins, after both requests have completed, because send returns only
            // once the reply is handled.
            if (FcUserMng.isAdmin()) {
                ((FcMainController) msgCtrl).showPurchaseDialog();
            }
        }
    }

    /**
     * 接続先サーバのIPアドレスを返します。
     * @return 接続先サーバのIPアドレス
     */
    public static String getRemoteHostName() {
        // Returns the server address of the current session, or null before login and after
        // logoff.
        return ipAddress;
    }

    /**
     * サーバとのセッションを切断します。
     */
    public void monitorDisconnect() {
        ClientSys.println(mask, "session disconnecting... ", this);

        // Either channel may not exist yet, for example when exiting from the login screen before
        // any connection.
        if (twoWay != null) {
            twoWay.closeStream();
        }

        // The messenger is recorded only once the server has connected back, so before that there
        // is no one-way thread to stop.
        if (oneWay != null && messenger != null) {
            oneWay.stopThread(messenger);
        }
    }

    /**
     * モニタを終了します。
     * @param excd 終了コード
     */
    public void monitorExit(int excd) {
        ClientSys.println(mask, "monitor exit. code=" + excd, this);
        // Ends the whole JVM, so any code after a monitorExit call does not run.
        System.exit(excd);
    }
    /**
     * モニタを起動します。
     * @param argv 引数
     */
    public static void main(String argv[]) {

        JPanel panel = new JPanel();

        final FcMain monitor = new FcMain();

        // Any other number of arguments leaves ip null.
        if (argv.length == 1) {
            monitor.ip = argv[0];
        }
        // イベントディスパッチスレッドで起動する
        Runnable moniStarter = new Runnable() {
            public void run() {
                monitor.startMonitor();
            }
        };

        // Controllers and their Swing panels are created on the event dispatch thread.
        SwingUtilities.invokeLater(moniStarter);
    }

    // 設定ファイルのServerIP,ServerPortから値を取得
    public void startMonitor() {
        // Server addresses come from numbered keys ServerIP1, ServerIP2 and so on, with plain
        // ServerIP as the fallback.
        String SERVERIP = "ServerIP";

        srvIPData = new Vector();

        int ipCnt = 1;

        // The scan stops at the first missing number: with ServerIP1 and ServerIP3 defined, only
        // ServerIP1 is collected.
        while (true) {
            String ipAddr = null;

            try {
                ipAddr = bundle.getString(SERVERIP + ipCnt);
            } catch (MissingResourceException e) {

                // The unnumbered ServerIP is used only when no numbered entry exists.
                if (srvIPData.size() == 0) {
                    srvIPData.addElement(bundle.getString(SERVERIP));
                }
                break;
            }
            srvIPData.addElement(ipAddr);
            ipCnt++;
        }

        // Read from the ServerPort entry as a decimal number; this port and the address list are
        // handed to the login controller.
        srvPortNo = Integer.parseInt(bundle.getString("ServerPort"));

        ClientSys.println(mask, "Start monitor...", this);
        startController("LOGIN_CTRL");
    }

    // ---------------------------------------
    // implements SSTMListener
    // ---------------------------------------
    /**
     * スレッドが開始した際の処理です。
     * 
     */
    public void threadStarted(ServerSocketThreadsManager sstm, Messenger msgr) {
        // A failure to configure the messenger is only printed, and the connection is still
        // accepted.
        try {
            ((FcnMessenger) msgr).setReturnable(false);
        } catch (Exception e) {
            System.out.println("Thread start error. " + e);
        }
        // Kept so monitorDisconnect can later stop this connection's thread.
        messenger = msgr;
        // Only one server connection is accepted per session; logoff restarts listening for the
        // next one.
        sstm.stopListen(); // 最初の接続で待ち受けを止める

        if (hashTable.containsKey("MAIN_CTRL")) {
            FcmComLogInfo info = new FcmComLogInfo();
            info.setHeader("JFT/Lite " + FcConstants.getVersionInfo());
            info.setDetail(FcConstants.getCopyright());

            FcmLogSrvcMsg msg = FcuMsgFactory.getLogSrvcMsg();
            msg.setLogSrvcInfo(info);
            ((FcMessageController) hashTable.get("MAIN_CTRL"))
                    .receive(msg);

        }
    }

    /**
     * スレッドが停止した際の処理です。
     * 
     */
    public void threadStopped(ServerSocketThreadsManager sstm, Messenger msgr) {
        ClientSys.println(ClientSys.FATAL, "1way threadStopped. " + sstm + ":"
                + msgr, this);
        abendOneWay("サーバがダウンしました\nサーバを再起動し、ログインし直してください");
    }

    /**
     * エラー発生時の処理です。
     * 
     */
    public void threadError(DException ex) {
        ClientSys.println(ClientSys.FATAL, "1way error. " + ex, this);
        abendOneWay("サーバとの接続に失敗しました");
    }

    /**
     * 各種データを受け取った際の処理です。
     * 
     * 要求されたコマンドによる処理を行います。
     */
    public void dataArrived(ServerSocketThreadsManager sstm, Messenger m) {

        // Runs on the socket thread; the payload is expected to be a monitor message wrapping the
        // actual message.
        final FcmBaseMsg msg = ((FcmMonitorMsg) ((FcnMessenger) m).getObject())
                .getMsg();
        ClientSys.println(ClientSys.DEBUG1, "1way data arrived : ["
                + msg.getClass().getName() + "] " + msg, this);
        // 受信順を保つため、dataArrived()側で一旦queueに入れる
        synchronized (msgque) {
            // Each arrival pushes exactly one entry and schedules exactly one task below that pops
            // one, so pushes and pops stay matched.
            msgque.push(msg);
        }

        // Each task takes the next message from the queue instead of the one captured here, so
        // controllers get messages in the queue's order on the event thread.
        Runnable oneWaySetter = new Runnable() {
            public void run() {
                final FcmBaseMsg qmsg;
                synchronized (msgque) {
                    qmsg = (FcmBaseMsg) msgque.pop();
                }

                // Every pushed message goes to the main screen when it is open.
                if (hashTable.containsKey("MAIN_CTRL")) {
                    ((FcMessageController) hashTable.get("MAIN_CTRL"))
                            .receive(qmsg);
                }

                // The reference screen gets only file-change notices, and only while it is open.
                if (hashTable.containsKey("REFER_CTRL")
                        && qmsg instanceof FcmFileMngChangedMsg) {
                    ((FcMessageController) hashTable.get("REFER_CTRL"))
                            .receive(qmsg);
                }
            }
        };

        // Tasks queued with invokeLater run one at a time on the event thread, in the order they
        // were posted.
        SwingUtilities.invokeLater(oneWaySetter);
    }
}
