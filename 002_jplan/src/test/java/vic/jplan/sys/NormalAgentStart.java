package vic.jplan.sys;

import java.io.File;
import java.net.ServerSocket;

/**
 * Starts the project's normal agent (AOMNormalAgent) as ProtectAOMAgentMain.beginNA starts it once
 * its licence key check (Kyoka.get) has passed, which no test and no try passes: the trace set-up
 * of ProtectAOMAgentMain.main, the package-private constructor, then na.begin(). Run it in the NA
 * directory with -Dvic.aom.na.port and -Dvic.aom.na.mirror_port.
 */
class NormalAgentStart
{
	public static void main(String[] argv)
	{
		AOM.Args = argv;
		AOMRMISocketFactory.setFactory();
		new File("na_trace").mkdir();
		AOM.useTraceFile("na_trace", "AOM");
		ProtectAOMAgentMain x = new ProtectAOMAgentMain();
		ProtectAOMAgentMain.na.begin();
		x.waitForStop();
	}

	/** A port that was free a moment ago. */
	static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	/**
	 * Starts the agent in a child JVM in the directory na (its output in na/out.txt) and waits up to
	 * 60 s until it takes an N_AGENT channel on port; the mirror (N_INFO) port is mirrorPort.
	 */
	static Process start(File na, int port, int mirrorPort) throws Exception
	{
		na.mkdirs();
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
			"-Dvic.aom.na.port=" + port, "-Dvic.aom.na.mirror_port=" + mirrorPort, "vic.jplan.sys.NormalAgentStart")
			.directory(na).redirectErrorStream(true).redirectOutput(new File(na, "out.txt")).start();
		awaitChannel(p, port, "N_AGENT");
		return p;
	}

	/** Waits up to 60 s until the agent p takes a channel of the type on port; else ends p and fails. */
	static void awaitChannel(Process p, int port, String type) throws Exception
	{
		for (int i = 0; i < 600 && p.isAlive(); i++) {
			try {
				new AOMChannel(new AOMInetAddress("127.0.0.1", port), type).close();
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		p.destroy();
		throw new AssertionError("the agent does not take " + type + " on " + port);
	}

	/** Waits up to 60 s until the agent on port lists the AOM server name with its address. */
	static AOMServerProperty awaitServer(int port, String name) throws Exception
	{
		AOMChannel ch = new AOMChannel(new AOMInetAddress("127.0.0.1", port), "N_AGENT");
		try {
			for (int i = 0; i < 600; i++) {
				AOMServerProperty[] sp = ((AOMRootProperty) ch.call("getAOMServers", null)).getAOMServerProperties();
				for (int j = 0; j < sp.length; j++)
					if (sp[j].getServerName().equals(name) && sp[j].getAOMServerAddress() != null) return sp[j];
				Thread.sleep(100);
			}
		} finally {
			ch.close();
		}
		throw new AssertionError("no AOM server " + name + " registered with the normal agent");
	}
}
