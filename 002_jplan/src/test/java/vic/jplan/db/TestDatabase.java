package vic.jplan.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Scanner;

/**
 * The PostgreSQL server of the tests: JDBC URL from -Djplan.test.jdbc or $JPLAN_TEST_JDBC, by
 * default the one .ci/run starts. Tables are made afresh from the shipped sql/postgresql/jplan.sql.
 */
public class TestDatabase {

	public static final String URL = System.getProperty("jplan.test.jdbc",
		System.getenv("JPLAN_TEST_JDBC") != null ? System.getenv("JPLAN_TEST_JDBC")
			: "jdbc:postgresql://localhost:24432/postgres");
	public static final String USER = System.getProperty("jplan.test.user", "jplan");

	/** A DBConnection through the program's own connection manager. */
	public static DBConnection open() throws Exception {
		return new DBConnection(URL, USER, "");
	}

	/** A DBConnection on fresh tables. */
	public static DBConnection connect() throws Exception {
		DBConnection con = open();
		Connection c = con.getConnection();
		InputStream is = TestDatabase.class.getResourceAsStream("/sql/postgresql/jplan.sql");
		String schema = new Scanner(is, "UTF-8").useDelimiter("\\A").next().replaceAll("--[^\n]*", "");
		Statement st = c.createStatement();
		st.execute("DROP TABLE IF EXISTS JFTQUE, JFTQUEDATA, AOMLOG");
		for (String sql : schema.split(";")) {
			if (sql.trim().length() > 0) st.execute(sql);
		}
		st.close();
		con.commit();
		return con;
	}
}
