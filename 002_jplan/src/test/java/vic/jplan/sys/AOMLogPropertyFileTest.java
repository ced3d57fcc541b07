package vic.jplan.sys;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The log definitions of the "file" protocol (logdb.def DBProtocol=file), reloaded when the file changes. */
public class AOMLogPropertyFileTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Looks the code up every 20 ms for up to 2 s and returns the last text. */
	static String lookUp(AOMLogPropertyFile f, String text) throws Exception
	{
		String got = null;
		for (int i = 0; i < 100 && !text.equals(got); i++) {
			got = f.getRecord("PAGE").TEXT;
			Thread.sleep(20);
		}
		return got;
	}

	@Test
	public void aChangedFileIsReloadedAndABadOneKeepsTheRecords() throws Exception
	{
		File def = tmp.newFile("logdef.properties");
		AOMServerProgramsTest.write(def, "PAGE.text=old\n");
		AOMLogPropertyFile f = new AOMLogPropertyFile(def.getPath());
		f.setSelectInterval(200);
		f.load();

		AOMServerProgramsTest.write(def, "PAGE.text=new\n");
		def.setLastModified(System.currentTimeMillis() + 10000);
		assertEquals("new", lookUp(f, "new"));

		AOMServerProgramsTest.write(def, "PAGE.text=bad\nPAGE.bgclr=red\n");
		def.setLastModified(System.currentTimeMillis() + 20000);
		assertEquals("new", lookUp(f, "bad"));
	}
}
