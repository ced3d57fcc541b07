package vic.jplan.sys;

import java.net.InetAddress;

/**
 * Channel "TR": mail transferred down from the upper AOM (a server to its container), opened by
 * the AOMTR_Send of the server's transfer component for this AOM. This AOM's own transfer
 * component (AOMContainer.trc) receives the mail on it with an AOMTR_Recv.
 */
final class AOMServerChannel_TR extends AOMServerChannel {

	public void incoming(InetAddress remote) {
		AOMContainer.trc.setup(getChannel());
	}

	/** The transfer component's receiver owns the channel: this thread does not read it. */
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
