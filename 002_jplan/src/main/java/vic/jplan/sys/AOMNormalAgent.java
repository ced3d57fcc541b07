/*
 * Normal agent. begin reads AGENT.def, creates the server definition directory, opens the
 * N_AGENT/N_CHECK and N_INFO listeners (exiting with 8 on failure) and starts the load thread.
 * Server definitions are serialized into files named "domain.name" in that directory and passed to
 * AOMServerControl. The servers table, keyed by server name, is filled by resetAOMServers,
 * setAOMServerAddress and updateAOMServer_MA and read by getAOMServers. Calls to the master agent
 * return null on any failure, so the agent also works without one. The stop paths stop the N_AGENT
 * service and finish on a background thread so the caller still gets a reply.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import vic.jplan.protect.app.ExpiredListener;

/**
 * 通常エージェント(NA). 作業ディレクトリ(vic.aom.dir.na)のAGENT.defを読み、定義ディレクトリ
 * (AOMServerDefineDirectory、既定はAOMDEF)のAOMサーバ定義からAOMサーバのプロセスを起動、監視する.
 * N_AGENT、N_CHECKチャネルをvic.aom.na.portで、N_INFOチャネルをミラー用ポートで受け付ける.
 * 起動したAOMサーバは自分のアドレスを登録し(setAOMServerAddress)、表示や管理のプログラムは
 * その一覧(getAOMServers)を使う. マスタエージェント(MasterAgentIPAddress_1)があれば状態を通知する.
 */
final class AOMNormalAgent implements ExpiredListener
{
    /** AOMサーバを起動するコマンド */
    static String JcmdName = AOMOSType.isUNIX() ? "java" : "jcmd";
    /** trueならAOMサーバはコンテナだけを起動し、AOは起動しない */
    static boolean onlyContainer = Boolean.getBoolean("aom.cont.only");

    /**
     * Empty until begin loads AGENT.def, so the mirror and master lookups return null before then.
     */
    private Properties agentDef = new Properties();
    private String defDir = "AOMDEF";
    /** サーバ名 -> AOMServerProperty */
    private Hashtable servers = new Hashtable();
    private AOMAgentProperty self = new AOMAgentProperty();
    /**
     * Shown by getMirrorInfo and replaced by setMirrorStatus.
     */
    private String mirrorStatus = "PASSIVE";
    private AOMSocketControl sc = null;
    private AOMSocketControl msc = null;
    private AOMNALoadThread loader = null;

    AOMNormalAgent()
    {
        // The agent starts in service mode; moveToStandby and setMirrorAgentMode change it.
        self.setMode(AOMAgentProperty.SERVICE_MODE);
    }

    void begin()
    {
        try {
            agentDef = loadAgentDef();
            // The default "AOMDEF" is relative to the working directory. mkdirs creates it when it
            // is missing, and its result is not checked.
            defDir = agentDef.getProperty("AOMServerDefineDirectory", defDir);
            new File(defDir).mkdirs();
            sc = new AOMSocketControl(null, AOM.AOM_NORMAL_AGENT_PORT, new String[] { "N_AGENT", "N_CHECK" });
            msc = new AOMSocketControl(null, AOM.AOM_NORMAL_AGENT_MIRROR_PORT, new String[] { "N_INFO" });
            AOM.DefaultChannelInfo = sc.getChannelInfo();
        } catch (Exception e) {
            writeLog(AOM.FATAL, "normal agent start error:" + e);
            System.exit(8);
        }
        writeLog(AOM.INFO, "normal agent start.(port " + AOM.AOM_NORMAL_AGENT_PORT + ")");
        // Kept so that exit can stop the loader.
        loader = new AOMNALoadThread(defDir, fileHoldDays(agentDef));
    }

    /** 作業ディレクトリのAGENT.def(無ければ空). マスタエージェントも使う. */
    static Properties loadAgentDef() throws IOException
    {
        Properties p = new Properties();
        File f = new File("AGENT.def");
        if (f.isFile()) {
            FileInputStream in = new FileInputStream(f);
            try { p.load(in); } finally { in.close(); }
        }
        return p;
    }

