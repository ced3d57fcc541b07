/*
 * A JUnit test that runs a fake modem on a thread behind a local ServerSocket and points the port
 * name COM7 at it through the javax.comm.ports system property. It then drives Modem twice: once
 * on an unmapped port that must fail, and once dialling two numbers. The fake modem records every
 * command ended by a carriage return and answers NO CARRIER to any dial, so each number fails. The
 * recorded command list and the trace log file show the resulting sequence.
 */
package vic.jplan.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import vic.jplan.util.TraceLog;

/**
 * The PBS dialogue over the serial-port stand-in, with a thread playing the modem.
 */
public class ModemTest {

    @Test
    public void dialsEachAddress() throws Exception {
        // Port 0 lets the system choose a free port, whose number is then written into the port
        // mapping below.
        final ServerSocket server = new ServerSocket(0);
        final List<String> commands = new ArrayList<String>();
        Thread modem = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    StringBuilder line = new StringBuilder();
                    // Reads byte by byte until the client closes the connection, building one
                    // command per carriage return.
                    for (int c; (c = in.read()) >= 0;) {
                        if (c != '\r') {
                            line.append((char) c);
                            continue;
                        }
                        commands.add(line.toString());
                        // A command containing DT after its first character, such as
                        // "ATM0X4DT031234567877", gets NO CARRIER; "ATZ" has no DT and gets OK.
                        out.write((line.indexOf("DT") > 0 ? "\r\nNO CARRIER\r\n" : "\r\nOK\r\n").getBytes());
                        line.setLength(0);
                    }
                } catch (Exception e) {
                }
            }
        };
        modem.start();
        // Must be set before the Modem opens COM7, so that the name leads to localhost and the
        // fake modem's port.
        System.setProperty("javax.comm.ports", "COM7=localhost:" + server.getLocalPort());
        SerialPortInfo spi = new SerialPortInfo();
        spi.setPortName("COM7");
        spi.setSound(false);
        spi.setIntervalTime(0);
        // a port that is not there fails, and the next attempt starts afresh
        try {
            new Modem("COM8", "0312345678", "77");
            fail();
        } catch (Exception e) {
            // COM8 has no entry in the mapping, so opening it must fail with a message starting
            // with error number 1.
            assertTrue(e.getMessage(), e.getMessage().startsWith("error no: 1 "));
        }
        // System.out and System.err are saved here and restored in finally, so the trace setup
        // cannot leave the test's own output redirected.
        PrintStream out = System.out, err = System.err;
        File trace = Files.createTempDirectory("pbs").toFile();
        TraceLog.setMask(1024);
        TraceLog.setOut(new File(trace, "trace").getPath(), false);
        try {
            new Modem(spi, "0312345678,0398765432", "77");
        } finally {
            TraceLog.setMask(TraceLog.DEFAULT);
            System.setOut(out);
            System.setErr(err);
        }
        // Bounded at 5 s so a connection that stays open cannot hang the test.
        modem.join(5000);
        server.close();
        // Each number gets "77" appended after ATM0X4DT, for example 0312345678 becomes
        // ATM0X4DT031234567877, and an ATZ reset comes first and after each failed dial.
        assertEquals("[ATZ, ATM0X4DT031234567877, ATZ, ATM0X4DT039876543277, ATZ]", commands.toString());
        String log = new String(Files.readAllBytes(trace.listFiles()[0].toPath()));
        // The temporary directory holds only the trace file, so listFiles()[0] is that file.
        assertTrue(log, log.contains("dail 0312345678 failed! (dail time:0s)"));
    }
}
