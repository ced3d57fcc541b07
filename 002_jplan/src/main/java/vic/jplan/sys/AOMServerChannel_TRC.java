package vic.jplan.sys;

import java.net.InetAddress;

/**
 * Channel "TRC": mail transferred up from a lower AOM (a container to its server), opened by the
 * AOMTR_Send of the lower AOM's transfer component. A down side transfer component takes the
 * channel: its AOMTR_Recv receives the mail on it, its AOMTR_Send sends back on a "TR" channel.
 */
final class AOMServerChannel_TRC extends AOMServerChannel {

	public void incoming(InetAddress remote) {
		new AOMTRComponent(getChannel());
	}

	/** The transfer component's threads own the channel: this thread does not read it. */
	public void start() {
	}

	public Object service(AOMRequest req) throws Exception {
		return null;
	}

	public void recv(Object o) {
	}

	public void cleanup() {
	}
}
