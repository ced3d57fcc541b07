/*
 * Each test prepares a working directory, launches JFTClient or a command class in a child JVM
 * with this JVM's class path, and checks the exit codes and files. startServer records every child
 * in servers so that the @After method can kill them even after a failed assertion. useServer must
 * be called before run, because the commands read their target address from system properties. The
 * static block sends command trace to a log file before any test runs.
 */
package vic.jft.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import vic.jft.client.command.FccJobCmd;
import vic.jft.client.command.JcArrivalService;
import vic.jft.client.command.JcCleanup;
import vic.jft.client.command.JcComDisc;
import vic.jft.client.command.JcFileHold;
import vic.jft.client.command.JcFileMngDelete;
import vic.jft.client.command.JcFileRegister;
import vic.jft.client.command.JcIpChange;
import vic.jft.client.command.JcJobRestart;
import vic.jft.client.command.JcJobRewait;
import vic.jft.client.command.JcJobStart;
import vic.jft.client.command.JcJobStsChange;
import vic.jft.client.command.JcJobWait;
import vic.jft.client.command.JcJobWaitStart;
import vic.jft.client.command.JcLogService;
import vic.jft.client.command.JcPartnerRegister;
import vic.jft.client.command.JcReferFileSts;
import vic.jft.client.command.JcRetransChange;
import vic.jft.client.command.JcRetryCancel;
import vic.jft.client.command.JcSetMask;
import vic.jft.client.command.JcStop;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.net.FcnClientMessenger;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.tool.FcFileMngReader;
import vic.jft.client.tool.FcFileMngWriter;
import vic.jft.client.tool.FcFileReader;
import vic.jft.client.tool.FcFileWriter;
import vic.jft.client.tool.FcPartnerReader;
import vic.jft.client.tool.FcSystemReader;

/**
 * Starts the client server (JFTClient) from a working directory made of the shipped home files,
 * with free ports, and drives its commands and CSV tools against it.
 */
public class JFTClientTest {
    /**
     * Base directory for the tests. The two-server test uses HOME-a and HOME-b, and the other
     * tests use subdirectories or suffixes, so their files do not collide.
     */
    private static final String HOME = "target/test-home";
    private static final List<Process> servers = new ArrayList<Process>();
    /**
     * Port of the server the commands currently target; login reads it, and useServer changes it.
     */
    private static int port;

    static {
        try {
            // as the commands' main does: their trace goes to a log file
            ClientSys.makeLog2("target/test-command", true);
        } catch (Exception e) {
            // A failure here fails class initialisation, so no test in the class runs.
            throw new IllegalStateException(e);
        }
    }

    /** Makes a working directory of the shipped home files with the given ports and starts a server in it. */
    private static Process startServer(String home, int port, int zgkPort) throws Exception {
        // Starts from an empty directory so that files from an earlier run never leak into this
        // one.
        deleteAll(new File(home));
        new File(home + "/resource").mkdirs();
        new File(home + "/repository").mkdirs();
        new File(home + "/data").mkdirs();
        // Copies the shipped files, replacing port text in them: the literal '= 25000' in AOM.def
        // becomes the given port, and ',5020,' in the system CSV becomes zgkPort.
        write(home + "/resource/AOM.def", read("home/resource/AOM.def").replace("= 25000", "= " + port));
        write(home + "/repository/sysInfo.csv", read("home/repository/sysInfo.csv").replace(",5020,", "," + zgkPort + ","));
        // first-start step: sysInfo from the CSV (paths of the tools are relative to user.dir)
        FcSystemReader.main(new String[] {home + "/repository/sysInfo.ser", home + "/repository/sysInfo.csv"});
        // Checks that the conversion wrote the serialized file before the server starts in this
        // directory.
        assertTrue(new File(home + "/repository/sysInfo.ser").exists());
        // The child uses this JVM's java binary and class path and has the home as its working
        // directory, so its relative resource and repository paths resolve there; stdout and
        // stderr both go to server.out.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), JFTClient.class.getName()).directory(new File(home))
                .redirectErrorStream(true).redirectOutput(new File(home + "/server.out")).start();
        servers.add(p);
        // Polls up to 100 times at 100 ms, about 10 seconds, until the server port accepts a
        // connection.
        for (int i = 0; i < 100 && !listening(port); i++) Thread.sleep(100);
        assertTrue("server listens", listening(port));
        return p;
    }

