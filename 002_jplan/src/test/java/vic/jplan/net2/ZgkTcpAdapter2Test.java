package vic.jplan.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import vic.jplan.net.TransferRecorder;
import vic.jplan.net.ZgkTcpAdapterTest;

/**
 * Zengin over TCP through the adapter the client creates (ZgkLayer2, LogicalAckLayer2, SocketLayer2).
 */
public class ZgkTcpAdapter2Test {
    static final String ADAPTER = "vic.jplan.net2.ZgkTcpAdapter2";

    @Test
    public void sendsAndReceivesAFile() throws Exception {
        TransferRecorder[] sc = ZgkTcpAdapterTest.session(ADAPTER, "");
        assertEquals(Arrays.asList("opened", "fileInquire", "fileReceivedInquire", "fileInquire",
            "fileSent", "transferEnd", "closed"), sc[0].events);
        assertEquals(Arrays.asList("opened", "fileSent", "fileReceivedInquire", "transferEnd", "closed"),
            sc[1].events);
        assertTrue(TransferRecorder.same(sc, "send.dat") && TransferRecorder.same(sc, "back.dat"));
    }

    /** The server refuses the file the client asks for: the client sees NoFile and closes normally. */
    @Test
    public void deniedFileEndsWithNoFile() throws Exception {
        TransferRecorder[] sc = ZgkTcpAdapterTest.session(ADAPTER, "deny");
        assertEquals(Arrays.asList("opened", "fileSent", "fileReceivedInquire", "result:NoFile", "closed"),
            sc[1].events);
        assertNull(sc[0].error);
    }

    /** A forced disconnect of the server reaches both ends as a DisconnectException. */
    @Test
    public void forcedDisconnectEndsBothSessions() throws Exception {
        TransferRecorder[] sc = ZgkTcpAdapterTest.session(ADAPTER, "force");
        assertEquals(Arrays.asList("opened", "fileInquire", "error:DisconnectException", "closed"), sc[0].events);
        assertEquals(Arrays.asList("opened", "error:DisconnectException", "closed"), sc[1].events);
    }

    /** The server closes instead of confirming the received file: its EDANS carries an error code. */
    @Test
    public void errorResultCodeOfThePeerEndsTheSession() throws Exception {
        TransferRecorder[] sc = ZgkTcpAdapterTest.session(ADAPTER, "close");
        assertEquals(Arrays.asList("opened", "error:ResultCodeException", "closed"), sc[1].events);
    }
}
