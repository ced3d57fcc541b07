/*
 * Exercises DBTable through a subclass with no code of its own, on tables rebuilt for each test by
 * TestDatabase.connect. The tests check three things: rollback drops added records and commit
 * keeps them; a cursor returns matching records one at a time and then null; and a failed insert
 * carries its SQL.
 */
package vic.jplan.db;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DBTable with the queries of sql/postgresql/Messages.query against PostgreSQL. */
public class DBTableTest {

	private DBConnection con;
	private Messages table;

	@Before
	public void setUp() throws Exception {
		con = TestDatabase.connect();
		table = new Messages(con);
	}

	@After
	public void tearDown() throws Exception {
		table.close();
		con.close();
	}

	private int add(String code, String text, int bg) throws DBException {
		HashMap d = new HashMap();
		d.put("MSGCD", code);
		d.put("TEXT", text);
		d.put("BGCLR", new Integer(bg));
		return table.addRecord("add", d);
	}

	@Test
	public void rollbackDropsAndCommitKeepsTheRecords() throws Exception {
		// addRecord returns the number of rows inserted.
		assertEquals(1, add("A1", "one", 1));
		con.rollback();
		// Null data is passed for count, and the rolled-back row is gone.
		assertEquals(0, table.getCount("count", null));
		add("A1", "one", 1);
		// A null TEXT is accepted, since TEXT is not one of the query's not-null keys.
		add("A2", null, 1);
		con.commit();
		assertEquals(2, table.getCount("count", null));
	}

	@Test
	public void recordsAreReadOneAfterAnother() throws Exception {
		add("A1", "it's", 1);
		add("A2", null, 2);
		add("B1", "disk", 1);
		HashMap d = new HashMap();
		d.put("CODES", Arrays.asList(new String[] {"A1", "B1"}));
		d.put("PATTERN", "%");
		// find asks for A1 and B1 with pattern %, so A2 is skipped and records come in MSGCD
		// order.
		HashMap r = (HashMap) table.getRecord("find", d);
		assertEquals("A1", r.get("MSGCD"));
		assertEquals("it's", r.get("TEXT"));
		assertEquals("B1", ((HashMap) table.getRecordNext(null)).get("MSGCD"));
		assertNull(table.getRecordNext(null));
		d.put("TEXT", "new");
		d.put("MSGCD", "A2");
		assertEquals(1, table.setRecord("touch", d));
		d.put("LOW", new Integer(1));
		// With LOW=1 and TEXT "new", only A2 matches, because touch just gave it that text.
		r = (HashMap) table.getRecord("findPrepared", d);
		assertEquals("A2", r.get("MSGCD"));
		assertNull(table.getRecordNext("findPrepared"));
	}

	@Test
	public void aFailedStatementReportsItsSQL() throws Exception {
		add("A1", "one", 1);
		try {
			// The second insert of code A1 must fail.
			add("A1", "again", 1);
			fail();
		} catch (DBException e) {
			assertEquals("INSERT INTO AOMLOG (MSGCD, TEXT, BGCLR) VALUES (?,?,?)", e.getSQL());
		}
		// In PostgreSQL a failed statement aborts the transaction. Rollback clears it and also
		// drops the uncommitted first A1, so A1 can be added again.
		con.rollback();
		assertEquals(1, add("A1", "one", 1));
	}
}

/** The test table: its queries are sql/postgresql/Messages.query. */
class Messages extends DBTable {
	Messages(DBConnection con) throws DBException {
		super(con, null);
	}
}
