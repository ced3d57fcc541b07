/*
 * Listener that is handed a ServletConnectionEvent when a response is received.
 */
package vic.jplan.servlet.event;

import java.util.EventListener;


public interface ServletConnectionListener extends EventListener{


	public void servletResReceived(ServletConnectionEvent e);
}
