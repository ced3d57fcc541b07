package vic.jplan.sys;

import java.io.File;
import java.util.Date;

/**
 * AOMサーバおよびAOMコンテナの本体. プロセスに1つだけ作られ、状態は静的フィールドで持つ.
 * <p>
 * AOMサーバ(AOM.isAOMServer): AOM.RootDir/AOM.defを読み、リスナを開いてそのアドレスを
 * AOMServerプロパティとしてAOM.defへ書き、エージェントに登録してから、定義のコンテナを子JVM
 * (AOMContainerMain、AOM.RootDir/番号)として起動する. ログサーバ(AOMLOG)を持つ.
 * <p>
 * AOMコンテナ: 親ディレクトリのAOM.defを読み、メール(MAIL)、トランザクション(TM、RM)を
 * 用意してリスナを開き、サーバへUNSチャネルで自分のアドレスを通知する. サーバからのUNC
 * チャネルで制御され、自分の番号(ContainerNo)のAOを起動する(-Daom.cont.only=trueなら起動しない).
 * <p>
 * 他コンテナのAO宛メール(TR/REMOTE)は転送コンポーネント(trc)がTRCチャネルでサーバへ送り、
 * サーバはTRCチャネルごとの転送コンポーネントで宛先コンテナ(TR/番号)へTRチャネルで送る.
 * ルート以外のサーバは他のAOMサーバ宛のメール(TR/REMOTE)を同じように上位(ドメイン、ルート)へ送り、
 * 上位からのメールをTRチャネルで受ける.
 */
final class AOMContainer
{
    protected static ThreadGroup MainThreadGroup = null;
    protected static ThreadGroup AOThreadGroup = null;
    protected static ThreadGroup TRCGroup = null;
    protected static SYSProperty aomp = null;
    protected static AOMAOControl aoc = null;
    protected static AOMMailControl mc = null;
    protected static AOMTRControl tc = null;
    /** 上位へのメール転送(TRC)と上位からの受信(TR)を行う転送コンポーネント(コンテナと、ルート以外のサーバ) */
    protected static AOMTRComponent trc = null;
    protected static AOMDTLogFile dtlog = null;
    protected static AOMRMLogFile rmlog = null;
    protected static AOMLogServer ls = null;
    protected static AOMLogListener aomlog = null;
    protected static AOMProcessFactory pfac = null;
    protected static boolean StopFlag = false;
    protected static boolean debug_mode = false;
    protected static Date StartTime = null;

    private static final String[] SERVER_CHANNELS = { "UN", "UNS", "LS", "RL", "TRAC", "DBGS", "LD", "TRC", "TR" };
    private static final String[] CONTAINER_CHANNELS = { "UNC", "DBGC", "TRAC", "TR" };
    private static AOMSocketControl sc = null;

    AOMContainer()
    {
        StartTime = new Date();
        MainThreadGroup = Thread.currentThread().getThreadGroup();
        AOThreadGroup = new ThreadGroup(MainThreadGroup, "AOThreadGroup");
        TRCGroup = new ThreadGroup(MainThreadGroup, "TRCGroup");
        new File(AOM.RootDir).mkdirs();
        AOM.useTraceFile();
        try {
            if (AOM.isAOMServer) startServer();
            else startContainer();
        } catch (Exception e) {
            AOM.trace(AOM.FATAL, e, "AOMContainer start error.");
            exit(8);
        }
    }

    /** 障害回復用: 前回のトランザクションログを読む. */
    AOMContainer(boolean recovery)
    {
        AOM.RECOVERY_MODE = recovery;
        dtlog = new AOMDTLogFile(recovery);
        rmlog = new AOMRMLogFile(recovery);
    }

    private static File defFile()
    {
        File root = new File(AOM.RootDir);
        return new File(AOM.isAOMServer ? root : root.getAbsoluteFile().getParentFile(), "AOM.def");
    }

    private static void loadProperty() throws Exception
    {
        reload();
        AOM.DomainName = aomp.getProperty("AOMDomainName");
        AOM.AOMName = aomp.getProperty("AOMName");
        AOM.AOPackageName = aomp.getProperty("AOPackageName");
        AOM.isAOMRootServer = AOM.isAOMServer && aomp.getAOMProperty("RootAOM").getBooleanValue();
        AOM.isAOMDomainServer = AOM.isAOMServer && !AOM.isAOMRootServer
                                && aomp.getAOMProperty("DomainAOM").getBooleanValue();
    }

    private void startServer() throws Exception
    {
        loadProperty();
        AOM.trace(AOM.INFO, null, "AOMServer " + AOM.DomainName + "." + AOM.AOMName + " start.");
        AOMTRControl.TRDir = dir("TR");
        AOMDTLogFile.TMDir = dir("TM");
        dtlog = new AOMDTLogFile((java.util.Calendar) null);
        tc = new AOMTRControl();
        AOMTRLogFile.recovery(dir("RM"));
        AOM.AOM_LOG_PATH = new File(AOM.RootDir, "AOMLOG").getPath();
        ls = new AOMLogServer();
        aomlog = new AOMLogListener() {
            public void receive(AOMLog l) { ls.send(l); }
        };
        if (!AOM.isAOMRootServer) ls.addLogListener(new AOMLogControl());
        sc = new AOMSocketControl(null, SERVER_CHANNELS);
        AOM.DefaultChannelInfo = sc.getChannelInfo();
        AOMInetAddress self = AOM.DefaultChannelInfo.getListenerAddress();
        if (aomp.getAOMProperty("AOMServer") == null)
            aomp.addAOMProperty(new AOMProperty("AOMServer", AOMProperty.String));
        aomp.setProperty("AOMServer", self.toString());
        save(aomp);
        AOMMAgentAccess.setSelfAddress(self);
        if (!AOM.isAOMRootServer) (trc = new AOMTRComponent()).begin();
        new AOMContainerTracer(1);
        new AOMContainerHealthChecker();
        AOMContainerControl.start(aomp, Boolean.getBoolean("aom.cont.only"));
    }

