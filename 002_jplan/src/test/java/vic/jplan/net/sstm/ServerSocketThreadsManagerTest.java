/*
 * Checks that ServerSocketThreadsManager reports a connection to its SSTMListener in order:
 * started, each arrived message as text, then stopped when the peer closes. A second test checks
 * that listening on a port already in use ends in threadError. The listener records into a shared
 * list and releases a latch on stop or error.
 */
package vic.jplan.net.sstm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import vic.jplan.net.TransferRecorder;
import vic.jplan.util.DException;

public class ServerSocketThreadsManagerTest {
    /**
     * A copy-on-write list because the callbacks arrive on the manager's threads while the test
     * thread reads.
     */
    final List<String> events = new CopyOnWriteArrayList<String>();
    final CountDownLatch done = new CountDownLatch(1);

    final SSTMListener listener = new SSTMListener() {
        public void threadStarted(ServerSocketThreadsManager sstm, Messenger m) {
            events.add("started");
        }
        public void dataArrived(ServerSocketThreadsManager sstm, Messenger m) {
            // Only the first size() bytes of the buffer belong to the message.
            events.add(new String(m.getBytes(), 0, m.size()));
        }
        public void threadStopped(ServerSocketThreadsManager sstm, Messenger m) {
            events.add("stopped");
            done.countDown();
        }
        public void threadError(DException e) {
            events.add("error");
            done.countDown();
        }
    };

    private ServerSocketThreadsManager manager(int port) {
        return new ServerSocketThreadsManager("test", port, "vic.jplan.net.sstm.SSEMessenger", listener) {
        };
    }

    @Test
    public void handsTheMessagesOfAConnectionToTheListener() throws Exception {
        int port = TransferRecorder.freePort();
        ServerSocketThreadsManager m = manager(port);
        m.startListen();
        Socket s = new Socket("127.0.0.1", port);
        OutputStream out = s.getOutputStream();
        out.write("hello".getBytes());
        out.flush();
        // Polls up to 100 times 50 ms, about 5 s, until started and hello are both recorded, so
        // the socket is not closed before the data is handed over.
        for (int i = 0; i < 100 && events.size() < 2; i++)
            Thread.sleep(50);
        s.close();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Stops the manager only after the connection thread has reported stopped.
        m.stopOrderly();
        assertEquals("[started, hello, stopped]", events.toString());
    }

    @Test
    public void portInUseReachesThreadError() throws Exception {
        ServerSocket busy = new ServerSocket(0);
        // The assertion follows without waiting on done, so threadError must be called before
        // startListen returns.
        manager(busy.getLocalPort()).startListen();
        busy.close();
        assertEquals("[error]", events.toString());
    }
}
