package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The programs that set up and read the agents' files, with no process running: AOMEnvironmentAdmin
 * (with the shipped config templates), AOMEspTool, AOMAdmin -na_dump and -ma_dump, AOMPropertyChecker.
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
		ProgramRun.run(inst, "vic.jplan.sys.AOMEnvironmentAdmin", "init", "<<", "y");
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

	@Test
	public void adminDumpsTheMasterAgentFiles() throws Exception
	{
		File ma = tmp.newFolder("MA");
		Vector agents = new Vector();
		agents.addElement(new AOMAgentProperty("127.0.0.1", 23001));
		AOMRootProperty root = new AOMRootProperty(new AOMServerProperty());
		root.addDomainProperty(new AOMServerProperty("D"));
		root.getDomainProperty("D").addAOMServerProperty(new AOMServerProperty("D", "S"));
		write(new File(ma, "AgentInfo.ser"), agents);
		write(new File(ma, "ServerInfo.ser"), root);

		ProgramRun r = ProgramRun.run(ma, "vic.jplan.sys.AOMAdmin", "-ma_dump", "<<", ma.getPath(), "");
		assertEquals(r.out, 0, r.exit);
		assertTrue(r.out, r.out.contains("|Normal agent: 127.0.0.1:23001"));
		assertTrue(r.out, r.out.contains("D.S,NormalAOM,null,PASSIVE"));
	}

	static void write(File f, Object o) throws Exception
	{
		ObjectOutputStream oo = new ObjectOutputStream(new FileOutputStream(f));
		oo.writeObject(o);
		oo.close();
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
