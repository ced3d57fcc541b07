/*
 * Keeps one process-wide table from container number to AOMContainerObject and sends container
 * requests to one entry or to every entry. start and reload fill the table from the SYSProperty
 * container definitions. Entries are created only by the synchronized get(no, true), which
 * startContainer uses. Every other lookup passes false, so a number that was never started gives
 * an exception, no action, or "inactive". list() takes a snapshot of the table so that broadcasts
 * and shutdown loop without holding the lock. start must run first: it creates the restart thread
 * and stores the container-only flag that reload reuses.
 */
package vic.jplan.sys;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * AOMサーバ側で、定義されたコンテナ(子JVM)を番号ごとに管理する.
 */
final class AOMContainerControl
{
    /**
     * Keyed by the Integer container number. The class-level lock in get and list makes the lookup
     * and the put happen as one step.
     */
    private static Hashtable table = new Hashtable();
    /**
     * Stays null until start runs; restartContainer ignores requests while it is null.
     */
    private static RestartThread restarter = null;
    private static boolean onlyContainer = false;

    private AOMContainerControl() {}

    /** 定義のコンテナを登録し、すべて起動する. */
    static void start(SYSProperty p, boolean cOnly)
    {
        // Stored so that reload starts newly defined containers in the same mode.
        onlyContainer = cOnly;
        restarter = new RestartThread(cOnly);
        AOMContainerInfo[] infos = p.getAOMContainers();
        for (int i = 0; i < infos.length; i++) startContainer(infos[i].getContainerNo(), cOnly);
    }

    /**
     * Returns the entry for a number. When create is true and no entry exists, it builds a new
     * object from the number alone and stores it. Because the method is synchronized, two callers
     * cannot both create an entry for the same number.
     */
    private static synchronized AOMContainerObject get(int no, boolean create)
    {
        Integer key = new Integer(no);
        AOMContainerObject co = (AOMContainerObject) table.get(key);
        if (co == null && create) {
            co = new AOMContainerObject(new AOMContainerInfo(no));
            table.put(key, co);
        }
        return co;
    }

    /**
     * Copies the current values into an array under the lock. The array order follows Hashtable
     * enumeration, not container number.
     */
    private static synchronized AOMContainerObject[] list()
    {
        Vector v = new Vector();
        for (Enumeration e = table.elements(); e.hasMoreElements(); ) v.addElement(e.nextElement());
        AOMContainerObject[] cos = new AOMContainerObject[v.size()];
        v.copyInto(cos);
        return cos;
    }

    static void startContainer(int no, boolean onlyContainer)
    {
        get(no, true).startContainer(onlyContainer);
    }

    static void restartContainer(int no)
    {
        // A restart is dropped once the container stop flag is set, so a container ended during
        // shutdown is not registered for restart.
        if (!AOMContainer.StopFlag && restarter != null) restarter.regist(no);
    }

    static void killContainer(int no) throws Exception
    {
        AOMContainerObject co = get(no, false);
        if (co != null) co.killContainer();
    }

    /**
     * Logs failures as warnings instead of throwing them; a number with no entry does nothing.
     */
    static void killContainer(int no, boolean restart)
    {
        AOMContainerObject co = get(no, false);
        try {
            if (co != null) co.killContainer(restart);
        } catch (Exception e) {
            AOM.trace(AOM.WARNING, e, "killContainer(" + no + ") error.");
        }
    }

    /** コンテナにサービスを要求する. 起動中でなければnullを返す. */
    static Object notifyContainer(AOMRequest req, int no) throws Exception
    {
        AOMContainerObject co = get(no, false);
        // An undefined number throws; for a defined number the result is whatever the object's
        // service call returns.
        if (co == null) throw new Exception("Container not defined.(No." + no + ")");
        return co.service(req.getMethod(), req.getParameters());
    }

