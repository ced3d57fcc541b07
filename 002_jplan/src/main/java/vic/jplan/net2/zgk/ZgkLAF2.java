/*
 * Builds and parses a logical acknowledgement frame: an 8-byte header followed by an optional info
 * payload. The header holds a big-endian total length in bytes 0–1, ver_id in byte 2 and af_mn in
 * byte 3. setInfo and clearInfo keep msgLen and ver_id matched to the payload, so getAllBytes can
 * size its output from msgLen. decode builds a new instance from raw bytes and leaves this one
 * untouched.
 */
package vic.jplan.net2.zgk;

import vic.jplan.net2.lack.LogicalAckFormat2;
import vic.jplan.util.DecodeException;

public class ZgkLAF2 extends LogicalAckFormat2 {

	/**
	 * Total frame size including the 8-byte header, so it is 8 when there is no payload.
	 */
	public int msgLen = 8;// バイト数

	// ビット番号
	// 0:情報（データ送受）
	// 1:制御（制御シーケンス送受）
	public byte ver_id = 0x11;

	// ビット番号
	// 0〜3 ウィンドウ値
	// 4 確認要求が立っているかどうか
	public byte af_mn;

	private byte[] info = null;

	@Override
	public void setInfo(byte[] buf) {
		this.info = buf;
		this.msgLen = 8 + buf.length;
		// A frame with a payload is marked as an info frame (0x10); clearInfo restores the ack
		// marker 0x11.
		this.ver_id = 0x10;
	}

	@Override
	public byte[] getInfo() {
		return this.info;
	}

	@Override
	public int getInfoSize() {
		return (this.info == null) ? 0 : this.info.length;
	}

	@Override
	public boolean hasInfo() {
		return (this.info != null);
	}

	@Override
	public void clearInfo() {
		this.info = null;
		this.msgLen = 8;
		this.ver_id = 0x11;
	}

	@Override
	public boolean isControlInfo() {
		if (this.info == null) {
			return false;
		}
		// A payload counts as control information when bit 0 of its first byte is clear. An empty
		// payload array would fail here.
		return ((this.info[0] & 0x01) == 0);
	}

	@Override
	public void setAckFrame(boolean b) {
		// false gives 0x01, which neither isAckFrame nor isInfoFrame accepts.
		this.ver_id = (b) ? (byte) 0x11 : (byte) 0x01;
	}

	@Override
	public boolean isAckFrame() {
		return (this.ver_id == 0x11);
	}

	@Override
	public boolean isInfoFrame() {
		return (this.ver_id == 0x10);
	}

	@Override
	public int getAckSize() {
		return 8;
	}

	@Override
	public void setAckRequestedFrame(boolean b) {
		// true clears bits 4–7 and keeps the window bits; false sets only bit 4, so
		// isAckRequestedFrame then returns false.
		if (b)
			this.af_mn &= 0x0F;
		else
			this.af_mn |= 0x10;
	}

	@Override
	public boolean isAckRequestedFrame() {
		// Only bit 4 is tested; other bits do not affect the result.
		return ((this.af_mn & 0x10) == 0);
	}

	private void setAllSize(int len) {
		this.msgLen = len;
	}

	@Override
	public int getAllSize() {
		return this.msgLen;
	}

	@Override
	public void setWindowSize(int size) {
		// Clamps to the 4-bit range: 20 becomes 15 and -3 becomes 0.
		if (size > 0x0F)
			size = 0x0F;
		if (size < 0)
			size = 0;
		// Bits 0 to 3 are replaced: setting 0x03 and then 0x04 reads back 4.
		this.af_mn = (byte) ((this.af_mn & 0xF0) | size);
	}

	@Override
	public int getWindowSize() {
		return this.af_mn & 0x0F;
	}

	public void clear() {
		// af_mn is not reset, so the window size and ack-request bit survive a clear.
		clearInfo();
		this.ver_id = 0x11;
	}

	@Override
	public byte[] getAllBytes() {
		byte[] wb = new byte[this.msgLen];
		// Big-endian length: msgLen 300 (0x012C) writes 0x01 then 0x2C. Bytes 4–7 stay zero, and
		// the payload starts at offset 8.
		wb[0] = (byte) ((this.msgLen & 0xff00) >>> 8);
		wb[1] = (byte) (this.msgLen & 0xff);
		wb[2] = this.ver_id;
		wb[3] = this.af_mn;
		if (info != null) {
			System.arraycopy(info, 0, wb, 8, info.length);
		}
		return wb;
	}

	@Override
	public LogicalAckFormat2 createLAF() {
		return new ZgkLAF2();
	}

	@Override
	public LogicalAckFormat2 decode(byte[] b) throws DecodeException {
		// Anything shorter than the 8-byte header is rejected before any field is read.
		if (b.length < 8) {
			throw new DecodeException("ByteLength=" + b.length);
		}
		ZgkLAF2 laf = new ZgkLAF2();
		// Masking with 0xff reads both bytes as unsigned, so 0x00,0x0C gives 12 and the payload is
		// bytes 8–11. Bytes past msgLen are ignored.
		laf.msgLen = (((char) b[0] & 0xff) << 8) + ((char) b[1] & 0xff);
		if (laf.msgLen > b.length) {
			throw new DecodeException("ByteLength=" + b.length + " MsgLength=" + laf.msgLen);
		}
		laf.ver_id = b[2];
		laf.af_mn = b[3];
		if (laf.msgLen > 8) {
			int len = laf.msgLen - 8;
			laf.info = new byte[len];
			System.arraycopy(b, 8, laf.info, 0, len);
		}
		return laf;
	}

}
