/*
 * Tests each UST adapter class by building a server/client pair through reflection on a line of
 * its own. Each test runs a TransferRecorder session, then checks the client's event list and that
 * the files match byte for byte. The Zengin adapters send one file and receive another in a single
 * session, and the JCA adapters send one file. The NTLA adapter runs a delivery and a collection
 * as separate sessions. The TransferRecorder statics that some tests change are restored after
 * each test.
 */
package vic.jplan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import vic.jplan.net2.JcaTcpTwinxAdapterTest;
import vic.jplan.net2.NTLAUstAdapter;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.Center;

/**
 * The UST adapters over the in-memory UST line stand-in (stubs/ust.UstLine).
 */
public class UstAdaptersTest {
    /**
     * Static across the whole JVM: each pair() call increments it, so every pair gets a distinct
     * tid (T1, T2, …) and no two sessions share a line.
     */
    private static int line = 0;

    @After
    public void records() {
        // Puts back the record size and file name class that the JCA and NTLA tests change,
        // because later tests read these statics.
        TransferRecorder.recordSize = 80;
        TransferRecorder.fileNameClass = vic.jplan.net.zgk.FileName.class;
    }

    /** A server (call-in) and a client (call-out) adapter of the class on a line of their own. */
    public static FileTransferAdapter[] pair(String adapterClass) throws Exception {
        String tid = "T" + (++line);
        FileTransferAdapter[] sc = new FileTransferAdapter[2];
        for (int i = 0; i < 2; i++) {
            // The class needs a public no-arg constructor plus setTid, setPid and
            // setCallIn(boolean) methods, which are looked up by name.
            sc[i] = (FileTransferAdapter)Class.forName(adapterClass).newInstance();
            sc[i].getClass().getMethod("setTid", String.class).invoke(sc[i], tid);
            sc[i].getClass().getMethod("setPid", String.class).invoke(sc[i], "P1");
            // Index 0 takes calls in and serves; index 1 calls out as the client, matching the
            // order session() expects.
            sc[i].getClass().getMethod("setCallIn", boolean.class).invoke(sc[i], i == 0);
        }
        return sc;
    }

    private static void zgk(String adapterClass) throws Exception {
        FileTransferAdapter[] a = pair(adapterClass);
        // Only the client is given station codes, password and application id.
        ZgkTcpAdapterTest.codes((ZgkAdapter)a[1]);
        // The client sends send.dat and then receives back.dat; session() writes both files
        // beforehand with 40 records each.
        TransferRecorder[] sc = TransferRecorder.session(a[0], a[1], "", ">send.dat", "<back.dat");
        assertEquals(Arrays.asList("opened", "fileSent", "fileReceivedInquire", "transferEnd", "closed"),
            sc[1].events);
        assertTrue(TransferRecorder.same(sc, "send.dat") && TransferRecorder.same(sc, "back.dat"));
    }

    @Test
    public void zgkAdaptersSendAndReceive() throws Exception {
        zgk("vic.jplan.net.ZgkUstAdapter");
        zgk("vic.jplan.net2.ZgkUstAdapter2");
    }

    @Test
    public void jcaAdaptersSendAFile() throws Exception {
        for (String adapter : new String[] {"vic.jplan.net.JcaUstAdapter", "vic.jplan.net2.JcaUstAdapter2"}) {
            FileTransferAdapter[] a = pair(adapter);
            JcaTcpTwinxAdapterTest.codes((Jca)a[1]);
            TransferRecorder[] sc = JcaTcpTwinxAdapterTest.session(a[0], a[1], ">F1");
            assertEquals(Arrays.asList("opened", "fileSent", "transferEnd", "closed"), sc[1].events);
            assertTrue(TransferRecorder.same(sc, "F1"));
        }
    }

    /** The terminal (client) delivers file 10 to the center and collects file 15 from it. */
    @Test
    public void ntlaAdapterCollectsAndDistributes() throws Exception {
        // NTLA uses 256-byte records and its own file name class; records() restores the defaults
        // after the test.
        TransferRecorder.recordSize = 256;
        TransferRecorder.fileNameClass = vic.jplan.net2.ntla.FileName.class;
        for (String file : new String[] {">10", "<15"}) {
            FileTransferAdapter[] a = pair("vic.jplan.net2.NTLAUstAdapter");
            ((NTLAUstAdapter)a[1]).setStationCode(new vic.jplan.net2.ntla.StationCode("1234567"));
            TransferRecorder[] sc = TransferRecorder.session(a[0], a[1], "", file);
            // Only the second-to-last event is checked, so delivery and collection may record
            // different events as long as transferEnd comes just before the end.
            assertEquals("transferEnd", sc[1].events.get(sc[1].events.size() - 2));
            assertTrue(TransferRecorder.same(sc, file.substring(1)));
        }
    }

    /** The NTLA messages carry the time of day in Japan time, whatever the machine's zone. */
    @Test
    public void ntlaMessageTimeIsJapanTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            SimpleDateFormat jst = new SimpleDateFormat("HH");
            jst.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            // The hour is read before and after encoding, and either one is accepted, so the check
            // holds even if the clock crosses an hour boundary during encode.
            String before = jst.format(new Date());
            byte[] b = Message.encode(new byte[] {(byte)0xF1, (byte)0xF0}, new Center());
            // Bytes 4 and 5 of the encoded message are read as the two-digit hour, in the unified
            // encoding.
            String hour = new String(b, 4, 2, MessageItem.getUnifiedEncodeType());
            assertTrue(hour, hour.equals(before) || hour.equals(jst.format(new Date())));
        } finally {
            // Restores the machine's default zone even when the assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