    /**
     * 起動中の全コンテナにサービスを要求する. 結果がAOMAOInfo[]ならつなげて返し、それ以外はnull.
     * 応答しないコンテナは飛ばす.
     */
    static Object notifyAllContainers(AOMRequest req)
    {
        AOMContainerObject[] cos = list();
        Vector v = new Vector();
        boolean infos = false;
        // Each container is asked in turn. An exception from one container is logged and the loop
        // continues, so the remaining containers still answer.
        for (int i = 0; i < cos.length; i++) {
            try {
                Object o = cos[i].service(req.getMethod(), req.getParameters());
                if (o instanceof AOMAOInfo[]) {
                    infos = true;
                    AOMAOInfo[] a = (AOMAOInfo[]) o;
                    for (int j = 0; j < a.length; j++) v.addElement(a[j]);
                }
            } catch (Exception e) {
                AOM.trace(AOM.WARNING, e, "notifyAllContainers(" + req.getMethod() + ") error.");
            }
        }
        // Returns null unless at least one reply was an AOMAOInfo[]. The exception is "listAO",
        // which always gets an array: with no containers, "listAO" returns an empty array while
        // "reload" returns null.
        if (!infos && !"listAO".equals(req.getMethod())) return null;
        AOMAOInfo[] r = new AOMAOInfo[v.size()];
        v.copyInto(r);
        return r;
    }

    /** 定義の変更: 新しい番号のコンテナを起動し、起動中のコンテナに再読み込みさせる. */
    static void reload(SYSProperty p)
    {
        AOMContainerInfo[] infos = p.getAOMContainers();
        // Only numbers missing from the table are started, and running containers are told to
        // reload by the broadcast. Definitions that were removed are not stopped here.
        for (int i = 0; i < infos.length; i++)
            if (get(infos[i].getContainerNo(), false) == null)
                startContainer(infos[i].getContainerNo(), onlyContainer);
        notifyAllContainers(new AOMRequest("reload", null));
    }

    static AOMContainerInfo[] listAOMContainers()
    {
        AOMContainerObject[] cos = list();
        AOMContainerInfo[] r = new AOMContainerInfo[cos.length];
        for (int i = 0; i < cos.length; i++) r[i] = cos[i].getContainerInfo();
        return r;
    }

    /** 起動したコンテナからの通知: そのアドレスへUNCチャネルを張る. */
    static void setAOMContainerInfo(AOMContainerInfo info) throws Exception
    {
        AOMContainerObject co = get(info.getContainerNo(), false);
        // Only a defined number can have its UNC channel set up.
        if (co == null) throw new Exception("Container not defined.(No." + info.getContainerNo() + ")");
        co.establishUNC(info.getContainerAddress());
    }

    static boolean isActive(int no)
    {
        AOMContainerObject co = get(no, false);
        // A number that was never started counts as inactive.
        return co != null && co.getContainerInfo().getStatus() == AOMContainerInfo.ACTIVE;
    }

    /** 全コンテナを停止する. 停止を要求し、timeoutミリ秒待っても残るものは強制終了する. */
    static void stopAll(String flag, long timeout)
    {
        notifyAllContainers(new AOMRequest("stop", new Object[] { flag }));
        // The deadline is shared by all containers, so timeout is a total, not a per-container
        // wait. With 5000 ms, if the first container takes 4000 ms, the others get about 1000 ms
        // between them.
        long end = System.currentTimeMillis() + timeout;
        AOMContainerObject[] cos = list();
        for (int i = 0; i < cos.length; i++) {
            // Polls the status every 200 ms until it leaves ACTIVE or the deadline passes.
            while (cos[i].getContainerInfo().getStatus() == AOMContainerInfo.ACTIVE
                   && System.currentTimeMillis() < end) {
                try { Thread.sleep(200); } catch (InterruptedException e) {}
            }
            // A container still ACTIVE after the wait is killed, and a failed kill is only logged.
            if (cos[i].getContainerInfo().getStatus() == AOMContainerInfo.ACTIVE) {
                try { cos[i].killContainer(); } catch (Exception e) {
                    AOM.trace(AOM.WARNING, e, "stopAll: killContainer(" + cos[i].getContainerInfo().getContainerNo() + ") error.");
                }
            }
        }
    }
}
