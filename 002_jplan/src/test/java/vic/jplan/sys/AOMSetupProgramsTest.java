package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The programs that set up and read the agents' files: AOMEnvironmentAdmin (with the shipped config
 * templates), AOMEspTool, AOMAdmin -na_dump, AOMPropertyChecker, and AOMAdmin -na, -ma, -ma_dump and
 * -ma_stop with a running master agent.
 */
public class AOMSetupProgramsTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static Properties load(File f) throws Exception
	{
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(f);
		p.load(in);
		in.close();
		return p;
	}

	@Test
	public void environmentAdminWritesTheAgentTreesFromTheTemplates() throws Exception
	{
		File inst = tmp.newFolder("inst");
		File cfg = new File(inst, "config");
		cfg.mkdir();
		for (String name : new String[] { "maAGENT.def", "naAGENT.def" })
			Files.copy(new File("config", name).toPath(), new File(cfg, name).toPath());
		new File(inst, "vic.jplan.properties").createNewFile();

		ProgramRun r = ProgramRun.run(inst, "vic.jplan.sys.AOMEnvironmentAdmin", "init", "<<", "y", "7", "127.0.0.1");
		assertEquals(r.out, 0, r.exit);
		assertEquals(new File(inst, "NA").getPath(), load(new File(inst, "vic.jplan.properties")).getProperty("vic.aom.dir.na"));
		Properties na = load(new File(inst, "NA/AGENT.def"));
		assertEquals("7", na.getProperty("FileHoldDays"));
		assertEquals(new File(inst, "NA/AOMDEF").getPath(), na.getProperty("AOMServerDefineDirectory"));
		assertEquals("127.0.0.1", na.getProperty("MasterAgentIPAddress_2"));
		assertEquals("7", load(new File(inst, "MA/AGENT.def")).getProperty("FileHoldDays"));
		assertTrue(new File(inst, "NA/JMail").isDirectory());

		// without the templates no AGENT.def is written
		new File(inst, "MA/AGENT.def").delete();
		new File(cfg, "maAGENT.def").delete();
		r = ProgramRun.run(inst, "vic.jplan.sys.AOMEnvironmentAdmin", "init", "<<", "y");
		assertEquals(r.out, 255, r.exit);
		assertFalse(new File(inst, "MA/AGENT.def").exists());
	}

	@Test
	public void espToolDefinesAServerThatTheAdminDumps() throws Exception
	{
		File na = tmp.newFolder("NA");
		File def = new File(na, "AOMDEF");
		def.mkdir();
		AOMServerProgramsTest.write(new File(na, "AGENT.def"), "AOMServerDefineDirectory=" + def.getPath()
			+ "\nMasterAgentIPAddress_1=127.0.0.1\nMasterAgentIPAddress_2=127.0.0.1\n");

		ProgramRun r = ProgramRun.run(na, "vic.jplan.sys.AOMEspTool", "-c", "create", "-D", "AOMDEF", "-d", "D", "-s", "S");
		assertEquals(r.out, 0, r.exit);
		r = ProgramRun.run(na, "vic.jplan.sys.AOMEspTool", "-c", "update", "-p", "AutoFlag#false", "AOMDEF/D.S");
		assertEquals(r.out, 0, r.exit);
		r = ProgramRun.run(na, "vic.jplan.sys.AOMEspTool", "-c", "update", "-p", "NoSuch#1", "AOMDEF/D.S");
		assertTrue(r.out, r.out.contains("No property match"));

		// a directory without AGENT.def is asked again
		r = ProgramRun.run(na, "vic.jplan.sys.AOMAdmin", "-na_dump", "<<", def.getPath(), na.getPath());
		assertEquals(r.out, 0, r.exit);
		assertTrue(r.out, r.out.contains("|AOM server: D.S,NormalAOM"));
		assertTrue(r.out, r.out.contains("AutoFlag(Boolean,,,) = false"));
	}

	/** Piped input: -na_dump frames a name wider than 80 columns and ends with its input. */
	@Test
	public void adminDumpTakesLongNamesAndEndsWithItsInput() throws Exception
	{
		File na = tmp.newFolder("NA");
		new File(na, "AOMDEF").mkdir();
		AOMServerProgramsTest.write(new File(na, "AGENT.def"), "AOMServerDefineDirectory=" + new File(na, "AOMDEF")
			+ "\nMasterAgentIPAddress_1=127.0.0.1\nMasterAgentIPAddress_2=127.0.0.1\n");
		String name = new String(new char[80]).replace('\0', 'L');
		for (String s : new String[] { "S", name })
			assertEquals(0, ProgramRun.run(na, "vic.jplan.sys.AOMEspTool", "-c", "create", "-D", "AOMDEF", "-d", "D", "-s", s).exit);
		// the input ends at the pause between the two servers, then at the first prompt
		for (String in : new String[] { na.getPath() + "\n", "" }) {
			Process p = AOMContainerTest.java(na, "dump", "vic.jplan.sys.AOMAdmin", "-na_dump");
			p.getOutputStream().write(in.getBytes());
			p.getOutputStream().close();
			try { assertTrue(p.waitFor(30, TimeUnit.SECONDS)); } finally { p.destroyForcibly(); }
			String out = new String(Files.readAllBytes(new File(na, "outdump.txt").toPath()));
			assertEquals(out, 0, p.exitValue());
			assertEquals(out, in.length() > 0, out.contains("|AOM server: D.S,") && out.contains("|AOM server: D." + name + ","));
		}
	}

	/**
	 * The master agent (ProtectAOMAgentMain -Daom.agent.master=true) keeps the normal agent that
	 * AOMAdmin -na registers with its server definitions: AOMAdmin -ma lists them, -ma_dump prints
	 * the files the master agent saved, -na rma removes the agent, and -ma_stop stops it.
	 */
	@Test
	public void masterAgentKeepsTheAgentThatTheNormalAgentToolRegisters() throws Exception
	{
		File ma = tmp.newFolder("MA");
		File na = tmp.newFolder("NA");
		new File(na, "AOMDEF").mkdir();
		AOMServerProgramsTest.write(new File(na, "AGENT.def"), "AOMServerDefineDirectory=" + new File(na, "AOMDEF")
			+ "\nMasterAgentIPAddress_1=127.0.0.1\nMasterAgentIPAddress_2=127.0.0.1\n");
		assertEquals(0, ProgramRun.run(na, "vic.jplan.sys.AOMEspTool", "-c", "create", "-D", "AOMDEF", "-d", "D", "-s", "S").exit);
		int maPort = NormalAgentStart.freePort();
		String port = "-Dvic.aom.ma.port=" + maPort;
		String mirror = "-Dvic.aom.ma.mirror_port=" + NormalAgentStart.freePort();
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-Daom.agent.master=true",
			port, mirror, "vic.jplan.sys.ProtectAOMAgentMain").directory(ma).start();
		try {
			NormalAgentStart.awaitChannel(p, maPort, "M_AGENT");
			String agent = "Addr:" + InetAddress.getLocalHost().getHostAddress() + ":23001 Mode:SERVICE_MODE";
			ProgramRun r = ProgramRun.run(na, port, "-Dvic.aom.na.port=23001", "vic.jplan.sys.AOMAdmin", "-na", "<<",
				na.getPath(), "rega", "n", "rega", "nosuch", "quit");
			assertTrue(r.out, r.out.contains("Registered.\ncmd: Registered normal agents\ncmd: Invalid command."));

			r = ProgramRun.run(ma, port, mirror, "vic.jplan.sys.AOMAdmin", "-ma", "<<", "no.such.host", "127.0.0.1", "lista", "list", "quit");
			assertTrue(r.out, r.out.contains("Invalid IP address.") && r.out.contains(agent) && r.out.contains("D.S,NormalAOM,null,PASSIVE"));
			r = ProgramRun.run(ma, "vic.jplan.sys.AOMAdmin", "-ma_dump", "<<", ma.getPath(), "");
			assertTrue(r.out, r.out.contains("|Normal agent: " + agent.substring(5, agent.indexOf(' '))) && r.out.contains("D.S,NormalAOM"));

			r = ProgramRun.run(na, port, "-Dvic.aom.na.port=23001", "vic.jplan.sys.AOMAdmin", "-na", "<<", na.getPath(), "rma", "lista", "quit");
			assertTrue(r.out, r.out.contains("Deleted.") && !r.out.contains(agent));

			assertEquals(0, ProgramRun.run(ma, port, mirror, "vic.jplan.sys.AOMAdmin", "-ma_stop").exit);
			assertTrue(p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(9, ProgramRun.run(ma, port, mirror, "vic.jplan.sys.AOMAdmin", "-ma_stop").exit);
		} finally {
			p.destroy();
		}
	}

	@Test
	public void propertyCheckerExitsWithTheCheck() throws Exception
	{
		File dir = tmp.newFolder("AOM");
		AOMServerProgramsTest.write(new File(dir, "AOM.def"),
			"<SYS>\nAOMDomainName = D\nAOMName = S\nRootAOM(Boolean,,,) = false\nDomainAOM(Boolean,,,) = false\n"
			+ "<AO>\nAOName = a1\nContainerNo(Number,,,) = 1\nAOClassName = x.A\n</AO>\n</SYS>\n");
		ProgramRun r = ProgramRun.run(dir, "vic.jplan.sys.AOMPropertyChecker", "AOM.def");
		assertEquals(r.out, 9, r.exit);
		assertTrue(r.out, r.out.contains("a1:AOGroup property not found."));

		AOMServerProgramsTest.write(new File(dir, "AOM.def"),
			"<SYS>\nAOMDomainName = D\nAOMName = S\nRootAOM(Boolean,,,) = false\nDomainAOM(Boolean,,,) = false\n"
			+ "<AO>\nAOName = a1\nContainerNo(Number,,,) = 1\nAOGroup = G\nAOClassName = x.A\n</AO>\n</SYS>\n");
		assertEquals(0, ProgramRun.run(dir, "vic.jplan.sys.AOMPropertyChecker", "AOM.def").exit);
	}
}
