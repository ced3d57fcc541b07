/*
 * Wraps another stream, counts the bytes its read methods return, and can check that count against
 * an expected size. When specCount is above 0, reaching end of stream with a different count
 * throws IOException from that read; 0 or the default -1 disables the check. The remaining methods
 * delegate to the wrapped stream.
 */
package vic.jplan.util;

import java.io.IOException;
import java.io.InputStream;

/**
  * byte datainput stream 
  */
public class DataCountInputStream extends InputStream
{
    
    private InputStream in = null; // wrapped stream

    protected long  count = 0;     // count
    protected long  specCount = -1;

    public DataCountInputStream(InputStream in)
    {
        this.in = in;
    }

    public int read() throws IOException
    {
        int bf = this.in.read();
        if (bf != -1) 
        {
            count ++;
        } else if(specCount > 0 && count != specCount) {
            // With specCount 100 and a stream ending after 90 bytes, the read that gets -1 throws
            // instead of returning it; reads before the end never throw here.
            throw new IOException("Data Size not match. Spec=" + specCount + " DataLength=" + count);
        }
        return bf;
    }

    public int available() throws IOException
    {
        return this.in.available();
    }

    public void close() throws IOException
    {
        this.in.close();
    }

    public synchronized void mark(int readlimit)
    {
        this.in.mark(readlimit);
    }

    public boolean markSupported()
    {
        return this.in.markSupported();
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        int cnt = this.in.read(b, off, len);
        if (cnt != -1) 
        {
            count += cnt;
        } else if(specCount > 0 && count != specCount ) {
            throw new IOException("Data Size not match. Spec=" + specCount + " DataLength=" + count);
        }
        return cnt;
    }

    public int read(byte[] b) throws IOException
    {
        int cnt = this.in.read(b);
        if (cnt != -1) 
        {
            count += cnt;
        } else if(specCount > 0 && count != specCount ) {
            throw new IOException("Data Size not match. Spec=" + specCount + " DataLength=" + count);
        }
        return cnt;
    }

    public synchronized void reset() throws IOException
    {
        this.in.reset();
        // count goes back to 0, not to the count it had at the mark.
        count = 0;
    }

    public long skip(long n) throws IOException
    {
        // Skipped bytes are not added to count, so the end-of-stream check sees the size without
        // them.
        return this.in.skip(n);
    }

    public long getSize()
    {
        return count;
    }

    public void setSpecCount(long specCount)
    {
        this.specCount = specCount;
    }

    public long getSpecCount()
    {
        return this.specCount;
    }

}
