/*
 * Master agent state and services. begin loads AGENT.def, restores registrations from two
 * serialized files in the working directory, switches to service mode and opens the M_AGENT and
 * M_INFO listeners; any failure exits with code 8. Registered normal agents are kept in a Vector
 * matched by equals, and their AOM servers in a Hashtable keyed by server name. Each method that
 * changes this state is synchronized and ends with save(), which rewrites both files completely.
 * moveToStandby closes only the M_AGENT listener, and exit lets the reply go out before ending the
 * process.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the master agent (MA), a server that commands the agents of other machines: it does
 * only what AOMAdmin (-na, -ma, -ma_stop, -ma_dump) and the normal agent (callMA) ask of it.
 * マスタエージェント(MA). M_AGENTチャネルをvic.aom.ma.portで、M_INFOチャネルをミラー用ポートで
 * 受け付ける. 登録された通常エージェント(AOMAgentProperty)とそのAOMサーバを保持し、作業ディレクトリの
 * AgentInfo.ser(Vector)とServerInfo.ser(AOMRootProperty)に保存する(起動時に読み戻す).
 * AGENT.defのFileHoldDaysより古いトレースファイルを削除する.
 */
final class AOMMasterAgent
{
    /**
     * Listener for M_AGENT requests; moveToStandby shuts it down.
     */
    private AOMSocketControl sc = null;
    /**
     * Listener for M_INFO on the mirror port; it stays open in standby.
     */
    private AOMSocketControl msc = null;
    /** 登録された通常エージェント */
    private Vector agents = new Vector();
    /** サーバ名 -> AOMServerProperty */
    private Hashtable servers = new Hashtable();

    void begin()
    {
        // When AGENT.def is missing, the loaded Properties are empty and fileHoldDays falls back
        // to 10.
        Properties agentDef = new Properties();
        try {
            agentDef = AOMNormalAgent.loadAgentDef();
            load();
            AOMMasterAgentMode.setMode(AOMMasterAgentMode.SERVICE_MODE);
            sc = new AOMSocketControl(null, AOM.AOM_MASTER_AGENT_PORT, new String[] { "M_AGENT" });
            msc = new AOMSocketControl(null, AOM.AOM_MASTER_AGENT_MIRROR_PORT, new String[] { "M_INFO" });
            // Makes the M_AGENT listener's channel info the process default.
            AOM.DefaultChannelInfo = sc.getChannelInfo();
        } catch (Exception e) {
            AOM.trace(AOM.FATAL, e, "MA:master agent start error.");
            System.exit(8);
        }
        AOM.trace(AOM.INFO, null, "MA:master agent start.(port " + AOM.AOM_MASTER_AGENT_PORT + ")");
        // Starts trace file cleanup only after a successful start, using the hold days from
        // AGENT.def.
        new AOMMAFileDelete(AOMNormalAgent.fileHoldDays(agentDef));
    }

    /* ---------------- 保存 ---------------- */

    private void load() throws Exception
    {
        File f = new File("AgentInfo.ser");
        // A missing file leaves the empty collection, so a first start has no registrations.
        if (f.isFile()) agents = (Vector) read(f);
        f = new File("ServerInfo.ser");
        if (!f.isFile()) return;
        // ServerInfo.ser holds a root/domain/server tree, which is flattened back into the name
        // table here.
        AOMServerProperty[] sps = ((AOMRootProperty) read(f)).getAOMServerProperties();
        for (int i = 0; i < sps.length; i++)
            if (sps[i].getAOMAgentProperty() != null) servers.put(sps[i].getServerName(), sps[i]);
    }

    private Object read(File f) throws Exception
    {
        ObjectInputStream oi = new ObjectInputStream(new FileInputStream(f));
        // The stream is closed whether the read succeeds or fails.
        try { return oi.readObject(); } finally { oi.close(); }
    }

    private void save() throws Exception
    {
        write("AgentInfo.ser", agents);
        // Writes the tree built by getAOMServers rather than the table itself, which is why load
        // has to flatten it.
        write("ServerInfo.ser", getAOMServers());
    }

    private void write(String name, Object o) throws Exception
    {
        FileOutputStream fo = new FileOutputStream(name);
        ObjectOutputStream oo = null;
        // Closes the object stream if it was created, which also closes the file; otherwise it
        // closes the file stream, so a failed header write does not leave the file open.
        try { oo = new ObjectOutputStream(fo); oo.writeObject(o); } finally { if (oo != null) oo.close(); else fo.close(); }
    }

