/*
 * Starts an RMI registry and the Queue-Manager JFTQUE in this JVM. It writes an AOM.def with two
 * PingAO entries, receiver and sender, which share the database settings and queue Q1. It then
 * launches container 1 in a child JVM and plays the container's server on a local socket. Once the
 * receiver's queue event server is traced as started, the test starts the sender over the UNC
 * channel. It waits for receiver.txt, then counts rows in the JFTQUE table until none remain.
 */
package vic.jplan.sys;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.db.DBConnection;
import vic.jplan.db.TestDatabase;
import vic.jplan.dbqueue.event.DBQueueManagerImpl;

/**
 * Two example AOs of one container (ProtectAOMContainerMain, behind the licence check) with DB
 * queues: the arrival notice of the Queue-Manager reaches the receiver through the event adapter
 * that the container registers.
 */
public class AOMContainerDBQueueTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aMessageSentThroughADBQueueReachesTheReceiver() throws Exception
	{
		// This connection is only used to count the messages left in the queue table.
		DBConnection con = TestDatabase.connect();
		int port = NormalAgentStart.freePort();
		LocateRegistry.createRegistry(port);
		// Binds the Queue-Manager under JFTQUE at this port, matching the DBQRegistry URL given to
		// the AOs.
		DBQueueManagerImpl.main(new String[] { "" + port, "JFTQUE" });

		File root = tmp.newFolder("AOM");
		ServerSocket ss = new ServerSocket(0);
		// accept waits at most 60 s, so a container that never logs in fails the test instead of
		// hanging it.
		ss.setSoTimeout(60000);
		String db = "DBURL = " + TestDatabase.URL + "\nDBUserId = " + TestDatabase.USER + "\nDBPassword = x\n"
			+ "DBQRegistry = rmi://localhost:" + port + "/JFTQUE\nDBQRPort(Number,,,) = " + port + "\nPingQueue = Q1\n";
		// The placeholders are the AO name, AutoFlag and extra lines. The receiver (true) starts
		// with the container, and the sender (false) waits for startAO and gets PingTo = receiver.
		String ao = "<AO>\nAOName = %s\nContainerNo(Number,,,) = 1\nAOGroup = G\n"
			+ "AOClassName = vic.jplan.apbase.PingAO\nAutoFlag(Boolean,,,) = %s\n" + db + "%s</AO>\n";
		FileWriter w = new FileWriter(new File(root, "AOM.def"));
		w.write("<SYS>\nAOMDomainName = D\nAOMName = S\nRootAOM(Boolean,,,) = false\nDomainAOM(Boolean,,,) = false\n"
			+ "AOMServer = 127.0.0.1:" + ss.getLocalPort() + "\n" + String.format(ao, "receiver", true, "")
			+ String.format(ao, "sender", false, "PingTo = receiver\n") + "</SYS>\n");
		w.close();
		Process p = AOMContainerTest.startContainer(root, 1);
		try {
			AOMContainerInfo info = AOMContainerTest.acceptUNS(ss);
			// the sender starts once the receiver's queue is bound at the Queue-Manager
			File c1 = new File(root, "1");
			// Waits up to 30 s for one match in container 1's *.log files; the parentheses are
			// escaped because the text is a regular expression.
			AOMContainerTest.awaitTrace(c1, "DBQueueEventServer started\\(Q1\\)", 1);
			new AOMChannel(info.getContainerAddress(), "UNC").call("startAO", new Object[] { new AOMAOInfo("sender") });

			File got = new File(c1, "receiver.txt");
			// At most 300 waits of 100 ms, about 30 s.
			for (int i = 0; i < 300 && !got.exists(); i++) Thread.sleep(100);
			assertEquals("ping from sender\n", new String(Files.readAllBytes(got.toPath())));
			// the receiver's commit deleted the message from the queue
			int left = 1;
			// Up to 100 counts, 100 ms apart. The commit ends each read's transaction before the
			// next count.
			for (int i = 0; i < 100 && left > 0; i++, Thread.sleep(100)) {
				ResultSet rs = con.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM JFTQUE");
				rs.next();
				left = rs.getInt(1);
				con.commit();
			}
			assertEquals(0, left);
		} finally {
			// The child JVM, the socket and the database connection are released even when an
			// assertion fails.
			p.destroy();
			ss.close();
			con.close();
		}
	}
}
