/*
 * Runs one daemon thread at maximum priority that keeps Timer objects in a Vector sorted by expiry
 * second. It waits until the earliest timer is due, then removes it and dispatches a timerExpired
 * CallRequest through Sys. addTimer and removeTimer change the queue under the object's lock.
 * While the thread is waiting (Sleep true), they set restart and notify so the head is chosen
 * again. After dispatch the timer is marked expired and given the request, so Timer.cancelTimer
 * can withdraw it.
 */
package vic.jplan.timer;

import java.util.Date;
import java.util.Vector;

import vic.jplan.sys.CallRequest;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 *  タイマー実行クラス 
 *
 **/
final class TimerControl extends Thread 
{
    /**
     * Checking intervall 
     **/
    private static int IDLE_TIMER = 3600;

    /**
     * TimerControl実行回数
     **/
    private int runCount = 0;

    /**
     * タイマー待ち行列
     **/
    protected Vector TimerLink =new Vector();

    /**
     * Vector再利用のためのカウンタ
     **/
    protected int reAllocCount = 0;

    /**
     * 実行待ちフラグ
     **/
    protected boolean Sleep = false; //actual sleeping
    /**
     * Set by addTimer and removeTimer to make run drop its current wait and re-read the queue
     * head. run clears it at the start of each locked pass.
     */
    boolean restart = false;

    /**
     * Thread生成
     **/
    public TimerControl()
    {
        // The thread joins the group returned by getThreadGroup_X and starts at once. Timer
        // creates its instance in a static field, so the thread runs from Timer's class
        // initialization.
        super(getThreadGroup_X(), "TimerControl");
        setDaemon(true);
        setPriority(10);
        start();
    }

    /**
     * タイマー登録.
     *
     * @param t　登録するタイマー 
     **/
    public synchronized void addTimer(Timer t)
    {
        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,"CALLED addTimer("+t+")",this);

        int sz=TimerLink.size();
        int i;
        boolean inserted=false;
        // Inserts before the first strictly later expiry, so equal values keep arrival order.
        // Adding 20 to [10,20,30] places it at index 2, giving [10,20,20,30].
        for(i=0;i<sz;i++){
            Timer wk=(Timer)TimerLink.elementAt(i);
            if(wk.getTimerValue() > t.getTimerValue()){
                TimerLink.insertElementAt(t,i);
                inserted=true;
                if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                    TraceLog.println(TraceLog.SYSTEM_7,"INSERT addTimer("+t+") at["+i+"/"+TimerLink.size() +"] before "+wk.getTimerValue(),this);
                break;
            }
        }
        if(!inserted){
            TimerLink.addElement(t);
            if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                TraceLog.println(TraceLog.SYSTEM_7,"APPEND addTimer("+t+")("+TimerLink.size()+")",this);
        }

