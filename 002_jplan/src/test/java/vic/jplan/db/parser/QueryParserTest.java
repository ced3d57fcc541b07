/*
 * Loads the Messages query templates into a Hashtable keyed "Messages.<name>" and checks the SQL
 * they produce. Statement queries embed quoted data and drop optional conditions whose key is
 * absent. Prepared queries list their bind keys in placeholder order. Malformed declarations are
 * left out without stopping the rest from loading, and QueryManager reports such a query as not
 * found.
 */
package vic.jplan.db.parser;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

import vic.jplan.db.DBException;
import vic.jplan.db.QueryManager;
import vic.jplan.db.QueryNotFoundException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryResult;

/** Query templates (sql/postgresql/Messages.query) parsed into SQL. */
public class QueryParserTest {

	private Hashtable queries;

	@Before
	public void setUp() throws Exception {
		queries = new Hashtable();
		new QueryParser(queries).load("sql", "postgresql", "Messages");
	}

	private Query query(String name) {
		return (Query) queries.get("Messages." + name);
	}

	@Test
	public void statementQueriesEmbedTheDataAndDropConditionsWithout() throws Exception {
		HashMap d = new HashMap();
		// The quote in B'2 is doubled when embedded, giving 'B''2'.
		d.put("CODES", Arrays.asList(new String[] {"A1", "B'2"}));
		d.put("PATTERN", "disk%");
		Query find = query("find");
		assertEquals("statement.default", find.getStatementKey());
		assertEquals("SELECT MSGCD,TEXT FROM AOMLOG WHERE MSGCD IN ('A1','B''2') AND TEXT LIKE 'disk%' ORDER BY MSGCD",
			find.getQueryString(d));
		// BGCLR's condition appears once the key is present; without it the first string dropped
		// it.
		d.put("BGCLR", new Integer(3));
		assertEquals("SELECT MSGCD,TEXT FROM AOMLOG WHERE MSGCD IN ('A1','B''2') AND BGCLR=3 AND TEXT LIKE 'disk%' ORDER BY MSGCD",
			find.getQueryString(d));
		assertEquals(Arrays.asList(new String[] {"MSGCD", "TEXT"}), ((QueryResult) find).getSelectKeyList());
		assertEquals(Arrays.asList(new String[] {"TEXT"}), ((QueryResult) find).getMapDB2APKeyList());
		d.put("TEXT", "it's");
		d.put("MSGCD", "X");
		assertEquals("UPDATE AOMLOG SET UPDCNT = UPDCNT + 1,TEXT='it''s' WHERE MSGCD='X'", query("touch").getQueryString(d));
		// PATTERN is required: without it the query fails instead of dropping its condition,
		// unlike BGCLR.
		d.remove("PATTERN");
		try {
			find.getQueryString(d);
			fail();
		} catch (DBException e) {
			assertEquals("PATTERN data is null.", e.getMessage());
		}
	}

	@Test
	public void preparedQueriesBindTheirKeysInPlaceholderOrder() throws Exception {
		Query q = query("findPrepared");
		assertEquals("prepared.p1", q.getStatementKey());
		assertEquals("SELECT MSGCD FROM AOMLOG WHERE BGCLR>=? AND (TEXT=? OR FRCLR=?)", q.getQueryString());
		// LOW is listed twice, once for each placeholder it fills: BGCLR>=? and FRCLR=?.
		assertEquals(Arrays.asList(new String[] {"LOW", "TEXT", "LOW"}), q.getKeyList());
		q = query("add");
		assertEquals("INSERT INTO AOMLOG (MSGCD, TEXT, BGCLR) VALUES (?,?,?)", q.getQueryString());
		// Only MSGCD and BGCLR must be non-null, so TEXT may be null, which DBTableTest relies on.
		assertEquals(Arrays.asList(new String[] {"MSGCD", "BGCLR"}), q.getNotNullKeyList());
	}

	@Test
	public void invalidDeclarationsAreNotRegistered() throws Exception {
		assertNull(queries.get("Messages.bad-name"));
		// a prepared statement takes '#' embeds only
		assertNull(queries.get("Messages.badPrepared"));
		// A declared query that is not executable is stored as the string "NOT EXECUTE SQL"
		// instead of a Query.
		assertEquals("NOT EXECUTE SQL", queries.get("Messages.later"));
		QueryManager qm = new QueryManager();
		assertTrue(qm.getQuery("postgresql", "Messages", "count") instanceof Query);
		try {
			qm.getQuery("postgresql", "Messages", "badPrepared");
			fail();
		} catch (QueryNotFoundException e) {
			assertEquals("Query not found. key is [Messages.badPrepared]", e.getMessage());
		}
	}

	@Test
	public void aBadQueryIsDroppedAloneAndLiteralsInCallsKeepTheirText() throws Exception {
		// "unclosed" leaves a group open and "---" has no word character: setUp still loads the
		// queries after them
		assertNull(queries.get("Messages.unclosed"));
		assertEquals("NOT EXECUTE SQL", queries.get("Messages.later"));
		// With an empty data map, the literal 'no text' inside COALESCE stays as written.
		assertEquals("SELECT MSGCD,COALESCE(TEXT,'no text') FROM AOMLOG", query("label").getQueryString(new HashMap()));
	}
}
