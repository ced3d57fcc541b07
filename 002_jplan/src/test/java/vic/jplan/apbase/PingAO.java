package vic.jplan.apbase;

import java.io.File;
import java.io.FileWriter;

import vic.jplan.dbqueue.DBQueue;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;

/**
 * Example AO (README): the AO whose property PingTo names another AO (of its own server, or as
 * D.S.A of another) sends it "ping from <name>"
 * through its OutputGate, to the DB queue named by PingQueue where it has one; an AO with PingQueue
 * and no PingTo reads that queue through its InputGate. Every AO writes the messages its InputGate
 * receives to <container directory>/<AO name>.txt and as an AOM log with code PING.
 */
public class PingAO extends AOBase
{
	private Main main;

	public void aobInit() { main = new Main(this); }
	public void aobRun() { main.ping(); }
	public void aobRecv(AOMessage msg) throws Exception { main.received(msg); }
	public void aobStop() {}
	public void aobDestroy() {}

	static class Main extends AOMainBase
	{
		Main(AOBase ao) { super(ao); }

		void ping()
		{
			String to = getStringAOMProperty("AO", "PingTo");
			String queue = getStringAOMProperty("AO", "PingQueue");
			try {
				if (to == null && queue != null) getInputGate().add("ping", queue);
				if (to == null) return;
				if (queue != null) getOutputGate().add("ping", queue);
				else getOutputGate().add("ping", new AOName(to.indexOf('.') < 0 ? ".." + to : to));
				// the mail is delivered at commit; retried until the receiver's folder exists
				do {
					Sys.tx_begin();
					getOutputGate().send("ping", new AOMessage("ping from " + Sys.getAOName().getLocalName()));
				} while (Sys.tx_commit() != 0 && !Sys.isOnStopping() && pause());
				if (queue == null) return;
				// sent from aobRun, outside a received message: the AO commits and notifies itself
				getDBConnection().commit();
				((DBQueue) getOutputGate().getRecipients("ping").nextElement()).callMessage();
			} catch (Exception e) {
				Sys.destroyAO(e);
			}
		}

		private boolean pause()
		{
			try { Thread.sleep(500); } catch (InterruptedException e) {}
			return true;
		}

		void received(AOMessage msg) throws Exception
		{
			FileWriter w = new FileWriter(new File(Sys.getRootDir(), Sys.getAOName().getLocalName() + ".txt"), true);
			w.write(msg.getBody() + "\n");
			w.close();
			writeULog("PING", msg.getBody());
		}
	}
}
