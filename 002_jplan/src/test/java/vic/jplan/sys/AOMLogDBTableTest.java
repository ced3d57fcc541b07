package vic.jplan.sys;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.TestDatabase;

/** The log message lookup of the AOM log through DBTable, against PostgreSQL. */
public class AOMLogDBTableTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private DBConnection con;

	@Before
	public void setUp() throws Exception {
		con = TestDatabase.connect();
		PreparedStatement st = con.getConnection().prepareStatement("INSERT INTO AOMLOG (MSGCD, OUTKBN, BGCLR, FRCLR,"
			+ " ALMKBN, SNDSPKKBN, ALMEQPKBN, PCKBLKBN, TRAPKBN, TEXT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		Object[] values = { "AOM0001", "C", 3, 7, "A", "S", "D", "P", "T", "disk full" };
		for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
		st.executeUpdate();
		st.close();
		con.commit();
	}

	@After
	public void tearDown() throws Exception {
		con.close();
	}

	@Test
	public void queryDBMapsTheRecordOfTheCode() throws Exception {
		AOMLogDBTable table = new AOMLogDBTable(con);
		AOMLogDBMap m = table.queryDB("AOM0001");
		assertEquals("AOM0001", m.MSGCD);
		assertEquals('C', m.getOUTKBN());
		assertEquals(3, m.getBGCLR());
		assertEquals(7, m.getFRCLR());
		assertEquals('T', m.getTRAPKBN());
		assertEquals("disk full", m.getTEXT());
		assertNull(m.NEWYMDHM);
		assertEquals(1, m.getFieldIdentify(new Integer(0)).intValue());
		assertNull(table.queryDB("AOM9999"));
		try {
			table.queryDB(null);
			fail();
		} catch (DBException e) {
			assertEquals("MSGCD data is null.", e.getMessage());
		}
		table.close();
	}

	/** DBConnectRetryTimer=0 retries at once while the database cannot be reached. */
	@Test(timeout = 30000)
	public void initGivesUpAfterTheRetriesWithoutATimer() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		AOMServerProgramsTest.write(new File(tmp.getRoot(), "logdb.def"), "DBProtocol=jdbc\nDBURL=jdbc:postgresql://localhost:"
			+ closed.getLocalPort() + "/x\nDBUserId=u\nDBPassword=p\nDBTableName=AOMLOG\nDBConnectRetryCount=1\nDBConnectRetryTimer=0\n");
		String root = AOM.RootDir;
		AOM.RootDir = tmp.getRoot().getPath();
		try {
			AOMLogDBAccess.init();
			assertNull(AOMLogDBAccess.executeQuery("AOM0001"));
		} finally {
			AOMLogDBAccess.close();
			AOM.RootDir = root;
		}
	}
}