    /** AGENT.defのFileHoldDays(ファイルを残す日数、既定10) */
    static int fileHoldDays(Properties agentDef)
    {
        // A missing or non-numeric value gives 10.
        try { return Integer.parseInt(agentDef.getProperty("FileHoldDays", "10")); } catch (Exception e) { return 10; }
    }

    void writeLog(int mask, String msg)
    {
        AOM.trace(mask, null, "NA:" + msg);
    }

    /* ---------------- AOMサーバの定義 ---------------- */

    private File defFile(AOMServerProperty sp)
    {
        // Domain D and name S give the file "D.S" in defDir.
        return new File(defDir, sp.getDomainName() + "." + sp.getName());
    }

    private void writeDef(AOMServerProperty sp) throws Exception
    {
        FileOutputStream fo = new FileOutputStream(defFile(sp));
        ObjectOutputStream oo = null;
        // Stores the extended property rather than sp itself, and closes the streams the same way
        // as the master agent's write.
        try { oo = new ObjectOutputStream(fo); oo.writeObject(sp.getExtendServerProperty()); } finally { if (oo != null) oo.close(); else fo.close(); }
    }

    void addAOMServer(AOMServerProperty sp) throws Exception
    {
        // The file is written before the control is told, so a failed write throws and the server
        // is not added.
        writeDef(sp);
        AOMServerControl.add(sp.getExtendServerProperty());
    }

    void removeAOMServer(AOMServerProperty sp)
    {
        // The result of delete is ignored, so the table entry is removed even if the file remains.
        defFile(sp).delete();
        AOMServerControl.remove(sp);
        servers.remove(sp.getServerName());
    }

    void updateAOMServer(AOMServerProperty sp) throws Exception
    {
        writeDef(sp);
        AOMServerControl.update(sp);
    }

    /** 定義の読み込み時に、管理するAOMサーバの一覧を置き換える. */
    synchronized void resetAOMServers(AOMServerProperty[] sps)
    {
        // Replaces the whole list: entries not in sps are dropped, together with any address set
        // earlier by setAOMServerAddress.
        servers.clear();
        for (int i = 0; i < sps.length; i++) servers.put(sps[i].getServerName(), sps[i]);
    }

    /** AOMサーバの状態の変化を一覧に反映し、マスタエージェントへ知らせる. */
    synchronized void updateAOMServer_MA(AOMServerProperty sp)
    {
        AOMServerProperty x = (AOMServerProperty) servers.get(sp.getServerName());
        // An unknown name is stored as given. A different instance with the same name only has its
        // status copied. The change is reported to the master either way, and an unreachable
        // master just gives null.
        if (x == null) servers.put(sp.getServerName(), sp);
        else if (x != sp) x.setStatus(sp.getStatus());
        callMA("updateAOMServer", new Object[] { sp });
    }

    int startAOMServer(AOMServerProperty sp, boolean onlyContainer)
    {
        return AOMServerControl.startAOMServer(sp, onlyContainer);
    }

    int stopAOMServer(AOMServerProperty sp)
    {
        return AOMServerControl.stopAOMServer(sp, "normal");
    }

    /* ---------------- AOMサーバのアドレス ---------------- */

    /** para[0]:AOMServerProperty, para[1]:AOMInetAddress */
    synchronized Object setAOMServerAddress(Object[] para)
    {
        AOMServerProperty sp = (AOMServerProperty) para[0];
        AOMInetAddress addr = (AOMInetAddress) para[1];
        AOMServerProperty x = (AOMServerProperty) servers.get(sp.getServerName());
        // A server that is not in the table, for example one the agent did not start, is added as
        // sent.
        if (x == null) {
            x = sp;
            servers.put(sp.getServerName(), sp);
        }
        x.setAOMServerAddress(addr);
        // A null address clears the stored address but keeps the previous status.
        if (addr != null) x.setStatus(AOMServerProperty.ACTIVE);
        x.setAOMAgent(self);
        try {
            AOMServerControl.offInStart(x, addr);
        } catch (Exception e) {
            // a server that the agent did not start
        }
        writeLog(AOM.INFO, "server " + x.getServerName() + " at " + addr);
        return null;
    }

