/*
 * Runs DB queues against PostgreSQL. One test starts a Queue-Manager on an RMI registry bound to a
 * free port, sends a message from a client queue, and waits for the server queue's listener to
 * receive it. The same test then lists the manager's queues and checks that the message's manage
 * record is gone. The other test calls the table access layer directly to check the order in which
 * managed messages are handed out.
 */
package vic.jplan.dbqueue;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import vic.jplan.db.DBConnection;
import vic.jplan.db.TestDatabase;
import vic.jplan.dbqueue.event.DBQueueManagerDebug;
import vic.jplan.dbqueue.event.DBQueueManagerImpl;
import vic.jplan.event.EventAdapter;
import vic.jplan.event.EventReceiver;
import vic.jplan.event.RmiEvent;
import vic.jplan.event.RmiEventHandler;
import vic.jplan.event.ServerInfo;
import vic.jplan.queue.RmiURL;

/** DB queues on PostgreSQL, with the Queue-Manager on an RMI registry of a free port. */
public class DBQueueTest {

	@Test
	public void aMessageSentByAClientReachesTheServer() throws Throwable {
		// Binding port 0 picks a free port, and closing the socket frees that port for the
		// registry.
		ServerSocket ss = new ServerSocket(0);
		int port = ss.getLocalPort();
		ss.close();
		LocateRegistry.createRegistry(port);
		DBQueueManagerImpl.main(new String[] { "" + port, "JFTQUE" });
		// the AOM container hands events to the receiver's thread; here they are called directly
		RmiEventHandler.setAdapter(new EventAdapter() {
			public void fireEvent(RmiEvent re, EventReceiver er, ThreadGroup tg) throws Exception {
				er.receiveEvent(re);
			}
		});
		RmiURL url = new RmiURL("rmi://localhost:" + port + "/JFTQUE");
		final DBConnection sc = TestDatabase.connect();
		// Holds either the message or the exception from the listener's thread, so the test thread
		// can wait on it with a timeout.
		final LinkedBlockingQueue got = new LinkedBlockingQueue();
		ServerInfo si = new ServerInfo(new DBQueueListener() {
			public void messageArrived(RmiEvent e) {
				DBQueue q = (DBQueue) e.getAppObject();
				try {
					// The listener consumes the message: it receives it, deletes it and commits on
					// the server connection, then restarts receiving whatever happened.
					DBQueueMessage m = q.receiveMessage();
					q.deleteMessage(m.getMessageID());
					sc.commit();
					got.add(m);
				} catch (Exception ex) {
					got.add(ex);
				}
				q.restartReceiving();
			}
		}, port);
		si.setServerName("srv1");
		DBQueue server = new DBQueueHandler(sc, url).open("Q1", si);
		DBConnection cc = TestDatabase.open();
		DBQueue client = new DBQueueHandler(cc, url).open("Q1");
		DBQueueMessage m = new DBQueueMessage(5, "hello");
		m.setFrom("AO1");
		client.sendMessage(m);
		// The client commits on its own connection before callMessage, so the server's connection
		// can see the message.
		cc.commit();
		client.callMessage();
		// Waits at most 30 seconds for the listener.
		DBQueueMessage r = (DBQueueMessage) got.poll(30, TimeUnit.SECONDS);
		assertEquals("hello", r.getObject());
		assertEquals("AO1", r.getFrom());
		assertEquals(5, r.getPriority());

		PrintStream out = System.out;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// DBQueueManagerDebug prints to System.out, so the output is captured here and the stream
		// is restored in finally.
		System.setOut(new PrintStream(bos, true));
		try {
			new DBQueueManagerDebug(new String[] { "" + port, "JFTQUE", "list" });
		} finally {
			System.setOut(out);
		}
		// Exactly one queue, Q1, is registered.
		assertEquals("[1]: Q1", bos.toString().trim());
		client.close();
		server.close();
		// The server deleted and committed the message, so its manage record no longer exists to
		// lock.
		assertFalse(new _DBQueueTableAccess(cc).lockManageRecord(r.getMessageID()));
		cc.close();
		sc.close();
	}

	@Test
	public void messagesLeaveByPriorityThenInOrderSent() throws Exception {
		DBConnection con = TestDatabase.connect();
		_DBQueueTableAccess a = new _DBQueueTablePSAccess(con);
		a.addManageRecord("m1", "Q1", 1, 100L, "AO1");
		a.addManageRecord("m2", "Q1", 9, 200L, "AO1");
		a.addManageRecord("m3", "Q1", 1, 50L, "AO1");
		a.addManageRecord("m4", "Q2", 99, 10L, "AO1");
		a.commit();
		// Highest priority first: m2 at 9 before m1 and m3 at 1.
		assertEquals("m2", a.getManageRecord("Q1").getMessageID());
		a.setManageRecord("m2", "srv1");
		// Once srv1 holds m2 it is skipped. Within priority 1, m3 at 50 comes before m1 at 100,
		// and Q2's m4 never appears for Q1.
		assertEquals("m3", a.getManageRecord("Q1").getMessageID());
		a.commit();
		// a server that stopped while holding m2 finds it again when it reopens
		assertEquals("m2", a.getManageRecord("Q1", "srv1"));
		// srv2 holds no message.
		assertNull(a.getManageRecord("Q1", "srv2"));
		try {
			// Setting an unknown message ID throws DBAccessException.
			a.setManageRecord("none", "WAIT");
			fail();
		} catch (DBAccessException e) {
			assertEquals("not exist message. [none]", e.getMessage());
		}
		a.close();
		con.close();
	}
}
