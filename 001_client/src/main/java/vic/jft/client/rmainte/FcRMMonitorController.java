/*
 * Runs a two-phase remote maintenance update of the client from a site the user picks or types.
 * The constructor reads the trace mask and the numbered site URLs from the resource bundle, then
 * starts a download thread that waits until it is resumed. OK or Enter in the URL frame runs
 * initDownload, which queues only rmainte.properties and resumes the thread in properties mode.
 * When the thread reports EXIT_NORMAL in that mode, exitDownload calls startDownload, which reads
 * the fetched file, compares versions and, if needed, runs a new thread that fetches the listed
 * files behind a progress frame. isMain decides whether finishing disposes the URL frame or exits
 * the JVM.
 */
package vic.jft.client.rmainte;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcFrame;
import vic.jft.client.monitor.FcPanel;
import vic.jft.client.sys.ClientSys;
import vic.jplan.swing.LimitedComboBoxEditor;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.StatusPanel;

/**
 * Acts as the ActionListener for every button and as the WindowListener for both frames, and takes
 * the EXIT_* codes from FcRMConstants.
 */
public class FcRMMonitorController
        implements ActionListener, WindowListener, FcRMConstants {
    // コンポーネント
    private FcFrame urlFrame = null;        // URL入力フレーム
    /**
     * Built lazily on the first startDownload and reused on later runs.
     */
    private FcFrame stateFrame = null;        // 進捗状況フレーム
    private StatusPanel statusPanel = null;        // ステータスパネル
    private ImageIcon frameIcon = null;
    private Cursor defaultCursor = null;        // 既定カーソル
    private Cursor waitCursor = null;        // 待ちカーソル
    protected JComboBox urlEntry = null;        // サイトコンボ
    protected LimitedComboBoxEditor urlEditEntry = null;        // サイトコンボ−フィールド
    private JButton okBtn;        // OKボタン
    /**
     * The label fields and progressBar are protected because FcRMMonitorDownload writes to them
     * directly for each target; the monitor adapter also receives lblState, lblRestTime and
     * progressBar.
     */
    protected JLabel lblFileName = null;        // ファイル名ラベル
    protected JLabel lblDestination = null;        // コピー先ラベル
    protected JLabel lblState = null;        // 状態ラベル
    protected JLabel lblRestTime = null;        // 残り時間ラベル
    /**
     * The download thread resets it to 0 with the text "0 %" before each target.
     */
    protected JProgressBar progressBar = null;        // 進捗状況バー

    // アダプタ
    private FcRMMonitorPropertiesDownloadAdapter propDownloadAdapter = null;

    // リモートメンテナンスファイルリスト
    private FcRMTargetList rmTargetList = null;

    // ダウンロードクラス
    private FcRMMonitorDownload rmMonitorDownload = null;

    // リモートメンテナンスサイトアドレス
    private String baseURL = null;

    // フラグ
    private boolean isMain = false;

    // 定数
    // Timer値(ms)
    private int TIMER_VALUE = 1000;    //1s

    // リソースパス
    private String MONITORPROPERTIES_PATH = "resource.monitor";

    // ログ出力マスク
    private String TRACEMASK = "0000C0C0";

    // URL文字列の半角入力許容範囲
    private String VALID_URLSTRING = ":/.!#$%&'()=-~^\\@`[{+]}_";

    // アクションコマンド
    private String ACTCMD_CANCEL = "リモートメンテナンスキャンセル";

    // メッセージ
    // "プロパティファイル取得中．．．"
    // "リモートメンテナンスが正常に終了しました"
    // "既に最新のバージョンです\nバージョン情報 : ";
    private String MSG_GETPROP = "プロパティファイル取得中．．．";
    private String INF_COMPLETED = "リモートメンテナンスが正常に終了しました";
    /**
     * startDownload appends the client's version info to this text.
     */
    private String INF_LATESTVERSION = "既に最新のバージョンです\n"
            + "バージョン情報 : ";

    // エラーメッセージ
    // "リモートメンテナンスサイトを入力してください"
    // "プロパティファイルが見つかりません"
    // "リモートメンテナンスサイトの指定方法が間違っています"
    // "LocalHostのIPアドレスが取得できません"
    // "プロパティファイルロード中にエラーが発生しました"
    private String ERR_NOURL = "リモートメンテナンスサイトを入力してください";
    private String ERR_NOTFOUND = "プロパティファイルが見つかりません";
    private String ERR_INVALIDURLFORMAT = "リモートメンテナンスサイトの指定方法が間違っています";
    private String ERR_INVALIDLOCALHOST = "LocalHostのIPアドレスが取得できません";
    private String ERR_LOADERR = "プロパティファイルロード中にエラーが発生しました";

    // ログ用定数
    private String LOG_SUFFIX = ". ";

    // コンボボックスリスト
    private Vector urlData = new Vector();

    // コンストラクタ
    public FcRMMonitorController() {
        // A controller built this way is the main one, so a finished run disposes the URL frame
        // instead of exiting the JVM.
        this(true);
    }

    /**
     * The order matters: logging is set up first so every later step can log, and the download
     * thread is started last, when all fields it may read are already set.
     */
    public FcRMMonitorController(boolean isMain) {

        // 出力先設定
        try {
            // A failure here is only printed to the console, and construction continues.
            ClientSys.makeLog("rmainte/rmainte", true);
        } catch (Exception e) {
            System.out.println("ログ出力先設定に失敗しました. " + e);
        }

        // リソース読み込み
        ResourceBundle bundle = null;

        try {
            bundle =
                    ResourceBundle.getBundle(MONITORPROPERTIES_PATH);

            if (bundle == null) {
                throw new Exception("ResourceBundle.getBundle()"
                        + " was null .");
            }

        } catch (Exception e) {
            // A missing bundle is logged at FATAL, and construction goes on.
            ClientSys.println(ClientSys.FATAL,
                    "設定ファイル読み込みに失敗しました. " + e,
                    this);
        }

        // ログ出力マスク設定
        String maskStr;
        try {
            maskStr = bundle.getString("TraceMask");
        } catch (MissingResourceException e) {
            maskStr = null;
        }
        // Only an 8-character value is kept. For example, "0000C0C0" passes and parses to 0xC0C0 =
        // 49344.
        if (maskStr == null
                || maskStr.length() != 8) {

            maskStr = TRACEMASK;
        }

        int mask;
        try {
            // A value that is 8 characters long but not a valid int in hex is replaced by the
            // default. This covers non-hex text, and also values above 7FFFFFFF such as
            // "FFFFFFFF", which overflow int.
            mask = Integer.parseInt(maskStr, 16);
        } catch (NumberFormatException e) {
            maskStr = TRACEMASK;
            mask = Integer.parseInt(maskStr, 16);
        }
        ClientSys.setMask(mask);
        // The new mask value itself is passed as the level of this log line.
        ClientSys.println(mask, "Mask is set to " + maskStr, this);

        // コンボボックスリスト
        String url;
        String RMAINTEURL = "RMainteUrl";
        // Reads keys numbered from 1 upward and stops at the first missing number. With
        // RMainteUrl1, RMainteUrl2 and RMainteUrl4 defined, only the first two are loaded.
        for (int urlCnt = 1;; urlCnt++) {
            try {
                url = bundle.getString(RMAINTEURL + urlCnt);
            } catch (MissingResourceException e) {
                break;
            }

            urlData.addElement(url);
        }

        this.isMain = isMain;

        // 標準UI設定
        try {
            // If the look and feel cannot be set, the error is ignored and the default Swing look
            // stays.
            UIManager.setLookAndFeel(FcConstants.getLookAndFeel());
        } catch (Exception e) {
        }

        //ダウンロードクラス起動
        ClientSys.println(ClientSys.DEFAULT, "Download thread starting...", this);
        // The thread is started before any target list exists. Its run method suspends itself
        // first and waits until initDownload calls resumeOrderly.
        rmMonitorDownload = new FcRMMonitorDownload(this);
        rmMonitorDownload.start();

        // ダウンロードリスト作成
        rmTargetList = new FcRMTargetList();
    }

    // リモートメンテナンス画面(URL入力)作成
    public void createRMMonitorURLPanel() {
        // コンボボックス作成
        urlEntry = new JComboBox(urlData);

        // ステータスパネル作成
        statusPanel = new StatusPanel();
        // Must run before initDownload, getInfo or showMessage is used, since they rely on
        // urlEntry, urlEditEntry, okBtn, urlFrame and statusPanel built here.
        statusPanel.create();

        // 編集領域設定
        urlEditEntry = new LimitedComboBoxEditor(-1, 0);
        // Releasing Enter in the edit field starts the same work as the OK button.
        urlEditEntry.addKeyListener(new _TextKeyAdapter());

        // This cast relies on the editor component of LimitedComboBoxEditor being a
        // LimitedTextField.
        LimitedTextField editField =
                (LimitedTextField) urlEditEntry.getEditorComponent();
        editField.addCheckElement(VALID_URLSTRING);

        urlEntry.setEditor(urlEditEntry);
        // Editable, so the user can type a site that is not in urlData.
        urlEntry.setEditable(true);

        lblFileName = new JLabel();
        lblDestination = new JLabel();
        lblState = new JLabel();
        lblRestTime = new JLabel();
        // Created here, before either frame exists, so the download thread and the state panel
        // share the same instances.
        progressBar = new JProgressBar();

        // フレームアイコン
        frameIcon = new ImageIcon("images/jftc.gif");

        // マウスカーソル
        defaultCursor = Cursor.getDefaultCursor();
        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

        JPanel basePanel = new JPanel(new BorderLayout());
        basePanel.add(new FcRMMonitorURLPanel(this), BorderLayout.CENTER);
        basePanel.add(getRMMonitorURLFrameBtnPanel(), BorderLayout.SOUTH);

        urlFrame = new FcFrame();
        urlFrame.setIconImage(frameIcon.getImage());
        urlFrame.addComponent(basePanel, BorderLayout.CENTER);
        urlFrame.addComponent(statusPanel, BorderLayout.SOUTH);
        urlFrame.setResizable(false);

        // Only a non-main controller listens to the URL frame, so closing or disposing that frame
        // exits the JVM only in that mode.
        if (! isMain) {
        urlFrame.addWindowListener(this);
        }
        
        urlFrame.packShow();
        urlEditEntry.requestFocus();
    }

    // リモートメンテナンス画面(URL入力)ボタン作成
    private FcPanel getRMMonitorURLFrameBtnPanel() {
        FcPanel btnArea = new FcPanel();
        JPanel btnPanel = new JPanel();

        // OKボタン
        okBtn = new JButton("OK");
        // The action commands are matched as literal strings in actionPerformed.
        okBtn.setActionCommand("OK");
        okBtn.setPreferredSize(FcConstants.getBtnSize());
        // okBtn is kept as a field so setUrlFrameEnabled can disable it while a request is under
        // way.
        okBtn.addActionListener(this);
        btnPanel.add(okBtn);

        // 閉じるボタン
        JButton closeBtn = new JButton("閉じる");
        closeBtn.setActionCommand("閉じる");
        closeBtn.setPreferredSize(FcConstants.getBtnSize());
        closeBtn.addActionListener(this);
        btnPanel.add(closeBtn);

        btnArea.addComponent(btnPanel);

        return btnArea;
    }

    // 進捗状況画面ボタン作成
    private FcPanel getStateFrameBtnPanel() {
        FcPanel btnArea = new FcPanel();
        JPanel btnPanel = new JPanel();

        // キャンセルボタン
        JButton cancelBtn = new JButton("キャンセル");
        // Uses ACTCMD_CANCEL so actionPerformed can route this button to interruptDownload.
        cancelBtn.setActionCommand(ACTCMD_CANCEL);
        cancelBtn.setPreferredSize(FcConstants.getBtnSize());
        cancelBtn.addActionListener(this);
        btnPanel.add(cancelBtn);

        btnArea.addComponent(btnPanel);

        return btnArea;
    }

    // 初期ダウンロード処理
    private void initDownload() {
        // Disables input and shows the wait cursor. Each early return below re-enables the frame,
        // either directly or through showMessage.
        setUrlFrameEnabled(false);

        // リモートメンテナンスサイトURL設定
        Object info = getInfo();
        // getInfo returns null when the field is empty, after it has already shown the warning.
        if (info == null) {
            setUrlFrameEnabled(true);
            return;
        }
        baseURL = (String) info;

        // ターゲットリスト作成
        rmTargetList.removeAllElements();
        // The list is cleared first, so pressing OK again does not queue the properties file
        // twice.
        try {
            // IPを取得
            String url = baseURL.toLowerCase();
            if (url.startsWith("http://localhost")) {
                baseURL = "http://" + InetAddress.getLocalHost().getHostAddress()
                        + baseURL.substring(16);
            }

            // The properties file is stored under log/rmainte, and startDownload reads it back
            // from the same path.
            rmTargetList.addTarget(
                    new FcRMTarget(baseURL + "rmainte.properties",
                    "log/rmainte/rmainte.properties"));

        } catch (UnknownHostException e) {
            ClientSys.println(ClientSys.WARNER,
                    ERR_INVALIDLOCALHOST + LOG_SUFFIX + e,
                    this);

            showMessage(ERR_INVALIDLOCALHOST, false);
            return;
        } catch (MalformedURLException e) {
            ClientSys.println(ClientSys.WARNER,
                    ERR_INVALIDURLFORMAT + LOG_SUFFIX + e,
                    this);

            showMessage(ERR_INVALIDURLFORMAT, false);
            return;
        }

        // ダウンロードアダプタ設定
        propDownloadAdapter = new FcRMMonitorPropertiesDownloadAdapter();
        propDownloadAdapter.setMonitorController(this);
        rmMonitorDownload.addDownloadListener(propDownloadAdapter);
        rmMonitorDownload.setTargetList(rmTargetList);
        // Properties mode makes an EXIT_NORMAL report chain into startDownload, and keeps the
        // progress frame out of this phase.
        rmMonitorDownload.setProperties(true);

        // Wakes the thread started in the constructor, which then fetches the single properties
        // target.
        rmMonitorDownload.resumeOrderly();
    }

    /**
     * Enables or disables only the combo box and the OK button, and switches the frame cursor to
     * match.
     */
    private void setUrlFrameEnabled(boolean enabled) {
        urlEntry.setEnabled(enabled);
        okBtn.setEnabled(enabled);
        urlFrame.setCursor(enabled ? defaultCursor : waitCursor);
    }

    // 本ダウンロード処理
    private void startDownload() {
        // プロパティファイル設定
        FcRMProperties rmProperties = new FcRMProperties(baseURL);
        try {
            // Reads the file that initDownload's properties phase just downloaded.
            rmProperties.load("log/rmainte/rmainte.properties");

        } catch (Exception e) {
            // Each failure is logged and shown as a warning. Through showMessage this re-enables
            // the URL frame so the user can try another site.
            if (e instanceof FileNotFoundException) {
                ClientSys.println(ClientSys.WARNER,
                        ERR_NOTFOUND + LOG_SUFFIX + e,
                        this);

                showMessage(ERR_NOTFOUND, false);
            } else if (e instanceof MalformedURLException) {
                ClientSys.println(ClientSys.WARNER,
                        ERR_INVALIDURLFORMAT + LOG_SUFFIX + e,
                        this);

                showMessage(ERR_INVALIDURLFORMAT, false);
            } else {
                ClientSys.println(ClientSys.WARNER,
                        ERR_LOADERR + LOG_SUFFIX + e,
                        this);

                showMessage(ERR_LOADERR, false);
            }

            return;
        }

        // Replaces the one-entry properties list with the files listed in rmainte.properties.
        // exitDownload later walks this list to remove backups.
        rmTargetList = rmProperties.getRMTargetList();

        String versionNo = FcConstants.getVersionNo();
        // If the list needs no update for the running version, the user is told, the properties
        // thread is stopped, the adapter recovers and the frame is closed.
        if (!rmTargetList.isUpdateRequired(versionNo)) {
            String versionInfo = FcConstants.getVersionInfo();
            ClientSys.println(ClientSys.DEBUG1,
                    INF_LATESTVERSION + versionInfo + LOG_SUFFIX,
                    this);

            showMessage(INF_LATESTVERSION + versionInfo + LOG_SUFFIX, true);

            // ダウンロードクラス終了
            rmMonitorDownload.stopOrderly();
            propDownloadAdapter.recover();
            closeDownloadFrame();

            return;
        }

        //ダウンロードクラス起動
        rmMonitorDownload = new FcRMMonitorDownload(this);
        rmMonitorDownload.start();

        // ダウンロードアダプタ設定
        FcRMMonitorFileDownloadAdapter downloadAdapter = new FcRMMonitorFileDownloadAdapter();
        downloadAdapter.setMonitorController(this);

        FcRMMonitorActionAdapter actionAdapter = new FcRMMonitorActionAdapter();
        // The monitor adapter gets the status labels, the bar and the number of targets in the new
        // list.
        actionAdapter.setMonitorComponent(
                lblState, lblRestTime, progressBar, rmTargetList.size());

        rmMonitorDownload.addDownloadListener(downloadAdapter);
        rmMonitorDownload.addMonitorListener(actionAdapter, TIMER_VALUE);
        rmMonitorDownload.setTargetList(rmTargetList);
        // File mode: EXIT_NORMAL now ends with the completion message instead of starting another
        // phase.
        rmMonitorDownload.setProperties(false);

        // リモートメンテナンス画面(進捗状況)作成
        FcRMMonitorStatePanel rmMonitorStatePanel = new FcRMMonitorStatePanel(this);

        // The frame, its panels and its window listener are set up only on the first call.
        if (stateFrame == null) {
            stateFrame = new FcFrame();
            stateFrame.setIconImage(frameIcon.getImage());
            stateFrame.addComponent(rmMonitorStatePanel, BorderLayout.CENTER);
            stateFrame.addComponent(
                    getStateFrameBtnPanel(), BorderLayout.SOUTH);

            stateFrame.setResizable(false);

            stateFrame.addWindowListener(this);
        }
        stateFrame.pack();

        // On Unix the frame is 10 pixels taller.
        if (FcConstants.isUnix()) {
            stateFrame.setSize(532, 260);
        } else {
            stateFrame.setSize(532, 250);
        }

        stateFrame.centering();
        // Showing the frame fires windowOpened, which hides the URL frame and resumes the new
        // thread, so the file download starts only once this frame is open.
        stateFrame.setVisible(true);
    }

    // ダウンロード終了
    // exitPattern： 0  --> 正常終了
    //： 1  --> 中断処理
    //： -1 --> 警告
    //： -9 --> 例外処理
    public void exitDownload(int exitPattern, String message) {
        // Called from the download thread when a run ends, with one of the EXIT_* codes.
        ClientSys.println(ClientSys.DEBUG1,
                "exitDownload  exitPattern : [" + exitPattern + "]",
                this);

        // Only the file phase shows the state frame, so only that phase disposes it.
        if (!rmMonitorDownload.isProperties()) {
            stateFrame.dispose();
        }

        // 正常処理
        if (exitPattern == EXIT_NORMAL) {
            // バックアップファイル削除
            for (Enumeration rmTargets = rmTargetList.elements();
                    rmTargets.hasMoreElements();) {
                // On success each target's backup is removed, in both phases.
                FcRMTarget rmTarget = (FcRMTarget) rmTargets.nextElement();
                rmTarget.removeBackup();
            }

            // In properties mode the properties thread is stopped before startDownload creates its
            // replacement.
            if (rmMonitorDownload.isProperties()) {
                // スレッド終了 (中断)
                rmMonitorDownload.stopOrderly();

                startDownload();

            } else {
                ClientSys.println(ClientSys.DEBUG1,
                        INF_COMPLETED + LOG_SUFFIX,
                        this);

                showMessage(INF_COMPLETED, true);
                // ダウンロードフレーム終了
                closeDownloadFrame();
            }

        } else if (exitPattern == EXIT_CANCEL) {
            // スレッド終了
            rmMonitorDownload.stopOrderly();

        } else if (exitPattern == EXIT_ERROR) {
            // メッセージ表示
            showMessage(message, false);
            // スレッド一時停止
            rmMonitorDownload.suspendOrderly();

        } else if (exitPattern == EXIT_FATAL) {
            // メッセージ表示
            showMessage(message, false);
            // スレッド終了 (中断)
            rmMonitorDownload.stopOrderly();

        }
    }

    // ダウンロードフレーム終了
    public void closeDownloadFrame() {
        // The main controller only disposes the URL frame; a non-main controller exits the JVM
        // with status 0.
        if (isMain) {
        urlFrame.dispose();
        } else {
        System.exit(0);
        }
    }

    // メッセージ表示
    private void showMessage(String message, boolean isOK) {
        // Every message re-enables the URL frame and clears the status text before the dialog
        // appears.
        setUrlFrameEnabled(true);
        statusPanel.setMessageText("");
        if (isOK) {
            FcErrMsg.showInfoOpt(urlFrame, message);
        } else {
            FcErrMsg.showWarningOpt(urlFrame, message);
        }
    }

    // リモートメンテナンスサイトURL取得
    public Object getInfo() {
        String cboURL = urlEditEntry.getText();
        if (cboURL == null || cboURL.equals("")) {
            urlEditEntry.requestFocus();
            showMessage(ERR_NOURL, false);
            return null;
        }

        statusPanel.setMessageText(MSG_GETPROP);
        return formatURL(cboURL);
    }

    // URL形式整合
    public String formatURL(String url) {
        return url.endsWith("/") ? url : (url + "/");
    }

    public void setInfo(Object infoModel) {
    }

    // テキストキーイベントアダプタ
    class _TextKeyAdapter extends KeyAdapter {

        /**
         * Reacts on key release, so a single Enter press starts one request.
         */
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                initDownload();
            }
        }
    }

    // アクションイベント
    public void actionPerformed(ActionEvent e) {
        // Close only disposes the URL frame. For a non-main controller, the resulting windowClosed
        // event then exits the JVM.
        String actCmd = e.getActionCommand();

        if (actCmd.equals("OK")) {
            initDownload();
        } else if (actCmd.equals("閉じる")) {
            urlFrame.dispose();
        } else if (actCmd.equals(ACTCMD_CANCEL)) {
            rmMonitorDownload.interruptDownload();
        }
    }

    // ウィンドウクローズイベント
    public void windowClosing(WindowEvent e) {
        // windowClose runs first, so closing the URL frame exits before any other step; closing
        // the state frame interrupts the running download.
        Object source = e.getSource();
        windowClose(source);
        if (source.equals(stateFrame)) {
            // ダウンロード中断
            rmMonitorDownload.interruptDownload();
        }
    }

    // ウィンドウクローズイベント
    public void windowClosed(WindowEvent e) {
        windowClose(e.getSource());
    }

    /**
     * Exits whenever the event comes from the URL frame. Only a non-main controller ever receives
     * such events.
     */
    private void windowClose(Object source) {
        if (source.equals(urlFrame)) {
            System.exit(0);
        }
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
        Window window = (Window) e.getSource();
        // Brings every newly opened frame to the front. For the state frame it also hides the URL
        // frame and releases the suspended file thread.
        window.toFront();
        if (window.equals(stateFrame)) {
            urlFrame.setVisible(false);
            rmMonitorDownload.resumeOrderly();
        }
    }
}
