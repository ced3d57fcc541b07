/*
 * Routes outgoing messages of an AOBase to named recipient groups, each either a set of opened
 * DBQueue handles or a list of AONames reached by mail. Callers register a name with add, may
 * attach a Dispenser to it with setDispenser, then call send. send(msg) asks the dispensers in
 * descending priority order which name takes the message and falls back to the name "default";
 * send(name, msg) writes the body to every queue or posts one mail to all addresses. The name
 * table and the dispenser list Ds are kept in step: removing a name, or its last recipient, also
 * drops its dispenser, and a dispenser can only be set for a registered name.
 */
package vic.jplan.apbase;

import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueException;
import vic.jplan.dbqueue.DBQueueMessage;
import vic.jplan.sys.AOMMail;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 *  This class represents an output gate of AOBase.
 *  It sends messages to queue or mail recipients registered by name.
 */
public class OutputGate extends AOGate {
	
	/*******************************************************************/
	/** dispenser info vector */
	private Vector Ds = null;
	
	/*******************************************************************/
	/*
	 *  constructor
	 */
	protected OutputGate(final AOBase parent) throws AOGateException {
		super(parent);
		
		/* check */
		if (parent.output != null) {
			// Only one output gate may be attached to a parent, and the parent's output field
			// records which one it is.
			throw new AlreadyExistException("OutputGate");
		}
		
		/* myself into parent */
		parent.output = this;
		/* create Vector */
		Ds = new Vector();
	}
	
