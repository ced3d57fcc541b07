/*
 * Works as a background thread that downloads each FcRMTarget of a list in order for the
 * controller. It suspends itself at start and again after each full pass, running only after
 * resumeOrderly. For each target it fills the controller's progress labels when a monitor adapter
 * is set, creates the destination directory, backs up the existing file, then runs FcHttpDownload
 * synchronously. interruptDownload, called from the UI thread, clears isRunning. The loop checks
 * it after backup and after download, reports EXIT_CANCEL and calls the adapter's recover. A
 * finished pass reports EXIT_NORMAL.
 */
package vic.jft.client.rmainte;

import java.io.IOException;
import java.util.Enumeration;

import vic.jft.client.sys.ClientSys;
import vic.jplan.util.J2Thread;

/**
 * リモートメンテナンス用ダウンロードクラス
 */
public class FcRMMonitorDownload extends J2Thread implements FcRMConstants {
    // フィールド変数

    // リモートメンテナンスコントローラ
    private FcRMMonitorController rmMonitorController = null;

    // HTTPダウンロードクラス
    private FcHttpDownload download = null;

    // リモートメンテナンスファイルリスト
    private FcRMTargetList rmTargetList = null;

    // リモートメンテナンスファイル
    private FcRMTarget rmTarget = null;

    // ダウンロードアダプタ
    private FcDownloadAdapter downloadAdapter = null;

    // モニタアダプタ
    private FcMonitorActionAdapter monitorAdapter = null;

    // ファイル区切り文字
    private String fileSeparator;
    
    /**
     * True while fetching rmainte.properties; the controller reads it in exitDownload to choose
     * the next step.
     */
    private boolean isProperties;

    /**
     * Volatile because interruptDownload writes it from the UI thread while this thread reads it
     * between steps.
     */
    private volatile boolean isRunning;

        
    // 定数
    // テキスト
    // "バックアップ中．．．"
    private String TEXT_BACKUP = "バックアップ中．．．";

    // エラーメッセージ
    // "ファイル作成中にエラーが発生しました\nリモートメンテナンス処理を終了します"
    private String ERR_MAKEERR =
            "ファイル作成中にエラーが発生しました\nリモートメンテナンス処理を終了します";

    // ログ用定数
    private String LOG_SUFFIX = ". ";

    // コンストラクタ
    public FcRMMonitorDownload(
            FcRMMonitorController rmMonitorController) {
        this.rmMonitorController = rmMonitorController;
        download = new FcHttpDownload();
        
        // Used only to turn '/' in destination paths into the platform separator for display.
        fileSeparator = System.getProperty("file.separator");
    }