    /** Points the commands of this JVM at the server on the port. */
    private static void useServer(int p) {
        port = p;
        System.setProperty("vic.jftc.cmd.ip", "127.0.0.1");
        System.setProperty("vic.jftc.cmd.port", "" + p);
    }

    @After
    public void stopServers() {
        // Kills servers that are still running, for example after a failed assertion; a server
        // already stopped by JcStop is not affected.
        for (Process p : servers) p.destroyForcibly();
        servers.clear();
    }

    @Test
    public void commandsAgainstTheServer() throws Exception {
        // Each freePort call gives a port that was free at that moment, so the server port and
        // each partner address port come from separate calls.
        int p = freePort();
        Process server = startServer(HOME, p, freePort());
        useServer(p);
        String dir = new File(HOME).getAbsolutePath();
        // Partner CSVs: a normal partner whose address is a free port with no listener, a partner
        // loaded with -hex, and one whose code field TOOLONGCODE is expected to be refused with
        // -2.
        write(HOME + "/partner.csv", "# comment\n"
                + "PTNB,BBBBBBB,AAAAAAA,PASSWD,BASIC,127.0.0.1:" + freePort() + ",,,FALSE,FALSE,FILE,2048,3,10\n");
        write(HOME + "/partner_hex.csv", "PTNC,C3C3C3C3C3C3C3,C1C1C1C1C1C1C1,D7C1E2E2E6C4,PC,127.0.0.1:1,127.0.0.1:2,IP2,FALSE,TRUE,SESSION,1024,-1,0\n");
        write(HOME + "/partner_bad.csv", "PTND,TOOLONGCODE,AAAAAAA,PASSWD,BASIC,127.0.0.1,,,FALSE,FALSE,FILE,2048,3,10\n");
        write(HOME + "/file.csv", "SENDFILE,H,SENDFILE0001,,KEY001,FIXED,128,FALSE,data/send.dat\n"
                + "RECVFILE,S,RECVFILE0001,,KEY002,FIXED,128,FALSE,data/recv.dat\n"
                + "SENDFILE2,H,SENDFILE0002,,KEY003,VARFORMAT,,TRUE,data/send2.dat\n");

        // Registering the same CSV twice gives -3 the second time, and -force lets the repeat
        // succeed with 0.
        assertEquals(0, run(new JcPartnerRegister("JcPartnerRegister", a("-csv", dir + "/partner.csv"))));
        assertEquals(-3, run(new JcPartnerRegister("JcPartnerRegister", a("-csv", dir + "/partner.csv"))));
        assertEquals(0, run(new JcPartnerRegister("JcPartnerRegister", a("-csv", dir + "/partner.csv", "-force"))));
        assertEquals(0, run(new JcPartnerRegister("JcPartnerRegister", a("-csv", dir + "/partner_hex.csv", "-hex"))));
        assertEquals(-2, run(new JcPartnerRegister("JcPartnerRegister", a("-csv", dir + "/partner_bad.csv", "-encode", "ASCII"))));
        assertEquals(0, run(new JcFileRegister("JcFileRegister", a("-csv", dir + "/file.csv"))));

        // wait registration, its status, hold, job status, retransmit, delete
        assertEquals(0, run(new JcJobWait("JcJobWait", a("PTNB", "RECVFILE", "R", "A"))));
        // Repeating a wait registration for the same key gives -3, and an unknown partner gives
        // -2.
        assertEquals(-3, run(new JcJobWait("JcJobWait", a("PTNB", "RECVFILE", "R", "A"))));
        assertEquals(-2, run(new JcJobWait("JcJobWait", a("NOSUCH", "RECVFILE", "R", "A"))));
        // The status query returns the status as its exit code: 3 after the wait registration and
        // 21 while the record is held.
        assertEquals(3, run(new JcReferFileSts("JcReferFileSts", a("PTNB", "RECVFILE", "R", "A"))));
        assertEquals(0, run(new JcFileHold("JcFileHold", a("PTNB", "RECVFILE", "R", "A", "ON"))));
        assertEquals("held", 21, run(new JcReferFileSts("JcReferFileSts", a("PTNB", "RECVFILE", "R", "A"))));
        assertEquals(0, run(new JcFileHold("JcFileHold", a("PTNB", "RECVFILE", "R", "A", "OFF"))));
        assertEquals(0, run(new JcJobStsChange("JcJobStsChange", a("PTNB", "RECVFILE", "R", "A", "OK"))));
        assertEquals(0, run(new JcRetransChange("JcRetransChange", a("PTNB", "RECVFILE", "R", "A", "RE"))));
        // After the OK and retransmit changes, a rewait is refused with -3; once the record is
        // deleted, the status query also returns -3.
        assertEquals(-3, run(new JcJobRewait("JcJobRewait", a("PTNB", "RECVFILE", "R", "A"))));
        assertEquals(0, run(new JcFileMngDelete("JcFileMngDelete", a("PTNB", "RECVFILE", "R", "A"))));
        assertEquals(-3, run(new JcReferFileSts("JcReferFileSts", a("PTNB", "RECVFILE", "R", "A"))));

        // transmit registrations: the starts below set the NET AO calling the (absent) partners,
        // so later steps check nothing that its attempts change
        assertEquals(0, run(new JcJobWait("JcJobWait", a("PTNB", "SENDFILE", "S", "T"))));
        assertEquals(2, run(new JcReferFileSts("JcReferFileSts", a("PTNB", "SENDFILE", "S", "T"))));
        assertEquals(-3, run(new JcRetryCancel("JcRetryCancel", a("PTNB", "SENDFILE", "S"))));
        // A wait start with -g GRP ends with -1, and one for PTNC, which has no transmit wait yet,
        // gives -3.
        assertEquals(-1, run(new JcJobWaitStart("JcJobWaitStart", a("-p", "PTNB", "-g", "GRP"))));
        assertEquals(-3, run(new JcJobWaitStart("JcJobWaitStart", a("-p", "PTNC"))));
        assertEquals(0, run(new JcJobWait("JcJobWait", a("PTNC", "RECVFILE", "R", "T"))));
        // A wait start filtered by partner and file name succeeds, since the SENDFILE transmit
        // wait registered above matches.
        assertEquals(0, run(new JcJobWaitStart("JcJobWaitStart", a("-p", "PTNB", "-f", "SENDFILE"))));
        assertEquals(0, run(new JcJobRestart("JcJobRestart", a("PTNC", "RECVFILE", "R"))));
        assertEquals(0, run(new JcJobStart("JcJobStart", a("PTNC", "SENDFILE2", "S", "-f", "data/send2.dat"))));
        // After the wait start above, a direct start of the same key is refused with -3.
        assertEquals(-3, run(new JcJobStart("JcJobStart", a("PTNB", "SENDFILE", "S"))));

        // system commands
        assertEquals(1, run(new JcIpChange("JcIpChange", a("PTNC"))));
        // Consecutive IP changes for PTNC return 1 and then 2, while an unknown partner gives -2.
        assertEquals(2, run(new JcIpChange("JcIpChange", a("PTNC"))));
        assertEquals(-2, run(new JcIpChange("JcIpChange", a("NOSUCH"))));
        assertEquals(0, run(new JcArrivalService("JcArrivalService", a("OFF"))));
        assertEquals(-1, run(new JcArrivalService("JcArrivalService", a("MAYBE"))));
        assertEquals(0, run(new JcComDisc("JcComDisc", a("PTNB"))));
        assertEquals(0, run(new JcLogService("JcLogService", a("hello"))));
        assertEquals(0, run(new JcCleanup("JcCleanup", a())));
        // The mask 12 is refused with -1, while the eight-digit hex mask is accepted.
        assertEquals(-1, run(new JcSetMask("JcSetMask", a("12"))));
        assertEquals(0, run(new JcSetMask("JcSetMask", a("0000C0C0"))));

        // monitor login: a first start has the default user admin/admin
        assertTrue(login("admin", "admin"));
        // The same user with a wrong password must fail, so the check above is not simply
        // accepting any login.
        assertFalse(login("admin", "wrong"));

        assertEquals(0, run(new JcStop("JcStop", a())));
        // JcStop must end the server process with exit code 0 and close its port.
        assertEquals(0, server.waitFor());
        assertFalse(listening(port));

        // CSV tools on the repositories the server saved: export, import elsewhere, export again
        String rep = HOME + "/repository/";
        // Round trip: export the saved repositories, import the CSVs into copy, then export again;
        // equal CSVs show that the readers and writers agree.
        FcFileWriter.main(a(rep + "fileInfo.ser", HOME + "/file1.csv"));
        FcFileMngWriter.main(a(rep + "mngInfo.ser", HOME + "/mng1.csv"));
        FcFileReader.main(a(HOME + "/copy/fileInfo.ser", HOME + "/file1.csv"));
        FcFileMngReader.main(a(HOME + "/copy/mngInfo.ser", HOME + "/mng1.csv"));
        FcFileWriter.main(a(HOME + "/copy/fileInfo.ser", HOME + "/file2.csv"));
        FcFileMngWriter.main(a(HOME + "/copy/mngInfo.ser", HOME + "/mng2.csv"));
        String files = read(HOME + "/file1.csv");
        assertTrue(files, files.contains("data/send.dat") && files.contains("SENDFILE,1"));
        assertEquals(files, read(HOME + "/file2.csv"));
        assertTrue(read(HOME + "/mng1.csv").contains("PTNB,SENDFILE,1,0"));
        assertEquals(read(HOME + "/mng1.csv"), read(HOME + "/mng2.csv"));
        // The sample partner CSV is imported only to check that the reader produces a non-empty
        // file.
        FcPartnerReader.main(a(HOME + "/copy/ptnInfo.ser", "home/sample/ptnInfo.csv"));
        assertTrue(new File(HOME + "/copy/ptnInfo.ser").length() > 0);
    }

