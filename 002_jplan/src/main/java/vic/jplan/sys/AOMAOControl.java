/*
 * Keeps a table of the AOs assigned to this container and starts, stops, restarts, reloads and
 * queries them one at a time, by group or all together. Entries are built from the container's
 * SYSProperty profile. Its AOWaitTimer setting chooses between parallel and sequential start. In
 * sequential mode, each successful start blocks until that AO's local name comes back through
 * notifyInitFinish or the timer runs out. The methods that change state are synchronized on this
 * object; getAOInfos and getAOProperties are not.
 */
package vic.jplan.sys;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p> AO(Active Object)をコントロールし、
 * DomainServerからの要求に対して、AOを制御します。
 */
final class AOMAOControl {
    /**
     * Maps each AO name to its AOMContainerAO entry; names come from the AOName property and are
     * matched against local names.
     */
    private Hashtable AOTable = new Hashtable();
    /**
     * When true, starts do not wait for each AO to finish initializing.
     */
    private boolean parallel_mode = false;
    private int wait_timer = 0;
    /**
     * Exists only during a sequential start pass and is null at all other times.
     */
    private AOMQueue waitForAOQueue = null;

    // ----------------------------
    //  method
    // ----------------------------
    
    protected AOMAOControl(SYSProperty p) {
        loadAOs(p);
    }

    /**
     * 機能：自コンテナに割り当てられたＡＯの定義をロードし、ＡＯをTABLEに登録する。
     * @param p domain personal file
     */
    protected synchronized void loadAOs(SYSProperty p) {
        // The wait settings are read before the entries are built.
        setAOWaitTimer(p);

        AOProperty[] AOPs = p.getAOProperties(AOM.Vm);
        for (int i=0; i<AOPs.length; i++) {        
            AOMContainerAO ao = new AOMContainerAO(AOPs[i]);
            // A later definition with the same AOName replaces an earlier one.
            AOTable.put(AOPs[i].getProperty("AOName"), ao);
        }
    }
    
    /**
     * 
     * 機能：再度プライベートファイルをロードし、ＡＯの更新を行う。
     * <BR>１、プライベートファイルの更新をかけたＡＯの定義を再ロードするようにする。
     * <BR> a.既にＡＯが自分のマシンに存在しない場合
     * <BR> b.Containerの設定を変更し、自分のマシンへの設定を変更した場合
     * <BR> ＡＯをStopさせる。そして、Table内からＡＯを削除する。
     * <BR>既にＡＯが自分のマシンでの設定をされている場合
     * <BR> ＡＯのプロパティを更新する。
     * <BR>２、新たにＡＯが追加された場合
     * <BR>　定義を見てＡＯの作成を行う。
     * 
     */
    protected synchronized void reloadAOs() throws AOMPropertyException {
        // 機能：最新なprofileをreloadし、Tableを最新な状態にさせる。
        //　　　つまり
        // １、updated
        // ２、added
        // ３、deleted
        // の状態判断を行う
        SYSProperty p= AOMContainer.reload();
        // setAOWaitTimer() sets parallel_mode again from the reloaded profile.
        setAOWaitTimer(p);
        //１、削除の状態判断、その時の処理
        Enumeration list =  AOTable.keys();
        //delete procedure
        while (list.hasMoreElements()) {
            String AOName =((String)(list.nextElement()));
            AOMContainerAO ao = (AOMContainerAO)AOTable.get(AOName);
            AOProperty aop = p.getAOProperty(AOName);
            //get PropertyIdInAOM property with key="ContainerNo" in AOM.
            if (aop!=null) {
                // An AO that is still defined but now assigned to another container number is
                // handled as deleted.
                int containerNo = aop.getAOMProperty("ContainerNo").getIntValue();
                if (containerNo!= AOM.Vm)aop=null;
            }
            if (aop==null) {
                // Removal runs in this order: stop the AO if it is active, destroy it, delete its
                // folder, then drop it from the table.
                stopAO(ao, true);
                ao.destroy();
                AOMContainer.mc.deleteFolder(AOName);
                AOTable.remove(AOName);
            } else {
                updateAO(ao,aop);
            }
        }
        //２、追加の状態判断を行う
        AOProperty[] aops=p.getAOProperties(AOM.Vm);
        // Only names not already in the table are created, so the AOs updated above keep their
        // existing entries.
        for (int i=0;i<aops.length;i++) {
            String AOName = aops[i].getName();
            if (AOTable.get(AOName)==null) {
                AOMContainerAO new_ao = new AOMContainerAO(aops[i]);
                AOTable.put(AOName, new_ao);
            }
        }
    }
    
