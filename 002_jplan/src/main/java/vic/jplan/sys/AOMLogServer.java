/*
 * Runs a single background thread that takes queued log entries, completes each with its
 * definition from the log database, and appends it to a daily binary log file. Callers only
 * enqueue through send(), and the worker thread does the rest. The server role fixed in the
 * constructor decides what happens next: a plain container also mails each entry, a domain server
 * forwards entries marked TRAP to another host, and a root server does neither. Registered
 * listeners are told of each entry after it is written. When the thread ends, any entries still
 * queued are written before the database connection and the file are closed.
 */
package vic.jplan.sys;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * AOMLogServer class.
 */
class AOMLogServer extends Thread {

    /**
     * Read into a field here but not used by any method below.
     */
    private String separator = System.getProperty("file.separator");
    private String path = AOM.AOM_LOG_PATH;
    private AOMLogWrite aomLW = null;
    private java.util.Vector listeners = null;
    private String fileName = "";
    private int serverType = 0;
    /**
     * Queue of pending entries: send() puts entries in from any thread, and run() takes them out
     * on the worker thread.
     */
    private AOMQueue LogList = new AOMQueue();
    /**
     * Reused argument buffer of 32 slots, filled by separateMessage. It lets a stored message
     * pattern with up to 32 placeholders be formatted even when fewer parameters arrive.
     */
    private String[] ParamList = new String[32]; // parameter buffer

    private AOMLogMailer mailer = null;
    private AOMLogTransporter transporter = null;

    /**
     * Fixes serverType at 3 for a root server, 2 for a domain server and 1 otherwise. If the
     * mailer or transporter cannot be built, it stays null and the server still runs. The first
     * log file is opened for the current time before start(), so doLog always has a writer to use.
     */
    protected AOMLogServer() {
        super("AOMLogServer");
        Date date = null;
        long time = 0;
        int rtn = -1;
        if (AOM.isAOMRootServer) {
            this.serverType = 3;
        } else if (AOM.isAOMDomainServer) {
            this.serverType = 2;
            try {
                this.transporter = new AOMLogTransporter();
            } catch (SecurityException e) {
                System.out.println(e.toString());
            } catch (Exception e) {
                TraceLog.println(TraceLog.WARNER, "AOMLogTransporter create error.", this, e);
            }
        } else {
            this.serverType = 1;
            try {
                this.mailer = new AOMLogMailer();
            } catch (Exception e) {
                TraceLog.println(TraceLog.WARNER, "AOMLogMailer create error.", this, e);
            }
        }
        this.listeners = new Vector();
        AOMLogDBAccess.init();
        date = new Date();
        time = date.getTime();
        this.fileName = getFileName(time);
        changeLogFile(this.fileName);

        //ログ処理Threadの起動
        this.start();
    }

    protected synchronized void addLogListener(AOMLogListener aomLL) {
        this.listeners.addElement(aomLL);
    }

    protected synchronized void removeLogListener(AOMLogListener aomLL) {
        this.listeners.removeElement(aomLL);
    }

    /**
     * Only enqueues the entry and returns at once. Writing, mailing and listener calls happen
     * later on the worker thread.
     */
    protected void send(AOMLog aomLog) {
        this.LogList.putMessage(aomLog);
    }

    @Override
    public void run() {
        // ログ出力Threadは、終了時にfinallyで残りのログを処理する
        try {
        // The loop ends only when a Throwable escapes. The finally block then flushes whatever is
        // still in the queue.
        while (true) {
            doLog((AOMLog) this.LogList.getMessage());
            this.yield();
        }
        } catch (Throwable th) {
            AOM.trace(AOM.FATAL, th, "LogServer Error.");
        } finally {
            destroyLogServer();
        }
    }

