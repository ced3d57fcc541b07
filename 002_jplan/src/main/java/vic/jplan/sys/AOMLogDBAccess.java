package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;

/**
* this class is database access class.
*/
class AOMLogDBAccess {
	/** connection */
	private static DBConnection dbCon = null;

	/** database url */
	private static String url = null;
	/** database protocol */
	private static String protocol = null;
	/** database host name */
	private static String hostName = null;
	/** database tcp/ip port */
	private static String port = null;
	/** database system ID */
	private static String sid = null;
	
	/** database user ID */
	private static String id = null;
	/** database user password */
	private static String password = null;
	/** database connect retry count */
	private static int CRCount = 0;
	/** database connect retry interval time */
	private static int CRTimer = 0;
	/** database error fail retry count */
	private static int FRCount = 0;
	/** database error fail retry interval time */
	private static int FRTimer = 0;
	/** database max query count */
	private static int MQCount = 0;
	
	/** database table name */
	private static String tableName = null;
	/** database table definition */
	private static AOMLogDBTable dbTable = null;
	/** property file definition */
	private static AOMLogPropertyFile dbFile = null;
	/** select interval time of the property file */
	private static String itime = null;

	/**
	* There is true if database is used.
	*/
	private static boolean useDB = false;
	
	/**
	* There is true if property load error.
	*/
	private static boolean error = false;
	/**
	* There is exception.
	*/
	private static Exception dbExp = null;
	
	/**
	* There is database reload count.
	*/
	private static int dbReloadCount = 0;
	
	/**
	* Mutex instance 
	*/
	private static byte[] LOCK = new byte[0];
	
	/**
	* constructor is private.
	*/
	private AOMLogDBAccess(){}

