package vic.jplan.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Rules the AOM runtime rests on: its queue, its transactions, its process factory and the AOM.def check. */
public class AOMRuntimeRulesTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void queueKeepsOrderAndShutdownReleasesWaiters() throws Exception
	{
		final AOMQueue q = new AOMQueue();
		q.putMessage("a");
		q.putMessage("b");
		q.putMessageAtFirst("first");
		assertEquals("first", q.getMessage());
		assertArrayEquals(new Object[] { "a", "b" }, q.getMessageNoWait());
		assertNull(q.getMessage(50));
		final Object[] got = { "none" };
		Thread t = new Thread() { public void run() { got[0] = q.getMessage(); } };
		t.start();
		Thread.sleep(100);
		q.shutdown();
		t.join(2000);
		assertNull(got[0]);
		q.putMessage("late");
		assertNull(q.getMessage());
	}

	/** a resource manager that records its calls and fails prepare when asked */
	static class RM extends AOMResourceManager
	{
		List calls = new ArrayList();
		boolean failPrepare;
		RM() { RMType = 9; }
		private int call(String s) { calls.add(s); return 0; }
		protected int xa_open() { return call("open"); }
		protected int xa_close() { return call("close"); }
		protected int xa_start(AOMTransactionID tid) { return call("start"); }
		protected int xa_end() { return call("end"); }
		protected int xa_prepare() { calls.add("prepare"); return failPrepare ? -1 : 0; }
		protected int xa_commit() { return call("commit"); }
		protected int xa_rollback() { return call("rollback"); }
		protected int xa_recover(AOMTransactionID tid) { return call("recover"); }
		protected int xa_forget(AOMTransactionID tid) { return call("forget"); }
	}

	@Test
	public void transactionCommitsAndRollsBackItsResourceManagers() throws Exception
	{
		AOMMailControl.MCDir = tmp.newFolder("MAIL").getPath();
		AOMDTLogFile.TMDir = tmp.newFolder("TM").getPath();
		AOMRMLogFile.RMDir = tmp.newFolder("RM").getPath();
		AOMContainer.mc = new AOMMailControl();
		AOMContainer.mc.createFolder("ao");
		AOMContainer.tc = new AOMTRControl();
		AOMContainer.dtlog = new AOMDTLogFile((java.util.Calendar) null);
		AOMContainer.rmlog = new AOMRMLogFile();

		AOMTransaction tr = new AOMTransaction("ao");
		RM rm = new RM();
		tr.addResourceManager(rm);
		tr.tx_open();
		assertEquals(0, tr.tx_begin());
		assertEquals(0, tr.tx_commit());
		assertEquals("[open, start, prepare, commit]", rm.calls.toString());

		rm.calls.clear();
		rm.failPrepare = true;
		assertEquals(0, tr.tx_begin());
		assertEquals(-1, tr.tx_commit());
		assertEquals("[start, prepare, rollback]", rm.calls.toString());

		rm.calls.clear();
		assertEquals(0, tr.tx_begin());
		assertEquals(0, tr.tx_rollback());
		assertEquals("[start, rollback]", rm.calls.toString());
		try {
			tr.addResourceManager(new RM());
			fail("a second manager of the same type is refused");
		} catch (AOMTMException e) {
			assertEquals("RM:type duplicated", e.getMessage());
		}
		// a manager added between transactions is opened like those added before tx_open
		RM late = new RM();
		late.RMType = 8;
		tr.addResourceManager(late);
		assertEquals("[open]", late.calls.toString());
	}

	/** The first line the process wrote to its output. */
	private static String out(Process p) throws Exception
	{
		return new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream())).readLine();
	}

	@Test(timeout = 30000)
	public void processFactoryStartsEachCommandOfItsCallers() throws Exception
	{
		final AOMProcessFactory f = new AOMProcessFactory();
		try {
			f.getProcess("");
			fail("an empty command is refused");
		} catch (java.io.IOException e) {
		}
		final String[] got = new String[20];
		Thread[] t = new Thread[got.length];
		for (int i = 0; i < t.length; i++) {
			final int n = i;
			t[i] = new Thread() { public void run() {
				try { got[n] = out(f.getProcess("echo " + n)); } catch (Exception e) { got[n] = e.toString(); }
			} };
			t[i].start();
		}
		for (int i = 0; i < t.length; i++) {
			t[i].join();
			assertEquals("" + i, got[i]);
		}
	}

	private String check(String def)
	{
		try {
			File f = tmp.newFile();
			FileWriter w = new FileWriter(f);
			w.write(def);
			w.close();
			new AOMSystemProperty(f.getPath()).check();
			return "ok";
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	@Test
	public void definitionIsChecked() throws Exception
	{
		String sys = "<SYS>\nAOMDomainName = D\nAOMName = S\nRootAOM(Boolean,,,) = false\nDomainAOM(Boolean,,,) = false\n";
		String ao = "<AO>\nAOName = a\nContainerNo(Number,,,) = 1\nAOGroup = G\nAOClassName = x.A\n</AO>\n";
		assertEquals("ok", check(sys + ao + "</SYS>\n"));
		assertEquals("not found TAG </SYS>.", check(sys + ao));
		assertEquals("Line 1:not found TAG <SYS>.", check("<AO>\n"));
		assertEquals("Line 13:redefine AO.", check(sys + ao + ao + "</SYS>\n"));
		assertEquals("Line 3:invalid type.", check("<SYS>\nAOMDomainName = D\nRootAOM = yes\n</SYS>\n"));
		assertEquals("Line 6:AOMProperty format error.", check(sys + "Bad(Number,,,) = x\n</SYS>\n"));
		assertEquals("DomainAOM property not found.", check(sys.replace("DomainAOM(Boolean,,,) = false\n", "") + "</SYS>\n"));
		assertEquals("a:AOGroup property not found.", check(sys + ao.replace("AOGroup = G\n", "") + "</SYS>\n"));
		assertTrue(check("").startsWith("not found TAG <SYS>"));
	}
}
