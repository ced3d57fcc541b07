package ust;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Stand-in for a UST line device (a dedicated-line adapter that these machines lack).
 * A line is named by its terminal id and user protocol id. A call-in end waits on that name,
 * a call-out end in the same JVM connects to the waiting end, and from then on each end
 * receives, in order, the blocks that the other end writes. A read returns at most one written
 * block, so message boundaries survive as on a packet line. Closing either end ends the line.
 */
public class UstLine {
    private static final Object LOCK = new Object();
    private static final Vector answering = new Vector();

    private final String key;
    private final Block in = new Block();
    private UstLine peer = null;
    private boolean closed = false;

    public UstLine(String tid, String pid) {
        this.key = tid + "/" + pid;
    }

    /**
     * Connects this end: a call-in end waits for a caller, a call-out end waits for an answering
     * end of the same name. timeout is in milliseconds, 0 waits without limit.
     */
    public void connect(boolean callIn, long timeout) throws IOException {
        long limit = System.currentTimeMillis() + timeout;
        synchronized (LOCK) {
            if (callIn) {
                answering.addElement(this);
                LOCK.notifyAll();
            }
            try {
                while (peer == null) {
                    if (closed)
                        throw new IOException("line closed: " + key);
                    if (!callIn) {
                        for (int i = 0; i < answering.size(); i++) {
                            UstLine other = (UstLine) answering.elementAt(i);
                            if (other.key.equals(key)) {
                                answering.removeElementAt(i);
                                other.peer = this;
                                peer = other;
                                LOCK.notifyAll();
                                return;
                            }
                        }
                    }
                    long rest = limit - System.currentTimeMillis();
                    if (timeout > 0 && rest <= 0)
                        throw new InterruptedIOException("no " + (callIn ? "call" : "answer") + " on line " + key);
                    LOCK.wait(timeout > 0 ? rest : 0);
                }
            } catch (InterruptedException e) {
                throw new InterruptedIOException("line connect interrupted: " + key);
            } finally {
                answering.removeElement(this);
            }
        }
    }

    public InputStream getInputStream() {
        return new InputStream() {
            public int read() throws IOException {
                byte[] b = new byte[1];
                return (read(b, 0, 1) < 0) ? -1 : (b[0] & 0xff);
            }
            public int read(byte[] b, int off, int len) throws IOException {
                return in.read(b, off, len);
            }
        };
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }
            public void write(byte[] b, int off, int len) throws IOException {
                UstLine p = peer;
                if (p == null || closed)
                    throw new IOException("line not connected: " + key);
                p.in.write(b, off, len);
            }
        };
    }

    /** Hangs up: both ends read end of line once the blocks already sent are read. */
    public void close() {
        UstLine p;
        synchronized (LOCK) {
            closed = true;
            p = peer;
            LOCK.notifyAll();
        }
        in.end();
        if (p != null)
            p.in.end();
    }

    /** The blocks written to one end, in order. */
    private static class Block {
        private final LinkedList blocks = new LinkedList();
        private int pos = 0;
        private boolean eof = false;

        synchronized void write(byte[] b, int off, int len) throws IOException {
            if (eof)
                throw new IOException("line closed.");
            byte[] copy = new byte[len];
            System.arraycopy(b, off, copy, 0, len);
            blocks.addLast(copy);
            notifyAll();
        }

        synchronized int read(byte[] b, int off, int len) throws IOException {
            try {
                while (blocks.isEmpty() && !eof)
                    wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException("line read interrupted.");
            }
            if (blocks.isEmpty())
                return -1;
            byte[] first = (byte[]) blocks.getFirst();
            int n = Math.min(len, first.length - pos);
            System.arraycopy(first, pos, b, off, n);
            pos += n;
            if (pos == first.length) {
                blocks.removeFirst();
                pos = 0;
            }
            return n;
        }

        synchronized void end() {
            eof = true;
            notifyAll();
        }
    }
}
