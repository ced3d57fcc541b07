package vic.jplan.sys;

import java.util.HashMap;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.DBTable;

/**
* AOM Log table for DBTable
*/
public class AOMLogDBTable extends DBTable {

	public AOMLogDBTable(DBConnection conn) throws DBException {
		// getRecord results are cast to AOMLogDBMap, so this string must stay that class's full
		// name.
		super(conn, "vic.jplan.sys.AOMLogDBMap");
	}
	
	/**
	* get the record of the message code.
	* @param msgCd message code
	* @return AOMLogDBMap record
	*/
	public AOMLogDBMap queryDB(String msgCd) throws DBException {
		HashMap data = new HashMap();
		data.put("MSGCD", msgCd);
		return (AOMLogDBMap)getRecord("queryDB", data);
	}
}
