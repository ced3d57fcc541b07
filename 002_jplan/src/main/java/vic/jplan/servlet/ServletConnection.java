package vic.jplan.servlet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.servlet.event.ServletConnectionListener;
import vic.jplan.util.J2Thread;

/**
 * <b>サーブレットと通信するクラスです。</b><br>
 * 
 * このクラスはクライアント側で使用され,
 * クライアント側からサーブレットにデータの送受信とタイムアウトを処理します。<br>
 * <br>
 * 
 * このクラスで接続状態を保持しServletConnectionEventを使用してイベントをやりとりします。<br>
 * 　connectServletで処理が始まりdisconnectServletで終了します。<br>
 * 　その途中でfireServletResReceivedでイベントを送ります。<br> <br> なおisRunningメソッドでコネクション・スレッドの状態を調べてください。 <br>
 * 
 */
public class ServletConnection {

    /**
     * コネクション・モードです。
     * <p>
     * 入出力コネクションを確立し, オブジェクト送信を行います。<br>
     * レスポンスが返った時点で処理が終わります。
     * </p>
     * 
     * @see  #ServletConnection(int)
     * @see  #RECEIVE_ONLY
     */
    public static final int SEND_RECEIVE = 1;

    /**
     * コネクション・モードです。
     * <p>
     * 入力コネクションのみを確立します。
     * </p>
     * 
     * @see  #ServletConnection(int)
     * @see  #SEND_RECEIVE
     */
    public static final int RECEIVE_ONLY = 2;

    /**
     * コネクション・タイムアウトしない時間です。
     * <p>
     * タイムアウト処理を行わないことを意味します。
     * </p>
     * 
     * @see  #setTimer(int)
     */
    public static final int TIME_FOREVER = -1;

    /**
     * スレッドのステータスです。 <br>
     * スレッド開始前または終了状態です。
     * 
     * @see  #connectServlet
     */
    public static final int IDLE = 1;

    /**
     * スレッドのステータスです。 <br>
     * オブジェクトを送信し, レスポンスを待っている状態です。
     * 
     * @see  #connectServlet
     */
    public static final int SENT = 2;

    /**
     * スレッドのステータスです。 <br>
     * レスポンスを受信した状態です。
     * 
     * @see  #connectServlet
     */
    public static final int RCVD = 3;

    /**
     * イベントリスナ・リストです。
     * 
     * 
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * サーブレット・コネクション・スレッドです。
     * 
     */
    private _ServletConnectionThread thServlet = null;

    /**
     * サーブレットに渡すオブジェクトです。
     * 
     */
    private Object reqObject = null;

    /**
     * 接続先サーブレットのURLです。
     * 
     */
    private URL myServlet = null;

    /**
     * コネクションモードです。
     * 
     * @see  #ServletConnection(int)
     */
    private int connectMode = 0;

    /**
     * タイムアウト時間を扱うタイマーです。単位は(ms)です。
     * 
     * @see  #startTimer
     */
    private Timer timer = null;

    /**
     * タイマー有効期限です。単位は(ms)です。
     * 
     * @see  #setTimer(int)
     * @see  #startTimer
     * @see  #stopTimer
     */
    private int timePeriod = TIME_FOREVER;

    /**
     * スレッド・リストです。
     * <p>
     * 処理中に一度でも生成されたスレッドをためておきます。<br>
     * スレッドの停止処理の信頼性を保つためのもので,<br>
     * 通常のライフサイクルに於いてはlistは一度に1個しか存在しません。
     * </p>
     * 
     * @see  #addList
     * @see  #removeList
     * @see  #checkList
     */
    private Vector threadList = new Vector();

    /**
     * ロギングを行うかどうかのフラグです。
     * <p>
     * サーバとのやりとりでログを使って, クライアントをデバッグする場合に使用します。 <br>
     * デフォルトでfalseとなっています。
     * </p>
     * 
     * @see  #log(String)
     * @see  #setDebugMode
     */
    private boolean debugSw = false;

    /**
     * インスタンスを構築します。<br>
     * <br>
     * 
     * 送受信モード(SEND_RECEIVE)で構築します。
     * 
     * @see  #ServletConnection(int)
     */
    public ServletConnection() {

        this(SEND_RECEIVE);
    }

