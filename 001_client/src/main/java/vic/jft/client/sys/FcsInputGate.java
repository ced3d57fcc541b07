/*
 * Collects incoming messages into per-gate receive queues, fed by network messengers bound to
 * ports and by internal calls addressed to one one-way or one two-way name. A port gate is first
 * kept in nameTable as a "port/returnable" string. started() swaps that string for the live
 * messenger, and stopped() swaps it back. dataArrived and one-way internalCall enqueue into
 * recvTBL with emergency messages ahead of ordinary ones, then call resumeOrderly, and receive()
 * drains the queues. A two-way internal call runs aobRecv on the caller's thread; send() stores
 * the reply under the thread's name and group name, and internalCall returns it from there.
 */
package vic.jft.client.sys;

import java.io.IOException;
import java.io.NotSerializableException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.client.net.FcnMessenger;
import vic.jplan.apbase.AOGateException;

public class FcsInputGate extends FcsAOGate
{
	/**
	 * Messenger class name passed to addSSTM each time a port gate is registered.
	 */
	private static String		MESSENGER_CLASS =
									"vic.jft.client.net.FcnMessenger";

	/**
	 * Maps the port number, as a decimal string, to the gate name; add(), remove() and stopped()
	 * keep it in step with nameTable.
	 */
	private Hashtable	portTBL		= null;
	/**
	 * Maps a gate name to its Vector of queued FcsAOMessage; only live port gates and the one-way
	 * internal name have an entry.
	 */
	private Hashtable	recvTBL		= null;
	/**
	 * Maps "threadName/groupName" to the reply produced during a two-way internal call on that
	 * thread.
	 */
	private Hashtable	replyMsgTBL	= new Hashtable();

	private String		name1w		= null;
	private String		name2w		= null;

	public FcsInputGate(FcsAOBase parent)
	{
		super(parent);

		portTBL = new Hashtable();
		recvTBL = new Hashtable();
	}

	/**
	 * Registers a port gate in its kept form, e.g. port 5000 and returnable true give "5000/true".
	 * No receive queue exists until started() installs the messenger.
	 */
	public void add(String name, int port, boolean returnable)
	{
		portTBL.put("" + port, name);
		nameTable.put(name, "" + port + "/" + returnable);

		parent.getParent().getParent()
			  .addSSTM(port, MESSENGER_CLASS, this);
	}

	/**
	 * At most one name of each kind is accepted, and a second one throws. Only the one-way name
	 * gets a queue, because two-way calls are answered synchronously and never queued.
	 */
	public void add(String name, boolean returnable) throws AOGateException
	{
		if(returnable) {
			if(name2w != null)
				throw(new AOGateException());
			name2w = name;                            // 2way connection
		}
		else {
			if(name1w != null)
				throw(new AOGateException());
			name1w = name;                            // 1way connection
			recvTBL.put(name1w, new Vector());
		}
	}

	/**
	 * Internal names are checked first because they are never stored in nameTable. Otherwise the
	 * port comes from the live messenger, which is then stopped, or from the first token of the
	 * kept string.
	 */
	public void remove(String name)
	{
		if (name.equals(name1w)) {          // remove 1way gate
			recvTBL.remove(name1w);
			name1w = null;
			return;
		}
		if (name.equals(name2w)) {          // remove 2way gate
			name2w = null;
			return;
		}
		Object			obj = null;
		FcnMessenger	msgr = null;
		String			port = null;

		obj = nameTable.get(name);
		if (obj instanceof FcnMessenger) {
			msgr = (FcnMessenger) obj;
			if (msgr != null) {         // remove gate
				port = msgr.getParent().getPort() + "";
				portTBL.remove(port);
				recvTBL.remove(name);

				parent.getParent().getParent().stopMessenger(msgr);
			}
		}
		else {
			String buf = (String) obj;
			if (buf != null) {          // remove keep gate
				StringTokenizer st = new StringTokenizer(buf, "/");
				portTBL.remove(st.nextToken());
			}
		}
		nameTable.remove(name);
	}

	/**
	 * Every live messenger is stopped before the tables are cleared. Kept string entries need only
	 * the clear.
	 */
	public void removeAll()
	{
		Enumeration e = null;
		Object obj = null;
		FcnMessenger msgr = null;

		if (name1w != null)
			remove(name1w);
		if (name2w != null)
			remove(name2w);	
		e = nameTable.elements();
		if (e == null)
			return;
		while (e.hasMoreElements()) {
			obj = e.nextElement();
			if (obj instanceof FcnMessenger) {
				msgr = (FcnMessenger) obj;
				parent.getParent().getParent().stopMessenger(msgr);
			}
		}
		portTBL.clear();
		recvTBL.clear();
		nameTable.clear();
	}

