/*
 * Schedules a one-shot expiry in whole seconds and delivers timerExpired to the listener as a
 * CallRequest through Sys, using the TimerControl thread held in a static field shared by every
 * Timer. setTimer and cancelTimer move the timer into and out of that thread's sorted queue and
 * register it with Sys as a destroy handle. TimerControl later sets STATE_EXPIRED and stores the
 * request, which cancelTimer can withdraw. State starts at STATE_WAIT, becomes STATE_ACTIVE on
 * setTimer, then STATE_EXPIRED or STATE_CANCELED.
 */
package vic.jplan.timer;

import java.util.Date;

import vic.jplan.sys.AORuntime;
import vic.jplan.sys.CallRequest;
import vic.jplan.sys.DestroyHandle;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * TimerオブジェクトはTimerEventListenerの実装に対し
 * 決められた時間にtimerExpiredメッセージを、メッセージキューを
 * 通して送信する。
 **/

public class Timer implements DestroyHandle
{
    /**
     * タイマー制御スレッド
     **/
    private static TimerControl ctrl = new TimerControl();

    /**
     * タイマー満了時刻（秒）
     **/
    private int TimerValue;

    /**
     * タイマーイベントが発生したときに通知するリスナへのポインタ
     **/
    private TimerEventListener listener = null;

    /**
     * タイマーのID
     **/
    private int TimerId = hashCode();

    /** 
     * 正しい状態値 *
     **/
    protected static final int STATE_WAIT      = 0; // waiting for setTime
    protected static final int STATE_ACTIVE    = 1; // in the TimerControl
    protected static final int STATE_CANCELED  = 2;
    protected static final int STATE_EXPIRED   = 3;

    /** 
     * コールリクエスト *
     **/
    protected CallRequest req;

    /** 
     * エージェントランタイム *
     **/
    protected AORuntime aor;

    /** 
     * タイマーの状態
     **/
    protected int State;

    /** 
     * 非同期発火モード *
     **/
    protected boolean async;

    /**
     * タイマーリストにタイマーを追加する。
     **/
    private void addTimer()
    {
        ctrl.addTimer(this);
        Sys.addDestroyHandle(this);
    }

    /**
     * タイマーリストからタイマーを除去する。
     **/
    private void removeTimer()
    {
        ctrl.removeTimer(this);
        Sys.removeDestroyHandle(this);
    }

    /**
     * コンストラクタ
     *
     * @param ls タイマーイベントが発生したときに通知するリスナへのポインタ
     **/
    public Timer(TimerEventListener ls)
    {
        this(ls, false);
    }

    /**
     * コンストラクタ
     *
     * @param ls タイマーイベントが発生したときに通知するリスナへのポインタ
     * @param async 非同期発火モード（false=同期）
     **/
    public Timer(TimerEventListener ls, boolean async)
    {
        listener = ls;
        State = STATE_WAIT;
        req   = null;
        // The runtime current at construction is the target for synchronous dispatch. Async mode
        // dispatches with a null runtime instead.
        aor   = Sys.getAORuntime();
        this.async = async;
    }

    /**
     * タイマーを設定し、現在時刻から引数の時間が経過して
     * タイマーイベントが発行される。
     *
     * @param value タイマー時間（秒）
     **/
    public synchronized void setTimer(int value)
    {
        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,"CALLED setTimer(" + value + ") " + this, this);

        Date currTime = new Date();

        // An active timer is taken out first, so resetting it never leaves two queue entries.
        if(State == STATE_ACTIVE)
            removeTimer();

        // TimerValue is the absolute expiry in epoch seconds and must be set before addTimer,
        // which sorts by it. For example, now 5000 s with value 30 gives 5030.
        TimerValue = ((int)(currTime.getTime()/1000)) + value;
        addTimer();
        State = STATE_ACTIVE;
        req   = null;

        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,"RETURN setTimer(" + value + ") " + this, this);
    }

    /**
     * タイマーの後処理
     **/
    private void cleanTimer()
    {
        if(State == STATE_ACTIVE)
            ctrl.removeTimer(this);
        if(State == STATE_EXPIRED)
            Sys.cancelRequestion(req);
        State = STATE_CANCELED;
        TimerValue = 0;
        req = null;
    }

    /**
     * タイマーのキャンセル
     **/
    public synchronized void cancelTimer()
    {
        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,"CALLED cancelTimer() " + this, this);

        if(State == STATE_ACTIVE)
            removeTimer();

        // An expired timer's call request may still be pending in Sys, so it is withdrawn. Setting
        // TimerValue to 0 then makes getRemainingTime return 0.
        if(State == STATE_EXPIRED)
            Sys.cancelRequestion(req);

        State = STATE_CANCELED;
        TimerValue = 0;
        req = null;

        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,"RETURN cancelTimer() " + this, this);
    }

    public int getRemainingTime()
    {
        Date currTime = new Date();
        // Whole seconds only, so sub-second remainders are dropped. A past or cleared expiry
        // clamps to 0.
        int remainingTime = TimerValue - ((int)(currTime.getTime()/1000));
        if(remainingTime < 0)
            remainingTime = 0;
        return remainingTime;
    }

    public int getTimerValue()
    {
        return TimerValue;
    }

    public String toString()
    {
        return "Timer-" + Integer.toString(TimerId) + "[" + TimerValue + "]";
    }

    public synchronized void cleanup()
    {
        // Unlike cancelTimer, this leaves the Sys destroy-handle registration to cleanTimer's
        // rules and also drops the runtime reference.
        cleanTimer();
        aor = null;
    }

    protected TimerEventListener getListener() { return listener; }
    protected synchronized void setState(int s)
    {
        // Called by TimerControl after dispatch. An expired timer is removed from its runtime's
        // destroy handles.
        if(s == Timer.STATE_EXPIRED && aor != null)
            Sys.removeDestroyHandle(aor,this);
        State = s;
    }
}
