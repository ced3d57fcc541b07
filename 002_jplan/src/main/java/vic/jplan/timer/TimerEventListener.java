/*
 * Callback that SimpleTimer calls directly and TimerControl dispatches by name on expiry.
 */
package vic.jplan.timer;

import java.util.EventListener;

/**
 * タイマーイベントリスナ
 *
 **/
public interface TimerEventListener extends EventListener
{
  public void timerExpired(TimerEvent e);
}
