/*
 * Base for servlets that exchange Java-serialized objects with the client through the request and
 * response bodies. init reads LOG and LOGLEVEL to open a daily log file and to set the bit mask
 * that outputLog tests for each message before writing it to that file and to the container log.
 * Before init the mask holds 0, so nothing is written. Read and write failures are logged at DEBUG
 * and rethrown as ServletBaseException wrapping the cause.
 */
package vic.jplan.servlet;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vic.jplan.util.DailyPrintWriter;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.FilteredObjectInputStream;
import vic.jplan.util.TraceLog;

/**
 * <b>Servletの基本機能を定義した抽象基本クラスです。</b><br>
 * <br>
 * 
 * ServletBaseクラスを継承したServletクラスの実装では, ServletBaseクラスの
 * readClientDataメソッド, writeClientDataメソッドを使用して
 * クライアントのデータを読み取り, クライアントへデータを返します。<br>
 * <br>
 * 読み書きの失敗はロギングされ, ServletBaseExceptionとしてThrowされます。
 * 
 */
public abstract class ServletBase extends HttpServlet {

    /**
     * ログに使用する日時形式です。<br>
     * <br>
     * [yyyy-MM-dd HH:mm:ss]の形式です。
     * 
     * @see java.text.SimpleDateFormat
     */
    private static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * ログレベルフラグ : 全てを出力します。
     */
    public static final int ALL = 0x7FFFFFFF;

    /**
     * ログレベルフラグ : 致命的なエラーを出力します。
     */
    public static final int FATAL = 0x20000000;

    /**
     * ログレベルフラグ : 警告を出力します。
     */
    public static final int WARNER = 0x10000000;

    /**
     * ログレベルフラグ : 通知情報を出力します。
     */
    public static final int INFORMATION = 0x40000000;

    /**
     * ログレベルフラグ : デバッグ情報を出力します。
     */
    public static final int DEBUG = 0x08000000;

    /**
     * ログを出力するためのテキスト・ファイル書き込みクラスです。
     */
    DailyPrintWriter dpw = null;

    /**
     * ログに出力するログレベルフラグです。
     * <p>
     * ALL, FATAL, WARNER, INFORMATION, DEBUGの論理和で構成します。
     * </p>
     * 
     * @see  #setMask(int)
     * @see  #getMask()
     * @see  #ALL
     * @see  #FATAL
     * @see  #WARNER
     * @see  #INFORMATION
     * @see  #DEBUG
     */
    protected int mask;

    /**
     * サーブレットを初期化します。 <br>
     * <br>
     * パラメータLOGでログファイル、パラメータLOGLEVELでログレベル(ALL,FATAL,INFORMATION,DEBUG)が指定されていれば
     * それにより動作します。 <br>
     * <br>
     * このメソッドがオーバーライドされた場合, super.init()を最初に呼び出して下さい。
     * 
     */
    @Override
    public void init(ServletConfig config) throws ServletException {

        // Must come first: getInitParameter and log below go through the ServletConfig that the
        // superclass stores here.
        super.init(config);

        String logFile = getInitParameter("LOG");
        if (logFile != null) {
            // When LOG is absent, dpw stays null and messages go only to the container log.
            initLog(logFile);
        }

        String logSwStr = getInitParameter("LOGLEVEL");
        if (logSwStr != null) {
            // Matching ignores case. ALL and DEBUG both give ALL, FATAL gives FATAL alone, and
            // INFORMATION adds WARNER and INFORMATION to FATAL. Any other text, including WARNER,
            // gives FATAL|WARNER, the same as no parameter; for example "info" gives 0x30000000.
            if (logSwStr.toUpperCase().equals("ALL")
                    || logSwStr.toUpperCase().equals("DEBUG")) {
                setMask(ALL);
            } else
                if (logSwStr.toUpperCase().equals("FATAL")) {
                    setMask(FATAL);
                } else
                    if (logSwStr.toUpperCase().equals("INFORMATION")) {
                        setMask(FATAL | WARNER | INFORMATION);
                    } else {
                        setMask(FATAL | WARNER);
                    }
        } else {
            setMask(FATAL | WARNER);
        }

        // Only ALL holds the DEBUG bit 0x08000000, so this line appears only for LOGLEVEL ALL or
        // DEBUG.
        outputLog(DEBUG, "Servlet starting.");
    }

