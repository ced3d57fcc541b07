package vic.jplan.sys;

/**
 * コンテナ上のAO1個の定義と実行状態.
 * 状態は PASSIVE, ACTIVE, INITIALERROR, ERROR で、変化はAOMAOStatusManagerに記録される.
 */
final class AOMContainerAO
{
    protected AOName name;
    protected AOProperty aop;
    protected AOProperties aops = null;
    protected String AOGroup;
    protected int restartCountMax;
    protected AppObject ao = null;
    protected boolean StopFlag = false;

    private String state = "PASSIVE";
    private int restartCount = 0;
    private long startTime = 0;
    private Throwable exception = null;
    private AORuntime aor = null;

    protected AOMContainerAO(AOProperty aop)
    {
        this.aop = aop;
        name = new AOName(AOM.DomainName, AOM.AOMName, aop.getName());
        AOGroup = aop.getProperty("AOGroup");
        AOMProperty p = aop.getAOMProperty("RestartCount");
        restartCountMax = (p == null) ? AOM.DEFAULT_AO_RESTART_COUNT : Math.max(0, p.getIntValue());
    }

    /**
     * AOClassNameのクラスを生成し、実行環境(AORuntime)とトランザクションを用意する.
     * クラス名が"."で始まればAOPackageNameを前に付ける.
     * @return 0:正常 -1:生成できない(INITIALERROR)
     */
    protected int createAO()
    {
        try {
            String cn = aop.getProperty("AOClassName");
            if (cn.startsWith(".") && AOM.AOPackageName != null) cn = AOM.AOPackageName + cn;
            ao = (AppObject) Class.forName(cn).newInstance();
            aops = new AOProperties(name);
            AOMProperty[] ps = aop.getAOMProperties();
            for (int i = 0; i < ps.length; i++) aops.addAOMProperty(ps[i]);
            AOMProperty pri = aop.getAOMProperty("Priority");
            StopFlag = false;
            exception = null;
            aor = new AORuntime(this, pri == null ? AOM.DEFAULT_AO_PRIORITY : pri.getIntValue());
            aor.tran.tx_open();
            return 0;
        } catch (Throwable e) {
            AOM.trace(AOM.WARNING, e, name.getLocalName() + ": createAO error.");
            exception = e;
            ao = null;
            setState("INITIALERROR");
            return -1;
        }
    }

    protected void startAO()
    {
        aor.aoStart();
    }

    /** 強制停止: aoStop()を呼び、すぐに実行環境を終了する. */
    protected void stopAO()
    {
        stop(false);
    }

    /** 停止: aoStop()を呼び、AOのメインスレッドの終了を待ってから実行環境を終了する. */
    protected void stopAO(boolean wait)
    {
        stop(true);
    }

    private void stop(boolean wait)
    {
        AORuntime r = aor;
        if (r == null || r.CallControl == null) return;
        StopFlag = true;
        try {
            r.CallControl.addCallRequestFirst(new CallRequest(ao, "aoStop"));
            r.CallControl.addCallRequest(new CallRequest(this, wait ? "endRuntime" : "killRuntime"));
        } catch (Exception e) {
            AOM.trace(AOM.WARNING, e, name.getLocalName() + ": stopAO error.");
        }
    }

    /** AOのコールバックスレッドで実行される: メインスレッドの終了を待って終了する. */
    public void endRuntime()
    {
        AORuntime r = Sys.getAORuntime();
        Thread main = r.aot;
        if (main != null && main != Thread.currentThread()) {
            try { main.join(AOM.DEFAULT_AO_RESET_TIME); } catch (InterruptedException e) {}
        }
        r.cleanup();
    }

    /** AOのコールバックスレッドで実行される: すぐに終了する. */
    public void killRuntime()
    {
        Sys.getAORuntime().cleanup();
    }

    /** 定義から外されたAOの後始末. */
    protected void destroy()
    {
        ao = null;
        aops = null;
    }

    /** 実行環境の終了後に呼ばれる. */
    protected void cleanup()
    {
        aor = null;
        ao = null;
    }

    protected synchronized String getState()
    {
        return state;
    }

    protected synchronized void setState(String s)
    {
        state = s;
        AOMAOStatusManager.setStatus(name.getLocalName(), s);
    }

    protected void setStartTime()
    {
        startTime = System.currentTimeMillis();
        AOM.trace(AOM.INFO, null, name.getLocalName() + ": started at " + new java.util.Date(startTime));
    }

    protected void setException(Throwable e)
    {
        exception = e;
    }

    protected AOMAOInfo getAOInfo()
    {
        String s = getState();
        int st = "ACTIVE".equals(s) ? AOMAOInfo.ACTIVE : "ERROR".equals(s) ? AOMAOInfo.ERROR
               : "INITIALERROR".equals(s) ? AOMAOInfo.INITIALERROR : AOMAOInfo.PASSIVE;
        return new AOMAOInfo(AOGroup, AOM.Vm, name.getLocalName(), st, exception);
    }

    protected void resetRestartCount()
    {
        restartCount = 0;
    }

    /** 自動再起動の回数が残っていれば数えてtrueを返す. */
    protected boolean checkRestartCount()
    {
        return restartCount++ < restartCountMax;
    }

    protected AOProperties getAOProperties()
    {
        return aops;
    }

    /** 変更されたプロパティをAOのaoPropertiesChanged()へ通知する. */
    protected void setAOProperties(AOProperties p)
    {
        AOMProperty[] changed = aops.setChanged(p);
        if (changed.length == 0 || aor == null) return;
        try {
            aor.CallControl.addCallRequest(new CallRequest(ao, "aoPropertiesChanged", new Object[] { changed }));
        } catch (Exception e) {
            AOM.trace(AOM.WARNING, e, name.getLocalName() + ": aoPropertiesChanged error.");
        }
    }
}