	/**
	* load property file.
	*/
	private static void load() {
		// Cleared at every load, so afterwards dbExp reports only a problem from this load. The
		// count is shown by dbStatus.
		dbExp = null;
		dbReloadCount++;
		
		// load property logdb.def file
		File f = new File(AOM.RootDir, "logdb.def");
		if (!f.exists()) {
			dbExp = new Exception("not found file logdb.def.");
			error = true;
			return;
		}

		Properties dbprop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			dbprop.load(fis);
		} catch (Exception e) {
			dbExp = e;
			error = true;
			return;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		
		url = dbprop.getProperty("DBURL");
		protocol = dbprop.getProperty("DBProtocol");
		hostName = dbprop.getProperty("DBHostName");
		port = dbprop.getProperty("DBPort");
		sid = dbprop.getProperty("DBSID");
		
		id = dbprop.getProperty("DBUserId");
		password = dbprop.getProperty("DBPassword");
		tableName = dbprop.getProperty("DBTableName");
		if (protocol == null) {
			dbExp = new Exception("property error.");
			error = true;
			return;
		}
		
		// Defaults apply when a key is absent, empty or not a number: 6 connect retries 30 s
		// apart, no query-failure retries and 3 query attempts.
		CRCount = 6;
		CRTimer = (30*1000);
		FRCount = 0;
		FRTimer = 0;
		MQCount = 3;

		String crcnt = dbprop.getProperty("DBConnectRetryCount");
		if (crcnt != null && crcnt.length() != 0) {
			try {
				CRCount = Integer.parseInt(crcnt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String crtim = dbprop.getProperty("DBConnectRetryTimer");
		if (crtim != null && crtim.length() != 0) {
			try {
				CRTimer = Integer.parseInt(crtim);
				// Timer keys are given in seconds and held in milliseconds, e.g.
				// DBConnectRetryTimer=10 gives 10000. A value that does not parse leaves the
				// default, because parseInt throws before the assignment.
				CRTimer *= 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String frcnt = dbprop.getProperty("DBFailRetryCount");
		if (frcnt != null && frcnt.length() != 0) {
			try {
				FRCount = Integer.parseInt(frcnt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String frtim = dbprop.getProperty("DBFailRetryTimer");
		if (frtim != null && frtim.length() != 0) {
			try {
				FRTimer = Integer.parseInt(frtim);
				FRTimer *= 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String mqcnt = dbprop.getProperty("DBMaxQueryCount");
		if (mqcnt != null && mqcnt.length() != 0) {
			try {
				MQCount = Integer.parseInt(mqcnt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		AOM.trace(AOM.INFO, null, "AOMLogDBAccess URL=" + url);
		AOM.trace(AOM.INFO, null, "AOMLogDBAccess CRCount="+CRCount+" CRTimer="+CRTimer+" FRCount="+FRCount+" FRTimer="+FRTimer+" MQCount="+MQCount);

		// Protocol "file" reads records from the property file named by DBTableName. Any other
		// protocol needs a database connection.
		if (protocol.equals("file")) {
			useDB = false;
			if (tableName == null) {
				dbExp = new Exception("property error.");
				error = true;
				return;
			}
			itime = dbprop.getProperty("DBSelectInterval");
		} else {
			useDB = true;
			// With DBURL set, host, port and SID are not needed. Without it, all six values are
			// required.
			if (url != null) {
				// URL
				if (tableName == null || id == null || password == null) {
					dbExp = new Exception("property error.");
					error = true;
					return;
				}
			}
			else if (hostName == null || tableName == null || port == null || sid == null || id == null || password == null) {
				dbExp = new Exception("property error.");
				error = true;
				return;
			}
		}
		error = false;
	}
	
	/**
	* initialize 
	* @return int error code. if error number is 0, normal.
	*/
	protected static synchronized int init() {
		load();
		// The return is always 0. A failure shows only through error and dbExp.
		if (error) return 0;
		
		if (useDB) {
			return initializeDB();
		} else {
			return initializeFile();
		}
	}

	/**
	* initialize database
	* @return int error code. if error number is 0, normal.
	*/
	private static int initializeDB() {
		if (url == null || url.length() == 0) {
			// Builds protocol:@host:port:sid, e.g. protocol "p", host "h", port "1521" and SID "X"
			// give "p:@h:1521:X".
			url = protocol+":@"+hostName+":"+port+":"+sid;
		}
		
		DBConnectionMgr cm = new DBConnectionMgrImpl();
		// Gives up once i exceeds CRCount, so the default of 6 allows up to 7 attempts and 6
		// waits.
		int i = 1;
		while (true) {
			try {
				dbCon = cm.getDBConnection(url, id, password);
			} catch (Exception ex) {
				// A failed attempt leaves dbCon holding any earlier connection, which is closed
				// before retrying.
				if (dbCon != null) {
					try {
						dbCon.close();
					} catch (Exception e) {
					}
				}
				if (i > CRCount) {
					AOM.trace(AOM.WARNING, ex, "AOMLogDBAccess DB connect ERROR! [RETRY OVER]");
					error = true;
					dbExp = ex;
					return 0;
				}
				// Without a user id the retries run back to back with no wait.
				if (url != null && id != null) {
					AOM.trace(AOM.WARNING, null, "AOMLogDBAccess DB connect ERROR! " + ex);
					AOM.trace(AOM.WARNING, null, "AOMLogDBAccess retry after " + CRTimer + "ms.");
					try {
						// wait releases only LOCK, not the class monitor held by init, so other
						// synchronized calls block meanwhile. A timer of 0 or less retries at once,
						// since nothing notifies LOCK and wait(0) would never return.
						if (CRTimer > 0) {
							synchronized (LOCK) {
								LOCK.wait(CRTimer);
							}
						}
					} catch (Exception e) {
					}
					AOM.trace(AOM.INFO, null, "AOMLogDBAccess retry DB connect " + i + "/"+CRCount+" times");
				}
				i++;
				continue;
			}
			break;
		}
		try {
			dbTable = new AOMLogDBTable(dbCon);
		} catch (Exception ex) {
			AOM.trace(AOM.WARNING, ex, "AOMLogDBAccess:init() error.");
			try {
				dbCon.close();
			} catch (Exception e) {
			}
			dbCon = null;
			error = true;
			dbExp = ex;
			return 0;
		}
		return 0;
	}

	/**
	* initialize file
	* @return int error code. if error number is 0, normal.
	*/
	private static int initializeFile() {
		dbFile = new AOMLogPropertyFile(tableName);
		if (dbFile.exists() == false) {
			dbExp = new FileNotFoundException(tableName);
			AOM.trace(AOM.WARNING, dbExp, "AOMLogDBAccess:init(exists) error.");
			error = true;
			return 0;
		}
		if (itime != null) {
			try {
				long l = Long.parseLong(itime);
				dbFile.setSelectInterval(l);
			}catch(Exception ex) {
			}
		}
		try {
			dbFile.load();
		} catch (Exception e) {
			dbExp = e;
			AOM.trace(AOM.WARNING, e, "AOMLogDBAccess:init(load) error.");
			error = true;
			return 0;
		}
		return 0;
	}	

	/**
	* clean up
	*/
	protected static synchronized int close() {
		// Cleared so that a following init decides error afresh.
		error = false;
		if (useDB) {
			// dbCon is null after table setup failed or query retries ran out, so there is nothing
			// to close.
			if (dbCon == null) {
				return 0;
			}
			try {
				dbTable.close();
			} catch (Exception e) {
			}
			try {
				dbCon.close();
			} catch (Exception e) {
			}
		} else {
			dbFile.finalize();
		}
		return 0;
	}
	
	/**
	* execute query
	* @param logCode log code from aom log
	*/
	protected static synchronized AOMLog executeQuery(String logCode) throws Exception {
		// Once error is set, every query returns null until a reload clears it.
		if (error) {
			return null;
		}

		AOMLogDBMap aomMap = null;
		if (useDB) {
			// Up to FRCount+1 attempts. Each failure waits FRTimer, then rereads logdb.def and
			// reconnects. With the default FRCount of 0, the first failure ends it.
			int i = 1;
			while (true) {
				try {
					aomMap = queryDB(logCode);
				} catch (Exception ex) {
					if (i > FRCount) {
						AOM.trace(AOM.WARNING, ex, "AOMLogDBAccess queryDB retry over ERROR!");
						try {
							dbCon.close();
						} catch (Exception e) {
						}
						dbCon = null;
						error = true;
						dbExp = ex;
						break;
					}
					AOM.trace(AOM.WARNING, null, "AOMLogDBAccess queryDB ERROR! " + ex);
					AOM.trace(AOM.WARNING, null, "AOMLogDBAccess retry after " + FRTimer + "ms.");
					try {
						if (FRTimer > 0) {
							synchronized (LOCK) {
								LOCK.wait(FRTimer);
							}
						}
					} catch (Exception e) {
					}
					AOM.trace(AOM.INFO, null, "AOMLogDBAccess retry queryDB " + i + "/"+FRCount+" times");
					try {
						// reloadDB locks the same class monitor this thread already holds, so the
						// call does not block.
						reloadDB();
					} catch (Exception e) {
						AOM.trace(AOM.INFO, null, "AOMLogDBAccess queryDB Reload Error.");
					}
					// A failed reload sets error, which ends the retries.
					if (error) break;
					i++;
					continue;
				}
				break;
			}
		} else {
			aomMap = queryFile(logCode);
		}
		if (aomMap == null) {
			return null;
		}
		return getAOMLog(aomMap);
	}
	
	/**
	* execute query
	* @param logCode log code from aom log
	*/
	private static AOMLogDBMap queryDB(String logCode) throws Exception {
		// Retries on a live connection up to MQCount times, then returns null as if no record
		// exists. A dead connection rethrows so the caller can reconnect. An MQCount of 0 or less
		// never queries.
		int i = 0;
		while (i < MQCount) {
			try {
				return dbTable.queryDB(logCode);
			} catch (Exception ex) {
				AOM.trace(AOM.WARNING, ex, "AOMLogDBAccess:executeQuery() error.");
				if (dbCon.isAlive()) {
					i++;
					continue;
				}
				throw ex;
			}
		}
		// query retry error.
		return null;
	}

	/**
	* execute query
	* @param logCode log code from aom log
	*/
	private static AOMLogDBMap queryFile(String logCode) {
		return dbFile.getRecord(logCode);
	}

	/**
	* get AOMLog
	*/
	private static AOMLog getAOMLog(AOMLogDBMap m) {
		return new AOMLog(m.getOUTKBN(), m.getBGCLR(), m.getFRCLR(), m.getALMKBN(), m.getSNDSPKKBN(),
						  m.getALMEQPKBN(), m.getPCKBLKBN(), m.getTRAPKBN(), m.getTEXT());
	}
	
	/**
	* reload database
	*/
	protected static synchronized void reloadDB() throws Exception {
		try {
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// load resets dbExp, so a non-null value here came from this reload.
		if (dbExp != null) {
			throw dbExp;
		}
	}
	
	/**
	* get database status
	*/
	protected static String dbStatus() {
		// Example: "use DB,java.lang.Exception: property error.,reload count:2".
		StringBuffer sb = new StringBuffer(64);
		if (useDB) {
			sb.append("use DB");
		} else {
			sb.append("nouse DB");
		}
		if (dbExp != null) {
			sb.append(",");
			sb.append(dbExp);
		}
		sb.append(",reload count:");
		sb.append(dbReloadCount);
		return new String(sb);
	}

}
