/*
 * Runs one background thread that waits for a single pending deadline and then calls the
 * listener's timerExpired, passing the stored fire object, or this SimpleTimer when there is none,
 * as the event source. setTimer and cancelTimer replace or clear the pending TimerObject in curr
 * under the object's lock and notify the thread. run copies curr into target and waits on the same
 * monitor. Only the latest setTimer counts, because each one marks the previous timer canceled.
 */
package vic.jplan.timer;

import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
 *  Simple timer class
 *
 **/
public class SimpleTimer implements Runnable
{

  /**
   * Timer Event Listener
   **/
  private TimerEventListener tel;

  /**
   * Target TimerObject
   **/
  private TimerObject target = null;

  /**
   * Curr TimerObject
   **/
  private TimerObject curr   = null;

  /**
   * Simple Timer Thread
   **/
  private J2Thread timer     = null;
  
  /**
   * Active flag
   **/
  private boolean active     = true;

  /**
   * Fire Object
   **/
  private Object fireObject  = null;
  
  /**
   * Constructor
   *
   * @param tel TimerEventListener
   **/
  public SimpleTimer(TimerEventListener tel)
  {
    this(tel,true);
  }

  /**
   * Constructor
   *
   * @param tel TimerEventListener
   * @param daemonFlag daemon thread flag
   **/
  public SimpleTimer(TimerEventListener tel,boolean daemonFlag)
  {
    this.tel = tel;
    timer    = new J2Thread(this);
    if(daemonFlag)
      timer.setDaemon(true);
    // The thread starts here, before any timer is set, and idles until setTimer notifies it.
    timer.start();
  }

  /**
   * Set new timer
   *
   * @param timerValue TimerValue ( Sec ) 
   **/
  public synchronized void setTimer(int timerValue)
  {
    if(curr == null){
      // ファーストタイマー
      curr = new TimerObject((long)timerValue*1000L);
      // Wakes the thread from its idle hourly wait so it picks up curr.
      try{ notify();}catch(Exception e){}
    }else{
      // ２回目以降のタイマー
      curr.canceled = true; // stops current timer
      curr = new TimerObject((long)timerValue*1000L);
      // Notify only when the new deadline is earlier than the one being waited on. Otherwise the
      // thread wakes at the old deadline, sees it canceled and waits the difference. For example,
      // an old deadline at 10 s and a new 20 s timer set at 4 s (deadline 24 s) give a further
      // 14000 ms.
      if(target != null && target.time > curr.time){
        try{ notify();}catch(Exception e){}
      }
    }
  }

  /**
   * Set new timer
   *
   * @param timerValue TimerValue ( Sec ) 
   * @param fireObject object which is fired with TimerEvent
   **/
  public synchronized void setTimer(int timerValue,Object fireObject)
  {
    // The fire object is used by the next expiry only, which resets it to null.
    this.fireObject = fireObject;
    setTimer(timerValue);
  }

  /**
   * Cancel all timers
   **/
  public synchronized void cancelTimer()
  {
    if(curr != null)
      curr.canceled = true;
    curr = null;
    fireObject = null;
    // Clearing target makes the waiting loop break out and return to the idle wait.
    target = null;
    try{ notify();}catch(Exception e){}
  }

  /**
   * Get Current Timer value
   *
   * @return Current TimerValue (sec)
   **/
  public int getTimerValue()
  {
    // Reports the duration of the timer the thread is currently waiting on, not of a newly set
    // curr it has yet to pick up.
    if(target == null)
      return 0;
    else
      return (int)(target.timerValue / 1000);
  }

  /**
   * Convert to String.
   *
   * @return string.
   **/
  public String toString()
  {
    return "SimpleTimer-[CURRENT:" + getTimerValue() + " daemon=" + timer.isDaemon() + "]";
  }
  
  /**
   * Clean up.
   **/
  public void cleanup()
  {
    // Clearing active before cancelTimer's notify lets the woken thread leave its loop at the next
    // check.
    active   = false;
    cancelTimer();
    tel      = null;
    target   = null;
    curr     = null;
    timer    = null;
    fireObject = null;
  }

  /**
   * Thread main.
   **/
  public void run()
  {
    TraceLog.println(TraceLog.INFORMATION,"TimerThread started.", this);

    TimerObject before = null;
    while(active){
      synchronized(this){
        before = target;
        target = curr;
        if(target == null){
          before = null;
          try{ wait(3600*1000);}catch(Exception e){}// 1time/hour
          continue;
        }
        long value = target.timerValue;
        // When a previous target was just replaced, only the gap between the two deadlines is
        // waited. A non-positive gap falls back to the full duration.
        if(before != null){
          long d = (target.time - before.time);
          if(d > 0)
            value = d;
        }
        
        boolean isRealWakeup = false;
        for(;!isRealWakeup;){
          // A zero duration skips the wait, since wait(0) would block until notified. An interrupt
          // cancels the target.
          try{ if(value != 0) wait(value);}catch(Exception e){
            if(target != null)
              target.canceled = true;
          }
          if(target == null)
            break;
          if(target.canceled)
            break;

          // InterruptedException 以外の理由でwait()からバックして
          // きた場合へのガード
          long d = target.time - System.currentTimeMillis();
          // A return more than a second early counts as an early wakeup. With 5000 ms left, the
          // thread sleeps 1000 ms while still holding the lock, then waits 4000 ms.
          if(d > 1000){
            // １秒以上短い時間でバックしてきていたら誤差の範囲ではない
            // 何らかの原因によるアーリーなタイムアウトであると考えて良い
            TraceLog.println(TraceLog.INFORMATION,
                             "Spurious wakeup was occured.", this);
            try{Thread.sleep(1000);}catch(Throwable tt){}
            value = d - 1000; // 多めに設定し次回のwakeupチェックに期待する
          }else{
            // それ以外(数msec短い)の場合は一応wakeupとみなすことにする。
            isRealWakeup = true;
          }
        }
        if(target == null)
          continue;
        if(target.canceled)
          continue;
      } // end of synchronized

      Object fire;
      synchronized(this){
        // curr is cleared only if no setTimer replaced it between the two locked blocks, so a
        // newer timer survives this expiry.
        if(curr == target)
          curr = null;
        fire = fireObject;
        fireObject = null;
      }
      if(fire == null)
        fire = this;

      // The listener runs without the lock, so other threads' setTimer and cancelTimer calls are
      // not blocked during the callback. Any Throwable is logged and the loop goes on.
      try{
        // timerExpired呼び出し時にはロックを解除している。
        if(tel != null)
          tel.timerExpired(new TimerEvent(fire));
        else
          TraceLog.println(TraceLog.WARNER,"timerExpired:CANCELED because TimerEventListner is cleared.", this);
      }catch(Throwable te){
        TraceLog.println(TraceLog.WARNER,"timerExpired:***ERROR[" + te +"]", this, te);
      }
    }
    TraceLog.println(TraceLog.INFORMATION,"TimerThread finished.", this);
  }

  /**
   * Timer Value and starting time 
   **/
  private static class TimerObject{
    public boolean     canceled  = false;
    public long        timerValue;  // ミリ秒で！
    public long        time;

    TimerObject(long timerValue)
    {
      // time is the absolute deadline in epoch milliseconds, fixed at construction.
      this.timerValue = timerValue;
      this.time       = System.currentTimeMillis() + timerValue;
    }
  }
}
