package vic.jplan.sys;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Plays the normal agent for the tests: the real one (ProtectAOMAgentMain) runs only behind its
 * licence key check (Kyoka.get), which no test passes. Serves the N_AGENT channel on a free port
 * (or the port given to main): keeps the AOM server that registers (setAOMServerAddress), answers
 * getAOMServers and getAOMServerAddress with it (null for another server), and records every call it gets (stopL, shutdown,
 * ...), answering those with null.
 */
class AgentPlayer extends Thread
{
	final ServerSocket ss;
	final Vector calls = new Vector();
	AOMServerProperty server = null;

	AgentPlayer(int port) throws IOException
	{
		ss = new ServerSocket(port);
		setDaemon(true);
		start();
	}

	public void run()
	{
		try {
			while (true) {
				final Socket s = ss.accept();
				new Thread() { public void run() { serve(s); } }.start();
			}
		} catch (IOException e) {
		}
	}

	private void serve(Socket s)
	{
		try {
			AOMChannel ch = new AOMChannel(s);
			ch.setRemote((AOMChannelInfo) ch.readObject());
			ch.writeObject(new AOMChannelInfo("N_AGENT", ss.getLocalPort()));
			while (true) {
				AOMRequest req = (AOMRequest) ch.readObject();
				ch.writeObject(new AOMResponse(answer(req.getMethod(), req.getParameters())));
			}
		} catch (Exception e) {
		}
	}

	synchronized Object answer(String method, Object[] para) throws Exception
	{
		calls.addElement(method);
		notifyAll();
		if (method.equals("setAOMServerAddress")) {
			server = (AOMServerProperty) para[0];
			server.setAOMServerAddress((AOMInetAddress) para[1]);
			server.setStatus(AOMServerProperty.ACTIVE);
		} else if (method.equals("getAOMServerAddress")) {
			String name = ((AOMServerProperty) para[0]).getServerName();
			return (server != null && server.getServerName().equals(name)) ? server.getAOMServerAddress() : null;
		} else if (method.equals("getAOMServers")) {
			AOMRootProperty rp = new AOMRootProperty(new AOMServerProperty());
			rp.addDomainProperty(new AOMServerProperty(server.getDomainName()));
			rp.getDomainProperty(server.getDomainName()).addAOMServerProperty(server);
			return rp;
		}
		return null;
	}

	/** Waits up to 60 s for a call of the method. */
	synchronized boolean awaitCall(String method) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 60000;
		while (!calls.contains(method) && System.currentTimeMillis() < end) wait(1000);
		return calls.contains(method);
	}

	/** For a try by hand: plays the agent on the given port until killed. */
	public static void main(String[] args) throws Exception
	{
		new AgentPlayer(Integer.parseInt(args[0])).join();
	}
}
