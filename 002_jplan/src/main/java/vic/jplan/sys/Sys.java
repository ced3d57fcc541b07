/*
 * Static entry points through which application code reaches the runtime it runs under. Most calls
 * find that runtime through getAORuntime, which treats the current thread's ThreadGroup as an
 * AORuntime, so they work only from threads in such a group. The property, name, transaction and
 * destroy-handle helpers return null or -1, or do nothing, when no runtime is found. The mail,
 * resource-manager, AO, stop-flag and destroy helpers dereference the runtime directly.
 * System-wide settings, logging and process creation use static state in AOMContainer and AOM
 * instead.
 */
package vic.jplan.sys;

import java.io.IOException;

public final class
Sys
{
    private Sys () {}

    static
    public void
    addDestroyHandle (
                      DestroyHandle self
                      )
    {
        AORuntime aor;
        aor = getAORuntime ();
        if ( aor != null )
        {
            aor.addDestroyHandle ( self );
        }
    }

    static
    public void
    removeDestroyHandle (
                         DestroyHandle self
                         )
    {
        AORuntime aor = getAORuntime ();
        if ( aor != null )
        {
            aor.removeDestroyHandle ( self );
        }
    }

    static
    public void
    removeDestroyHandle (
                         AORuntime aor,
                         DestroyHandle self
                         )
    {
        if ( aor != null )
        {
            aor.removeDestroyHandle ( self );
        }
    }

    static
    public int
    callRequestion (
                    AORuntime aor, CallRequest req
                    )
    {
        // With a call controller, the request is queued and its result code returned. Otherwise it
        // runs at once on the calling thread, its result and any exception are discarded, and 0 is
        // returned.
        if ( ( aor != null ) && ( aor.CallControl != null ) )
        {
            return aor.CallControl.addCallRequest ( req );
        }
        else
        {
            callMethod ( req );
            return 0;
        }
    }

    static
    public void
    cancelRequestion (
                      CallRequest req
                      )
    {
        AORuntime x = null;

        // Outside a runtime thread nothing happens, even for synchronous requests.
        if ( ( x = getAORuntime () ) != null )
        {
            if ( req instanceof syncCallRequest )
            {
                /* 未完了の同期コールは、所有するAORuntimeのMonitorを通して通知する。 */
                ( ( syncCallRequest ) req ).returnResult ( null );
            }
            x.CallControl.removeCallRequest ( req );
        }
    }


    static
    public AORuntime
    getAORuntime ()
    {
        ThreadGroup tg = null;
        AORuntime aor = null;

        try
        {
            // The cast fails, giving null, when the thread's own group is not an AORuntime, even
            // if that group is nested under one.
            tg = Thread.currentThread ().getThreadGroup ();
            aor = (AORuntime)tg;
            return aor;
        }
        catch ( ClassCastException e )
        {
            return null;
        }
    }

    static
    private Object
    callMethod (
                CallRequest req
                )
    {
        Object resultObject = null;
        try
        {
            // Any exception from invoke is swallowed and null returned.
            resultObject = req.invoke ();
            return resultObject;
        }
        catch ( Exception e )
        {}
        return null;
    }

    static
    public boolean /* is the AO stopping? */
    isOnStopping ()
    {
        // Must be called on a runtime thread; elsewhere getAORuntime returns null, and this
        // dereference throws NullPointerException.
        return getAORuntime ().aomao.StopFlag;
    }

    static
    public void /* Clean up with condition */
    destroyAO (
               Exception e       /* particular condition   */
               )
    {
        getAORuntime ().cleanup ( e );
    }

    static
    public String
    getAOProperty (
                   String Name
                   )
    {
        AORuntime x = getAORuntime ();
        if ( x == null )
        {
            return null;
        }
        // Reads the running AO's own properties, unlike getSYSProperty, which reads the
        // container's static aomp.
        return x.aomao.aop.getProperty ( Name );
    }

    static
    public AOMProperty
    getAOAOMProperty (
                      String Name
                      )
    {
        AORuntime x = getAORuntime ();
        if ( x == null )
        {
            return null;
        }
        return x.aomao.aop.getAOMProperty ( Name );
    }

    static
    public AOProperties
    getAOProperties ()
    {
        AORuntime x = getAORuntime ();
        if ( x == null )
        {
            return null;
        }
        return x.aomao.aops;
    }

    static
    public String
    getSYSProperty (
                    String Name
                    )
    {
        return AOMContainer.aomp.getProperty ( Name );
    }

    static
    public AOMProperty
    getSYSAOMProperty (
                       String Name
                       )
    {
        return AOMContainer.aomp.getAOMProperty ( Name );
    }

    static
    public AOName
    getAOName ()
    {
        AORuntime x = getAORuntime ();
        AOName aoN = null;

        if ( x != null )
        {
            /* 内部処理用 */
            aoN = x.AoName;
        }
        else
        {
            /* finalizeスレッド、および、interrupt()を受けた稼働中のスレッド */
            String tName = Thread.currentThread().getName();

            // Fallback for threads outside a runtime: the text after the last comma of the thread
            // name is parsed as an AOName, so a name ending ",abc" yields AOName "abc". No comma,
            // a comma only at index 0, or text that AOName rejects leaves the result null.
            int pos0 = tName.lastIndexOf (",");
            if (pos0 > 0) {
                String aoStr = tName.substring (pos0 + 1);
                try {
                    aoN = new AOName (aoStr);
                } catch (Exception ex) {
                    //何もしない
                }
            }
        }
        return aoN;
    }

    /**
     * トレースコンソールが起動しているかを返します.
     * @return
     *        true:起動している<br>
     *        false:起動していない
     */
    public static boolean isTraceConsoleActive() {
        return AOM.isTraceConsoleActive();
    }

    /**
     * コンソールに指定文字列を出力する.
     * 行は指定された文字列として出力される.<br><br>
     * 出力されるメッセージのレイアウトは下記の通り.<br>
     * 1) プロセスレイアウト(AOName形式)
     *  ((ContainerName.DomainName.AOMName.ProcessId),...)<br>
     * 2) JavaFileレイアウト(ファイル名:行数)<br>
     *  (ExceptionFl.java:1234)<br>
     * 3) 出力メッセージ<br>
     *  Message
     * <br><br>
     * @param message 出力する文字列
     */
    public static void println (String message) {

        println (null, 0, message);
    }

    /**
     * コンソールに指定例外の文字列を出力する.
     * 行は指定された文字列として出力される.<br><br>
     * 出力されるメッセージのレイアウトは下記の通り.<br>
     * 1) プロセスレイアウト(AOName形式)
     *  ((ContainerName.DomainName.AOMName.ProcessId),...)<br>
     * 2) JavaFileレイアウト(ファイル名:行数)<br>
     *  (ExceptionFl.java:1234)<br>
     * 3) 出力メッセージ<br>
     *  Message
     * <br><br>
     * @param ex 出力する例外
     */
    public static void println (Exception ex) {

        println (null, 0, ex.toString ());
    }

    /**
     * コンソールに指定文字列を出力する.
     * 行は指定された文字列として出力される.<br><br>
     * 出力されるメッセージのレイアウトは下記の通り.<br>
     * 1) プロセスレイアウト(AOName形式)
     *  ((ContainerName.DomainName.AOMName.ProcessId),...)<br>
     * 2) JavaFileレイアウト(ファイル名:行数)<br>
     *  (ExceptionFl.java:1234)<br>
     * 3) 出力メッセージ<br>
     *  Message
     * <br><br>
     * @param file      : ソースファイル名
     * @param line      : ソースファイルの行
     * @param message   : 出力する文字列
     */
    public static void println (String file, int line, String message) {

        // Returns before any formatting when the console is inactive.
        if (AOM.isTraceConsoleActive () == false) {
            return;
        }

        StringBuffer sb = new StringBuffer (256);

        if (Sys.getAOName() == null) {
            sb.append ("() ");
        } else {
            sb.append ("(");
            sb.append (Sys.getAOName().getLocalName());
            sb.append (") ");
        }

        if ((file != null) && (file.length() != 0)) {
            sb.append ("(");
            sb.append (file);
            sb.append (":");
            sb.append (Integer.toString(line));
            sb.append (") ");
        } else {
            //ファイル名無し
            sb.append ("() ");
        }

        //メッセージ文字列
        sb.append (message);

        //プリント
        AOM.println (new String (sb));
    }

    /**
     * tx_begin silently does nothing when there is no runtime or no transaction, while tx_commit,
     * tx_rollback and tx_end return -1 in those cases.
     */
    public static void tx_begin() {

        AORuntime aor = Sys.getAORuntime();
        if (aor == null) {
            return;
        }

        AOMTransaction tran = aor.tran;
        if (tran == null) {
            return;
        }

        tran.tx_begin();
    }

    public static int tx_commit() {

        AORuntime aor = Sys.getAORuntime();
        if (aor == null) {
            return -1;
        }

        AOMTransaction tran = aor.tran;
        if (tran == null) {
            return -1;
        }
        return tran.tx_commit();
    }

    public static int tx_rollback() {

        AORuntime aor = Sys.getAORuntime();
        if (aor == null) {
            return -1;
        }

        AOMTransaction tran = aor.tran;
        if (tran == null) {
            return -1;
        }
        return tran.tx_rollback();
    }

    public static int tx_end() {

        AORuntime aor = Sys.getAORuntime();
        if (aor == null) {
            return -1;
        }

        AOMTransaction tran = aor.tran;
        if (tran == null) {
            return -1;
        }
        return tran.tx_end();
    }

    public static void addResourceManager (AOMResourceManager rm) {
        // Unlike the tx_ methods, these two assume that a runtime and its transaction both exist.
        Sys.getAORuntime().tran.addResourceManager (rm);
    }

    public static AOMResourceManager getResourceManager (int rmType) {
        return Sys.getAORuntime().tran.getResourceManager (rmType);
    }

    /**
     *
     * @return AO Object
     */
    public static AppObject getAO () {
        return Sys.getAORuntime().aomao.ao;
    }

    /**
     * AO からメールを転送する.
     *
     * @param m : 書き込むメール
     */
    public static void sendMail (AOMMail m) {
        Sys.getAORuntime().trm.sendMail (m);
    }

    /**
     * AO からメールを転送する.
     *
     * @param Ao  : 転送先
     * @param m   : 書き込むメール
     */
    public static void sendMail (AOName Ao, AOMMail m) {
        // Wraps the single recipient in a one-element array, so every overload ends in the
        // runtime's trm.sendMail.
        AOName [] AOs = new AOName [1];

        AOs [0] = Ao;
        Sys.sendMail (AOs, m);
    }

    /**
     * AO からメールを転送する.
     *
     * @param AOs : 転送先
     * @param m   : 書き込むメール
     */
    public static void sendMail (AOName[] AOs, AOMMail m) {
        // Replaces whatever recipients m already held.
        m.setRecipients (AOs);
        Sys.sendMail (m);
    }

    /**
     * AOM Mailからこの時点で読み込み可能ヘッダを選択する。
     *
     * @return AOMMailHeader
     */
    public static AOMMailHeader getMail () {
        // Getting, reading, deleting and fetching mail all go through the runtime's mf, so they
        // need a runtime thread.
        return Sys.getAORuntime().mf.getMail ();
    }

    /**
     * メールを読み込む。
     *
     * @param h  : AOMMailHeader
     */
    public static AOMMail readMail (AOMMailHeader h) {
        return Sys.getAORuntime().mf.readMail (h);
    }

    /**
     * メールを削除する。
     *
     * @param h : AOMMailHeader
     */
    public static void deleteMail (AOMMailHeader h) {
        Sys.getAORuntime().mf.deleteMail (h);
    }

    /**
     * AOM環境を一覧を行い、メールハンドラがある場合は、
     * そのリストを返す。
     *
     * @return h : Fetch Mail handle
     */
    public static AOMMailHeader[] fetchMail () {
        return Sys.getAORuntime().mf.fetchMail ();
    }

    /**
     * ログを出力する.
     *
     * @param alog : 出力するログ
     */
    public static void writeLog (AOMLog alog) {
        // Logging uses the container's static aomlog, so it works without a runtime thread.
        AOMContainer.aomlog.receive (alog);
    }

    /**
     * ログを出力する.
     *
     * @param code  : ログのコード
     * @param msg   : ログのメッセージ
     */
    public static void writeLog (String code, String msg) {
        AOMContainer.aomlog.receive (new AOMLog (code, msg));
    }

    /**
     * ログを出力する.
     *
     * @param code  : ログのコード
     * @param msg   : ログのメッセージ
     * @param user  : 任意のユーザー名
     */
    public static void writeLog (String code, String msg, String user) {
        AOMContainer.aomlog.receive (new AOMLog (code, msg, user));
    }

    /**
     * 指定したURLをそのまま返す
     *
     * @param definedURL : 定義されたURL
     * @return getting URL
     */
    public static String resolveURL (String definedURL) {
        return definedURL;
    }

    /**
     * AOMContainerの名前を返す.
     */
    public static String getAOMContainer () {
        // Example: domain D, name N and container 2 give "D.N.2".
        return AOM.DomainName + "." + AOM.AOMName + "." + Integer.toString (AOM.Vm);
    }

    /**
     * AOMドメイン名を返す.
     */
    public static String getAOMDomainName () {
        return AOM.DomainName;
    }

    /**
     * AOM名を返す.
     */
    public static String getAOMName () {
        return AOM.AOMName;
    }

    /**
     * AOMコンテナ番号を返す.
     */
    public static int getAOMContainerNo () {
        return AOM.Vm;
    }

    /**
     * コマンドを指定して、プロセスを作成する。
     * AOから、Processを利用する場合に利用する。
     *
     * @param command 実行コマンド
     * @return Process
     */
    public static Process getProcess (String command) throws IOException {
        // Without a process factory on the container, an IOException is thrown instead of starting
        // a process.
        if (AOMContainer.pfac != null) {
            return AOMContainer.pfac.getProcess (command);
        } else {
            throw new IOException ("not found AOMProcessFactory");
        }
    }

    /**
     * AOMのルートディレクトリを返す.
     */
    public static String getRootDir () {
        return AOM.RootDir;
    }
}
