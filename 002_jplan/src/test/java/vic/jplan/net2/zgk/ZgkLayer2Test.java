/*
 * Runs a ZgkTcpAdapter2 server and plays its peer by hand over a raw socket. Messages are wrapped
 * in logical-ack frames, and the server's frames are read back and acknowledged. open() starts the
 * server and connects before each test, and close() drops the socket and waits for the server
 * session to end. Each test then waits for the server and inspects the first session error it
 * recorded.
 */
package vic.jplan.net2.zgk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.TransferRecorder;
import vic.jplan.net.socket.ProxyServerSocket;
import vic.jplan.net.socket.SharedPort;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net2.ZgkTcpAdapter2;
import vic.jplan.net2.zgk.internal._ZCCOpReq;
import vic.jplan.net2.zgk.internal._ZFCStReq;
import vic.jplan.net2.zgk.internal._ZMsg;

/**
 * A ZgkTcpAdapter2 server against a peer written here byte by byte, for the receive checks.
 */
public class ZgkLayer2Test {
    private TransferRecorder server;
    private ProxyServerSocket listener;
    private Socket peer;
    private DataInputStream in;
    private OutputStream out;

    @Before
    public void open() throws Exception {
        int port = TransferRecorder.freePort();
        ZgkTcpAdapter2 a = new ZgkTcpAdapter2();
        a.setServer();
        a.setPort(port);
        server = new TransferRecorder(a, Files.createTempDirectory("zl2").toFile());
        // The port listener must be open before the adapter opens, so that the connect just below
        // succeeds at once.
        listener = SharedPort.listen(port);
        a.open();
        peer = new Socket("127.0.0.1", port);
        in = new DataInputStream(peer.getInputStream());
        out = peer.getOutputStream();
    }

    @After
    public void close() throws Exception {
        peer.close();
        // Closing the peer first ends the server's session, so await returns without waiting out
        // its 20 s limit.
        server.await();
        listener.close();
    }

    /** Sends msg as one logical-ack information frame. */
    private void send(byte[] msg) throws Exception {
        ZgkLAF2 f = new ZgkLAF2();
        f.setInfo(msg);
        out.write(f.getAllBytes());
    }

    /** Reads the next information frame, acknowledging it when asked. */
    private byte[] receive() throws Exception {
        for (;;) {
            // Every frame starts with a big-endian two-byte length that counts itself; a 10-byte
            // frame reads 0x000A and then 8 more bytes.
            int len = in.readUnsignedShort();
            byte[] b = new byte[len];
            // The length is written back into the first two bytes so that decode sees the whole
            // frame.
            b[0] = (byte)(len >> 8);
            b[1] = (byte)len;
            in.readFully(b, 2, len - 2);
            ZgkLAF2 f = (ZgkLAF2)new ZgkLAF2().decode(b);
            // Plain acknowledgement frames carry no information and are skipped.
            if (f.isAckFrame())
                continue;
            // An empty ZgkLAF2 is written as the acknowledgement before the information is
            // returned.
            if (f.isAckRequestedFrame())
                out.write(new ZgkLAF2().getAllBytes());
            return f.getInfo();
        }
    }

    @Test
    public void messageWithInvalidSegmentIsAnError() throws Exception {
        // The message is 69 bytes long, with byte 0 set to 0x05, byte 4 set to 69 and all other
        // bytes zero.
        byte[] bad = new byte[69];
        bad[0] = 0x05;
        bad[4] = 69;
        send(bad);
        // The server reports the decode failure as a session error and closes; the test waits for
        // that before checking.
        server.await();
        assertTrue(server.error.getException() instanceof MessageExchangeException);
        assertTrue(server.error.getException().getDetail() instanceof TTCDecodeException);
    }

    @Test
    public void dataOutOfSequenceIsAnError() throws Exception {
        // The anonymous ZgkLayer2 only fills in the request messages and is never opened; its
        // initializer sets the contact mode those edits read.
        ZgkLayer2 client = new ZgkLayer2() {
            {
                setCurrentMode(new TransferMode("contact"));
            }
        };
        client.setStationCode(new StationCode("CLIENT1"));
        client.setRemoteStationCode(new StationCode("SERVER1"));
        client.setPassword(new Password("PASS01"));
        client.setApplicationId(new ApplicationId("0"));
        FileInfoContainer fic = new FileInfoContainer();
        fic.setFileName(new FileName("SEQ"));
        fic.setAccessKey(new AccessKey("KEY001"));
        RecordProperty rp = new RecordProperty();
        rp.setFixed(80);
        fic.setRecordProperty(rp);

        _ZCCOpReq opreq = new _ZCCOpReq();
        opreq.edit(client, fic);
        send(_ZMsg.encode(opreq));
        // Byte 5 of the server's reply to the open request must be 0x01 before the file start
        // request is sent.
        assertEquals(0x01, receive()[5]);
        _ZFCStReq streq = new _ZFCStReq();
        streq.edit(client, fic);
        send(_ZMsg.encode(streq));
        // Byte 5 of the reply to the start request must be 0x11; only then does the bad data
        // message follow.
        assertEquals(0x11, receive()[5]);
        // Sends 80 zero bytes as a data message encoded with the arguments 2 and 0; the server's
        // check fails with a message naming seqno.
        send(_ZMsg.encode(new byte[80], 2, 0));
        server.await();
        assertTrue(server.error.getException() instanceof MessageCheckException);
        assertTrue(server.error.getException().getMessage().contains("seqno"));
    }
}
