package vic.jplan.net.socket;

import java.io.IOException;

/**
 * Opens the listener that the SocketLayers of a port share before a server layer does, so that a
 * client can call at once. Closing the returned proxy lets the listener go with its last user.
 */
public class SharedPort {
    public static ProxyServerSocket listen(int port) throws IOException {
        return SocketLayer.ssFactory.get(port, "test");
    }
}
