package vic.jplan.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import vic.jplan.file.AccessFile;
import vic.jplan.net.file.StreamFixedReader;
import vic.jplan.net.file.StreamFixedWriter;

/**
 * Drives one end of a file transfer as the client's pieces do: the server starts the transfer
 * when the session opens, opens the file the peer asks for and accepts it, accepts a sent or
 * received file, and both ends close at transfer end or on an error. mode changes one step: "deny" refuses
 * a file to send, "force" disconnects at the file inquiry, "close" closes instead of accepting a
 * received file. Each callback is recorded by name, an error as "error:<exception class>" and a
 * non-normal result code at fileReceivedInquire as "result:<code class>".
 */
public class TransferRecorder implements FileTransferListener {
    public final List<String> events = new CopyOnWriteArrayList<String>();
    public final CountDownLatch closed = new CountDownLatch(1);
    public volatile SessionEvent error = null;
    protected final FileTransferAdapter adapter;
    /** Directory of the files this end sends and receives, by protocol file name. */
    public final File dir;
    public String mode = "";
    /** Record length of the files; JCA sends one text of exactly the maximum text size. */
    public static int recordSize = 80;

    public TransferRecorder(FileTransferAdapter adapter, File dir) {
        this.adapter = adapter;
        this.dir = dir;
        adapter.addFileTransferListener(this);
    }

    /** Called at session open on the client: queue the files and start. */
    protected void clientOpened() throws Exception {
    }

    /** Class of the protocol's file name item, built from the name. */
    public static Class fileNameClass = vic.jplan.net.zgk.FileName.class;

    public void sessionOpening(SessionEvent e) {
    }

    public void sessionOpened(SessionEvent e) {
        events.add("opened");
        try {
            if (adapter.isServer())
                adapter.startTransfer();
            else
                clientOpened();
        } catch (Exception x) {
            events.add("fail:" + x);
        }
    }

    public void sessionClosed(SessionEvent e) {
        events.add("closed");
        closed.countDown();
    }

    public void sessionError(SessionEvent e) {
        events.add("error:" + e.getException().getClass().getSimpleName());
        if (error == null)
            error = e;
        close();
    }

    public void fileInquire(FileTransferEvent e) {
        events.add("fileInquire");
        FileInfoContainer fic = adapter.getCurrentFile();
        try {
            if (fic.isSendFile() && mode.equals("deny")) {
                adapter.deny();
                return;
            }
            if (mode.equals("force")) {
                adapter.forceDisconnect();
                return;
            }
            String name = fic.getFileName().getString().trim();
            fic.setTextContainer(container(fic.isSendFile(), new File(dir, name), fic.getFileName()));
            adapter.accept();
        } catch (Exception x) {
            events.add("fail:" + x);
        }
    }

    public void fileReceivedInquire(FileTransferEvent e) {
        events.add("fileReceivedInquire");
        try {
            ResultCode rc = adapter.getCurrentResultCode();
            if (!rc.isNormal())
                events.add("result:" + rc.getClass().getSimpleName());
            if (rc.isNormal() && !mode.equals("close"))
                adapter.accept();
            else
                adapter.close();
        } catch (Exception x) {
            events.add("fail:" + x);
        }
    }

    public void fileSent(FileTransferEvent e) {
        events.add("fileSent");
        try {
            adapter.accept();
        } catch (Exception x) {
            events.add("fail:" + x);
        }
    }

    public void transferEnd(FileTransferEvent e) {
        events.add("transferEnd");
        close();
    }

    protected void close() {
        try {
            adapter.close();
        } catch (Exception x) {
            events.add("fail:" + x);
        }
    }

    /** A fixed-length record container for sending or receiving file f. */
    public TextContainer container(boolean send, File f, MessageItem name) throws IOException {
        StreamFixedReader r = null;
        StreamFixedWriter w = null;
        TextContainer tc = send ? (r = new StreamFixedReader(f.getPath(), recordSize))
            : (w = new StreamFixedWriter(f.getPath(), AccessFile.CREATE | AccessFile.TRUNCATE));
        if (w != null)
            w.setRecordSize(recordSize);
        tc.setProtocolFileName(name);
        tc.setAccessKey(new vic.jplan.net.zgk.AccessKey("KEY001"));
        tc.setProtocolFileNameInfo(new vic.jplan.net.zgk.FileNameInfo("INFO"));
        return tc;
    }

    /** Adds a file container of the given direction to the adapter, as FcpAddFile and FcpOpenFile do. */
    public void addFile(boolean send, String name) throws Exception {
        FileInfoContainer fic = new FileInfoContainer();
        if (send)
            fic.setSendFile();
        else
            fic.setReceiveFile();
        adapter.addFile(fic);
        fic.setTextContainer(container(send, new File(dir, name),
            (MessageItem)fileNameClass.getConstructor(String.class).newInstance(name)));
    }

    /**
     * Runs one session between two configured adapters in dirs of their own. The client queues
     * its files at session open, in order: a name starting with '>' is sent, with '<' received.
     * The server's sendable files and the client's files to send hold 40 records each.
     */
    public static TransferRecorder[] session(FileTransferAdapter server, final FileTransferAdapter client,
            String mode, final String... files) throws Exception {
        File sdir = Files.createTempDirectory("srv").toFile();
        File cdir = Files.createTempDirectory("cli").toFile();
        for (String f : files)
            data(f.charAt(0) == '>' ? cdir : sdir, f.substring(1), 40);
        server.setServer();
        TransferRecorder s = new TransferRecorder(server, sdir);
        s.mode = mode;
        server.open();
        client.setClient();
        TransferRecorder c = new TransferRecorder(client, cdir) {
            protected void clientOpened() throws Exception {
                for (String f : files)
                    addFile(f.charAt(0) == '>', f.substring(1));
                client.startTransfer();
            }
        };
        client.open();
        c.await();
        s.await();
        return new TransferRecorder[] {s, c};
    }

    /** True when file name has the same content in the server's and the client's dir. */
    public static boolean same(TransferRecorder[] sc, String name) throws IOException {
        return java.util.Arrays.equals(bytes(new File(sc[0].dir, name)), bytes(new File(sc[1].dir, name)));
    }

    public void await() throws InterruptedException {
        closed.await(20, TimeUnit.SECONDS);
    }

    /** Writes records of recordSize bytes to dir/name. */
    public static File data(File dir, String name, int records) throws IOException {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        for (int i = 0; i < records; i++) {
            byte[] b = new byte[recordSize];
            java.util.Arrays.fill(b, (byte)('A' + (i + name.length()) % 26));
            out.write(b);
        }
        out.close();
        return f;
    }

    public static byte[] bytes(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

    public static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }
}
