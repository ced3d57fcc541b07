package vic.jplan.sys;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Mail between two AOM servers of a domain goes through the domain server: the servers D.S, D.T
 * and the domain server D.D (ProtectAOMServerMain) register with the normal agent; the sender of
 * D.S sends up to D.D, which keeps the mail in TR/T until D.T has connected and sends it down.
 */
public class AOMDomainMailTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes the AOM.def of server D.name with the given AOs. */
	static File writeDef(File top, String name, boolean domain, String aos) throws Exception
	{
		File root = new File(top, name);
		root.mkdirs();
		FileWriter w = new FileWriter(new File(root, "AOM.def"));
		w.write("<SYS>\nAOMDomainName = D\nAOMName = " + name + "\nRootAOM(Boolean,,,) = false\n"
			+ "DomainAOM(Boolean,,,) = " + domain + "\n" + aos + "</SYS>\n");
		w.close();
		return root;
	}

	static Process server(File root, int agent, String id) throws Exception
	{
		return AOMContainerTest.java(root, "S", "-Dvic.aom.na.port=" + agent, "-DAOM.RootDir=" + root,
			"-Did=" + id, "vic.jplan.sys.ProtectAOMServerMain");
	}

	@Test
	public void mailReachesAnAOOfAnotherServerThroughTheDomainServer() throws Exception
	{
		File top = tmp.getRoot();
		File d = writeDef(top, "D", true, "");
		File s = writeDef(top, "S", false, String.format(AOMContainerTest.AO, "sender", 1, "PingTo = D.T.receiver\n"));
		File t = writeDef(top, "T", false, String.format(AOMContainerTest.AO, "receiver", 1, ""));
		int port = NormalAgentStart.freePort();
		Process[] p = new Process[6];
		try {
			p[0] = NormalAgentStart.start(new File(top, "NA"), port, NormalAgentStart.freePort());
			p[1] = server(d, port, "D.D,DomainAOM");
			AOMContainerTest.awaitTrace(d, "done\\(N_AGENT\\)\\[setAOMServerAddress", 1);
			p[2] = server(s, port, "D.S,NormalAOM");
			// the server's own JVM of container 1 stops at the licence check (a start, three restarts)
			AOMContainerTest.awaitTrace(s, "Stop Container", 4);
			p[3] = AOMContainerTest.startContainer(s, 1);
			File held = new File(d, "TR/T");
			for (int i = 0; i < 300 && !(held.list() != null && held.list().length == 1); i++) Thread.sleep(100);
			assertEquals(1, held.list().length);

			p[4] = server(t, port, "D.T,NormalAOM");
			AOMContainerTest.awaitTrace(t, "Stop Container", 4);
			p[5] = AOMContainerTest.startContainer(t, 1);
			File got = new File(t, "1/receiver.txt");
			for (int i = 0; i < 300 && !got.exists(); i++) Thread.sleep(100);
			assertEquals("ping from sender\n", new String(Files.readAllBytes(got.toPath())));
			assertEquals(0, held.list().length);
		} finally {
			for (int i = 0; i < p.length; i++) if (p[i] != null) p[i].destroy();
		}
	}
}
