package vic.jft.client;

import vic.jft.client.sys.FcsServer;
import vic.jft.client.sys.FcsThreadGroup;

public class JFTClient {
	
	/**
	 * Entry point: builds the server under its own named thread group, then starts it.
	 */
	public static void main(String[] args) {
		FcsThreadGroup threadGRP = new FcsThreadGroup("JFT-Client-Server");
		FcsServer clientServer = new FcsServer(threadGRP);
		clientServer.start();
	}
}