    private void updateAO(AOMContainerAO ao,AOProperty aop) {
        // 状態を求める。
        String s = ao.getState();
        // update procedure
        ao.aop = aop;   
        ao.AOGroup = aop.getProperty("AOGroup");
        AOMProperty p=aop.getAOMProperty("RestartCount");
        // If RestartCount is missing, AOM.DEFAULT_AO_RESTART_COUNT is used; a negative value is
        // clamped to 0.
        if (p==null)
        ao.restartCountMax= AOM.DEFAULT_AO_RESTART_COUNT;
        else{
            ao.restartCountMax= p.getIntValue();
                              if (ao.restartCountMax<0) ao.restartCountMax=0;
        }
        
        // An AO in a failed state is reset to PASSIVE with a fresh restart count so the updated
        // definition can be started again. Any other state is left unchanged.
        if ("INITIALERROR".equals(s)||"ERROR".equals(s)){
            ao.setState("PASSIVE");
            ao.resetRestartCount();
        }
    }
    
    protected AOMAOInfo[] getAOInfos(AOMAOInfo c) {
        Vector WKList = new Vector();
        AOMContainerAO ao = null;

        // Selection order: a non-empty AO name picks only that AO, or nothing if the name is
        // unknown. Otherwise a non-empty group picks all its members, and otherwise every AO is
        // picked.
        if (isAo(c)) {
            ao = (AOMContainerAO)AOTable.get(c.getAOName());
            if (ao != null) {
                WKList.addElement(ao.getAOInfo());
            }
        }else if (isGroup(c)) {
            String Grp = c.getAOGroup();
            Enumeration list =  AOTable.keys();
            while (list.hasMoreElements()) {
                ao = (AOMContainerAO)AOTable.get(list.nextElement());
                if (ao != null && Grp.equals(ao.AOGroup)) {
                    WKList.addElement(ao.getAOInfo());
                }
            }
        }else {
            Enumeration list = AOTable.keys();
            while (list.hasMoreElements()) {
                ao = (AOMContainerAO)AOTable.get(list.nextElement());
                if (ao != null) WKList.addElement(ao.getAOInfo());
            }        
        }

        AOMAOInfo[] infos = new AOMAOInfo[WKList.size()];
        WKList.copyInto(infos);
        WKList.removeAllElements();
        WKList =null;

        return infos;
    }

    /**
     * ＡＯの初期化
     * AutoFlag、または前回の稼働状態を元にＡＯの立ち上げを行う。
     */
    protected synchronized void startAOs_INIT() {
        initWaitForAOQueue();
        AOMAOStatusManager.load();
        Enumeration list =  AOTable.keys();
        while (list.hasMoreElements()) {
            AOMContainerAO ao = (AOMContainerAO)(AOTable.get(list.nextElement()));
            AOMProperty p=null;
            boolean isStart=false;
            //まずはＡＯのDefinitionで
            p = ao.aop.getAOMProperty("AutoFlag");
            if (p!=null)isStart = p.getBooleanValue();
            //起動フラグが立ってない場合
            if (isStart==false) {
                boolean isAOManualRestartFlag = true;
                //ManualRestartFlagから値を求める
                p = ao.aop.getAOMProperty("ManualRestartFlag");
                if (p!=null) isAOManualRestartFlag = p.getBooleanValue();
                //ManualRestartFlagがＯＮの場合、前回の状態が
                //"ACTIVE"なら、ＡＯの立ち上げを行う
                if (isAOManualRestartFlag) {
                    isStart = AOMAOStatusManager.isActive(
                                ao.aop.getProperty("AOName"));
                }
            }
            //ＡＯの立ち上げが行われた場合、初期化完了を待つ
            if (isStart && startAO(ao)) {
                // Waits only after a successful start; WaitForAO returns at once in parallel mode.
                WaitForAO(ao.name.getLocalName());
            }
        }
        // Removes the wait queue so notifications arriving after the pass are ignored.
        destoryWaitForAOQueue();
    }
    
    /**
     * 各ＡＯを一々、createAOメソッドにより生成し、その後startAOメソッドにより起動する
     */
    protected synchronized void startAOs() {
        initWaitForAOQueue();
        Enumeration list =  AOTable.keys();
        while (list.hasMoreElements()) {
            AOMContainerAO ao = (AOMContainerAO)(AOTable.get(list.nextElement()));
            if (startAO(ao)) {
                WaitForAO(ao.name.getLocalName());
            }
        }
        destoryWaitForAOQueue();
    }

    /**
     * 各ＡＯをstopAOメソッドにより停止させる
     * 
     * @param f
     *            boolean値
     */
    private void stopAOs(boolean f) {
        Enumeration list = AOTable.keys();
        while (list.hasMoreElements()) {
           AOMContainerAO ao = (AOMContainerAO)(AOTable.get(list.nextElement()));
           stopAO(ao, f);
        }
    }
      
