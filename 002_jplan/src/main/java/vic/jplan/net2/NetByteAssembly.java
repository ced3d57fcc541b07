/*
 * Splits an incoming byte stream into whole blocks that are queued in blockTable, keeping any
 * trailing partial block in buffer until the next put completes it. setEnabled picks the splitting
 * rule: a fixed block size, a length header at an offset (binary big-endian or decimal text), or a
 * size chosen from the leading type byte when the offset is 10000. When disabled, each put's data
 * becomes one block as is. Consumers take blocks with read then remove, with get, or walk them
 * with next and reset, which share the nextpos cursor.
 */
package vic.jplan.net2;

import java.util.ArrayList;

public class NetByteAssembly {
    /**
     * Leftover bytes from earlier puts that did not yet form a whole block; null when nothing is
     * pending.
     */
    private byte[] buffer = null;
	private ArrayList blockTable = new ArrayList(2048);
	/**
	 * Bytes needed before a block length can be known: the fixed block size, or headOffset plus
	 * the header length.
	 */
	private int atLeast = 0;
	private int nextpos = 0;
	private int headOffset = 0;
	private boolean fixed = false;
	private boolean enable = false;
	private boolean include = true;
	private boolean character = false;
	private int adjustSize = 0;
	
	public NetByteAssembly() {
	}

	/**
	 * Binary length header; same as the four-argument form with character false.
	 */
	public boolean setEnabled(boolean flag, int offset, int len) {
		return setEnabled(flag,offset,len,false);
	}

	public boolean setEnabled(boolean flag, int offset, int len, boolean character) {
		// The mode cannot change while a partial block is buffered; the current enabled state is
		// returned unchanged.
		if (buffer != null) return enable;
		if (flag) {
			// A negative offset selects fixed-size blocks of len bytes.
			if (offset < 0 ) {
				if (len <= 0) throw new IllegalArgumentException("invalid length");
				fixed = true;
				atLeast = len;
			}
			else if (offset == 10000) {
				// block size is derived from the message type code (see getMessageSize)
				headOffset = offset;
				atLeast = 2;
				fixed = false;
			}	
			else {
				this.character = character;
				// Binary headers are capped at 4 bytes so the shifted sum fits an int; text
				// headers allow up to 6 digits.
				if (len > (character ? 6 : 4) || len <= 0) throw new IllegalArgumentException("invalid length");
				headOffset = offset;
				atLeast = headOffset+len;
				fixed = false;
			}
		}
		else {
			// Disabled mode still records len, which getLength ignores because it reports the
			// first queued block instead.
			atLeast = len;
			fixed = false;
			setLengthInclude(true);
		}
		enable = flag;
		nextpos = 0;
		return enable;
	}

	public boolean isEnabled() {
		return enable;
	}

	public void adjustLength(int size) {
		this.adjustSize = size;
	}
	
	/**
	 * Turning inclusion off is refused while bytes are buffered, since pending data was measured
	 * under the old rule; turning it on always applies.
	 */
	public void setLengthInclude(boolean flag) {
		if (flag) {
			include = true;
		}
		else if (buffer == null) {
			include = false;
		}
	}

	private void setFixedAssembly(boolean flag) {
		fixed = flag;
	}

	public boolean isFixedAssembly() {
		return fixed;
	}

	public int streamSize() {
		if (buffer == null || !enable) return 0;
		return buffer.length;
	}

	public int blockSize() {
		return blockTable.size();
	}

	public boolean hasBlocks() {
		return (blockTable.size() != 0);
	}

	public int getOffset() {
		if (enable) {
			return ((fixed) ? 0 : headOffset);
		}
		return 0;
	}

	/**
	 * When enabled, this is the header length (e.g. offset 2, len 2 gives 2) or the fixed block
	 * size.
	 */
	public int getLength() {
		if (enable) {
			return ((fixed) ? atLeast : atLeast - headOffset);
		}
		else if (blockTable.size() == 0) return 0;
		return ((byte[])blockTable.get(0)).length;
	}

	public synchronized void clear() {
		buffer = null;
		blockTable.clear();
		nextpos = 0;
	}

	public synchronized void put(byte[] data) {
		put(data,0,data.length);
	}

