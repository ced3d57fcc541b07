/*
 * Extends the base socket-thread manager so that it logs when its thread runs and sends objects
 * through a given FcnMessenger, which drops them when replies are disabled.
 */
package vic.jft.client.net;

import vic.jft.client.sys.ClientSys;
import vic.jplan.net.sstm.SSTMListener;
import vic.jplan.net.sstm.ServerSocketThreadsManager;

public class FcnServerSocketThreadsManager extends ServerSocketThreadsManager {

public FcnServerSocketThreadsManager(
		String name, int port, String messenger,
		SSTMListener parent)
{
	super(name, port, messenger, parent);
}
public void send(FcnMessenger m, Object obj) throws Exception
{
	m.send(obj);
}

public void run()
{
	ClientSys.println(ClientSys.DEFAULT, "run.", this);
	super.run();
}
}
