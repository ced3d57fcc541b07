package vic.jplan.apbase;

import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.db.DBConnection;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.DBQueueListener;
import vic.jplan.event.RmiEvent;
import vic.jplan.queue.RmiURL;
import vic.jplan.sys.AOMMail;
import vic.jplan.sys.AOMMailEvent;
import vic.jplan.sys.AOMMailHeader;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AORuntime;
import vic.jplan.sys.AppObject;
import vic.jplan.sys.CallRequest;
import vic.jplan.sys.Sys;

/**
 * Base class of the AO platform: an AppObject with an InputGate and an OutputGate.
 * <p>
 * Each message that arrives (AOMMail, or DBQueue message of a name added to the InputGate) is
 * handled in one transaction: it is received, passed to aobRecv(), and on normal return the
 * transaction is committed (received messages are deleted, sent queues are notified); when
 * aobRecv() throws, the transaction is rolled back (received messages are cancelled back to
 * their queues, sent messages are discarded).
 * <p>
 * AO properties used: DBURL, DBUserId, DBPassword (database), DBQRegistry (rmi URL of the
 * DBQueue registry) and DBQRPort (port for arrival notices); without DBURL the AO has no
 * database and uses AOMMail only.
 */
public abstract class AOBase implements AppObject, DBQueueListener
{
	protected InputGate		input		= null;
	protected OutputGate	output		= null;
	/** names added to the InputGate as DBQueue */
	protected Vector		igQTable	= new Vector();
	/** messages received in the current transaction */
	protected Vector		saveRMsg	= new Vector();
	/** queues sent to in the current transaction */
	protected Vector		saveSQ		= new Vector();

	private DBConnection	dbConn		= null;
	private DBQueueHandler	dbqHandler	= null;
	private boolean			debugLog	= false;
	private Hashtable		props		= new Hashtable();
	private AORuntime		aor			= null;

	/* methods the AO provider implements */
	public abstract void aobInit();
	public abstract void aobRun();
	public abstract void aobRecv(AOMessage msg) throws Exception;
	public abstract void aobStop();
	public abstract void aobDestroy();

	public void aoInit()
	{
		aor = Sys.getAORuntime();
		try {
			if (isDBEnabled()) {
				dbConn = createDBConnection();
				String reg = Sys.getAOProperty("DBQRegistry");
				if (reg != null)
					dbqHandler = new DBQueueHandler(dbConn, new RmiURL(reg));
			}
			new InputGate(this);
			new OutputGate(this);
		} catch (Exception e) {
			Sys.destroyAO(e);
		}
		aobInit();
	}

	public void aoRun()
	{
		aobRun();
	}

	public void aoStop()
	{
		aobStop();
	}

	public void aoDestroy()
	{
		aobDestroy();
		if (input != null) input.removeAll();
		if (output != null) output.removeAll();
		if (dbConn != null) {
			try { dbConn.close(); } catch (Exception e) {}
		}
	}

	public void aoPropertiesChanged(AOMProperty[] prop)
	{
		for (int i = 0; i < prop.length; i++) addProperty(prop[i]);
	}

	/**
	 * Mail arrived: registry requests (system messages) are applied to the OutputGate, every
	 * other mail is handled by aobRecv().
	 */
	public void aoRecv(AOMMailEvent evt)
	{
		AOMMailHeader[] hs = Sys.fetchMail();
		for (int i = 0; i < hs.length; i++) {
			int id = hs[i].getID();
			if (id >= AOGate.MIN_SYSTEM_MESSAGE && id <= AOGate.MAX_SYSTEM_MESSAGE) {
				AOMMail m = Sys.readMail(hs[i]);
				Sys.tx_begin();
				Sys.deleteMail(hs[i]);
				Sys.tx_commit();
				if (m != null) systemMessage(id, m.getMailBody());
			}
		}
		receiveAll(AOGate.MAIL);
	}

	/**
	 * DBQueue arrival notice (RMI thread): the queues are read on the AO's callback thread.
	 */
	public void messageArrived(RmiEvent event)
	{
		try {
			Sys.callRequestion(aor, new CallRequest(this, "receiveQueues"));
		} catch (NoSuchMethodException e) {
			Sys.println(e);
		}
	}

	public void receiveQueues()
	{
		for (int i = 0; i < igQTable.size(); i++)
			receiveAll((String)igQTable.elementAt(i));
	}

	private void receiveAll(String name)
	{
		while (true) {
			AOMessage msg = null;
			Sys.tx_begin();
			try {
				msg = input.receive(name);
				if (msg != null) aobRecv(msg);
			} catch (Exception e) {
				Sys.println(e);
				Sys.tx_rollback();
				endTransaction(false);
				return;
			}
			if (msg == null) {
				Sys.tx_end();
				endTransaction(true);
				return;
			}
			if (input.isAutoDeleteEnabled()) input.delete(msg);
			Sys.tx_commit();
			endTransaction(true);
		}
	}

