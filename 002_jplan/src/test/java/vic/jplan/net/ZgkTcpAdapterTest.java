package vic.jplan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import vic.jplan.net.socket.ProxyServerSocket;
import vic.jplan.net.socket.SharedPort;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.StationCode;

/**
 * Zengin over TCP: a server and a client adapter in one JVM over loopback.
 */
public class ZgkTcpAdapterTest {

    /**
     * A session of two adapters of the given class on a free port: the client sends send.dat and
     * then asks for back.dat, the server's file. mode is the server's TransferRecorder mode.
     */
    public static TransferRecorder[] session(String adapterClass, String mode) throws Exception {
        int port = TransferRecorder.freePort();
        FileTransferAdapter server = (FileTransferAdapter)Class.forName(adapterClass).newInstance();
        server.setPort(port);
        FileTransferAdapter client = (FileTransferAdapter)Class.forName(adapterClass).newInstance();
        client.setMachineAddress("127.0.0.1");
        client.setPort(port);
        codes((ZgkAdapter)client);
        ProxyServerSocket listener = SharedPort.listen(port);
        try {
            return TransferRecorder.session(server, client, mode, ">send.dat", "<back.dat");
        } finally {
            listener.close();
        }
    }

    /** The client's station codes, password and application id. */
    public static void codes(ZgkAdapter client) {
        client.setStationCode(new StationCode("CLIENT1"));
        client.setRemoteStationCode(new StationCode("SERVER1"));
        client.setPassword(new Password("PASS01"));
        client.setApplicationId(new ApplicationId("0"));
    }

    @Test
    public void sendsAndReceivesAFile() throws Exception {
        TransferRecorder[] sc = session("vic.jplan.net.ZgkTcpAdapter", "");
        assertEquals(Arrays.asList("opened", "fileInquire", "fileReceivedInquire", "fileInquire",
            "fileSent", "transferEnd", "closed"), sc[0].events);
        assertEquals(Arrays.asList("opened", "fileSent", "fileReceivedInquire", "transferEnd", "closed"),
            sc[1].events);
        assertTrue(TransferRecorder.same(sc, "send.dat") && TransferRecorder.same(sc, "back.dat"));
    }
}