    /* ---------------- 通常エージェント ---------------- */

    /** 登録されたエージェント. 未登録ならnull. */
    synchronized AOMAgentProperty getAOMAgent(AOMAgentProperty ap)
    {
        // Linear search by equals. It returns the stored instance, not the argument, so callers
        // change the registered copy.
        for (int i = 0; i < agents.size(); i++) {
            AOMAgentProperty x = (AOMAgentProperty) agents.elementAt(i);
            if (x.equals(ap)) return x;
        }
        return null;
    }

    private AOMAgentProperty getRegistered(AOMAgentProperty ap) throws Exception
    {
        AOMAgentProperty x = getAOMAgent(ap);
        if (x == null) throw new Exception("normal agent " + ap + " is not registered.");
        return x;
    }

    synchronized AOMAgentProperty[] getAOMAgents()
    {
        AOMAgentProperty[] x = new AOMAgentProperty[agents.size()];
        agents.copyInto(x);
        return x;
    }

    /**
     * para[0]:登録するエージェント(運用モードになる), para[1]:ミラーエージェント(無ければnull. 待機モードで
     * 登録し、ミラーのアドレスはpara[0]と逆になる), para[2]:para[0]のAOMサーバ(AOMServerProperty[]).
     */
    synchronized void regAOMAgent(Object[] para) throws Exception
    {
        AOMAgentProperty ap = (AOMAgentProperty) para[0];
        AOMAgentProperty mirror = (AOMAgentProperty) para[1];
        // A duplicate agent is rejected before anything is changed.
        if (getAOMAgent(ap) != null) throw new Exception("normal agent " + ap + " is already registered.");
        ap.setMode(AOMAgentProperty.SERVICE_MODE);
        agents.addElement(ap);
        // The mirror is added only when one is given and not yet registered; an already registered
        // mirror is left as it is.
        if (mirror != null && getAOMAgent(mirror) == null) {
            // Swaps ap's addresses: if ap has local A and remote B, the mirror gets local B and
            // remote A.
            mirror.setMirrorAgent(ap.getMirrorRemote().getHostAddress(), ap.getMirrorLocal().getHostAddress());
            mirror.setMode(AOMAgentProperty.STANDBY_MODE);
            agents.addElement(mirror);
        }
        AOMServerProperty[] sps = (AOMServerProperty[]) para[2];
        // Each server is linked to ap and stored by server name, so a server already held under
        // that name is replaced.
        for (int i = 0; i < sps.length; i++) {
            sps[i].setAOMAgent(ap);
            servers.put(sps[i].getServerName(), sps[i]);
        }
        // Saved only after all changes. If save throws, the in-memory changes remain and the
        // exception reaches the caller.
        save();
        AOM.trace(AOM.INFO, null, "MA:normal agent " + ap + " registered with " + sps.length + " AOM servers.");
    }

    /** エージェントとそのAOMサーバの登録を外す. */
    synchronized void delAOMAgent(AOMAgentProperty ap) throws Exception
    {
        // getRegistered throws for an unknown agent, so nothing is removed in that case. The
        // iterator's remove deletes servers while the loop walks the values.
        agents.removeElement(getRegistered(ap));
        for (Iterator it = servers.values().iterator(); it.hasNext(); )
            if (ap.equals(((AOMServerProperty) it.next()).getAOMAgentProperty())) it.remove();
        save();
        AOM.trace(AOM.INFO, null, "MA:normal agent " + ap + " removed.");
    }

    synchronized void setAOMAgentMode(AOMAgentProperty ap, int mode) throws Exception
    {
        getRegistered(ap).setMode(mode);
        save();
    }

    /** 2つの登録済みエージェントをミラーの組にする(ミラーのアドレスはAOMAdminが組にして渡す). */
    synchronized void setClusterConnector(AOMAgentProperty ap0, AOMAgentProperty ap1) throws Exception
    {
        AOMAgentProperty x0 = getRegistered(ap0);
        AOMAgentProperty x1 = getRegistered(ap1);
        // Copies only the mirror addresses from the caller's objects onto the stored ones; the
        // other stored fields are kept.
        x0.setMirrorAgent(ap0.getMirrorLocal().getHostAddress(), ap0.getMirrorRemote().getHostAddress());
        x1.setMirrorAgent(ap1.getMirrorLocal().getHostAddress(), ap1.getMirrorRemote().getHostAddress());
        save();
    }