    /**
     * 各ＡＯグループを一々、createAOメソッドにより生成し、その後startAOメソッドにより起動する
     * 
     * @param Grp グループ名
     */
    private void startAOg(String Grp) {
        // Group starts never wait for initialization, even in sequential mode, because no wait
        // queue is set up here.
        Enumeration list =  AOTable.keys();
        while (list.hasMoreElements()) {
            AOMContainerAO ao = (AOMContainerAO)(AOTable.get(list.nextElement()));
            if (Grp.equals(ao.AOGroup)) {
                startAO(ao);
            }
        }
    }

    /**
     * 各ＡＯグループをstopAOメソッドにより停止させる
     * 
     * @param Grp
     *            グループ名
     * @param f
     *            boolean値
     */
    private void stopAOg(String Grp, boolean f) {
        Enumeration list = AOTable.keys();
        while (list.hasMoreElements()) {
           AOMContainerAO ao = (AOMContainerAO)(AOTable.get(list.nextElement()));
            if (Grp.equals(ao.AOGroup)) {
                stopAO(ao, f);
            }
        }
    }

    /**
     * 各ＡＯを一々、createAOメソッドにより生成し、その後startAOメソッドにより起動する
     * 
     * @param ao
     *            対象ＡＯ
     */
    private boolean startAO(AOMContainerAO ao) {
        // An ACTIVE AO is left alone and the method returns false. If the folder cannot be
        // created, the AO is marked INITIALERROR. It returns true only when createAO returns 0.
        if (!ao.getState().equals("ACTIVE")) {
            //if folder not create properly,return false
            if (AOMContainer.mc.createFolder(ao.name.getLocalName()) == null) {
                ao.setState("INITIALERROR");
                return false;
            }

            if (ao.createAO() == 0) {
                // A start by request resets the restart counter.
                ao.resetRestartCount();
                ao.startAO();
                return true;
            }
        }
        return false;
    }
    
    /**
     * 各ＡＯを一々、createAOメソッドにより生成し、その後startAOメソッドにより起動する
     * このメソッドはrestartAOを行う時に呼出されるメソッドです。
     * リスタート回数はリセットしません。
     * @param ao 対象ＡＯ
     * @param restart リスタートによる起動
     */
    private boolean startAO(AOMContainerAO ao, boolean restart) {
        if (!ao.getState().equals("ACTIVE")) {
            //if folder not create properly,return false
            if (AOMContainer.mc.createFolder(ao.name.getLocalName()) == null) {
                ao.setState("INITIALERROR");
                return false;
            }
            if (ao.createAO() == 0) {
                // Unlike startAO(ao), this keeps the restart counter, so checkRestartCount in
                // restartAO sees the restarts already made. The state is set to PASSIVE before
                // starting.
                ao.setState("PASSIVE");
                ao.startAO();
                return true;
            }
        }
        return false;
    }

    /**
     * 各ＡＯをstopAOメソッドにより停止させる
     * 
     * @param ao
     *            対象ＡＯ
     * @param f
     *            boolean値
     */
    private void stopAO(AOMContainerAO ao, boolean f) {
        // AOs that are not ACTIVE are skipped. f chooses between stopAO() and stopAO(false).
        if (!"ACTIVE".equals(ao.getState()))return;
        if (f) {
            ao.stopAO();
        }else {
            ao.stopAO(f);
        }
    }
  
    /**
     * 機能 　各ＡＯ、各ＡＯグループをstartAOメソッドにより起動させる
     * 
     * @param c
     *            対象ＡＯ、またはグループ
     */
    protected synchronized void startAOs(AOMAOInfo c) {
        if (isAo(c)) {
            AOMContainerAO ao = (AOMContainerAO)AOTable.get(c.getAOName());
            if (ao != null) startAO(ao);
        }else if (isGroup(c)) {
            startAOg(c.getAOGroup());
        }else {
            // When neither a name nor a group is given, a full start runs, with waiting as in
            // startAOs().
            startAOs();
        }
    }

    /**
     * 各ＡＯ、各ＡＯグループをstopAOメソッドにより停止させる
     * 
     * @param c
     *            対象ＡＯ、またはグループ
     * @param f
     *            boolean値
     */
    protected synchronized void stopAOs(AOMAOInfo c, boolean f) {
        if (isAo(c)) {
            AOMContainerAO ao = (AOMContainerAO)AOTable.get(c.getAOName());
            if (ao != null) stopAO(ao, f);
        }else if (isGroup(c)) {
            stopAOg(c.getAOGroup(), f);
        }else {
            stopAOs(f);
        }
    }

    /**
     * getAOProperties
     */
    protected AOProperties getAOProperties(AOMAOInfo c) throws AOMPropertyException {
        // Only a lookup by name returns properties. A group or all-AO selection, or an unknown
        // name, returns null, and an AO that is not ACTIVE throws.
        if (!isAo(c)) return null;

        AOMContainerAO ao = (AOMContainerAO)AOTable.get(c.getAOName());
        if (ao == null)return null;

        if (!"ACTIVE".equals(ao.getState())) {
            throw new AOMPropertyException("this AO is not in ACTIVE state.");
        }
        return ao.getAOProperties();
    }

