package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A container started as the protected launcher starts it (ProtectAOMContainerMain, behind the
 * licence check) loads AOM.def, runs two example AOs that pass a message through their gates,
 * and stops on the stop request of its server; this test plays the server (UNS and UNC channels).
 * Mail to an AO of another container goes through a running server.
 */
public class AOMContainerTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final String AO = "<AO>\nAOName = %s\nContainerNo(Number,,,) = %s\nAOGroup = G\n"
		+ "AOClassName = vic.jplan.apbase.PingAO\nAutoFlag(Boolean,,,) = true\n%s</AO>\n";

	/**
	 * Accepts the channels of the container (its log channel LS may come first) and answers the
	 * login on UNS as a server would.
	 */
	static AOMContainerInfo acceptUNS(ServerSocket ss) throws Exception
	{
		while (true) {
			AOMChannel ch = new AOMChannel(ss.accept());
			AOMChannelInfo remote = (AOMChannelInfo) ch.readObject();
			ch.setRemote(remote);
			ch.writeObject(new AOMChannelInfo("LS", ss.getLocalPort()));
			if (!"UNS".equals(remote.getType())) continue;
			AOMRequest req = (AOMRequest) ch.readObject();
			assertEquals("setAOMContainerInfo", req.getMethod());
			ch.writeObject(new AOMResponse((Object) null));
			return (AOMContainerInfo) req.getParameters()[0];
		}
	}

	/** Writes AOM.def: sender in container 1 pings receiver in container no. */
	static void writeDef(File root, String server, int no) throws Exception
	{
		FileWriter w = new FileWriter(new File(root, "AOM.def"));
		w.write("<SYS>\nAOMDomainName = D\nAOMName = S\nRootAOM(Boolean,,,) = false\n"
			+ "DomainAOM(Boolean,,,) = false\n" + server
			+ String.format(AO, "sender", 1, "PingTo = receiver\n") + String.format(AO, "receiver", no, "")
			+ "</SYS>\n");
		w.close();
	}

	/** Starts a JVM on the test class path, its output in root/out<name>.txt. */
	static Process java(File root, String name, String... args) throws Exception
	{
		String[] c = new String[args.length + 3];
		c[0] = "java";
		c[1] = "-cp";
		c[2] = System.getProperty("java.class.path");
		System.arraycopy(args, 0, c, 3, args.length);
		return new ProcessBuilder(c).redirectErrorStream(true).redirectOutput(new File(root, "out" + name + ".txt")).start();
	}

	static Process startContainer(File root, int no) throws Exception
	{
		return java(root, "" + no, "-DAOM.RootDir=" + new File(root, "" + no), "-DAOM.Vm=" + no,
			"vic.jplan.sys.ProtectAOMContainerMain");
	}

	/** Writes AOM.def (sender pings receiver) and starts container 1 of it, logging in to ss. */
	Process startContainer(File root, ServerSocket ss) throws Exception
	{
		writeDef(root, "AOMServer = 127.0.0.1:" + ss.getLocalPort() + "\n", 1);
		return startContainer(root, 1);
	}

	@Test
	public void containerRunsAOsPassesMessageAndStops() throws Exception
	{
		File root = tmp.newFolder("AOM");
		File c1 = new File(root, "1");
		ServerSocket ss = new ServerSocket(0);
		ss.setSoTimeout(60000);
		Process p = startContainer(root, ss);
		try {
			AOMContainerInfo info = acceptUNS(ss);
			AOMChannel unc = new AOMChannel(info.getContainerAddress(), "UNC");

			File got = new File(c1, "receiver.txt");
			for (int i = 0; i < 300 && !got.exists(); i++) Thread.sleep(100);
			assertEquals("ping from sender\n", new String(Files.readAllBytes(got.toPath())));
			AOMAOInfo[] aos = (AOMAOInfo[]) unc.call("listAO", new Object[] { new AOMAOInfo() });
			assertEquals(2, aos.length);
			assertEquals(AOMAOInfo.ACTIVE, aos[0].getAOStatus());

			unc.call("stop", new Object[] { "normal" });
			assertTrue(p.waitFor(90, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			p.destroy();
			ss.close();
		}
	}

	@Test
	public void containerDebugListsTheAOsAndStopsTheContainer() throws Exception
	{
		File root = tmp.newFolder("AOM");
		ServerSocket ss = new ServerSocket(0);
		ss.setSoTimeout(60000);
		Process p = startContainer(root, ss);
		try {
			AOMContainerInfo info = acceptUNS(ss);
			// listAO with no group and no AO name lists all, listAOR their runtimes, stop 2: force
			ProgramRun r = ProgramRun.run(root, "vic.jplan.sys.AOMContainerDebug", "-x", "<<", "nohost",
				info.getContainerAddress().toString(), "listAO", "", "", "listAOR", "stop", "2");
			assertEquals(r.out, 0, r.exit);
			assertTrue(r.out, r.out.contains("sender") && r.out.contains("receiver"));
			assertTrue(p.waitFor(90, TimeUnit.SECONDS));
		} finally {
			p.destroy();
			ss.close();
		}
	}

	@Test
	public void containerDebugEndsAtTheEndOfItsInput() throws Exception
	{
		Process p = java(tmp.getRoot(), "debug", "vic.jplan.sys.AOMContainerDebug", "-x");
		try {
			p.getOutputStream().close();
			assertTrue(p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			p.destroy();
		}
	}

	/**
	 * Waits until the server has ended its own JVMs of containers 1 and 2, which stop at the
	 * licence check (a start and three restarts each, traced "Stop Container"): a container of
	 * the test that logs in before loses its UNC channel when the server's JVM of its number ends.
	 */
	static void awaitServerContainersEnd(File root) throws Exception
	{
		awaitTrace(root, "Stop Container", 8);
	}

	/** Waits up to 30 s until the traces (*.log) in root hold text (a regular expression) at least the given times. */
	static void awaitTrace(File root, String text, int times) throws Exception
	{
		for (int i = 0; i < 300; i++) {
			String trace = "";
			for (File f : root.listFiles())
				if (f.getName().endsWith(".log")) trace += new String(Files.readAllBytes(f.toPath()));
			if (trace.split(text, -1).length > times) return;
			Thread.sleep(100);
		}
	}

	/**
	 * Container 1 sends the mail for container 2 up to the server (ProtectAOMServerMain,
	 * registered with the normal agent, NormalAgentStart) on a TRC channel; the server keeps it in TR/2
	 * until container 2 has connected and sends it down on a TR channel to the receiver.
	 */
	@Test
	public void mailReachesAnAOOfAnotherContainerThroughTheServer() throws Exception
	{
		File root = tmp.newFolder("AOM");
		writeDef(root, "", 2);
		int port = NormalAgentStart.freePort();
		Process[] p = new Process[4];
		try {
			p[3] = NormalAgentStart.start(tmp.newFolder("NA"), port, NormalAgentStart.freePort());
			p[0] = java(root, "S", "-Dvic.aom.na.port=" + port, "-DAOM.RootDir=" + root,
				"-Did=D.S,NormalAOM", "vic.jplan.sys.ProtectAOMServerMain");
			NormalAgentStart.awaitServer(port, "D.S,NormalAOM");
			awaitServerContainersEnd(root);
			p[1] = startContainer(root, 1);
			File held = new File(root, "TR/2");
			for (int i = 0; i < 300 && !(held.list() != null && held.list().length == 1); i++) Thread.sleep(100);
			assertEquals(1, held.list().length);

			p[2] = startContainer(root, 2);
			File got = new File(root, "2/receiver.txt");
			for (int i = 0; i < 300 && !got.exists(); i++) Thread.sleep(100);
			assertEquals("ping from sender\n", new String(Files.readAllBytes(got.toPath())));
			assertEquals(0, held.list().length);
		} finally {
			for (int i = 0; i < p.length; i++) if (p[i] != null) p[i].destroy();
		}
	}
}
