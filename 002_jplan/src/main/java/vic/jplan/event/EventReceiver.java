package vic.jplan.event;

import java.util.EventListener;

public interface EventReceiver extends EventListener {

/**
	Recive Event Method.
	@param　re :Reciving Event　Data
*/
	void receiveEvent(RmiEvent re) throws NotificationException;
}
