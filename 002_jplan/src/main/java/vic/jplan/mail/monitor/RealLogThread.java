/*
 * Reads lines from a reader on its own thread and passes each to a RealLogListener until isStopped
 * reports true or the stream ends; a failed read waits three seconds and then retries.
 */
package vic.jplan.mail.monitor;

import java.io.BufferedReader;

import vic.jplan.util.J2Thread;

public class RealLogThread extends J2Thread {
	private BufferedReader br;
	private RealLogListener listener;

	public RealLogThread(BufferedReader br, RealLogListener listener) {
		this.br = br;
		this.listener = listener;
	}

	public void run() {
		while(!isStopped()){
			try {
				String str = br.readLine();
				if (str == null) {
					break;
				}
				listener.logArrived(str);
			} catch (Exception e) {
				try{
				Thread.sleep(3000);
				}catch(Exception ee){}
			}
		}
	}
}