    @Test
    public void transferBetweenTwoServers() throws Exception {
        // Four free ports: each server gets a command port and a second port, and each partner
        // address points at the other server's second port.
        int pa = freePort(), za = freePort(), pb = freePort(), zb = freePort();
        startServer(HOME + "-a", pa, za);
        startServer(HOME + "-b", pb, zb);
        String a = new File(HOME + "-a").getAbsolutePath(), b = new File(HOME + "-b").getAbsolutePath();
        write(a + "/p.csv", "PTNB,BBBBBBB,AAAAAAA,PASSWD,BASIC,127.0.0.1:" + zb + ",,,FALSE,FALSE,FILE,2048,3,1\n");
        write(a + "/f.csv", "SENDFILE,H,SENDFILE0001,,KEY001,FIXED,16,FALSE," + a + "/data/send.dat\n");
        write(b + "/p.csv", "PTNA,AAAAAAA,BBBBBBB,PASSWD,BASIC,127.0.0.1:" + za + ",,,FALSE,FALSE,FILE,2048,3,1\n"
                + "PTNX,XXXXXXX,BBBBBBB,PASSWD,BASIC,127.0.0.1:port,,,FALSE,FALSE,FILE,2048,0,1\n");
        write(b + "/f.csv", "RECVFILE,S,SENDFILE0001,,KEY001,FIXED,16,FALSE," + b + "/data/recv.dat\n");
        // Two 16-character records, matching the record length of 16 in both file definitions.
        write(a + "/data/send.dat", "first record 001second record 02");
        useServer(pb);
        assertEquals(0, run(new JcPartnerRegister("JcPartnerRegister", a("-csv", b + "/p.csv"))));
        assertEquals(0, run(new JcFileRegister("JcFileRegister", a("-csv", b + "/f.csv"))));
        assertEquals(0, run(new JcJobWait("JcJobWait", a("PTNA", "RECVFILE", "R", "A"))));
        // a call to a partner whose address has a bad port fails, and B still waits for calls
        assertEquals(0, run(new JcJobStart("JcJobStart", a("PTNX", "RECVFILE", "R"))));
        // Pauses so that B's call to PTNX has had time to fail before A connects.
        Thread.sleep(1000);
        useServer(pa);
        assertEquals(0, run(new JcPartnerRegister("JcPartnerRegister", a("-csv", a + "/p.csv"))));
        assertEquals(0, run(new JcFileRegister("JcFileRegister", a("-csv", a + "/f.csv"))));
        assertEquals(0, run(new JcJobStart("JcJobStart", a("PTNB", "SENDFILE", "S"))));
        // waitFinished polls until the status is 8; a timeout returns the last status, which fails
        // this assertion.
        assertEquals("finished", 8, waitFinished("PTNB", "SENDFILE", "S", "T"));
        useServer(pb);
        assertEquals(8, run(new JcReferFileSts("JcReferFileSts", a("PTNA", "RECVFILE", "R", "A"))));
        // Equal contents show that the transfer copied the data.
        assertEquals(read(a + "/data/send.dat"), read(b + "/data/recv.dat"));
        // again: B waits anew, A restarts the finished transfer
        assertEquals(0, run(new JcJobRewait("JcJobRewait", a("PTNA", "RECVFILE", "R", "A"))));
        assertEquals(3, run(new JcReferFileSts("JcReferFileSts", a("PTNA", "RECVFILE", "R", "A"))));
        // Deleting the received file makes the equality check below prove that the second transfer
        // wrote it again.
        new File(b + "/data/recv.dat").delete();
        useServer(pa);
        assertEquals(0, run(new JcJobRestart("JcJobRestart", a("PTNB", "SENDFILE", "S"))));
        assertEquals("finished", 8, waitFinished("PTNB", "SENDFILE", "S", "T"));
        assertEquals(read(a + "/data/send.dat"), read(b + "/data/recv.dat"));
    }