	/*************************************************************/
	public void add(final String name, final String qname) throws AOGateException {
		// CREATE: throws if the name is already registered.
		add(name, qname, CREATE);
	}
	/**
	 * Wraps the single queue name in a one-element array so all queue registrations share the
	 * array path.
	 */
	public void add(final String name, final String qname, final int type) throws AOGateException {
		String[] qnames = new String[1];
		
		/* call method */
		qnames[0] = qname;
		add(name, qnames, type);
	}
	/**
	 * An unknown name is always created anew. For a known name, CREATE throws and OVERRIDE
	 * discards the old entry and builds a new one. Any other type appends each queue through
	 * addRecipient, which rejects a mail-type name or a queue already present. An empty array
	 * registers the name with no queues.
	 */
	public void add(final String name, final String[] qnames, final int type) throws AOGateException {
		_Recipients rcpt = null;
		DBQueue q = null;
		int i = 0;
		int qnum = 0;
		
		/* check : DBQ is available ? */
		if (!parent.isDBQEnabled()) {
			// Queue recipients need the parent's DBQueue handler, so registration fails at once
			// when it is disabled.
			throw new DBQDisableException();
		}
		qnum = qnames.length;
		
		/* name table check */
		if ((rcpt = (_Recipients)nameTable.get(name)) != null) {
			// OVERRIDE goes through remove, which closes the old queues and also drops any
			// dispenser set for the name, so that dispenser must be set again.
			if (type == CREATE) {
				/* create none */
				throw new AlreadyExistException();
			} else if (type == OVERRIDE) {
				/* create new */
				remove(name);
			} else {
				/* create additionally */
				for (i = 0; i < qnum; i++) {
					/* add additionally recipients  */
					addRecipient(name, qnames[i]);
				}
				return;
			}
		}
		
		/* prepare _Recipients */
		rcpt = new _QueueRecipients();
		
		for (i = 0; i < qnum; i++) {
			/* get DBQueue */
			{
				int j = 0;
				
				// Opens are retried: a failure while j is 0 to 10 logs, sleeps 5 seconds and tries
				// again. That allows up to 12 attempts and 55 seconds of waiting before the
				// twelfth failure gives up.
				while (true) {
					try {
						q = parent.getDBQueueHandler().open(qnames[i]);
					} catch (Exception e) {
						if (j < 11) {
							TraceLog.println(TraceLog.WARNER, "DBQRegistry connect ERROR!.", this);
							
							try {
								Thread.sleep(5000L);
							} catch (Exception ee) {}
							
							TraceLog.println(TraceLog.INFORMATION, "DBQRegistry connect retry " + (j + 1) + " times.", this);
						} else {
							/* exceeded max retry count */
							TraceLog.println(TraceLog.WARNER, "DBQRegistry connect retry over ERROR!.", this);
							// Closes the queues this call already opened for earlier names in the
							// array, and the name is not put into the table. With OVERRIDE the old
							// entry is already gone, so the name ends up unregistered.
							rcpt.removeAll();
							throw new AOGateException(e, "DBQueue open");
						}
						j++;
						continue;
					}
					break;
				}
			}
			
			/* add _Recipient */
			rcpt.add(q);
		}
		
		/* name table put */
		nameTable.put(name, rcpt);
		return;
	}
	/*************************************************************/
	public void addRecipient(final String name, final String qname) throws AOGateException {
		// Appends one queue to an existing queue-type name. Before any open is tried, the checks
		// reject an unknown name, a mail-type name and a queue name already in the list.
		_Recipients rcpt = null;
		DBQueue q = null;
		
		/* check */
		if ((rcpt = (_Recipients)nameTable.get(name)) == null) {
			/* no exist name */
			throw new NameNotFoundException();
		}
		if (!rcpt.isQueue()) {
			/* not queue type */
			throw new InvalidTypeException();
		}
		if (((_QueueRecipients)rcpt).contains(qname)) {
			/* already exist */
			throw new AlreadyExistException();
		}
		
		/* get DBQueue */
		{
			int i = 0;
			
			// Same retry scheme as in add: up to 12 opens with 5-second pauses between them.
			while (true) {
				try {
					q = parent.getDBQueueHandler().open(qname);
				} catch (Exception e) {
					if (i < 11) {
						TraceLog.println(TraceLog.WARNER, "DBQRegistry connect ERROR!.", this);
						
						try {
							Thread.sleep(5000L);
						} catch (Exception ee) {}
						
						TraceLog.println(TraceLog.INFORMATION, "DBQRegistry connect retry " + (i + 1) + " times.", this);
					} else {
						/* exceeded max retry count */
						TraceLog.println(TraceLog.WARNER, "DBQRegistry connect retry over ERROR!.", this);
						// Giving up adds nothing, and the entry keeps the queues it already had.
						throw new AOGateException(e, "DBQueue open");
					}
					i++;
					continue;
				}
				break;
			}
		}
		
		/* add _Recipient */
		rcpt.add(q);
		/* name table put */
		nameTable.put(name, rcpt);
		return;
	}
	/*************************************************************/
	public void add(final String name, final AOName aoname) throws AOGateException {
		add(name, aoname, CREATE);
	}
	public void add(final String name, final AOName aoname, final int type) throws AOGateException {
		AOName[] aonames = new AOName[1];
		
		/* call method */
		aonames[0] = aoname;
		add(name, aonames, type);
	}
	/**
	 * Mail counterpart of the queue registration, with the same CREATE, OVERRIDE and append rules.
	 * AONames are stored as given, nothing is opened, and the DBQueue handler need not be enabled.
	 */
	public void add(final String name, final AOName[] aonames, final int type) throws AOGateException {
		_Recipients rcpt = null;
		int i = 0;
		int aonum = 0;
		
		aonum = aonames.length;
		
		/* name table check */
		if ((rcpt = (_Recipients)nameTable.get(name)) != null) {
			if (type == CREATE) {
				/* create only */
				throw new AlreadyExistException();
			} else if (type == OVERRIDE) {
				/* create new */
				remove(name);
			} else {
				/* create additionally */
				for (i = 0; i < aonum; i++) {
					/* add additionally recipients  */
					addRecipient(name, aonames[i]);
				}
				return;
			}
		}
		
		/* prepare _Recipients */
		rcpt = new _MailRecipients();
		
		for (i = 0; i < aonum; i++) {
			/* add _Recipient */
			rcpt.add(aonames[i]);
		}
		/* name table put */
		nameTable.put(name, rcpt);
		return;
	}
	/*************************************************************/
	public void addRecipient(final String name, final AOName aoname) throws AOGateException {
		// Rejects an unknown name, a queue-type name and an AOName equal to one already listed.
		_Recipients rcpt = null;
		
		/* check */
		if ((rcpt = (_Recipients)nameTable.get(name)) == null) {
			/* no exist name */
			throw new NameNotFoundException();
		}
		if (!rcpt.isMail()) {
			/* not mail type */
			throw new InvalidTypeException();
		}
		if (((_MailRecipients)rcpt).contains(aoname)) {
			/* already exist */
			throw new AlreadyExistException();
		}
		
		/* add _Recipient */
		rcpt.add(aoname);
		/* name table put */
		nameTable.put(name, rcpt);
		return;
	}
	/*************************************************************/
	public void remove(final String name) {
		// Unknown names are ignored; otherwise the entry's queues are closed and the name and its
		// dispenser are dropped.
		_Recipients rcpt = null;
		
		/* name table check */
		if ((rcpt = (_Recipients)nameTable.get(name)) == null) {
			/* no exist name */
			return;
		}
		
		rcpt.removeAll();
		
		/* name table remove */
		nameTable.remove(name);
		
		/* delete */
		deleteDispenser(name);
	}
	/*************************************************************/
	public void removeAll() {
		// Closes every queue of every entry, then empties both the name table and the dispenser
		// list.
		Enumeration e = null;
		_Recipients r = null;
		
		/* name table all remove */
		if ((e = nameTable.elements()) == null) {
			/* no exist name */
			return;
		}
		while (e.hasMoreElements()) {
			r = (_Recipients)(e.nextElement());
			r.removeAll();
		}
		
		nameTable.clear();
		Ds.removeAllElements();
	}
	/*************************************************************/
	public void removeRecipient(final String name, final String qname) {
		// The queue name is matched against each handle's queue name, and only the first match is
		// removed and closed. An entry left empty is dropped together with its dispenser.
		_Recipients rcpt = null;
		
		/* name table check */
		if ((rcpt = (_Recipients)nameTable.get(name)) == null) {
			/* no exist name */
			return;
		}
		
		/* remove _Recipient */
		rcpt.remove(qname);
		
		if (rcpt.isEmpty()) {
			/* name table remove */
			nameTable.remove(name);
			
			/* delete */
			deleteDispenser(name);
		}
	}
	/*************************************************************/
	public void removeRecipient(final String name, final AOName aoname) {
		// Same as the queue form, but the AOName is matched by equals.
		_Recipients rcpt = null;
		
		/* name table check */
		if ((rcpt = (_Recipients)nameTable.get(name)) == null) {
			/* no exist name */
			return;
		}
		/* remove _Recipient */
		rcpt.remove(aoname);
		
		if (rcpt.isEmpty()) {
			/* name table remove */
			nameTable.remove(name);
			
			/* delete */
			deleteDispenser(name);
		}
	}
	/*************************************************************/
	public void setDispenser(final String name, final Dispenser dispenser) throws NotSerializableException, AOGateException {
		setDispenser(name, dispenser, 10);
	}
	public void setDispenser(final String name, final Dispenser dispenser, final int priority) throws NotSerializableException, AOGateException {
		DispenserInfo di = null;
		
		di = new DispenserInfo(name);
		di.set(dispenser);
		di.setPriority(priority);
		
		/* call method */
		setDispenser(di);
	}
	/*************************************************************/
	public void setDispenser(final DispenserInfo di) throws AOGateException {
		// Keeps Ds sorted by descending priority, with one entry per name. Any dispenser already
		// set for the name is deleted first, and the new one goes in front of the first entry
		// whose priority is equal or lower. For priorities 20, 10, 5 a new 10 lands at index 1,
		// ahead of the old 10, so among equal priorities the newest is asked first. A priority
		// lower than all others is appended at the end.
		int i = 0;
		int size = 0;
		DispenserInfo wdi = null;
		
		if (!nameTable.containsKey(di.getName())) {
			throw new NameNotFoundException();
		}
		
		deleteDispenser(di.getName());
		
		for (i = 0, size = Ds.size(); i < size; i++) {
			wdi = (DispenserInfo)Ds.elementAt(i);
			if (di.getPriority() >= wdi.getPriority()) {
				/* insert */
				Ds.insertElementAt(di, i);
				return;
			}
		}
		/* add last */
		Ds.addElement(di);
	}
	/*************************************************************/
	public void deleteDispenser(final String name) {
		int sx = 0;
		
		if ((sx = searchDispenser(name)) < 0) {
			/* no exist dispenser */
			return;
		}
		
		Ds.removeElementAt(sx);
	}
	/*************************************************************/
	public boolean hasDispenser(final String name) {
		if (searchDispenser(name) < 0) {
			/* none dispenser */
			return false;
		}
		return true;
	}
	/*************************************************************/
	public DispenserInfo getDispenser(final String name) {
		int sx = 0;
		
		if ((sx = searchDispenser(name)) < 0) {
			/* none dispenser */
			return null;
		}
		
		return (DispenserInfo)Ds.elementAt(sx);
	}
	/*************************************************************/
	public Vector listDispensers() {
		// Shallow copy: reordering it leaves Ds untouched, but the DispenserInfo objects are
		// shared.
		return (Vector)(Ds.clone());
	}
	/*************************************************************/
	private int searchDispenser(final String name) {
		int i = 0;
		int size = Ds.size();
		DispenserInfo wdi = null;
		
		if (size <= 0) {
			return -1;
		}
		
		for (i = 0; i < size; i ++) {
			wdi = (DispenserInfo)Ds.elementAt(i);
			if (wdi.getName().equals(name)) {
				/* found dispenser */
				return i;
			}
		}
		/* isn't found */
		return -1;
	}
	/*************************************************************/
	public void send(final AOMessage msg) throws AOGateException {
		// The first dispenser, taken in Ds order, whose isSelected returns true chooses its own
		// name. If none does, "default" is used when registered; otherwise
		// RecipientNotFoundException is thrown.
		int i = 0;
		int size = 0;
		String sendName = null;
		DispenserInfo wdi = null;
		
		if (msg == null) {
			return;
		}
		
		for (i = 0, size = Ds.size(); i < size; i++) {
			wdi = (DispenserInfo)Ds.elementAt(i);
			if (wdi.get().isSelected(wdi.getName(), parent, msg)) {
				sendName = wdi.getName();
				break;
			}
		}
		if (sendName == null) {
			if (nameTable.containsKey("default")) {
				sendName = "default";
			}
		}
		
		/* execute method */
		if (sendName != null) {
			send(sendName, msg);
		} else {
			throw new RecipientNotFoundException();
		}
	}
	/*************************************************************/
	public void send(final String name, final AOMessage msg) throws AOGateException {
		// A null message returns without sending, an unknown name throws, and a known one is
		// dispatched by its type.
		_Recipients rs = null;
		
		if (msg == null) {
			return;
		}
		
		Sys.println("Send:name=" + name + ",msg=" + msg);
		
		/* search name */
		if ((rs = (_Recipients)nameTable.get(name)) == null) {
			throw new RecipientNotFoundException();
		}
		
		if (rs.isQueue()) {
			/* queue recipients */
			sendQueue((_QueueRecipients)rs, msg);
		} else {
			/* mail recipients */
			sendMail((_MailRecipients)rs, msg);
		}
	}
	/*************************************************************/
	private void sendQueue(final _QueueRecipients qr, final AOMessage msg) throws AOGateException {
		// A null or non-Serializable body is skipped silently, without an exception.
		Object mo = null;
		DBQueue q = null;
		Enumeration e = null;
		DBQueueMessage dbmsg = null;
		
		/* check */
		if ((mo = msg.getBody()) == null) {
			return;
		}
		if (!(mo instanceof Serializable)) {
			return;
		}
		
		try {
			dbmsg = new DBQueueMessage(mo);
		} catch (Exception ex) {
			throw new AOGateException(ex, "Message is invalid");
		}
		// The sender is this process's AOName, and the AOMessage priority carries over.
		dbmsg.setFrom(Sys.getAOName().toString());
		dbmsg.setPriority(msg.getPriority());
		
		// The same DBQueueMessage goes to each queue in list order. A send failure stops the loop,
		// so earlier queues already hold the message and later ones do not.
		e = qr.elements();
		while (e.hasMoreElements()) {
			q = (DBQueue)(e.nextElement());
			try {
				q.sendMessage(dbmsg);
			} catch (DBQueueException ex) {
				/* sending message error */
				throw new AOGateException(ex, "send queue error");
			}
			// Each queue that received the message is appended to the parent's saveSQ under a lock
			// on that shared vector, once per send, so repeats can occur.
			synchronized (parent.saveSQ) {
				parent.saveSQ.addElement(q);
			}
		}
	}
	/*************************************************************/
	private void sendMail(final _MailRecipients mr, final AOMessage msg) {
		// Sends one AOMMail addressed to all of the entry's AONames at once, skipping a null or
		// non-Serializable body as sendQueue does.
		Object mo = null;
		AOMMail mail = null;
		AOName[] aos = null;
		
		/* check */
		if ((mo = msg.getBody()) == null) {
			return;
		}
		if (!(mo instanceof Serializable)) {
			return;
		}
		
		aos = new AOName[mr.size()];
		mr.rV.copyInto(aos);
		for (int i = 0; i < aos.length; i ++) {
			Sys.println("Send:AOName" + i + "]=" + aos[i]);
		}
		
		mail = new AOMMail(0, mo);
		mail.setRecipients(aos);
		
		Sys.sendMail(mail);
	}
	/*************************************************************/
	public boolean isQueue(final String name) {
		// An unknown name gives false here and in isMail.
		_Recipients r = null;
		
		/* name table search */
		if ((r = (_Recipients)nameTable.get(name)) == null) {
			return false;
		}
		return r.isQueue();
	}
	public boolean isMail(final String name) {
		_Recipients r = null;
		
		/* name table search */
		if ((r = (_Recipients)nameTable.get(name)) == null) {
			return false;
		}
		return r.isMail();
	}
	/*************************************************************/
	public int countRecipients(final String name) {
		// Returns 0 both for an unknown name and for a name without recipients.
		_Recipients r = null;
		
		/* name table search */
		if ((r = (_Recipients)nameTable.get(name)) == null) {
			return 0;
		}
		return r.size();
	}
	/*************************************************************/
	public Enumeration getRecipients(final String name) {
		// Enumerates the entry's live list of DBQueue or AOName objects, depending on its type;
		// returns null for an unknown name.
		_Recipients r = null;
		
		/* name table search */
		if ((r = (_Recipients)nameTable.get(name)) == null) {
			return null;
		}
		return r.elements();
	}
	/*************************************************************/
	/** InfomationClass */
	public String toString() {
		String buf = null;
		
		buf = "OutputGate[nameCount=" + nameTable.size() + "]\n";
		buf = buf + 	 "         Rs=" + nameTable.toString() + "\n";
		buf = buf + 	 "         Ds=" + Ds.toString();
		return buf;
	}
}