    private void doLog(AOMLog aomLog) {
        AOMLog dbLog = null;
        long time = 0;
        String logCode = null;
        String fileName = null;
        char outputType = '0';
        int size = 0;

        //AOMLogオブジェクトよりLogCodeを取得する
        logCode = aomLog.getLogCode();
        //DBよりLogDefを検索する
        try {
            // If the database cannot be read, the container exits with code 0 instead of skipping
            // this entry.
            dbLog = AOMLogDBAccess.executeQuery(logCode);
        } catch (Exception e) {
            AOM.trace(AOM.FATAL, e, "Log DB Access Error.");
            AOMContainer.exit(0);
        }
        //AOMLogとDBAccessより取得したLogDefをmergeする
        if (dbLog != null) {
            // When no definition is found, the entry is used as it arrived.
            aomLog = editMessage(aomLog, dbLog);
        }
        //出力先を取得する
        outputType = aomLog.getOutputType();
        // Output type '0' drops the entry: no file write, no mail or transfer, and no listener
        // call.
        if (outputType == '0') {
            return;
        }
        //出力時間よりファイル名を取得する
        time = aomLog.getTime();
        fileName = getFileName(time);
        // The file is switched whenever the entry's date gives a different name, including an
        // older date. An entry stamped on the previous day reopens that day's file.
        if (this.fileName.compareTo(fileName) != 0) {
            changeLogFile(fileName);
        }

        //ログファイルへの出力
        aomLW.writeObject(aomLog);

        // Mailer may be null if its construction failed; any exception from it, including that
        // case, is only traced so the entry still reaches the listeners.
        if (serverType == 1) {
            try {
                mailer.sendMail(aomLog);
            } catch (Exception e) {

                TraceLog.println(TraceLog.WARNER, "AOMLogMailer send mail error.", this, e);
            }
        } else if (serverType == 2) {

            TraceLog.println(TraceLog.DEBUG_1, "Transport AOMLog LogCode=" + aomLog.getLogCode() + " Message=" + aomLog.getMessageText(), this);
            //transporterが有効で、かつTRAP指定のログについてのみ送信する
            if (transporter != null && aomLog.isTRAP()) {
                try {
                    transporter.send(aomLog);
                } catch (Exception e) {
                    TraceLog.println(TraceLog.WARNER, "AOMLogTransporter send error. AOMLog LogCode=" + aomLog.getLogCode(), this, e);
                }
            }
        }
        
        // リスナーへの通知はログ出力後に行う
        callLogListeners(aomLog);// リレー通知
    }

    /**
     * The name comes from the entry's own timestamp, not the current clock, so entries land in the
     * file for the day they were created.
     */
    private String getFileName(long time) {
        Date date = null;
        Calendar cal = null;
        String fileName = null;

        date = new Date();
        date.setTime(time);
        cal = Calendar.getInstance();
        cal.setTime(date);
        //year-month-day.log ファイル名
        fileName = getTime(cal) + ".log";

        return fileName;
    }