    /**
     * サーブレットを破棄します。<br>
     * <br>
     * このメソッドがオーバーライドされた場合, 最後にsuper.destroy()を呼び出して下さい。
     * 
     */
    public void destroy() {
        // Logged before closing so that the line can still reach the file.
        outputLog(DEBUG, "Servlet destroy.");
        if (dpw != null) {
            dpw.close();
        }
    }

    /**
     * ログ出力のログレベルを設定します。<br>
     * <br>
     * 
     * このメソッドは通常、サーブレットの初期化時‑(init)に呼び出されます。
     * 
     */
    protected void setMask(int value) {
        mask = value;
    }

    /**
     * ログ出力のログレベルを取得します。<br>
     * <br>
     * 
     */
    protected int getMask() {
        return mask;
    }

    /**
     * ログファイルを初期化します。<br>
     * <br>
     * 
     * このメソッドは通常、サーブレットの初期化時‑(init)に呼び出され、失敗した場合ログファイルへの出力は行われません。<br>
     * 
     */
    private void initLog(String file) {

        // Any exception from opening the file or from delete leaves dpw null, so later output goes
        // only to the container log; the warning itself is filtered by whatever mask holds at this
        // point.
        try {
            dpw = new DailyPrintWriter(file);
            dpw.delete();
        } catch (Exception e) {
            outputLog(WARNER, "Log file is passive. " + e);
            dpw = null;
        }
    }

    /**
     * セッションチェックを行います。<br>
     * <br>
     * 
     * セッションオブジェクトnullチェック, sessionIDチェックを行います。
     * 
     */
    protected boolean checkSession(HttpServletRequest req, HttpSession session) {

        // sessionオブジェクトnullチェック

        if (session == null) {
            outputLog(DEBUG, "Session object is null. " + session);
            return false;
        }

        // sessionIDチェック

        if (!req.isRequestedSessionIdValid()) {
            // Reached when the client's session id is missing or not valid for the container; the
            // equality test below runs only after this check passes.
            outputLog(DEBUG, "Session id from client is invalid. "
                    + req.isRequestedSessionIdValid());
            return false;
        } else
            if (!req.getRequestedSessionId().equals(session.getId())) {
                outputLog(DEBUG, "Session id from client is not match to "
                        + "Session object. " + req.getRequestedSessionId()
                        + " != " + session.getId());
                return false;
            }

        return true;

    }

    /**
     * セッション情報からログオンユーザ名を取得します。 <br>
     * <br>
     * 
     */
    protected String getUserName(HttpSession session) {

        // Returns null when no user name has been stored; the cast fails if a non-String value was
        // put under USERNAME.
        return (String) session.getAttribute("USERNAME");
    }

    /**
     * セッション情報にログオン・ユーザー名を登録します。 <br>
     * <br>
     * <b>setAttribute </b>の例外は特にThrowされません。
     * 
     */
    protected void setUserName(HttpSession session, String userName) {

        session.setAttribute("USERNAME", userName);
    }