    private static int waitFinished(String... key) throws Exception {
        int sts = 0;
        // Queries up to 30 times, sleeping 300 ms after each query, for about 9 seconds in all.
        for (int i = 0; i < 30 && sts != 8; i++, Thread.sleep(300)) {
            sts = run(new JcReferFileSts("JcReferFileSts", key));
        }
        return sts;
    }

    @Test
    public void licenceKeyThatFailsTheCheckIsRejected() throws Exception {
        // Runs the licence command in its own directory, so the absence of purInfo.ser there shows
        // that nothing was saved.
        File dir = new File(HOME + "/licence");
        dir.mkdirs();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "vic.jft.client.command.JcLicenseRegister",
                "JFTL-AAAA-BBBB-CCCC-DDDD").directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "out.txt")).start();
        // A key that fails the check must end the process with 255 and leave no purchase
        // repository behind.
        assertEquals(255, p.waitFor());
        assertFalse(new File(dir, "repository/purInfo.ser").exists());
    }

    @Test
    public void commandRunsWithSettingsThatLackTheTraceMask() throws Exception {
        File dir = new File(HOME + "-nomask");
        new File(dir, "resource").mkdirs();
        // Every TraceMask line is removed with a multiline regex. The test directory comes first
        // on the class path, so class-path lookups find its resource files before any others.
        write(dir + "/resource/monitor.properties", read("home/resource/monitor.properties").replaceAll("(?m)^TraceMask.*$", ""));
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                dir.getAbsolutePath() + File.pathSeparator + System.getProperty("java.class.path"),
                "vic.jft.client.command.JcStop", "-h").directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "out.txt")).start();
        // Even with the trace mask missing from the settings, the stop command's -h run must exit
        // with 0.
        assertEquals(0, p.waitFor());
    }

    private static boolean login(String user, String password) throws Exception {
        FcmLoginMsg login = new FcmLoginMsg();
        // The login data travels inside a monitor message, and the reply's completion flag is the
        // result.
        login.setUserModel(new FcrUserInfo(user, password, "default", user, null));
        FcnClientMessenger m = new FcnClientMessenger("127.0.0.1", port);
        try {
            FcmMonitorMsg reply = (FcmMonitorMsg) m.callServer(new FcmMonitorMsg(null, login));
            return reply.getMsg().isComplete();
        } finally {
            // The stream is closed even when the call throws.
            m.closeStream();
        }
    }

    private static int run(FccJobCmd cmd) {
        return cmd.execute().getExitCode();
    }

    private static String[] a(String... args) {
        return args;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the OS pick a free port. The socket is closed on return, so the port is free
        // again but could be taken before the test uses it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * A successful connect means something listens on the port; any failure counts as not
     * listening.
     */
    private static boolean listening(int p) {
        try (Socket s = new Socket("127.0.0.1", p)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void write(String file, String text) throws Exception {
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
    }

    private static void deleteAll(File f) {
        // Depth first: children are deleted before the directory itself, since File.delete fails
        // on a non-empty directory.
        File[] list = f.listFiles();
        if (list != null) for (File c : list) deleteAll(c);
        f.delete();
    }
}
