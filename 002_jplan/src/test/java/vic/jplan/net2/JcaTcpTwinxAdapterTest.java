/*
 * Runs JCA adapters with the TWINX header over loopback and provides helpers that the UST tests
 * reuse. codes sets the client's identifiers, and session switches TransferRecorder to 256-byte
 * records and JCA file names before running a one-file session. Each direction gets a fresh port
 * and adapter pair. records() restores the statics after each test.
 */
package vic.jplan.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.Jca;
import vic.jplan.net.TransferRecorder;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.socket.ProxyServerSocket;
import vic.jplan.net.socket.SharedPort;

/**
 * JCA over TCP with the TWINX header: a server and a client adapter over loopback.
 */
public class JcaTcpTwinxAdapterTest {

    @After
    public void records() {
        TransferRecorder.recordSize = 80;
        TransferRecorder.fileNameClass = vic.jplan.net.zgk.FileName.class;
    }

    /** The client's merchant code, center code and password. */
    public static void codes(Jca client) {
        client.setStationCode(new StationCode("12345678"));
        client.setRemoteStationCode(new StationCode("654321"));
        client.setPassword(new Password("PASS01"));
    }

    /** A JCA session: one record of 256 bytes per text, two-character file names. */
    public static TransferRecorder[] session(FileTransferAdapter server, FileTransferAdapter client,
            String file) throws Exception {
        // These statics stay set after session returns; records() resets them to 80 bytes and the
        // Zengin file name class.
        TransferRecorder.recordSize = 256;
        TransferRecorder.fileNameClass = vic.jplan.net.jca.FileName.class;
        return TransferRecorder.session(server, client, "", file);
    }

    @Test
    public void transfersAFileEachWay() throws Exception {
        // With ">F1" the client sends F1, and with "<F2" it fetches F2 from the server; each
        // direction runs its own session.
        for (String file : new String[] {">F1", "<F2"}) {
            int port = TransferRecorder.freePort();
            JcaTcpTwinxAdapter server = new JcaTcpTwinxAdapter();
            server.setPort(port);
            JcaTcpTwinxAdapter client = new JcaTcpTwinxAdapter();
            client.setMachineAddress("127.0.0.1");
            client.setPort(port);
            codes(client);
            // The shared listener is opened before the session so the client can connect at once,
            // and it is closed once both ends have finished.
            ProxyServerSocket listener = SharedPort.listen(port);
            TransferRecorder[] sc = session(server, client, file);
            listener.close();
            // A sending client records fileSent and a receiving one fileReceivedInquire, each
            // followed by transferEnd and closed.
            assertEquals(file.charAt(0) == '>' ? Arrays.asList("opened", "fileSent", "transferEnd", "closed")
                : Arrays.asList("opened", "fileReceivedInquire", "transferEnd", "closed"), sc[1].events);
            assertTrue(TransferRecorder.same(sc, file.substring(1)));
        }
    }
}
