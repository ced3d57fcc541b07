package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The programs that work against a running AOM server, started as the protected launcher starts it
 * (ProtectAOMServerMain, behind the licence check) and registered with the normal agent, started as
 * its protected start starts it after the key check (NormalAgentStart): the display programs,
 * AOMServerDebug(_UN), AOMAdmin -na_stop and -na_shutdown (on agents of their own), the server's log mailer (AOMLogMailer, to an SMTP server of this machine) and
 * AOMLogSequentialAccess on the server's log. The server's own container JVM (AOMContainerMain)
 * stops at the licence check, so the server lists container 1 without running AOs.
 */
public class AOMServerProgramsTest
{
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

	static File home, root;
	static int agentPort;
	static Process agent;
	static AOMServerProperty registered;
	static GreenMail smtp;
	static Process server;

	static void write(File f, String text) throws Exception
	{
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		home = tmp.newFolder("home");
		root = new File(home, "AOM");
		File jmail = new File(home, "NA/JMail");
		jmail.mkdirs();
		root.mkdir();
		smtp = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		for (String name : new String[] { "transport.conf.xml", "account.conf.xml", "signature.conf.xml", "mail.template" }) {
			String text = new String(Files.readAllBytes(new File("conf", name).toPath()), "UTF-8");
			write(new File(jmail, name), text.replace(">25025<", ">" + smtp.getSmtp().getPort() + "<"));
		}
		write(new File(home, "vic.jplan.properties"), "vic.aom.dir.na=" + new File(home, "NA").getPath() + "\n");
		write(new File(root, "AOM.def"), "<SYS>\nAOMDomainName = D\nAOMName = S\nRootAOM(Boolean,,,) = false\n"
			+ "DomainAOM(Boolean,,,) = false\n" + String.format(AOMContainerTest.AO, "sender", 1, "PingTo = receiver\n")
			+ String.format(AOMContainerTest.AO, "receiver", 1, "") + "</SYS>\n");
		// log definitions: PAGE goes to the pocket bell (mail)
		write(new File(root, "logdb.def"), "DBProtocol=file\nDBTableName=" + new File(root, "logdef.properties").getPath() + "\n");
		write(new File(root, "logdef.properties"), "PAGE.text=Disk {0} is full\nPAGE.outkbn=1\nPAGE.bgclr=1\n"
			+ "PAGE.frclr=0\nPAGE.almkbn=0\nPAGE.sndspkkbn=0\nPAGE.almeqpkbn=0\nPAGE.pckblkbn=1\nPAGE.trapkbn=0\n");

		agentPort = NormalAgentStart.freePort();
		agent = NormalAgentStart.start(new File(home, "NA"), agentPort, NormalAgentStart.freePort());
		server = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
			"-Dvic.aom.na.port=" + agentPort, "-DAOM.RootDir=" + root, "-Did=D.S,NormalAOM",
			"vic.jplan.sys.ProtectAOMServerMain").directory(home).redirectErrorStream(true)
			.redirectOutput(new File(home, "out.txt")).start();
		registered = NormalAgentStart.awaitServer(agentPort, "D.S,NormalAOM");
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (server != null) server.destroy();
		if (agent != null) agent.destroy();
		if (smtp != null) smtp.stop();
	}

	static ProgramRun run(String... command) throws Exception
	{
		String[] c = new String[command.length + 1];
		c[0] = "-Dvic.aom.na.port=" + agentPort;
		System.arraycopy(command, 0, c, 1, command.length);
		return ProgramRun.run(home, c);
	}

	static void sendLog(String code, String text) throws Exception
	{
		AOMChannel ls = new AOMChannel(registered.getAOMServerAddress(), "LS");
		ls.writeObject(new AOMLog(code, text));
		ls.close();
	}

	@Test
	public void displayProgramsListTheServerAndItsContainers() throws Exception
	{
		ProgramRun r = run("vic.jplan.sys.AOMDisplayServers");
		assertTrue(r.out, r.out.contains("] D.S,NormalAOM," + registered.getAOMServerAddress() + ",ACTIVE"));
		r = run("vic.jplan.sys.AOMDisplayContainers");
		assertTrue(r.out, r.out.contains("[1] D.S.1,"));
		r = run("vic.jplan.sys.AOMDisplayAOs");
		assertEquals(r.out, "AO information:\n", r.out);

		ServerSocket closed = new ServerSocket(0);
		closed.close();
		r = ProgramRun.run(home, "-Dvic.aom.na.port=" + closed.getLocalPort(), "vic.jplan.sys.AOMDisplayServers");
		assertEquals("Cannot connect to the normal agent.\n", r.out);
	}

	@Test
	public void serverDebugShowsTheServer() throws Exception
	{
		ProgramRun r = run("vic.jplan.sys.AOMServerDebug", "<<", "3", "getInfo", "listC", "q");
		assertEquals(r.out, 0, r.exit);
		assertTrue(r.out, r.out.contains("AOM Server:D.S"));
		assertTrue(r.out, r.out.contains("[3]ROOT DIR:" + root));
	}

	@Test
	public void serverDebugUNShowsTheDefinition() throws Exception
	{
		// 5: getAOMProperty, 9: listAOGroups, 13: quit
		ProgramRun r = run("vic.jplan.sys.AOMServerDebug_UN", "<<", "1", "5", "9", "13");
		assertEquals(r.out, 0, r.exit);
		assertTrue(r.out, r.out.contains("[1]sender,G,1") && r.out.contains("[2]receiver,G,1"));
	}

	@Test
	public void serverDebugToolsEndWithTheirInput() throws Exception
	{
		// piped commands that run out without a quit
		String[][] runs = { { "vic.jplan.sys.AOMServerDebug", "3\ngetInfo\n" }, { "vic.jplan.sys.AOMServerDebug_UN", "1\n5\n" } };
		for (String[] r : runs) {
			File in = new File(home, "in.txt");
			write(in, r[1]);
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Dvic.aom.na.port=" + agentPort, r[0]).directory(home)
				.redirectInput(in).redirectErrorStream(true).redirectOutput(new File(home, "eof.txt")).start();
			boolean ended = p.waitFor(30, TimeUnit.SECONDS);
			p.destroyForcibly();
			assertTrue(r[0] + "\n" + new String(Files.readAllBytes(new File(home, "eof.txt").toPath())), ended);
		}
	}

	@Test
	public void adminStopsAndShutsDownTheAgent() throws Exception
	{
		int[] port = { NormalAgentStart.freePort(), NormalAgentStart.freePort() };
		Process[] na = new Process[2];
		String[] cmd = { "-na_stop", "-na_shutdown" };
		// -na_stop runs the exit batches; this one writes more than a pipe holds
		File batch = new File(home, "NA0/na_batch/E01");
		batch.getParentFile().mkdirs();
		write(batch, "#!/bin/sh\nhead -c 200000 /dev/zero\n");
		batch.setExecutable(true);
		try {
			for (int i = 0; i < 2; i++) {
				na[i] = NormalAgentStart.start(new File(home, "NA" + i), port[i], NormalAgentStart.freePort());
				assertEquals(0, ProgramRun.run(home, "-Dvic.aom.na.port=" + port[i], "vic.jplan.sys.AOMAdmin", cmd[i]).exit);
			}
			for (int i = 0; i < 2; i++) assertTrue(cmd[i], na[i].waitFor(60, TimeUnit.SECONDS));
		} finally {
			for (int i = 0; i < 2; i++) if (na[i] != null) na[i].destroy();
		}

		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertEquals(9, ProgramRun.run(home, "-Dvic.aom.na.port=" + closed.getLocalPort(),
			"-Dvic.aom.na.mirror_port=" + closed.getLocalPort(), "vic.jplan.sys.AOMAdmin", "-na_stop").exit);
	}

	@Test
	public void logServerMailsThePagedLog() throws Exception
	{
		sendLog("NOTE", "not paged");
		sendLog("PAGE", "sda1");
		assertTrue(smtp.waitForIncomingEmail(30000, 1));
		Thread.sleep(500);
		MimeMessage[] m = smtp.getReceivedMessages();
		assertEquals(1, m.length);
		assertEquals("JFT notice", m[0].getSubject());
		String body = (String) m[0].getContent();
		assertTrue(body, body.contains("code   : PAGE") && body.contains("detail : Disk sda1 is full"));
	}

	@Test
	public void logSequentialAccessReadsTheServerLog() throws Exception
	{
		sendLog("SEQ", "hello");
		String loc = new File(root, "AOMLOG").getPath();
		ProgramRun r = null;
		for (int i = 0; i < 20 && (r == null || !r.out.contains("hello")); i++) {
			Thread.sleep(200);
			r = run("vic.jplan.sys.AOMLogSequentialAccess", "-location", loc, "-log.code", "SEQ");
		}
		assertTrue(r.out, r.out.contains("SEQ") && r.out.contains("hello"));
		assertEquals(r.out, 0, r.exit);
	}
}