	/**
	 * Looks up the gate by the messenger's port and reads the returnable flag from the second
	 * token of the kept string. It then replaces the string with the messenger and opens an empty
	 * queue. If no kept entry exists, nothing changes.
	 */
	public void started(FcnMessenger msgr)
	{
		String	port = null;
		String	name = null;
		String	buf = null;

		port = msgr.getParent().getPort() + "";
		name = (String) portTBL.get(port);

		buf = (String)nameTable.get(name);
		if (buf == null)
			return;

		StringTokenizer st = new StringTokenizer(buf, "/");
		st.nextToken();
		boolean returnable = Boolean.valueOf(st.nextToken()).booleanValue();

		msgr.setReturnable(returnable);
		nameTable.remove(name);                // free keep table
		nameTable.put(name, msgr);             // enable gate
		recvTBL.put(name, new Vector());       // open recv stock
	}

	/**
	 * Reverses started(): any messages still queued are dropped, and the gate is re-kept through
	 * add(), which also calls addSSTM again for the port.
	 */
	public void stopped(FcnMessenger msgr)
	{
		String	port = null;
		String	name = null;

		port = msgr.getParent().getPort() + "";

		name = (String) portTBL.get(port);

		boolean returnable = msgr.isReturnable();

		portTBL.remove(port);
		recvTBL.remove(name);                   // remove recv stock
		nameTable.remove(name);                 // remove gate from nameTable

		add(name, Integer.parseInt(port), returnable);    // keep information
	}

	public void dataArrived(FcnMessenger msgr, Object obj)
	{
		FcsAOMessage amsg = null;

		try {
			amsg = new FcsAOMessage(obj);			// clone information
		}
		catch (NotSerializableException e) {
		}
		ClientSys.println(ClientSys.DEBUG2, obj + "", obj);

		String name = (String) portTBL.get("" + msgr.getParent().getPort());

		// The source is set to the gate name so that send() can route a reply back to this
		// messenger.
		amsg.setSource(name);

		Vector st = (Vector) recvTBL.get(name);
		// A new emergency message goes before the first non-emergency one, so emergencies stay
		// first-in-first-out ahead of normal messages. For example, [E1, N1, N2] plus E2 gives i=1
		// and [E1, E2, N1, N2]. If the queue is empty or all emergency, the loop ends with i == sz
		// and the message is appended.
		if (amsg.isEmergency()) {
			int sz = st.size();
			int i;
			for (i = 0; i < sz; i++) {
				if (! ((FcsAOMessage) st.elementAt(i)).isEmergency()) {
					ClientSys.println(ClientSys.DEBUG2, "Insert to " + name + " " + i, obj);
					st.insertElementAt(amsg, i);
					break;
				}
			}
			if (i == sz) {
				st.addElement(amsg);
				ClientSys.println(ClientSys.DEBUG2, "Add to " + name, obj);
			}
		}
		else {
			st.addElement(amsg);
			ClientSys.println(ClientSys.DEBUG2, "Add to " + name, obj);
		}
		parent.getParent().resumeOrderly();
	}

	public FcsAOMessage internalCall(FcsAOMessage amsg)
		throws AOGateException
	{
		boolean	returnable = amsg.isReturnable();

		// A one-way call is queued exactly like network data and returns null; a two-way call
		// falls through to the synchronous path below.
		if (! returnable) {
			if (name1w == null)
				throw(new AOGateException("Gate not found."));
			amsg.setSource(name1w);

			ClientSys.println(ClientSys.DEBUG1, "Recv:name="+name1w+",msg="+amsg, amsg);

			Vector st = (Vector) recvTBL.get(name1w);
			if (amsg.isEmergency()) {
				int sz = st.size();
				int i;
				for (i = 0; i < sz; i++) {
					if (! ((FcsAOMessage) st.elementAt(i)).isEmergency()) {
						st.insertElementAt(amsg, i);
						ClientSys.println(ClientSys.DEBUG2, "Insert to " + name1w + " " + i, amsg);
						break;
					}
				}
				if (i == sz) {
					st.addElement(amsg);
					ClientSys.println(ClientSys.DEBUG2, "Add to " + name1w, amsg);
				}
			}
			else {
				st.addElement(amsg);
				ClientSys.println(ClientSys.DEBUG2, "Add to " + name1w, amsg);
			}
			parent.getParent().resumeOrderly();
			return null;
		}
		else {
			if (name2w == null)
				throw(new AOGateException("Gate not found."));
		}
		ClientSys.println(ClientSys.DEBUG1, "Recv:name="+name2w+",msg="+amsg, amsg);

		amsg.setSource(name2w);

		String source = "";

		synchronized(ClientSys.currentThread(getParent()).getSynchronizedTarget()) {
			ClientSys.currentThread(getParent()).pushMessage(amsg);

			Thread		th = Thread.currentThread();
			ThreadGroup	tg = th.getThreadGroup();

			source = th.getName()+"/"+tg.getName();
			// A stale reply from an earlier call on this thread is removed first, so the call
			// returns null if the handler sends nothing.
			replyMsgTBL.remove(source);

			parent.aobRecv(amsg);

			ClientSys.currentThread(getParent()).popMessage();

			// The key is rebuilt after aobRecv so that it matches the key send() computes on the
			// same thread.
			th = Thread.currentThread();
			tg = th.getThreadGroup();
			source = th.getName()+"/"+tg.getName();
			ClientSys.println(ClientSys.DEBUG1, "Reply:AOName="+amsg.getFrom()+", msg="+replyMsgTBL.get(source), replyMsgTBL.get(source));

			return (FcsAOMessage) replyMsgTBL.get(source);
		}
	}

