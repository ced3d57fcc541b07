/*
 * Splits a stream of bytes into whole blocks and queues them for reading. When enabled, put
 * appends to an internal buffer and bringUp cuts blocks either of a fixed length or by a length
 * header found at a set offset in each block, leaving any incomplete tail in the buffer for the
 * next put. When disabled, each put becomes one block as given. Queued blocks are read in order
 * with read, get and remove, or walked without removal through the next cursor, which reset
 * rewinds.
 */
package vic.jplan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ByteAssembly {

    private int offset = 0;
    private int len = 0;
    /**
     * Fewest buffered bytes needed before a block length can be known: the block length in fixed
     * mode, or offset plus header length.
     */
    private int atLeast = 0;
    /**
     * Count of bytes held in baos that are not yet part of any block.
     */
    private int surplus = 0;
    private boolean fixed = false;
    private ByteArrayOutputStream baos = null;
    private Vector blockTable = new Vector();
    /**
     * Index of the block next() returns; kept in step when the head block is removed.
     */
    private int nextpos = 0;
    private boolean enable = false;
    private boolean include = true;
    private boolean character = false;
    private int adjustSize = 0;

    public ByteAssembly() {
        baos = new ByteArrayOutputStream();
    }

    public boolean setEnabled(boolean flag, int offset, int len) {
        return setEnabled(flag, offset, len, false);
    }

    /**
     * A negative offset selects fixed mode with blocks of len bytes; otherwise len is the width of
     * the length header at offset, binary big-endian or ASCII digits when character is true.
     */
    public boolean setEnabled(boolean flag, int offset, int len, boolean character) {
        // Settings cannot change while partial data is buffered, so the call just reports the
        // current state.
        if (baos.size() != 0)
            return enable;

        if (flag) {
            if (offset < 0) {
                if (len <= 0)
                    throw new IllegalArgumentException("invalid length");

                // fixed
                this.offset = 0;
                this.atLeast = len;
                setFixedAssembly(true);
            } else {
                this.character = character;
                // At most 4 binary bytes fit an int; ASCII headers are limited to 6 digits.
                if (len > (character ? 6 : 4) || len <= 0)
                    throw new IllegalArgumentException("invalid length");

                this.offset = offset;
                this.atLeast = offset + len;
                setFixedAssembly(false);
            }
            this.len = len;
        } else {
            this.offset = 0;
            this.len = 0;
            this.atLeast = 0;
            this.nextpos = 0;

            setFixedAssembly(false);
            setLengthInclude(true);
        }
        this.enable = flag;
        return this.enable;
    }

    public boolean isEnabled() {
        return enable;
    }

    public void adjustLength(int size) {
        this.adjustSize = size;
    }

    /**
     * A header that excludes its own width is only accepted when the header starts at offset 0.
     */
    public void setLengthInclude(boolean b) {
        if (!b) {
            if (offset == 0)
                include = b;
        } else
            include = b;
    }

    private void setFixedAssembly(boolean b) {
        fixed = b;
    }

    public boolean isFixedAssembly() {
        return fixed;
    }

    public int streamSize() {
        return this.baos.size();
    }

    public int blockSize() {
        return this.blockTable.size();
    }

    public boolean hasBlocks() {
        // 現在保持しているブロックサイズで判断する
        if (this.blockSize() == 0)
            return false;
        return true;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return len;
    }

    public synchronized void clear() {
        synchronized (blockTable) {
            baos.reset();
            blockTable.removeAllElements();
            reset();
            surplus = 0;
        }
    }

    public synchronized void put(byte[] b) throws IOException {
        if (b == null)
            return;
        put(b, 0, b.length);
    }

    public synchronized void put(byte[] b, int start, int length) throws IOException {
        byte[] msgb = null;

        synchronized (blockTable) {
            if (b == null || start < 0 || length < 1)
                return;

            // Each put into an enabled assembly may produce zero or more blocks; bytes beyond the
            // last complete block stay buffered.
            if (isEnabled()) {
                baos.write(b, start, length);
                surplus += length;

                if (surplus >= atLeast) {
                    // ブロックの再編成を行う
                    bringUp();
                }
            } else {
                // the given bytes are stored as one block
                msgb = new byte[length];
                for (int i = 0; i < length; i++)
                    msgb[i] = b[start + i];
                blockTable.addElement(msgb);
            }
        }
    }

    public synchronized byte[] read() {
        synchronized (blockTable) {
            if (blockTable.size() != 0)
                return (byte[]) blockTable.elementAt(0);
            return null;
        }
    }

    public synchronized void remove() {
        synchronized (blockTable) {
            if (blockTable.size() != 0) {
                blockTable.removeElementAt(0);
                if (nextpos > 0)
                    nextpos--;
            }
        }
    }

    public synchronized byte[] next() {
        synchronized (blockTable) {
            // Returns null once the cursor passes the last block, until reset rewinds it.
            if (blockTable.size() <= nextpos)
                return null;
            return (byte[]) blockTable.elementAt(nextpos++);
        }
    }

    public synchronized void reset() {
        nextpos = 0;
    }

    public synchronized byte[] get() {
        byte[] wb = null;

        synchronized (blockTable) {
            if ((wb = read()) != null) {
                // clear
                blockTable.removeElementAt(0);
                // The head block is gone, so the cursor moves back one to keep pointing at the
                // same remaining block.
                if (nextpos > 0)
                    nextpos--;
            }
        }
        return wb;
    }

    /**
     * Works on a snapshot of the buffer with cursor sx. Example with offset 0, len 2 and include
     * true: 7 bytes starting 0x00 0x05 give msglen 5, one 5-byte block is queued, and the 2
     * leftover bytes form the next header; if it reads 10, 10 exceeds 2 and the loop stops.
     */
    private synchronized void bringUp() throws IOException {
        byte[] wb = null;
        byte[] msgb = null;
        int i = 0;
        int msglen = 0;
        int sx = 0;
        ByteArrayInputStream bais = null;

        synchronized (blockTable) {
            wb = baos.toByteArray();

            if (isFixedAssembly())
                msglen = this.len;

            sx = 0;
            while (surplus >= atLeast) {
                if (!isFixedAssembly()) {
                    // 次ブロックサイズを計算
                    if (!character) {
                        // byte計算
                        for (i = 0, msglen = 0; i < len; i++) {
                            // The cast and mask drop sign extension so each header byte counts as
                            // 0 to 255.
                            char c = (char) (wb[sx + offset + i]);
                            c &= 0xFF;
                            msglen += c << ((len - 1 - i) * 8);
                        }
                    } else {
                        // Character計算
                        msglen = Integer.parseInt(new String(wb, sx + offset, len, "ASCII"));
                    }
                    msglen += adjustSize;
                }

                // With len 4, a top header byte of 0x80 or more overflows into a negative sum and
                // is rejected here.
                if (msglen <= 0)
                    throw new IOException("invalid block length.len=" + msglen);

                // The header length is added when the stored length counts only the bytes after
                // it.
                if (!include)
                    msglen += len;

                if (msglen <= surplus) {
                    bais = new ByteArrayInputStream(wb, sx, msglen);
                    msgb = new byte[msglen];
                    bais.read(msgb, 0, msglen);

                    // ブロックの追加
                    blockTable.addElement(msgb);

                    // カーソル更新
                    sx += msglen;
                    surplus -= msglen;
                } else
                    break;
            }
            // The buffer is rewritten only when at least one block was cut, keeping just the
            // surplus tail.
            if (bais != null) {
                baos.reset();
                baos.write(wb, sx, surplus);
            }
        }
    }

    public void finalize() {
        clear();

        try {
            super.finalize();
        } catch (Throwable e) {
        }
    }

    public String toString() {
        return "ByteAssembly[" + "fixed=" + isFixedAssembly() + ",offset=" + getOffset() + ",len=" + getLength()
                + ",stream=" + streamSize() + ",block=" + blockSize() + "]";
    }

}