	public synchronized void put(byte[] b, int start, int length) {
		// Null data, a negative start or an empty range are ignored silently.
		if (b == null || start < 0 || length < 1) return;
		byte[] work = null;
		if (buffer == null) {
			work = new byte[length];
			System.arraycopy(b,start,work,0,length);
		}
		else {
			int bufLen = buffer.length;
			work = new byte[bufLen+length];
			System.arraycopy(buffer,0,work,0,bufLen);
			System.arraycopy(b,start,work,bufLen,length);
		}
		if (!enable) {
			blockTable.add(work);
			return;
		}
		int wbLen = work.length;
		if (!fixed) {
			if (headOffset == 10000) {
				int pos = 0;
				int blkLen = 0;
				// Strictly more than atLeast bytes must remain, so a block is never sized from its
				// header alone.
				while(pos + atLeast < wbLen) {
					blkLen = 0;
					blkLen = getMessageSize(work,pos);
					// A block longer than the remaining bytes stops the loop and stays buffered
					// for the next put.
					if (wbLen-pos < blkLen || blkLen == 0) break;
					byte[] blk = new byte[blkLen];
					System.arraycopy(work,pos,blk,0,blkLen);
					blockTable.add(blk);
					pos += blkLen;
				}
				int rest = wbLen - pos;
				if (rest <= 0) buffer = null;
				else {
					buffer = new byte[rest];
					System.arraycopy(work,pos,buffer,0,rest);
				}
				return;				
			}
			int pos = 0;
			int blkLen = 0;
			while(pos + atLeast < wbLen) {
				blkLen = 0;
				if (character) {
					try {
						// The header digits are read as ISO-8859-1 text; a non-numeric header
						// raises IllegalArgumentException and the bytes of this put are not kept.
						blkLen = Integer.parseInt(new String(work, pos+headOffset, atLeast-headOffset, "iso-8859-1"));
					} catch(Exception ex) {
						throw new IllegalArgumentException("invalid block length by character.");
					}
				}
				else {
					for(int i =headOffset; i < atLeast; i++) {
						// Big-endian: header bytes 0x01,0x00 give 256.
						blkLen = (blkLen << 8) + ((char)work[pos+i] & 0xff );
					}
				}
				blkLen += adjustSize;
				if (!include) {
					// When the header counts only the body, the header bytes up to atLeast are
					// added, e.g. body 256 with atLeast 4 gives 260.
					blkLen += atLeast;
				}
				if (blkLen < 0) {
					throw new IllegalArgumentException("invalid block length.");
				}
				// A zero length would never advance pos, so it stops splitting and leaves the data
				// buffered.
				if (wbLen-pos < blkLen || blkLen == 0) break;
				byte[] blk = new byte[blkLen];
				System.arraycopy(work,pos,blk,0,blkLen);
				blockTable.add(blk);
				pos += blkLen;
			}
			int rest = wbLen - pos;
			if (rest <= 0) buffer = null;
			else {
				buffer = new byte[rest];
				System.arraycopy(work,pos,buffer,0,rest);
			}
			return;
		}
		// Fixed mode: with atLeast 10 and 25 bytes, two blocks are queued and 5 bytes are
		// buffered.
		int count = wbLen / atLeast;
		for(int i = 0; i < count; i++) {
			byte[] blk = new byte[atLeast];
			System.arraycopy(work,atLeast*i,blk,0,atLeast);
			blockTable.add(blk);
		}
		int rest = wbLen % atLeast;
		if (rest == 0) buffer = null;
		else {
			buffer = new byte[rest];
			System.arraycopy(work,atLeast*count,buffer,0,rest);
		}
		return;
	}

	private int getMessageSize(byte[] data, int pos) {
		// Block size comes from the first byte, or the first two when the first is 0xf0; any other
		// code gives 260.
		if (data[pos] == (byte)0xf1) return 17;
		if (data[pos] == (byte)0xf2) return 260;
		if (data[pos] == (byte)0xf3) return 15;
		if (data[pos] == (byte)0xf8 || data[pos] == (byte)0xf9) return 10;
		if (data[pos] == (byte)0xf0 && data[pos+1] == (byte)0xf1) return 17;
		if (data[pos] == (byte)0xf0 && data[pos+1] == (byte)0xf2) return 15;
		return 260;
	}

	public synchronized byte[] read() {
		if (blockTable.size() == 0) return null;
		return (byte[])blockTable.get(0);
	}

	public synchronized void remove() {
		if (blockTable.size() == 0) return;
		blockTable.remove(0);
		// Keeps the next() cursor on the same block after the head is removed.
		if (nextpos > 0) nextpos--;
	}

	/**
	 * Walks the queue without removing anything; reset restarts at the head.
	 */
	public synchronized byte[] next() {
		int size = blockTable.size();
		if (size == 0 || size <= nextpos) return null;
		byte[] block = (byte[])blockTable.get(nextpos);
		if (block != null) nextpos++;
		return block;
	}

	public synchronized void reset() {
		nextpos = 0;
	}

	public synchronized byte[] get() {
		if (blockTable.size() == 0) return null;
		byte[] block = (byte[])blockTable.get(0);
		blockTable.remove(0);
		if (nextpos > 0) nextpos--;
		return block;
	}

	public void finalize() {
		buffer = null;
		blockTable.clear();
		blockTable = null;
		try {
			super.finalize();
		}
		catch (Throwable e) { }
	}

	public String toString() {
		return "ByteAssembly["+"fixed="+isFixedAssembly()+" offset="+getOffset()+" len="+getLength()+" stream="+streamSize()+" block="+blockSize()+"]";
	}
}
