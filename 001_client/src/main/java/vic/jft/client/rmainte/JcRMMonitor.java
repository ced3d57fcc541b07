/*
 * Starts the remote maintenance monitor: it builds an FcRMMonitorController with false and has it
 * create its URL panel later, on the Swing event thread.
 */
package vic.jft.client.rmainte;

import javax.swing.SwingUtilities;

public class JcRMMonitor {

	public JcRMMonitor() {

		final FcRMMonitorController rmMonitorController = new FcRMMonitorController(false);

		Runnable rmmonitor = new Runnable(){
			public void run() {
				rmMonitorController.createRMMonitorURLPanel();
			}
		};

		SwingUtilities.invokeLater(rmmonitor);
	}

	public static void main(String [] args){
		new JcRMMonitor();
	}
}