        // Only a waiting thread needs waking. Otherwise it reads the new head on its next pass.
        if(Sleep){
            restart=true;
            notify();
        }
        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,"RETURN addTimer("+t+")",this);
    }

    /**
     * タイマー削除
     *
     * @param t 削除するタイマー 
     **/
    public synchronized void removeTimer(Timer t)
    {
        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,"CALLED removeTimer("+t+")",this);

        TimerLink.removeElement(t);

        if(Sleep){ 
            restart=true;
            notify();
        }
        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7,"RETURN removeTimer("+t+")",this);
    }

    private void setSleep(boolean s)
    {
        Sleep = s;

        if(Sleep)
            return;

        // setSleep is called only from run inside the lock, so this is the timer thread itself.
        // With its interrupt flag set, wait(0) throws InterruptedException at once, clearing the
        // flag, and the exception is swallowed.
        if(isInterrupted()){
            TraceLog.println(TraceLog.WARNER,"***** THREAD INTERRUPTED setSleep(" + s + ")", this);
            try{ wait(0);}catch(Exception ex){}
        }
    }

    /**
     * メインループ
     **/
    public void run()
    {
        Timer currentTimer = null;
        CallRequest req;
        Object[] Parameter = new Object[1];

        for(;;){

            if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                TraceLog.println(TraceLog.SYSTEM_7,"run() started.",this);

            runCount++;

            synchronized(this){
                restart = false;
                try{
                    // With an empty queue, the thread waits up to IDLE_TIMER seconds (one hour) or
                    // until addTimer notifies, then starts over.
                    if(TimerLink.size() == 0){
                        setSleep(true);
                        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                            TraceLog.println(TraceLog.SYSTEM_7,"run() idle.",this);
                        wait(IDLE_TIMER * 1000L);
                        continue;
                    }

                    // タイマー待ち行列から最初のタイマーを取得
                    currentTimer = (Timer)TimerLink.firstElement();
                    Date dt = new Date();
                    // The remaining time is counted in whole seconds. An expiry of 5030 at 5027.8
                    // s gives 3, so the wait is 3000 ms.
                    int sleepTime = currentTimer.getTimerValue() - ((int)(dt.getTime()/1000));

                    // 必要なら待ち時間Sleep
                    if(sleepTime > 0){
                        setSleep(true);
                        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                            TraceLog.println(TraceLog.SYSTEM_7,"run() sleep("+sleepTime+")("+ currentTimer + ")",this);
                        wait(sleepTime * 1000L);
                    }
                    // A restart means the queue changed during the wait and the head may differ,
                    // so the loop goes round again without firing.
                    if(restart){
                        if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                            TraceLog.println(TraceLog.SYSTEM_7,"run() restart("+ currentTimer + ")",this);
                        setSleep(false);
                        continue;
                    }
                    // cancelTimer and cleanup zero TimerValue. A zero head with an empty queue
                    // means it was already removed, so nothing fires.
                    if(currentTimer.getTimerValue() == 0 && TimerLink.size() == 0)
                    { // may be cancelTimer() has carried out.
                        TraceLog.println(TraceLog.WARNER,"retry [timer not found] " + currentTimer, this);
                        setSleep(false);
                        continue;
                    }
                }catch(Exception e){ // 割り込まれた場合
                    TraceLog.println(TraceLog.WARNER,"interrupted " + currentTimer + " by " + e, this);
                    e.printStackTrace();
                    setSleep(false);
                    continue;
                }

                // The head is removed under the same lock that chose it. The call below is made
                // outside the lock.
                setSleep(false);

                // タイマーを待ち行列から取り除く
                TimerLink.removeElement(currentTimer);
            } // end of synchronized

            if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
                TraceLog.println(TraceLog.SYSTEM_7,"run() fired("+ currentTimer + ")",this);

            Parameter[0] = new TimerEvent(currentTimer);
            TimerEventListener ls = currentTimer.getListener();
            req = null;

            // コールの実行
            try{
                // timerExpired is invoked by name through Sys with a TimerEvent whose source is
                // the Timer. A failure is logged, and the timer is still marked expired.
                req = new CallRequest(ls, "timerExpired", Parameter);
                if(currentTimer.async)
                    Sys.callRequestion(null,req);
                else 
                    Sys.callRequestion(currentTimer.aor,req);
            }catch(Exception ce){
                TraceLog.println(TraceLog.WARNER,"call failed " + currentTimer + " by " + ce, this);
                ce.printStackTrace();
            }

            // Storing req lets a later cancelTimer withdraw the pending call. req stays null if
            // building the request failed.
            currentTimer.setState(Timer.STATE_EXPIRED);
            currentTimer.req = req;
            currentTimer = null;

            reAllocCount++;
            // Every 21 dispatches, the Vector's spare capacity is released.
            if(reAllocCount > 20){
                // 余分な領域の開放
                TimerLink.trimToSize();

                reAllocCount = 0;
            }
        }
    }

    /**
     * root thread group を取得する.
     *
     **/
    private static ThreadGroup getThreadGroup_X()
    {
        // Walks parent groups up to the root and returns the root's direct child on this thread's
        // chain. If the current group's parent is already the root, it returns the current group.
        ThreadGroup thisWas = Thread.currentThread().getThreadGroup().getParent();
        ThreadGroup comeFrom = Thread.currentThread().getThreadGroup();
        for (; thisWas.getParent() != null; thisWas = thisWas.getParent()){
            comeFrom = thisWas;
        }
        return comeFrom;
    }

    public String toString()
    {
        return "Thread[" + getName() + "," +
            Integer.toString(getPriority()) + "," +
            getThreadGroup().getName() + ",ql=" +
            TimerLink.size() + ",rc = " +
            Integer.toString(runCount) + "]";
    }

}