    /**
     * クライアントからの入力データを読み取ります。 <br>
     * <br>
     * クライアントからの入力データを読み取ります。入力データより取得したオブジェクトをそのまま返します。<br>
     * 入力データよりオブジェクトを取得できなかった場合はServletBaseExceptionをThrowします。
     * 
     * @param  req  読み取り対象のクライアント要求オブジェクト
     * @return  入力データより取得したオブジェクト
     */
    public Object readClientData(HttpServletRequest req)
            throws ServletBaseException {

        Object objectData = null;
        ObjectInputStream in = null;

        try {
            in = new FilteredObjectInputStream(req.getInputStream());
            objectData = in.readObject();
            in.close();

            if (objectData == null) {
                outputLog(DEBUG, "Client data is null.");
                // This exception is thrown inside the try, so the catch below also takes it: the
                // null case is logged twice and wrapped again as a read failure, with this
                // exception as the cause.
                throw new ServletBaseException("Client data is null.");
            } else {
                return objectData;
            }
        } catch (Exception e) {
            try {
                // in is null if the stream constructor failed; that NullPointerException and any
                // close error are swallowed, so the original exception is the one that gets
                // wrapped.
                in.close();
            } catch (Exception e1) {
            }

            outputLog(DEBUG, "Client data read failed. " + e);
            throw new ServletBaseException("Client data read Failed.", e);
        }
    }

    /**
     * クライアントへデータを出力します。 <br>
     * <br>
     * 
     * クライアントにオブジェクトを出力します。 <br>
     * :objectData は Serializable でなければなりません。
     * 
     */
    public boolean writeClientData(HttpServletResponse res, Object objectData)
            throws ServletBaseException {

        ObjectOutputStream out = null;

        // Set before the output stream is obtained and written, while headers can still change.
        res.setContentType("application/octet-stream");

        try {
            out = new ObjectOutputStream(res.getOutputStream());
            out.writeObject(objectData);
            out.flush();
            out.close();
            // Returns true on success and never returns false; every failure is thrown.
            return true;
        } catch (Exception e) {

            outputLog(DEBUG, "Client data write failed. " + e);
            throw new ServletBaseException("Client data write failed.", e);
        }
    }

    /**
     * ログ出力を行います。
     * <p>
     * メッセージ・ログ・テキストの形式は次のようになります:
     * </p>
     * 
     * <pre>
     * yyyy-MM-dd HH:mm:ss ログレベル クラス名 [ログイン・ユーザー名] メッセージ
     * </pre>
     * <br>
     * 
     * ユーザー名を設定していない場合は, nullを渡して下さい。
     * 
     */
    public synchronized void outputLog(int mask, String message,
            String userName) {
        // Keeps the last dot-separated token of the runtime class text, so subclasses log their
        // own simple name; for example "class a.b.MyServlet" gives "MyServlet".
        String objStr = this.getClass().toString();
        StringTokenizer st = new StringTokenizer(objStr, ".");
        while (st.hasMoreElements()) {
            objStr = (String) st.nextElement();
        }

        // 日付

        String logmsg = DateTimeObject.getCurrentString(DATE_FORMAT) + " "
                + TraceLog.maskConverter(mask) + " " + objStr;

        // ユーザー名

        if (userName != null) {
            logmsg = logmsg + " [" + userName + "]";
        }

        // メッセージ

        logmsg = logmsg + " " + message;

        // テキストログ出力

        if (dpw != null) {
            // The parameter mask shadows the field, and a message passes when it shares any bit
            // with getMask(). For example, with 0x30000000 set, WARNER 0x10000000 gives a nonzero
            // result and is written, while DEBUG gives 0 and is dropped.
            if ((getMask() & mask) != 0) {
                try {
                    dpw.println(logmsg);
                } catch (Exception e) {
                    // A failed file write is reported to the container log instead of being
                    // thrown.
                    log("Log output error. " + e);
                }
            }
        }

        // 標準ログ出力

        if ((getMask() & mask) != 0) {
            // Uses the same filter as the file, so the container log gets each passing line
            // whether or not a log file is open.
            log(logmsg);
        }

    }

    /**
     * ログ出力を行います。
     * <p>
     * メッセージ・ログ・テキストの形式は次のようになります:
     * </p>
     * 
     * <pre>
     * yyyy-MM-dd HH:mm:ss ログレベル クラス名 メッセージ
     * </pre>
     * 
     * 
     */
    public synchronized void outputLog(int mask, String message) {
        // Passing null leaves out the bracketed user part.
        outputLog(mask, message, null);
    }

}