    /**
     * インスタンスを構築します。<br>
     * <br>
     * 
     * 
     * @param  connectMode  コネクションのタイプ
     * 
     * @see  #connectServlet(URL, Object)
     */
    public ServletConnection(int connectMode) {
        this.connectMode = connectMode;
    }

    /**
     * サーブレットに接続してオブジェクトを受け取ります。
     * <p>
     * connectServletメソッドのサブセットです。オブジェクト無しの接続を行います。
     * </p>
     * 
     * @param  myServlet  接続先サーブレットのURL
     */
    public void connectServlet(URL myServlet) {

        connectServlet(myServlet, null);
    }

    /**
     * サーブレットに接続してオブジェクトを送受信します。
     * <p>
     * connectMode属性にしたがって, server側と入出力コネクションを確立し,<br>
     * サーブレットにオブジェクトを送り, レスポンスを受け取ります。<br>
     * いずれの処理も個別スレッドで行われ, 処理の完了を待ちません。<br> <br>
     * 
     * </p>
     * 
     * @param  myServlet  接続先サーブレットのURL
     * @param  reqObject  サーブレットに渡すオブジェクト｡ なければnull
     * 
     * @see  #fireServletResReceived
     */
    public void connectServlet(URL myServlet, Object reqObject) {

        this.myServlet = myServlet;
        this.reqObject = reqObject;

        // 停止スレッドをクリアする

        checkList();

        // コネクション状態のスレッドを動かす

        thServlet = new _ServletConnectionThread(connectMode, myServlet,
                reqObject);
        thServlet.start();

        // スレッドリストに登録する

        addList(thServlet);

        // デバッグ出力

        log("start " + thServlet);
    }

    /**
     * スレッド・リストにスレッドを追加します。
     * 
     * 
     * @param  thServlet  追加するスレッド
     */
    private void addList(_ServletConnectionThread thServlet) {

        threadList.addElement(thServlet);
    }

    /**
     * スレッドリストをクリアします。
     * 
     * 
     */
    private void removeList() {

        threadList.removeAllElements();
    }

    /**
     * スレッド・リストをチェックします。
     * <p>
     * スレッドが死んでいるものを除去します。
     * </p>
     * 
     */
    private void checkList() {

        threadList.trimToSize();

        Vector cloneList = (Vector) threadList.clone();

        for (Enumeration e = cloneList.elements(); e.hasMoreElements();) {

            _ServletConnectionThread thServlet = (_ServletConnectionThread) e
                    .nextElement();

            if (!isRunning(thServlet)) {
                threadList.removeElement(thServlet);
            }
        }
    }

    /**
     * サーブレットとの接続を切ります。
     * <p>
     * 基本的にコネクションを切るだけですが, インスタンス変数等のリセットも行います。
     * </p>
     * 
     * 
     * @see  #removeList
     */
    public void disconnectServlet() {

        // スレッドの動作を終了する

        for (Enumeration e = threadList.elements(); e.hasMoreElements();) {

            _ServletConnectionThread thServlet = (_ServletConnectionThread) e
                    .nextElement();

            if (isRunning(thServlet)) {
                if (thServlet.getStatus() != RCVD) {
                    log("stop " + thServlet);

                    thServlet.stopOrderly();
                }
            }
        }

        // タイムアウトタイマーを停止する

        stopTimer();

        // 変数をクリーンアップする

        thServlet = null;

        // スレッドリストを消去する

        removeList();

    }

    /**
     * コネクションがまだ生きているかチェックします。
     * <p>
     * 本来ならばdisconnectServletがコールされるまで生きているはずです。
     * </p>
     * 
     */
    public boolean isRunning() {

        if (thServlet != null && thServlet.isAlive()) {
            return true;
        }
        return false;
    }

    /**
     * コネクションがまだ生きているかチェックします。
     * <p>
     * 本来ならばdisconnectServletがコールされるまで生きているはずです。
     * </p>
     * 
     */
    private boolean isRunning(_ServletConnectionThread thServlet) {

        if (thServlet != null && thServlet.isAlive()) {
            return true;
        }
        return false;
    }

    /**
     * タイムアウト・タイマーを開始します。
     * <p>
     * タイムアウトした場合は, ServletConnectionEventを発生させます。
     * </p>
     * 
     * 
     * @see  #_TimeoutAdapter
     */
    public void startTimer() {

        // 古いタイマーを止める

        stopTimer();

        // 新しいタイマーをスタートする

        if (timePeriod != TIME_FOREVER) {
            timer = new Timer(timePeriod, new _TimeoutAdapter());
            timer.start();

            // デバッグ出力

            log("startTimer " + timePeriod + "(ms)");
        }

    }

