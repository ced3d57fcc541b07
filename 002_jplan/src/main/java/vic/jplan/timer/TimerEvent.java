package vic.jplan.timer;

import java.util.EventObject;

/**
 * タイマーイベントオブジェクト
 *
 **/
public class TimerEvent extends EventObject
{
  /**
   * コンストラクタ
   *
   * @param source イベントソース
   **/
  public TimerEvent(Object source)
  {
    // The source is the firing Timer, a SimpleTimer, or its fire object.
    super(source);
  }
}