	private void endTransaction(boolean commit)
	{
		if (dbConn != null) {
			try {
				if (commit) dbConn.commit(); else dbConn.rollback();
			} catch (Exception e) {
				Sys.println(e);
			}
		}
		synchronized (saveRMsg) {
			if (!commit)
				for (int i = 0; i < saveRMsg.size(); i++) input.cancel((AOMessage)saveRMsg.elementAt(i));
			saveRMsg.removeAllElements();
		}
		synchronized (saveSQ) {
			for (int i = 0; i < saveSQ.size(); i++) {
				vic.jplan.dbqueue.DBQueue q = (vic.jplan.dbqueue.DBQueue)saveSQ.elementAt(i);
				try {
					if (commit) q.callMessage(); else q.resetMessage();
				} catch (Exception e) {
					Sys.println(e);
				}
			}
			saveSQ.removeAllElements();
		}
	}

	private void systemMessage(int id, Object body)
	{
		try {
			if (id == AOGate.SET_DISPENSER) {
				output.setDispenser((DispenserInfo)body);
				return;
			}
			_RecipientInfo ri = (_RecipientInfo)body;
			if (id == AOGate.ADD_MAIL) {
				output.add(ri.remoteName, ri.aoName, ri.type);
			} else if (id == AOGate.REMOVE_MAIL) {
				output.removeRecipient(ri.remoteName, ri.aoName);
			} else if (id == AOGate.ADD_QUEUE) {
				output.add(ri.remoteName, ri.queueName, ri.type);
			} else if (id == AOGate.REMOVE_QUEUE) {
				output.removeRecipient(ri.remoteName, ri.queueName);
			} else if (id == AOGate.DELETE_DISPENSER) {
				output.deleteDispenser(ri.remoteName);
			}
		} catch (Exception e) {
			Sys.println(e);
		}
	}

	/* AOM property */
	public AOMProperty getAOMProperty(String gName, String pName)
	{
		if ("SYS".equals(gName)) return Sys.getSYSAOMProperty(pName);
		return Sys.getAOAOMProperty(pName);
	}

	public String getStringAOMProperty(String gName, String pName)
	{
		AOMProperty p = getAOMProperty(gName, pName);
		return (p == null || p.getType() != AOMProperty.String) ? null : p.getStringValue();
	}

	public Integer getNumberAOMProperty(String gName, String pName)
	{
		AOMProperty p = getAOMProperty(gName, pName);
		return (p == null || p.getType() != AOMProperty.Number) ? null : new Integer(p.getIntValue());
	}

	public Boolean getBooleanAOMProperty(String gName, String pName)
	{
		AOMProperty p = getAOMProperty(gName, pName);
		return (p == null || p.getType() != AOMProperty.Boolean) ? null : new Boolean(p.getBooleanValue());
	}

	/* runtime property */
	public void addProperty(AOMProperty prop)
	{
		props.put(prop.getPropertyName(), prop);
	}

	public AOMProperty getProperty(String name)
	{
		return (AOMProperty)props.get(name);
	}

	public int getContainerNo()
	{
		return Sys.getAOMContainerNo();
	}

	public String getGroupName()
	{
		return Sys.getAOProperty("AOGroup");
	}

	/* database */
	public boolean isDBEnabled()
	{
		return Sys.getAOProperty("DBURL") != null;
	}

	public boolean isDBQEnabled()
	{
		return dbqHandler != null;
	}

	public DBQueueHandler getDBQueueHandler()
	{
		return dbqHandler;
	}

	public int getDBQRPort()
	{
		AOMProperty p = Sys.getAOAOMProperty("DBQRPort");
		return p == null ? 0 : p.getIntValue();
	}

	public DBConnection getDBConnection()
	{
		return dbConn;
	}

	public DBConnection createDBConnection() throws Exception
	{
		return new DBConnection(Sys.getAOProperty("DBURL"), Sys.getAOProperty("DBUserId"),
			Sys.getAOProperty("DBPassword"));
	}

	/* log */
	public void setDebugLogEnabled(boolean b) { debugLog = b; }
	public boolean isDebugLogEnabled() { return debugLog; }

	/** user log: an AOMLog with the key as log code */
	public void writeULog(String key, Object val)
	{
		Sys.writeLog(key, String.valueOf(val));
	}

	/** debug log to the trace console, when enabled */
	public void writeDLog(String key, Object val)
	{
		if (debugLog) Sys.println(key + "=" + val);
	}
}