    private void startContainer() throws Exception
    {
        AOM.Vm = Integer.parseInt(System.getProperty("AOM.Vm"));
        loadProperty();
        AOM.trace(AOM.INFO, null, "AOMContainer " + Sys.getAOMContainer() + " start.");
        AOMMailControl.MCDir = dir("MAIL");
        AOMTRControl.TRDir = dir("TR");
        AOMDTLogFile.TMDir = dir("TM");
        AOMRMLogFile.RMDir = dir("RM");
        mc = new AOMMailControl();
        tc = new AOMTRControl();
        AOMContainerRecover.recover();
        AOM.RECOVERY_MODE = false;
        rmlog = new AOMRMLogFile();
        AOMTRLogFile.recovery(AOMRMLogFile.RMDir);
        pfac = new AOMProcessFactory();
        aomlog = new AOMLogControl();
        // DBキューの到着通知とRMIキューの要求を、AOの実行環境(AORuntime)で呼び出す
        vic.jplan.event.RmiEventHandler.setAdapter(new AOMRMIEventAdapter(Sys.getAOMContainer()));
        vic.jplan.queue.QueueHandler.setAdapter(new AOMRMIQueueAdapter());
        sc = new AOMSocketControl(null, CONTAINER_CHANNELS);
        AOM.DefaultChannelInfo = sc.getChannelInfo();
        aoc = new AOMAOControl(aomp);

        AOMContainerInfo info = new AOMContainerInfo(AOM.Vm);
        info.setStatus(AOMContainerInfo.ACTIVE);
        info.setContainerAddress(AOM.DefaultChannelInfo.getListenerAddress());
        AOMChannel ch = new AOMChannel(AOMMAgentAccess.getUpAddress(), "UNS");
        try {
            ch.call("setAOMContainerInfo", new Object[] { info });
        } finally {
            ch.close();
        }
        trc = new AOMTRComponent();
        trc.begin();
        if (!Boolean.getBoolean("aom.cont.only")) aoc.startAOs_INIT();
    }

    private static String dir(String name)
    {
        File d = new File(AOM.RootDir, name);
        d.mkdirs();
        return d.getPath();
    }

    /** 定義を保存する. */
    protected static synchronized void save(SYSProperty p) throws Exception
    {
        AOMSystemProperty sp = new AOMSystemProperty();
        sp.sysp = p;
        sp.write(defFile().getPath());
        aomp = p;
    }

    /** 定義を読み直す. */
    protected static synchronized SYSProperty reload() throws AOMPropertyException
    {
        AOMSystemProperty sp = new AOMSystemProperty(defFile().getPath());
        sp.check();
        aomp = sp.getSYSProperty();
        return aomp;
    }

    /** サーバが停止ファイル(normal.stop、force.stop)を置いていれば終了する. */
    protected static void checkStopFile()
    {
        String[] names = { "normal.stop", "force.stop" };
        for (int i = 0; i < names.length; i++) {
            File f = new File(AOM.RootDir, names[i]);
            if (f.isFile()) {
                f.delete();
                AOM.trace(AOM.INFO, null, "stop file " + names[i] + " found.");
                if (AOM.isAOMServer) shutdownForExitThread();
                else exit(0);
            }
        }
    }

    /** エージェントからの停止要求: コンテナを停止させてから終了する. */
    protected static void shutdownForExitThread()
    {
        StopFlag = true;
        AOMContainerControl.stopAll("normal", 60000);
        exit(0);
    }

    protected static String gc()
    {
        System.gc();
        Runtime r = Runtime.getRuntime();
        return "MEMORY:total " + r.totalMemory() + " used " + (r.totalMemory() - r.freeMemory());
    }

    /** AOの実行環境(AORuntime)ごとの状態 */
    protected static String[] listAORuntime()
    {
        ThreadGroup[] gs = new ThreadGroup[AOThreadGroup.activeGroupCount()];
        int n = AOThreadGroup.enumerate(gs, false);
        java.util.Vector v = new java.util.Vector();
        for (int i = 0; i < n; i++)
            if (gs[i] instanceof AORuntime) v.addElement(((AORuntime) gs[i]).getStatus());
        String[] r = new String[v.size()];
        v.copyInto(r);
        return r;
    }

    /** プロセスを終了する. */
    protected static void exit(int code)
    {
        StopFlag = true;
        AOM.setStopped();
        AOM.trace(AOM.INFO, null, "AOM exit(" + code + ").");
        if (sc != null) sc.shutdown();
        System.exit(code);
    }

    /** 要求への応答を返せるよう、別スレッドで少し待ってから終了する. */
    protected static void exit_1(final int code)
    {
        StopFlag = true;
        Thread t = new Thread("AOMContainer:exit") {
            public void run() {
                try { sleep(1000); } catch (InterruptedException e) {}
                exit(code);
            }
        };
        t.setDaemon(true);
        t.start();
    }
}