    /**
     * タイムアウト・タイマーを停止します。
     * <p>
     * タイムアウトの解除時に使用します。
     * </p>
     * 
     * 
     * @see  #disconnectServlet
     * @see  #_TimeoutAdapter
     */
    public void stopTimer() {

        if (timer != null && timer.isRunning()) {
            timer.stop();

            log("stopTimer");
        }
        timer = null;
    }

    /**
     * タイムアウトのタイマをセットします。 <br>
     * <br>
     * 
     * 
     * @param  timePeriod  タイムアウト・タイマ（秒）
     * 
     * @see  #TIME_FOREVER
     * @see  #startTimer
     */
    public void setTimer(int timePeriod) {

        if (timePeriod == TIME_FOREVER) {
            this.timePeriod = TIME_FOREVER;
        } else {
            this.timePeriod = timePeriod * 1000; // ms変換
        }
    }

    /**
     * 設定したタイムアウトタイマをキャンセルします。 <br>
     * <br>
     * 
     * 
     * @see  #TIME_FOREVER
     * @see  #setTimer(int)
     */
    public void cancelTimer() {

        stopTimer();
        timePeriod = TIME_FOREVER;
    }

    /**
     * ServletConnectionEventのリスナを登録します。
     * <p>
     * この基本クラスでは特に必要無いですが, サブクラスでリスナを複数持つ場合に備えたメソッドです。
     * </p>
     * 
     * 
     * @param  l  リスナのオブジェクト
     */
    public synchronized void addServletConnectionListener(
            ServletConnectionListener l) {

        listenerList.add(ServletConnectionListener.class, l);
    }

    /**
     * ServletConnectionEventのリスナを削除します。
     * <p>
     * この基本クラスでは特に必要無いですが, サブクラスでリスナを複数持つ場合に備えたメソッドです。
     * </p>
     * 
     * 
     * @param  l  リスナのオブジェクト
     */
    public synchronized void removeServletConnectionListener(
            ServletConnectionListener l) {

        listenerList.remove(ServletConnectionListener.class, l);
    }