    /** para[0]:AOMServerProperty(ドメインまたはルート) のアドレス. 未登録ならnull. */
    synchronized Object getAOMServerAddress(Object[] para)
    {
        // The lookup uses the server name only.
        AOMServerProperty x = (AOMServerProperty) servers.get(((AOMServerProperty) para[0]).getServerName());
        return (x == null) ? null : x.getAOMServerAddress();
    }

    synchronized void removeAOMServerAddress(AOMServerProperty sp)
    {
        AOMServerProperty x = (AOMServerProperty) servers.get(sp.getServerName());
        if (x != null) x.setAOMServerAddress(null);
    }

    /** 管理しているAOMサーバの一覧 */
    synchronized Object getAOMServers(Object[] para) throws AOMPropertyException
    {
        return toRootProperty(servers);
    }

    /** サーバ名 -> AOMServerProperty の表から、ルート、ドメイン、AOMサーバの木を作る(マスタエージェントも使う). */
    static AOMRootProperty toRootProperty(Hashtable servers) throws AOMPropertyException
    {
        // If several master servers are present, the last one enumerated wins; with none, an empty
        // AOMServerProperty becomes the root.
        AOMServerProperty root = null;
        for (Enumeration e = servers.elements(); e.hasMoreElements(); ) {
            AOMServerProperty sp = (AOMServerProperty) e.nextElement();
            if (sp.getServerType() == AOMServerProperty.MASTER_AOM_SERVER) root = sp;
        }
        AOMRootProperty rp = new AOMRootProperty(root == null ? new AOMServerProperty() : root);
        // Two passes make every domain server a domain before any normal server is attached,
        // whatever the Hashtable order. A normal server whose domain has no domain server gets a
        // domain built from the domain name alone. With domain server D and normal server S in D,
        // pass 1 adds D and pass 2 puts S under D.
        for (int pass = 1; pass <= 2; pass++) {
            for (Enumeration e = servers.elements(); e.hasMoreElements(); ) {
                AOMServerProperty sp = (AOMServerProperty) e.nextElement();
                AOMDomainProperty dp = rp.getDomainProperty(sp.getDomainName());
                if (pass == 1 && sp.getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER && dp == null)
                    rp.addDomainProperty(sp);
                if (pass == 2 && sp.getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
                    if (dp == null) {
                        rp.addDomainProperty(new AOMServerProperty(sp.getDomainName()));
                        dp = rp.getDomainProperty(sp.getDomainName());
                    }
                    dp.addAOMServerProperty(sp);
                }
            }
        }
        return rp;
    }

    Object getAOMAgents(Object[] para)
    {
        // Reports only this agent, as a one-element array.
        return new AOMAgentProperty[] { self };
    }

    /* ---------------- 状態 ---------------- */

    int getMode()
    {
        return self.getMode();
    }

    String getStatus()
    {
        return self.getMode() == AOMAgentProperty.SERVICE_MODE ? "SERVICE" : "STANDBY";
    }

    String getMirrorIPAddress()
    {
        return agentDef.getProperty("MirrorAgentIPAddress");
    }

    String getMirrorInfo()
    {
        String m = getMirrorIPAddress();
        // MirrorAgentIPAddress X with status ACTIVE gives "X,ACTIVE"; without the key the result
        // is "none".
        return (m == null) ? "none" : m + "," + mirrorStatus;
    }

    void setMirrorStatus(String status, boolean log)
    {
        mirrorStatus = status;
        if (log) writeLog(AOM.INFO, "mirror agent " + status);
    }

    void setMirrorAgentMode(int mode)
    {
        // PASSIVE from the mirror maps to service mode; other modes are stored as given.
        if (mode == AOMAgentProperty.PASSIVE) self.setMode(AOMAgentProperty.SERVICE_MODE);
        else self.setMode(mode);
    }

    String getClusterType()
    {
        return getMirrorIPAddress() == null ? "single" : "mirror";
    }

    /** ミラーエージェントからの死活確認 */
    void healthCheck(int count)
    {
        AOM.trace(AOM.INFO, null, "NA:health check " + count);
    }