	/**
	 * Returns null for an empty or unknown queue, and always for the two-way name; otherwise it
	 * removes the head.
	 */
	public FcsAOMessage receive(String name)
	{
		FcsAOMessage amsg = null;

		if(isEmpty(name)) return null;

		Vector st = (Vector)recvTBL.get(name);
		amsg = (FcsAOMessage) st.elementAt(0);  // get first message
		st.removeElementAt(0);                    // remove first message
		return amsg;
	}

	/**
	 * The first queue whose head is an emergency wins at once. Otherwise the first non-empty queue
	 * found is used, in Hashtable enumeration order, which is unspecified.
	 */
	public FcsAOMessage receive()
	{
		Enumeration e = recvTBL.keys();
		String name		= null;
		String keepName = null;
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			if (! isEmpty(name)) {
				if (isEmergency(name)) {
					return receive(name);
				}
				if (keepName == null)
					keepName = name;
			}
		}
		if (keepName != null)
			return receive(keepName);
		else
			return null;
	}

	/**
	 * The two-way internal name counts as empty because it never has a queue; unknown names also
	 * count as empty.
	 */
	public boolean isEmpty(String name)
	{
		if(isInternal(name) && isReturnable(name)) return true;
		Vector st = (Vector)recvTBL.get(name);
		if(st == null) return true;
		return st.isEmpty();
	}

	public boolean isEmpty()
	{
		Enumeration e = recvTBL.keys();
		String name		= null;
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			if (! isEmpty(name))
				return false;
		}
		return true;
	}

	/**
	 * Only the head needs checking, since enqueueing keeps emergency messages at the front.
	 */
	public boolean isEmergency(String name)
	{
		if(isInternal(name) && isReturnable(name)) return true;
		Vector st = (Vector)recvTBL.get(name);
		if(st == null) return false;
		if(st.isEmpty()) return false;

		FcsAOMessage amsg = (FcsAOMessage) st.elementAt(0);  // get first message
		return amsg.isEmergency();
	}

	public boolean isEmergency()
	{
		Enumeration e = recvTBL.keys();
		String name = null;

		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			if (isEmergency(name))
				return true;
		}
		return false;
	}

	/**
	 * The reply is routed by the message the parent currently peeks at. For an internal message it
	 * is stored for internalCall on this thread. Otherwise it goes to the messenger named by that
	 * message's source, and only if that gate is live. A kept gate, a null body or an IOException
	 * drops the reply silently.
	 */
	public void send(FcsAOMessage amsg)
	{
		if(amsg == null) return;
		FcsAOMessage rmsg = getParent().peekMessage();
		if(rmsg == null) return;

		if (rmsg.isInternal()) {    // reply to an internal call is kept per thread
			String	source = "";
			Thread	th = Thread.currentThread();
			ThreadGroup	tg = th.getThreadGroup();

			source = th.getName()+"/"+tg.getName();

			replyMsgTBL.put(source, amsg);
			return;
		}
		FcnMessenger	msgr = null;

		Object obj = nameTable.get(rmsg.getSource());
		if(obj == null) return;

		if(obj instanceof FcnMessenger)
			msgr = (FcnMessenger)obj;
		else
			return;
		try {
			Object fmsg = amsg.getBody();
			ClientSys.println(ClientSys.DEBUG1, "Reply:port="+msgr.getParent().getPort()+",msg="+amsg, amsg);
			if(fmsg == null) return;
			msgr.send(fmsg);
			msgr.resumeOrderly();
		}
		catch(IOException e) {}
	}

	@Override
	public boolean isInternal(String name)
	{
		if(name.equals(name1w) || name.equals(name2w))
			return true;
		else
			return false;
	}

	/**
	 * Unknown names default to true, and a kept gate reads the second token of its
	 * "port/returnable" string.
	 */
	@Override
	public boolean isReturnable(String name)
	{
		if(name.equals(name1w)) return false;
		if(name.equals(name2w)) return true;

		Object obj = nameTable.get(name);
		if(obj == null) return true;

		if(obj instanceof FcnMessenger) {
			FcnMessenger msgr = (FcnMessenger)obj;
			return msgr.isReturnable();
		}

		if(obj instanceof String) {
			StringTokenizer st = new StringTokenizer((String)obj, "/");
			st.nextToken();
			return Boolean.valueOf(st.nextToken()).booleanValue();
		}
		return true;
	}

	@Override
	public String toString()
	{
		String buf = null;

		buf  = "InputGate["+"nameCount="+nameTable.size()+"]\n";
		buf += "          Rs="+nameTable.toString();

		return buf;
	}
}