    /**
     * サーバからのレスポンスを受信したイベントをリスナに伝えます。
     * <p>
     * 引数で渡されたイベント・オブジェクトを修正せずそのまま渡します。 <br>
     * 複数のリスナが登録された場合も処理されます。
     * </p>
     * 
     */
    protected void fireServletResReceived(ServletConnectionEvent e) {

        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ServletConnectionListener.class) {

                ((ServletConnectionListener) listeners[i + 1])
                        .servletResReceived(e);
            }
        }
    }

    /**
     * タイマの期限が来た時の処理を行うクラスです。
     * <p>
     * 処理ではdisconnectServletの後, 予め登録しておいたServletConnectionEventのリスナに対し, <br>
     * イベントを通知します。 このときイベントで渡されるエラー・オブジェクトには<br>
     * ServletConnectExceptionが渡されます。
     * </p>
     * 
     * 
     * @see  #startTimer
     * @see  ServletConnectException
     */
    class _TimeoutAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            // サーブレット切断

            log("timeout : " + e.toString());
            disconnectServlet();

            // ServletConnectionEvent発行

            fireServletResReceived(new ServletConnectionEvent(this, false,
                    null, new ServletConnectException(
                            "Servlet Connection Timeout.")));

        }
    }

    /**
     * サーブレットからのレスポンスを取得する処理の為のクラスです。
     * <p>
     * connectServletメソッドでこのクラスのスレッドを生成して, 並列にサーブレットとの通信を行います。<br>
     * タイムアウトタイマ切れなどの理由でdisconnectServletが呼ばれたとき<br>
     * 処理中のスレッドがあればそれを中断します。<br>
     * </p>
     * 
     * 
     */
    public class _ServletConnectionThread extends J2Thread {

        /**
         * コネクションモードです。 connectServletによりセットされます。<br>
         * RECEIVE_ONLYならば, 受信専用のコネクションとなります。
         * 
         * @see  #connectServlet(URL, Object)
         * @see  #ServletConnection(int)
         * @see  #RECEIVE_ONLY
         * @see  #SEND_RECEIVE
         */
        private int connectMode = 0;

        /**
         * サーブレットに渡すオブジェクトです。 connectServletによりセットされます。<br>
         * 不要な場合でもnullと区別がつきません。
         * 
         * @see  #connectServlet
         */
        private Object reqObject = null;

        /**
         * サーブレットへのURLです。 connectServletによりセットされます。
         * 
         * @see  #connectServlet
         */
        private URL myServlet = null;

        /**
         * スレッドの状態を表します。
         * 
         * 
         * @see  #IDLE
         * @see  #SENT
         * @see  #RCVD
         */
        private volatile int status;

        /**
         * インスタンスを構築します。
         * 
         * 
         * @param  connectMode  コネクションタイプ。入出力かを決定します。
         * @param  myServlet    接続サーバのURL
         * @param  reqObject    サーバに渡すオブジェクト。不要の場合はnullです。
         */
        public _ServletConnectionThread(int connectMode, URL myServlet,
                Object reqObject) {
            this.connectMode = connectMode;
            this.myServlet = myServlet;
            this.reqObject = reqObject;
            setStatus(IDLE);
        }

        /**
         * オブジェクトの送受信を行います。
         * 
         * 
         * @see  #fireServletResReceived
         */
        public void run() {

            // コネクションの作成

            ObjectOutputStream out = null;
            ObjectInputStream in = null;

            // サーバから得られたオブジェクト

            Object resObject = null;

            try {

                URLConnection myServerCon = myServlet.openConnection();
                myServerCon.setUseCaches(false);

                if (connectMode == SEND_RECEIVE) {

                    // 入出力ストリームを持つコネクション作成

                    myServerCon.setDoOutput(true);
                    out = new ObjectOutputStream(myServerCon.getOutputStream());

                    if (isStopped()) {
                        setStatus(IDLE);
                        try {
                            out.close();
                        } catch (Exception ee) {
                            ServletConnection.this.log("close error " + ee);
                        }
                        return;
                    }

                    // オブジェクト送信

                    out.writeObject(reqObject);
                    out.close();

                    setStatus(SENT);
                }

                if (isStopped()) {
                    setStatus(IDLE);
                    return;
                }

                // 入力ストリームを持つコネクション作成

                in = new ObjectInputStream(myServerCon.getInputStream());

                // オブジェクト受信

                resObject = in.readObject();
                in.close();

                setStatus(RCVD);

            } catch (Exception e) {

                setStatus(RCVD);
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (Exception ee) {
                    ServletConnection.this.log("close error " + ee);
                }

                ServletConnection.this.log("recv error " + e);

                // タイマーを停止する

                ServletConnection.this.stopTimer();

                // スレッドを停止させたなら何もしない

                if (isStopped()) {
                    setStatus(IDLE);
                    return;
                }

                ServletConnection.this.fireServletResReceived(new ServletConnectionEvent(this, false,
                        null, e));

                setStatus(IDLE);
                return;
            }

            // スレッドが正常終了して来た時の処理

            // タイマーを停止する

            ServletConnection.this.stopTimer();

            // ServletConnectionEvent発行

            ServletConnection.this.log("recv msg " + this + " " + resObject);

            // スレッドを停止させたなら何もしない

            if (isStopped()) {
                setStatus(IDLE);
                return;
            }

            ServletConnection.this.fireServletResReceived(new ServletConnectionEvent(this, true,
                    resObject, null));

            setStatus(IDLE);
            return;
        }

        public int getStatus() {

            return status;
        }

        public void setStatus(int status) {

            this.status = status;
        }
    }

    /**
     * デバッグログを標準出力に出力するかどうかセットします。
     * <p>
     * デフォルトでfalseとし, デバッグ時のみtrueでログ出力をするようにしています。
     * </p>
     * 
     * 
     * @param  b  デバッグログを出力する場合はtrue
     */
    public void setDebugMode(boolean b) {

        debugSw = b;
    }

    /**
     * クライアントのデバッグログを出力します。
     * <p>
     * デバッグモードがtrueの場合のみ標準出力に出力します。
     * </p>
     * 
     * 
     * @param  msg  出力するデバッグログ
     */
    private void log(String msg) {

        if (debugSw) System.out.println("[DEBUG] " + msg);
    }

}
