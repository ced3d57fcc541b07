package vic.jplan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The UST adapters over the in-memory UST line stand-in (stubs/ust.UstLine).
 */
public class UstAdaptersTest {
    private static int line = 0;

    /** A server (call-in) and a client (call-out) adapter of the class on a line of their own. */
    static FileTransferAdapter[] pair(String adapterClass) throws Exception {
        String tid = "T" + (++line);
        FileTransferAdapter[] sc = new FileTransferAdapter[2];
        for (int i = 0; i < 2; i++) {
            sc[i] = (FileTransferAdapter)Class.forName(adapterClass).newInstance();
            sc[i].getClass().getMethod("setTid", String.class).invoke(sc[i], tid);
            sc[i].getClass().getMethod("setPid", String.class).invoke(sc[i], "P1");
            sc[i].getClass().getMethod("setCallIn", boolean.class).invoke(sc[i], i == 0);
        }
        return sc;
    }

    private static void zgk(String adapterClass) throws Exception {
        FileTransferAdapter[] a = pair(adapterClass);
        ZgkTcpAdapterTest.codes((ZgkAdapter)a[1]);
        TransferRecorder[] sc = TransferRecorder.session(a[0], a[1], "", ">send.dat", "<back.dat");
        assertEquals(Arrays.asList("opened", "fileSent", "fileReceivedInquire", "transferEnd", "closed"),
            sc[1].events);
        assertTrue(TransferRecorder.same(sc, "send.dat") && TransferRecorder.same(sc, "back.dat"));
    }

    @Test
    public void zgkAdaptersTransferFiles() throws Exception {
        zgk("vic.jplan.net.ZgkUstAdapter");
        zgk("vic.jplan.net2.ZgkUstAdapter2");
    }
}
