/*
 * Checks that the server and monitor config writers save an FcConfigInfo and that the readers load
 * the same values back, and that a failed write can be undone from the backup. Each test runs
 * against a fresh resource/ directory in the working directory. Before each test the AOM template
 * is copied into place and a monitor file with known lines is written. The writers and readers
 * find their files through FcConfigConstants, so the test relies on the working directory being
 * the module directory.
 */
package vic.jft.client.monitor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The writers work on resource/ of the working directory (the module directory in a test run),
 * which this test creates and removes.
 */
public class FcConfigWriterTest {

	/**
	 * Relative to the working directory, which is why the failure message in setUp prints the
	 * absolute path.
	 */
	private File dir = new File("resource");

	@Before
	public void setUp() throws Exception {
		// mkdir returns false when resource/ already exists, so setup fails at this point rather
		// than going on to write its files into an existing directory.
		assertTrue("resource/ must not exist in " + new File("").getAbsolutePath(), dir.mkdir());
		// Files.copy throws if the target already exists; the second test deletes this copy to
		// reach the missing-template case.
		Files.copy(Paths.get("home/resource/AOM.def.template"), Paths.get(FcConfigConstants.TMP_AOM));
		// Two ServerIP lines, a comment and an unrelated key let the first test see that the IP
		// entries are replaced in order while the other lines are kept.
		write(FcConfigConstants.MONI_DEF, "# servers\nServerIP1 = old1\nServerIP2 = old2\nOther = keep\n");
	}

	@After
	public void tearDown() {
		// Only the direct entries of resource/ are deleted, and dir.delete() succeeds only once it
		// is empty.
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) files[i].delete();
		dir.delete();
	}

	@Test
	public void savesBothFilesAndReadsThemBack() throws Exception {
		FcConfigInfo info = new FcConfigInfo();
		FcConfigServInfo serv = info.getServInfo();
		serv.setAcceptCnt(2);
		serv.setNetCnt(2);
		serv.setJobCnt(3);
		serv.setServDisp(true);
		serv.setServMask("0000FFFF");
		FcConfigMoniInfo moni = info.getMoniInfo();
		moni.setServPort(22001);
		moni.setMoniPort(22002);
		moni.setMoniAddress("127.0.0.1");
		moni.setIpAddress(new Vector(Arrays.asList("localhost", "127.0.0.1")));
		moni.setDownLoadUrl(new Vector(Arrays.asList("http://127.0.0.1:22080/")));

		FcConfigServWriter sw = new FcConfigServWriter();
		FcConfigMoniWriter mw = new FcConfigMoniWriter();
		sw.backup();
		mw.backup();
		assertTrue(new File(FcConfigConstants.MONI_BACK).exists());
		// The server writer takes the whole info, while the monitor writer takes only its monitor
		// part.
		assertTrue(sw.write(info));
		assertTrue(mw.write(moni));

		FcConfigServInfo servRead = new FcConfigServReader().read();
		assertEquals(2, servRead.getAcceptCnt());
		assertEquals(2, servRead.getNetCnt());
		assertEquals(3, servRead.getJobCnt());
		assertTrue(servRead.isServDisp());
		assertEquals("0000FFFF", servRead.getServMask());
		String aomDef = read(FcConfigConstants.AOM_DEF);
		// NetCnt 2 shows up here as NET2.
		assertTrue(aomDef.contains("Output1wInt7(String,,,LogNet) = NET2"));
		// The Accept input holds 22001, the server port that was set on the monitor part, so the
		// server writer also reads moni settings.
		assertTrue(aomDef.contains("Input2wExt1(String,,,Accept) = 22001"));

		FcConfigMoniInfo moniRead = new FcConfigMoniReader().read();
		assertEquals(22001, moniRead.getServPort());
		assertEquals(22002, moniRead.getMoniPort());
		assertEquals("127.0.0.1", moniRead.getMoniAddress());
		assertEquals(moni.getIpAddress(), moniRead.getIpAddress());
		assertEquals(moni.getDownLoadUrl(), moniRead.getDownLoadUrl());
		// startsWith allows the writer to append more; ServerIP1 and ServerIP2 take the two
		// addresses in list order.
		assertTrue(read(FcConfigConstants.MONI_DEF).startsWith(
			"# servers\nServerIP1 = localhost\nServerIP2 = 127.0.0.1\nOther = keep\n"));
	}

	@Test
	public void missingTemplateFailsAndBackupRestores() throws Exception {
		// Known content is written before backup(), so recover() has something exact to restore.
		write(FcConfigConstants.AOM_DEF, "<SYS>\n</SYS>\n");
		new File(FcConfigConstants.TMP_AOM).delete();
		FcConfigServWriter sw = new FcConfigServWriter();
		sw.backup();
		assertFalse(sw.write(new FcConfigInfo()));
		assertEquals(FcConfigConstants.TMP_NOTFOUND_EM, sw.getErrMessage());
		// The file is overwritten after the failed write, so the restored text can only have come
		// from the backup.
		write(FcConfigConstants.AOM_DEF, "broken");
		sw.recover();
		assertEquals("<SYS>\n</SYS>\n", read(FcConfigConstants.AOM_DEF));
	}

	@Test
	public void badServerPortKeepsMonitorPort() throws Exception {
		// "2500x" is not a number, but the reader must still take ClientPort as the monitor port.
		write(FcConfigConstants.MONI_DEF, "ServerPort = 2500x\nClientPort = 22002\n");
		assertEquals(22002, new FcConfigMoniReader().read().getMoniPort());
	}

	/**
	 * Both helpers use UTF-8, so comparisons are made on exact text.
	 */
	private static void write(String file, String text) throws Exception {
		Files.write(Paths.get(file), text.getBytes("UTF-8"));
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
	}
}