    /** ミラーのアドレスoldをnewに置き換える. */
    synchronized void resetClusterConnector(AOMInetAddress old, AOMInetAddress nw) throws Exception
    {
        // Matches host address strings only; ports are ignored.
        String o = old.getHostAddress();
        int n = 0;
        for (int i = 0; i < agents.size(); i++) {
            AOMAgentProperty x = (AOMAgentProperty) agents.elementAt(i);
            // Agents without mirror addresses are skipped.
            if (x.getMirrorLocal() == null) continue;
            String l = x.getMirrorLocal().getHostAddress();
            String r = x.getMirrorRemote().getHostAddress();
            if (!l.equals(o) && !r.equals(o)) continue;
            // Either side, or both, may match. With local X, remote Y and old Y, the result is
            // local X and remote new.
            x.setMirrorAgent(l.equals(o) ? nw.getHostAddress() : l, r.equals(o) ? nw.getHostAddress() : r);
            n++;
        }
        // If no agent matched, the method throws and nothing is saved.
        if (n == 0) throw new Exception("no normal agent has the mirror address " + o + ".");
        save();
    }

    /* ---------------- AOMサーバ ---------------- */

    synchronized AOMRootProperty getAOMServers() throws AOMPropertyException
    {
        return AOMNormalAgent.toRootProperty(servers);
    }

    /** 通常エージェントが知らせるAOMサーバの状態とアドレス(登録されたサーバのみ). */
    synchronized void updateAOMServer(AOMServerProperty sp) throws Exception
    {
        // Unknown server names are ignored, and only status and address are copied onto a
        // registered server.
        AOMServerProperty x = (AOMServerProperty) servers.get(sp.getServerName());
        if (x == null) return;
        x.setStatus(sp.getStatus());
        x.setAOMServerAddress(sp.getAOMServerAddress());
        save();
    }

    /* ---------------- 状態 ---------------- */

    String getInfo()
    {
        String CR = System.getProperty("line.separator");
        Runtime r = Runtime.getRuntime();
        String info = "[01]OS: name " + System.getProperty("os.name") + " arch " + System.getProperty("os.arch")
            + " version " + System.getProperty("os.version") + CR
            + "[02]JAVA VENDOR:" + System.getProperty("java.vendor") + CR
            + "[03]JAVA HOME:" + System.getProperty("java.home") + CR
            + "[04]CLASSPATH:" + System.getProperty("java.class.path") + CR
            + "[05]USER NAME:" + System.getProperty("user.name") + CR
            + "[06]USER HOME:" + System.getProperty("user.home") + CR
            + "[07]USER DIR:" + System.getProperty("user.dir") + CR
            + "[08]JDK:" + System.getProperty("java.version") + CR
            + "    AOM:" + AOM.Version + CR
            + "[09]MEMORY:total " + r.totalMemory() + " used " + (r.totalMemory() - r.freeMemory()) + CR
            + "[10]Status:" + (AOMMasterAgentMode.getMode() == AOMMasterAgentMode.SERVICE_MODE ? "SERVICE" : "STANDBY") + CR
            + " ------ Threads --------" + CR;
        // activeCount is only an estimate. enumerate fills at most the array length and returns
        // the count it stored, so the loop uses sz.
        Thread[] thds = new Thread[ProtectAOMAgentMain.MainThreadGroup.activeCount()];
        int sz = ProtectAOMAgentMain.MainThreadGroup.enumerate(thds);
        for (int i = 0; i < sz; i++)
            info = info + thds[i].toString() + CR + "ClassName[" + thds[i].getClass().getName() + "]" + CR;
        return info;
    }

    /** ミラー側へ運用を移す: 待機モードになり、M_AGENTの受付を止める(M_INFOだけが答える). */
    synchronized void moveToStandby()
    {
        // The mode is set before the listener closes, so getInfo's [10] line reports STANDBY while
        // M_INFO keeps answering.
        AOMMasterAgentMode.setMode(AOMMasterAgentMode.STANDBY_MODE);
        sc.shutdown();
        AOM.trace(AOM.INFO, null, "MA:master agent in STANDBY_MODE.");
    }

    /** 要求元へ応答を返してから終了する. */
    void exit()
    {
        // A separate thread that sleeps one second lets the current request return its reply
        // before System.exit runs.
        new Thread("AOMMasterAgent:exit") {
            public void run() {
                try { sleep(1000); } catch (InterruptedException e) {}
                AOM.trace(AOM.INFO, null, "MA:master agent exit.");
                System.exit(0);
            }
        }.start();
    }
}