    private String getTime(Calendar calendar) {
        String yyyy = null;
        String mm = null;
        String dd = null;

        //｢yyyy-mm-dd｣の形で時刻を文字列化．
        yyyy = Integer.toString(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based. Index 8 becomes "09" and index 9 becomes "10", so months
        // always have two digits.
        if (calendar.get(Calendar.MONTH) < 9) {
            mm = "0";
            mm = mm.concat(Integer.toString(calendar.get(Calendar.MONTH) + 1));
        } else {
            mm = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        }
        // Days below 10 get a leading zero; day 7 gives "07".
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            dd = "0";
            dd = dd.concat(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            dd = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return yyyy + "-" + mm + "-" + dd;//年月日のファイル名を返す
    }

    /**
     * Returns the database definition object itself, changed in place. Its time, AO name,
     * container number and log code are taken from the arriving entry, while the output type,
     * colours, alarm flags and message pattern come from the database.
     */
    private AOMLog editMessage(AOMLog aomLog, AOMLog dbLog) {
        MessageFormat mf = null;
        String dbMessage = null;
        String resultMessage = null;
        String[] param = null;

        //AOMLogよりMessageTextのParameterを取得する
        param = separateMessage(aomLog);
        // Without parameters the stored message text is kept unformatted.
        if (param != null) {
            //DBAccessより取得してきたMessageとParameterより送信された実メッセージを生成する
            dbMessage = dbLog.getMessageText();
            mf = new MessageFormat(dbMessage);
            try {
                // MessageFormat fills {0}, {1}, … from the parameters. If the pattern cannot be
                // applied, the raw comma-separated text from the caller is used instead.
                resultMessage = mf.format(param);
                //生成された実MessageをDBAccessより取得してきたLog定義オブジェクトにセットする

                dbLog.messageText = resultMessage;
            } catch (Exception e) {
                //パラメータに不備あり
                dbLog.messageText = aomLog.getMessageText();
            }
        }
        //AOMLogとDBAccessより取得してきたログ定義オブジェクトのマージング
        dbLog.time = aomLog.getTime();
        dbLog.aoName = aomLog.getAOName();
        dbLog.containerNumber = aomLog.getContainerNumber();
        dbLog.logCode = aomLog.getLogCode();
        
        return dbLog;
    }

    private java.lang.String[] separateMessage(AOMLog aomLog) {
        StringTokenizer st = null;
        String separator = null;
        String message = null;
        String buffer = null;
        String[] param = null;
        int i = 0, len = 0, point = 0, start = 0;

        //AOMLogのmessageTextの取り出し
        message = aomLog.getMessageText();
        if (message == null) {
            return null;
        }
        if (message.equals("")) {
            return null;
        }

        //Parameterに分離
        st = new StringTokenizer(message, ",");
        //Parameterの数を数える
        len = st.countTokens();
        //Parameterの文字列の切り出し
        param = new String[len];
        for (i = 0; i < len; i++) {
            //Parameterの取り出し
            param[i] = st.nextToken();
            //区切り文字のエスケープ処理
            start = 0;
            buffer = "";
            separator = AOMLog.getSeparator();
            while ((point = param[i].indexOf(separator, start)) != -1) {
                buffer = buffer + (param[i].substring(start, point)) + ",";
                // Moves five characters past each match to skip the separator sequence.
                start = point + 5;
            }
            buffer = buffer + param[i].substring(start, param[i].length());
            param[i] = buffer;
        }
        //Parameterの数がバッファ以上の場合はそのまま返す
        if (param.length >= this.ParamList.length) {
            return param;
        } else {
            //バッファにコピーし、残りのParameterをリセット
            for (i = 0; i < param.length; i++) {
                this.ParamList[i] = param[i];
            }
            for (; i < this.ParamList.length; i++) {
                this.ParamList[i] = "";
            }
            return this.ParamList;
        }

    }

    //同報リスナーメソッド
    private void callLogListeners(AOMLog aomLog) {
        int i = 0, len = 0;
        AOMLogListener aomLL = null;
        java.util.Vector vec = null;
        // The copy is taken under the lock so listeners are called without holding it, and adding
        // or removing one during the loop does not change this pass.
        synchronized (this.listeners) {

            vec = (java.util.Vector) this.listeners.clone();
        }
        char type = aomLog.getOutputType();
        len = vec.size();
        for (i = 0; i < len; i++) {
            aomLL = (AOMLogListener) vec.elementAt(i);

            // Other listener types get every entry. An AOMLogControl gets it only on a plain
            // container when the type is not '1', or on a domain server when the type is neither
            // '1' nor '2'. On a root server it never gets it.
            if (aomLL instanceof AOMLogControl) {
                if (serverType == 1
                        ? (type != '1')
                        : (serverType == 2
                        ? (type != '1' && type != '2')
                        : false)) {
                    aomLL.receive(aomLog);
                }
            } else {
                aomLL.receive(aomLog);
            }
        }
    }

    /**
     * Drains the queue without blocking and runs each entry through the normal path. A failure on
     * one entry is traced and the rest still get written.
     */
    public void destroyLogServer() {
        // キューに残っているログを処理する
        AOMLog[] logs = (AOMLog[]) this.LogList.getMessageNoWait();
        int i = 0;
        for (i = 0; i < logs.length; i++) {
            try {
                doLog(logs[i]);
            } catch (Exception e) {
                TraceLog.println(TraceLog.WARNER, "AOMLog write error. AOMLog LogCode=" + logs[i].getLogCode(), this, e);
            }
        }
        //LOG DB Connect Closed
        AOMLogDBAccess.close();
        //LOG File Closed
        if (aomLW != null) {
            aomLW.close();
        }
    }

    /**
     * The name is recorded first. An existing file of that name is reopened for appending;
     * otherwise the base directory is created if needed and a new file is opened.
     */
    private void changeLogFile(String fileName) {
        boolean isExist = false;
        File f = null;

        this.fileName = fileName;
        isExist = createLogTable(fileName);
        if (!isExist) {
            if (aomLW != null) {
                aomLW.close();
            }
            //指定されたパスが存在しない場合ベースディレクトリを作成する
            f = new File(this.path);
            if (!f.isDirectory()) {
                f.mkdir();
            }
            aomLW = new AOMLogWrite();

            aomLW.createOutputStream(this.path, fileName);
        }
    }

    /**
     * 既存のログファイルがあれば、それを追記用に開く。
     * @param fileName
     * @return ファイルが存在した場合true
     */
    private boolean createLogTable(String fileName) {
        int i = 0;
        String[] files = null;
        File f = new File(this.path);

        // A null list (missing or unreadable directory) counts as "not found", so changeLogFile
        // goes on to create the directory.
        files = f.list();
        if (files == null) {
            return false;
        }
        for (i = 0; i < files.length; i++) {
            if (files[i].equals(fileName)) {
                if (aomLW != null) {
                    aomLW.close();
                }
                aomLW = new AOMLogWrite();
                aomLW.createOutputStream(this.path, fileName);

                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Thread[");
        buf.append(getName());
        buf.append(",");
        buf.append(Integer.toString(getPriority()));
        buf.append(",");
        buf.append(getThreadGroup().getName());
        buf.append(",q_size = ");
        // Adds the number of entries still waiting in the queue to the usual thread description.
        buf.append(Integer.toString(this.LogList.size()));
        buf.append("]");
        return buf.toString();
    }
}