    /** ミラー側へ運用を移す: AOMサーバを止めて待機モードになる. */
    void moveToStandby()
    {
        self.setMode(AOMAgentProperty.STANDBY_MODE);
        // The mode changes first, and stopping the servers runs on its own thread so the caller is
        // not held while they stop.
        new Thread("AOMNormalAgent:standby") {
            public void run() { AOMServerControl.stopAllAOMServer(); }
        }.start();
    }

    void moveToStandby_MA()
    {
        callMA("ma_move", null);
    }

    /* ---------------- マスタエージェント ---------------- */

    AOMInetAddress getMasterAgentAddress()
    {
        String ip = agentDef.getProperty("MasterAgentIPAddress_1");
        // Only the IP comes from AGENT.def; the port is always the master agent port.
        return (ip == null) ? null : new AOMInetAddress(ip + ":" + AOM.AOM_MASTER_AGENT_PORT);
    }

    /** マスタエージェントを呼ぶ. 定義が無いか、つながらなければnull. */
    Object callMA(String method, Object[] para)
    {
        AOMInetAddress a = getMasterAgentAddress();
        // A host that could not be resolved leaves the address null, which is treated the same as
        // having no master.
        if (a == null || a.getHostAddress() == null) return null;
        AOMChannel ch = null;
        // Opens a new channel for each call and closes it in finally whatever the outcome. Any
        // exception is traced at INFO level and becomes null.
        try {
            ch = new AOMChannel(a, "M_AGENT", 10000);
            return ch.call(method, para, 60000);
        } catch (Exception e) {
            AOM.trace(AOM.INFO, null, "NA:master agent " + method + " failed:" + e);
            return null;
        } finally {
            if (ch != null) ch.close();
        }
    }

    String getMAInfo() throws Exception
    {
        Object o = callMA("getInfo", null);
        // Turns null, meaning no master or a failed call, into an exception for the caller.
        if (o == null) throw new Exception("master agent not available.");
        return (String) o;
    }

    String runMAGC() throws Exception
    {
        Object o = callMA("gc", null);
        if (o == null) throw new Exception("master agent not available.");
        return (String) o;
    }

    String gc()
    {
        return AOMContainer.gc();
    }

    /* ---------------- 停止 ---------------- */

    /** AOMサーバを停止してから終了する(要求元へ応答を返すため別スレッド). */
    void exit(final int code)
    {
        // Stops accepting N_AGENT requests before the servers are stopped.
        AOMServerChannel_N_AGENT.stopService();
        new Thread("AOMNormalAgent:exit") {
            public void run() {
                // Order: stop all servers normally, stop the loader, then exit with the given
                // code.
                AOMServerControl.stopAllAOMServer();
                if (loader != null) loader.NAStopProcess();
                writeLog(AOM.INFO, "normal agent exit(" + code + ").");
                System.exit(code);
            }
        }.start();
    }

    /** -na_stop: AOMサーバを通常停止して終了する. */
    void stopL()
    {
        exit(0);
    }

    /** -na_shutdown: AOMサーバを強制終了して、すぐに終了する. */
    void speedShutdown()
    {
        shutdown(0);
    }

    /** AOMサーバを強制終了して終了する(要求元へ応答を返してから). */
    void shutdown(final int code)
    {
        AOMServerChannel_N_AGENT.stopService();
        new Thread("AOMNormalAgent:shutdown") {
            public void run() {
                // A one-second pause lets the reply go out before the servers are killed and the
                // process exits.
                try { sleep(1000); } catch (InterruptedException e) {}
                AOMServerControl.killAllAOMServer();
                writeLog(AOM.INFO, "normal agent shutdown(" + code + ").");
                System.exit(code);
            }
        }.start();
    }

    /** このエージェントをマスタエージェントの登録から外して終了する. */
    void remove()
    {
        // The master is asked to remove this agent first; if that call fails it returns null and
        // the exit goes ahead anyway.
        callMA("delAOMAgent_NA", new Object[] { self });
        exit(0);
    }

    /* ---------------- ライセンス ---------------- */

    public void warnExpire(int remain)
    {
        writeLog(AOM.WARNING, "license expires in " + remain + " days.");
    }

    public void expire()
    {
        writeLog(AOM.FATAL, "license expired.");
        // Expiry goes through the normal stop path with exit code 9.
        exit(9);
    }
}