    /**
     * setAOProperties
     */
    protected synchronized void setAOProperties(AOProperties p) throws AOMPropertyException {
        // Looks the AO up by the local part of its name; an unknown AO is ignored without an
        // error.
        AOMContainerAO ao = (AOMContainerAO)AOTable.get(p.getAOName().getLocalName());
        if (ao == null)return;

        if (!ao.getState().equals("ACTIVE")) {
            throw new AOMPropertyException("this AO is not in ACTIVE state.");
        }

        ao.setAOProperties(p);
    }

    /**
     * ＡＯグループが指定されているかどうかの判定
     * @param c 対象ＡＯ、またはグループ
     * @return true:AO groupが指定されている, false:指定されていない
     */
    private boolean isGroup(AOMAOInfo c) {
        String Grp = c.getAOGroup();
        if (Grp == null) {
            return false;
        }
        // Null and an empty string both mean no group was given.
        return !Grp.equals("");
    }
    
    private boolean isAo(AOMAOInfo c) {
        String AOName = c.getAOName();
        if (AOName == null) {
            return false;
        } 
        return !AOName.equals("");
    }
    
    /**
     * 自動リスタートを行う
     * @param n AO name in local.
     *
     */
    protected synchronized void restartAO(String n) {
        AOMContainerAO ao = (AOMContainerAO)AOTable.get(n);
        if (ao == null) return;

        // No restart happens once the restart allowance is used up, or when RestartFlag is missing
        // or false.
        if (!ao.checkRestartCount()) return;
        //check flag  
        AOMProperty p = (ao.aop).getAOMProperty("RestartFlag");
        if (p!=null) {
            if (p.getBooleanValue()) {
                startAO(ao, true);
            }
        }
    }
    /**
     * AOの起動待ち時間(AOWaitTimer)の設定
     * 未設定、または0の場合は並列起動モードになる
     * @param p domain personal file
     */
    private void setAOWaitTimer(SYSProperty p) {
        AOMProperty ap = p.getAOMProperty("AOWaitTimer");
        // A missing property or a value of 0 selects parallel mode. wait_timer is assigned only
        // when the property exists.
        parallel_mode = false;
        if (ap == null) {
            parallel_mode = true;
            return;
        } 
        
        wait_timer = ap.getIntValue();
        if (wait_timer == 0) {
            parallel_mode = true;
        }
    }
    
    protected int getAOWaitTimer() {
        return wait_timer;
    }

    private void initWaitForAOQueue() {
        // In parallel mode no queue is created, so WaitForAO and notifyInitFinish do nothing.
        if (parallel_mode) {
            return;
        }
        AOM.trace(AOM.INFO, null, "AOMAOControl is running in NO_PARALLEL mode.");
        waitForAOQueue = new AOMQueue();
    }

    private void destoryWaitForAOQueue() {
        if (waitForAOQueue == null) return;
        // Discards names from AOs that finished after their wait ended, then shuts down the queue.
        // The null field makes later notifyInitFinish calls do nothing.
        waitForAOQueue.getMessageNoWait();
        waitForAOQueue.shutdown();
        waitForAOQueue = null;
    }

    private void WaitForAO(String n) {
        if (waitForAOQueue == null) return;

        long b0,b1;
        long wt = wait_timer;
        AOM.trace(AOM.INFO, null, "AOMAOControl is waitting for AO:" + n + "(wait_timer:" + wt + "ms)");
        while (true) {
            // Waits until the expected name arrives or the budget is used up. A null, or another
            // AO's name, arriving before time runs out subtracts the elapsed time and waits again.
            // For example, with wt = 5000, another name arriving after 1200 ms leads to a new wait
            // of 3800.
            b0 = System.currentTimeMillis();
            String ln = (String)waitForAOQueue.getMessage(wt);
            b1 = System.currentTimeMillis();
            if (ln == null) {
                if (b1 - b0 < wt) {
                    wt -= b1 - b0;
                    continue;
                }
            } else if (!ln.equals(n)) {
                if (b1 - b0 < wt) {
                    wt -= b1 - b0;
                    continue;
                }
            }
            // Also exits when a single wait took at least the remaining budget.
            break;
        }
        AOM.trace(AOM.INFO, null, "AOMAOControl move to start next AO.");
    }

    protected void notifyInitFinish(AOMContainerAO ao) {
        // Uses a local copy, so destoryWaitForAOQueue setting the field to null cannot take effect
        // between the check and the put.
        AOMQueue q = waitForAOQueue;
        if (q == null) return;
        q.putMessage(ao.name.getLocalName());
    }
}//class
