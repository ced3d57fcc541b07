/*
 * Callback run by DBQueueEvent for each delivered notification.
 */
package vic.jplan.dbqueue;

import vic.jplan.event.RmiEvent;

/**
  * DBQueueListener
  */
public interface DBQueueListener {

	public void messageArrived(RmiEvent event);
}