    public void run() {
        ClientSys.println(ClientSys.DEFAULT, "run()", this);

        // Suspends before the first pass, so nothing is downloaded until the controller has set
        // the list and called resumeOrderly.
        suspendOrderly();
        while (!isStopped()) {
            // 中断設定時
            if (isSuspended()) {
                try {
                    // An interrupt while waiting is only logged; the stop check below still
                    // decides whether to leave.
                    waitOrderly();
                } catch (InterruptedException e) {
                    ClientSys.println(ClientSys.WARNER,
                            "Interrupted. " + e,
                            this);
                }
                if (isStopped()) {
                    return;
                }
                //本処理
                isRunning = true;
            }

            for (Enumeration rmTargets = rmTargetList.elements();
                    rmTargets.hasMoreElements();) {

                rmTarget = (FcRMTarget) rmTargets.nextElement();
                ClientSys.println(ClientSys.DEBUG1,
                        "targetURL : [" + rmTarget.getURL().toString() + "]",
                        this);

                // リモートメンテナンス画面(進捗状況)
                String url = rmTarget.getURL().toString();
                String destination = rmTarget.getDestination().getAbsolutePath();
                // Only the file phase adds a monitor adapter, so the properties phase leaves the
                // labels alone.
                if (monitorAdapter != null) {
                    monitorAdapter.setTarget(rmTarget);
                    rmMonitorController.lblFileName.setText(url);
                    // For example, on Windows "C:/app/lib/x.jar" is shown as "C:\app\lib\x.jar".
                    String dspDestination = destination.replace('/', fileSeparator.charAt(0));
                    rmMonitorController.lblDestination.setText(dspDestination);
                    rmMonitorController.lblState.setText(TEXT_BACKUP);
                    rmMonitorController.lblRestTime.setText(" ");

                    rmMonitorController.progressBar.setValue(0);
                    rmMonitorController.progressBar.setString("0 %");
                }

                // ダウンロードフォルダ作成
                try {
                    //ディレクトリ作成
                    ClientSys.makeDirectory(destination);
                } catch (IOException e) {
                    // A directory failure reports EXIT_FATAL, has the adapter recover, closes the
                    // frame and ends this thread.
                    ClientSys.println(ClientSys.FATAL,
                            ERR_MAKEERR + LOG_SUFFIX + e,
                            this);

                    // MainWindow側
                    rmMonitorController.exitDownload(EXIT_FATAL, ERR_MAKEERR);
                    downloadAdapter.recover();
                    rmMonitorController.closeDownloadFrame();
                    return;
                }

                //ファイルバックアップ作成
                try {
                    rmTarget.backup();

                } catch (IOException e) {
                    ClientSys.println(ClientSys.FATAL,
                            ERR_MAKEERR + LOG_SUFFIX + e,
                            this);

                    // MainWindow側
                    rmMonitorController.exitDownload(EXIT_FATAL, ERR_MAKEERR);
                    // The partial backup is removed before recovery.
                    rmTarget.removeBackup();
                    downloadAdapter.recover();
                    rmMonitorController.closeDownloadFrame();
                    return;
                }

                // Catches a cancel pressed while backing up, before any download begins.
                if (!isRunning) {
                    ClientSys.println(ClientSys.DEBUG1,
                            "isInterrupted (after TargetBackup)",
                            this);

                    // MainWindow側
                    rmMonitorController.exitDownload(EXIT_CANCEL, null);
                    rmTarget.removeBackup();
                    downloadAdapter.recover();
                    rmMonitorController.closeDownloadFrame();
                    return;
                }

                // ダウンロードURL設定
                download.setTarget(rmTarget);

                // 同期ダウンロード
                ClientSys.println(ClientSys.DEFAULT, "loading...", this);
                // Blocks until the transfer ends. The disconnect in interruptDownload makes it
                // return early.
                download.run();

                if (!isRunning) {
                    ClientSys.println(ClientSys.DEBUG1,
                            "isInterrupted (after TargetDownload)",
                            this);

                    // MainWindow側
                    rmMonitorController.exitDownload(EXIT_CANCEL, null);
                    downloadAdapter.recover();
                    rmMonitorController.closeDownloadFrame();
                    return;
                }

                // Stopped from outside, for example by the controller between phases; returns
                // without reporting.
                if (isStopped()) {
                    ClientSys.println(ClientSys.DEBUG1,
                            "isStopped (after TargetDownload)",
                            this);

                    return;
                }

            } // for

            // After a full pass with no suspension requested, reports success and suspends, so the
            // while loop waits for the next resume.
            if (!isSuspended()) {
                ClientSys.println(ClientSys.DEBUG1,
                        "isSuspended (after TargetDownload)",
                        this);

                // MainWindow側
                rmMonitorController.exitDownload(EXIT_NORMAL, null);
                suspendOrderly();
            }
        } // while

        ClientSys.println(ClientSys.DEBUG1, "run()  EXIT", this);
    }

    // ダウンロード処理中断
    public void interruptDownload() {
        ClientSys.println(ClientSys.DEFAULT,
                "ダウンロード処理中断" + LOG_SUFFIX,
                this);

        // Closes the current target's copy and disconnects the HTTP transfer, then clears
        // isRunning so run reports the cancel at its next check.
        if (rmTarget != null) {
            rmTarget.closeCopy();
        }
        download.disconnect();

        isRunning = false;
    }

    // ターゲットリスト設定
    public void setTargetList(FcRMTargetList rmTargetList) {
        // Must follow addDownloadListener, since the list is passed to the adapter registered
        // there.
        downloadAdapter.setTargetList(rmTargetList);
        this.rmTargetList = rmTargetList;
    }

    // ダウンロードリスナ設定
    public void addDownloadListener(FcDownloadAdapter downloadAdapter) {
        // Removes the previous listener, so only the newest adapter receives download events.
        download.removeDownloadListener();
        download.addDownloadListener(downloadAdapter);
        this.downloadAdapter = downloadAdapter;
    }

    // モニターリスナ設定
    public void addMonitorListener(FcMonitorActionAdapter monitorAdapter, int timeperiod) {
        if (monitorAdapter != null) {
            // Removes this adapter first, so adding it again does not register it twice.
            download.removeMonitorListener(monitorAdapter);
        }
        download.addMonitorListener(monitorAdapter, timeperiod);
        this.monitorAdapter = monitorAdapter;
    }
    
    // Properties判別設定
    public void setProperties(boolean isProperties) {
        this.isProperties = isProperties;
    }
    
    public boolean isProperties() {
        return isProperties;
    }
}
