package vic.jplan.apbase;

import java.io.NotSerializableException;
import java.util.Enumeration;

import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueException;
import vic.jplan.dbqueue.DBQueueMessage;
import vic.jplan.event.ServerInfo;
import vic.jplan.sys.AOMMail;
import vic.jplan.sys.AOMMailHeader;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * Input class of AO platform.
 *
 */
public class InputGate
	extends AOGate
{
	// Constructor
	protected InputGate(AOBase parent) throws AOGateException
	{
		super(parent);
		// Only one InputGate can exist per AOBase. The first registers itself as parent.input, and
		// any later one throws.
		if (this.parent.input != null)
			throw new AlreadyExistException("InputGate");
		else
			this.parent.input = this;
	}

	/**
	 * Add name to this AO.
	 */
	public void add(String name, String qname) throws AOGateException
	{
		DBQueue	q = null;
		ServerInfo	sinfo	= null;

		// MAIL is reserved for the mail system. A null name throws NullPointerException here.
		if (name.equals(AOGate.MAIL))
			throw new AlreadyExistException();
		if (parent.isDBQEnabled() == false)
			throw new DBQDisableException();

		if ((q = (DBQueue)nameTable.get(name)) != null) 
			throw new AlreadyExistException();

		// Identifies this AO to the queue registry by its system AO name and the DBQR port.
		sinfo = new ServerInfo(parent, parent.getDBQRPort());
		sinfo.setServerName(Sys.getAOName().toString());

		// The first open is retried up to 11 times, 5 seconds apart. That is 12 attempts and about
		// 55 seconds of blocking before AOGateException.
		for (int i = 0; ; i++) {
			try {
				q = parent.getDBQueueHandler().open(qname, sinfo);
			} catch (Exception e) {
				if (i < 11) {
					TraceLog.println(TraceLog.WARNER, "DBQRegistry connect ERROR!.", this);
					try {
						Thread.sleep(5000);
					} catch (Exception ee) {}
					TraceLog.println(TraceLog.INFORMATION, "DBQRegistry connect retry " + (i+1) + " times.", this);
					continue;
				} else {
					TraceLog.println(TraceLog.WARNER, "DBQRegistry connect retry over ERROR!.", this);
					throw new AOGateException(e, "DBQueue open");
				}
			}
			// Reached only after open succeeds.
			break;
		}

		// The name goes into both tables, but remove and removeAll clear only nameTable, never
		// igQTable.
		nameTable.put(name, q);
		parent.igQTable.addElement(name);
	}

	/**
	 * Remove name from this AO.
	 *
	 * @param String name
	 */
	public void remove(String name)
	{
		DBQueue	q = null;

		// MAIL and unknown names are ignored without error.
		if (name.equals(AOGate.MAIL))
			return;

		if ((q = (DBQueue)nameTable.get(name)) == null)
			return;

		// A failed close is only logged; the name is still dropped.
		try {
			q.close();
		} catch (Exception e) {
			Sys.println("*EXCEPTION InputGate#remove:name="+name);
			Sys.println(e);
		}

		nameTable.remove(name);
	}

	/**
	 * Remove all name from this AO.
	 */
	public void removeAll()
	{
		Enumeration e	= null;
		DBQueue	q		= null;

		if ((e = nameTable.elements()) == null)
			return;

		// The first failed close ends the loop, so later queues are not closed, but the table is
		// still cleared.
		try {
			while (e.hasMoreElements()) {
				q = (DBQueue)e.nextElement();
				q.close();
			}
		} catch (Exception ex) {
			Sys.println("*EXCEPTION InputGate#removeAll");
			Sys.println(ex);
		}

		nameTable.clear();
	}

	/**
	 * Get name for the given DBQueue.
	 */
	public String getName(DBQueue q)
	{
		Enumeration	e	= null;
		String		name	= null;

		if ((e = nameTable.keys()) == null)
			return null;

		while (e.hasMoreElements()) {
			name = (String)e.nextElement();
			// Linear search with equals; q must not be null. Hashtable key order is unspecified.
			if (q.equals((DBQueue)nameTable.get(name)))
				return name;
		}

		return null;
	}

	/**
	 * Get a message from the given queue name.
	 *
	 * @param name It is needed to set MAIL if getting from mail system.
	 */
	public AOMessage receive(String name) throws AOGateException
	{
		AOMessage	aomsg	= null;
		DBQueue		q		= null;

		// Any name other than MAIL must be registered through add; an unknown name returns null.
		if (name.equals(AOGate.MAIL)) {
			aomsg = receiveMail();
		} else {
			if ((q = (DBQueue)nameTable.get(name)) == null)
				return null;
			aomsg = receiveQueue(q);
		}

		if (aomsg == null)
			return null;

		// delete and cancel rely on this to find the queue again.
		aomsg.setSource(name); /* set source queue name */

		/* Save recieved message */
		synchronized (parent.saveRMsg) {
			// The shallow copy shares its body with the returned message. It is added under the
			// list's lock because other threads may use saveRMsg.
			parent.saveRMsg.addElement((AOMessage)aomsg.clone());
		}

		return aomsg;
	}

	private AOMessage receiveMail() throws AOGateException
	{
		AOMMailHeader	header	= null;
		AOMMail			mail	= null;
		AOMessage		aomsg	= new AOMessage();

		if ((header = Sys.getMail()) == null)
			return null;
		// An unreadable mail makes the caller get an exception rather than null.
		if ((mail = Sys.readMail(header)) == null) {
			Sys.deleteMail(header); // 無効なメールヘッダは削除
			throw new AOGateException("AOMMail receive error.");
		}

		try {
			// A non-serializable mail body is reported as an internal error, and mail is not
			// destroyed in that case.
			aomsg.setBody(mail.getMailBody());
		} catch (Exception e) {
			throw new AOGateException(e, "Internal error.");
		}
		aomsg.setFrom(mail.getFrom());
		aomsg.setPriority(mail.getPriority());
		aomsg.setSentDate(mail.getSentDate());
		aomsg.setBy("mail");
		aomsg.setHeader(header);

		// Only the mail object is destroyed; the header is kept in the message for later delete.
		mail.destroy();

		return aomsg;
	}

	private AOMessage receiveQueue(DBQueue q) throws AOGateException
	{
		DBQueueMessage	qmsg	= null;
		AOMessage		aomsg	= new AOMessage();
		AOName			aoname	= null;

		try {
			// Null means the queue has nothing to deliver.
			if ((qmsg = q.receiveMessage()) == null)
				return null;
		} catch (DBQueueException e) {
			throw new AOGateException(e, "DBQueue receive error.");
		}

		try {
			aomsg.setBody(qmsg.getObject());
			// Failure to convert the sender, or a non-serializable body, is reported as an
			// internal error.
			aoname = new AOName(qmsg.getFrom());
		} catch (Exception e) {
			throw new AOGateException(e, "Internal error.");
		}
		aomsg.setFrom(aoname);
		aomsg.setID(qmsg.getMessageID());
		aomsg.setPriority(qmsg.getPriority());
		aomsg.setBy("queue");

		return aomsg;
	}

	/**
	 * Delete messages from the queue, and delete AO mail from the System mail queue.
	 *
	 * @param aomsg AOMessage includes information for deleting from the queue.
	 */
	public void delete(AOMessage aomsg)
	{
		// Any message not marked as mail, including one with no type, goes to the queue path.
		if (aomsg.isByMail())
			deleteMail(aomsg);
		else
			deleteQueue(aomsg);
	}

 	/**
	 * Cancel message which already sent to the queue.
	 *
	 * @param aomsg AOMessage includes information for deleting from the queue.
	 */
	public void cancel(AOMessage aomsg)
	{
		DBQueue	q = null;

		// Mail cannot be cancelled, so it is ignored.
		if (aomsg.isByMail())
			return;

		if ((q = (DBQueue)nameTable.get(aomsg.getSource())) == null) {
			return;
		}

		try {
			// Failures are logged, not thrown.
			q.cancelMessage(aomsg.getID());
		} catch (DBQueueException e) {
			Sys.println("*EXCEPTION InputGate#cancel");
			Sys.println(e);
		}
	}

	private void deleteMail(AOMessage msg)
	{
		Sys.deleteMail(msg.getHeader());
	}

	private void deleteQueue(AOMessage msg)
	{
		DBQueue	q = null;

		if ((q = (DBQueue)nameTable.get(msg.getSource())) == null) {
			return;
		}

		try {
			q.deleteMessage(msg.getID());
		} catch (DBQueueException e) {
			Sys.println("*EXCEPTION InputGate#deleteQueue");
			Sys.println(e);
		}
	}

	/**
	 * Add recipient for this AO to Remote Queue archive.
	 *
	 * @param remote Destination AO.
	 * @param remoteName DBQueue logical name of Remote AO.
	 *
	 */
	public void addRecipientRemote(AOName remote, String remoteName)
	{
		// Recipient type defaults to CREATE.
		addRecipientRemote(remote, remoteName, CREATE);
	}

	/**
	 * Add recipient for this AO to Remote Queue archive.
	 *
	 * @param remote Destination AO.
	 * @param remoteName DBQueue logical name of Remote AO.
	 * @param type Recipient type.
	 *
	 */
	public void addRecipientRemote(AOName remote, String remoteName, int type)
	{
		_RecipientInfo	ri		= new _RecipientInfo(remoteName);
		AOMMail			mail	= null;

		ri.setType(type);
		// The ADD_MAIL request carries this AO's name, while the ADD_QUEUE variants carry a local
		// queue name instead.
		ri.setAOName(Sys.getAOName());

		mail = new AOMMail(ADD_MAIL, ri);

		// The change is only requested by mail; nothing here waits for or checks the remote side.
		Sys.sendMail(remote, mail);
	}

	/**
	 * Add recipient for this AO to Remote Queue archive.
	 *
	 * @param remote Destination AO.
	 * @param remoteName DBQueue logical name of Remote AO.
	 * @param qname Local queue name of this AO.
	 *
	 */
	public void addRecipientRemote(AOName remote, String remoteName, String qname)
	{
		addRecipientRemote(remote, remoteName, qname, CREATE);
	}

	/**
	 * Add recipient for this AO to Remote Queue archive.
	 *
	 * @param remote Destination AO.
	 * @param remoteName DBQueue logical name of Remote AO.
	 * @param qname Local queue name of this AO.
	 * @param type Recipient type.
	 *
	 */
	public void addRecipientRemote(AOName remote, String remoteName, String qname, int type)
	{
		_RecipientInfo	ri		= new _RecipientInfo(remoteName);
		AOMMail			mail	= null;

		ri.setType(type);
		ri.setQueueName(qname);

		mail = new AOMMail(ADD_QUEUE, ri);

		Sys.sendMail(remote, mail);
	}

	/**
	 * Remove recipient from Remote Queue archive.
	 *
	 * @param remote Target AO for removing.
	 * @param remoteName DBQueue logical name of Remote AO.
	 *
	 */
	public void removeRecipientRemote(AOName remote, String remoteName)
	{
		_RecipientInfo	ri		= new _RecipientInfo(remoteName);
		AOMMail			mail	= null;

		ri.setAOName(Sys.getAOName());

		mail = new AOMMail(REMOVE_MAIL, ri);

		Sys.sendMail(remote, mail);
	}

	/**
	 * Remove recipient from Remote Queue archive.
	 *
	 * @param remote Target AO for removing.
	 * @param remoteName DBQueue logical name of Remote AO.
	 * @param qname Local queue name of this AO.
	 *
	 */
	public void removeRecipientRemote(AOName remote, String remoteName, String qname)
	{
		_RecipientInfo	ri		= new _RecipientInfo(remoteName);
		AOMMail			mail	= null;

		ri.setQueueName(qname);

		mail = new AOMMail(REMOVE_QUEUE, ri);

		Sys.sendMail(remote, mail);
	}

	/**
	 * Set a dispenser to Remote Queue.
	 * Dispenser default priority is 10.
	 *
	 * @param remote Target AO for setting dispenser.
	 * @param remoteName DBQueue logical name added in Remote AO.
	 *
	 */
	public void setDispenserRemote(AOName remote, String remoteName, Dispenser d) throws NotSerializableException
	{
		DispenserInfo	di	= new DispenserInfo(remoteName);

		// Throws before any mail is sent if d is not Serializable.
		di.set(d);
		di.setPriority(10);

		setDispenserRemote(remote, di);
	}

	/**
	 * Set a dispenser to Remote Queue.
	 *
	 * @param remote Target AO for setting dispenser.
	 * @param remoteName DBQueue logical name added in Remote AO.
	 * @param pri Dispencer priority for determination.
	 *
	 */
	public void setDispenserRemote(AOName remote, String remoteName, Dispenser d, int pri) throws NotSerializableException
	{
		DispenserInfo	di	= new DispenserInfo(remoteName);

		di.set(d);
		di.setPriority(pri);

		setDispenserRemote(remote, di);
	}

	/**
	 * Set a dispenser to Remote Queue.
	 *
	 * @param remote Target AO for setting dispenser.
	 *
	 */
	public void setDispenserRemote(AOName remote, DispenserInfo di)
	{
		AOMMail			mail	= null;

		// di is sent as given; its dispenser and priority are not checked here.
		mail = new AOMMail(SET_DISPENSER, di);
		Sys.sendMail(remote, mail);
	}

	/**
	 * Delete a dispenser from Remote Queue.
	 *
	 * @param remote Target AO for deleting dispenser.
	 * @param remoteName DBQueue logical name added in Remote AO.
	 *
	 */
	public void deleteDispenserRemote(AOName remote, String remoteName)
	{
		_RecipientInfo	ri		= new _RecipientInfo(remoteName);
		AOMMail			mail	= null;

		mail = new AOMMail(DELETE_DISPENSER, ri);

		Sys.sendMail(remote, mail);
	}

	/**
	 * Defaults to true; this class only stores the flag.
	 */
	private boolean autoDelete = true;

	/**
	 * Enable/Disable automatic message deleting.
	 */
	public void setAutoDeleteEnabled(boolean b) { autoDelete = b; }
	public boolean isAutoDeleteEnabled() { return autoDelete; }

	/**
	 * Returns boolean value if the given name is DBQueue.
	 */
	public boolean isQueue(String name)
	{
		// MAIL is never reported as a queue.
		if (name.equals(AOGate.MAIL))
			return false;
		else if (nameTable.containsKey(name))
			return true;
		else
			return false;
	}

	/**
	 * Returns boolean value if the given name is AOMMail.
	 */
	public boolean isMail(String name)
	{
		// Only the reserved name counts as mail; registration is not checked.
		if (name.equals(AOGate.MAIL))
			return true;
		else
			return false;
	}

	// Queue get
	public DBQueue getQueue(String name)
	{
		// Returns null for MAIL and for names never added.
		return (DBQueue)this.nameTable.get(name);
	}

	/**
	 * String conversion method.
	 */
	public String toString()
	{
		String buf = null;
		buf = "InputGate[nameCount="+nameTable.size()+"]\n";
		buf += "         Q="+nameTable.toString();
		return buf;
	}
}
