/*
 * Models a logical-layer frame: an eight-byte header (msgLen, ver_id, af_mn, reserve) plus
 * optional user info bytes. Bit 0x01 of ver_id marks an ACK frame, a clear 0x10 bit in af_mn marks
 * an ACK request, and the low four bits of af_mn hold the window size. setInfo turns the frame
 * into an information frame that requests an ACK and sets the total length, while clearInfo and
 * clear return it to an ACK frame. getAllBytes joins the encoded header with the info bytes for
 * sending.
 */
package vic.jplan.net.zgk;

import java.io.ByteArrayOutputStream;

import vic.jplan.net.lack.LogicalAckFormat;
import vic.jplan.util.DecodeException;
import vic.jplan.util.InitializeException;
import vic.jplan.util.InvalidSizeException;

/**
 * ZgkLAF は論理層で送受されるフレームフォーマットのクラス．
 * LogicalAckFormatクラスを実装している．
 * 
 * @see vic.jplan.net.lack.LogicalAckFormat
 * 
 */

public class ZgkLAF extends LogicalAckFormat {
	public short msgLen;
	public byte[] ver_id = new byte[1];
	public byte[] af_mn = new byte[1];
	public byte[] reserve = new byte[4];

	/**
	 * Two bytes of msgLen plus one each for ver_id and af_mn plus four reserved bytes.
	 */
	private static short HEADER_SIZE = 8; /* 8Byte */
	private static byte VERSION = 0x10; /* 0x10 */
	private static int MAX_WINDOW_SIZE = 15;

	private byte[] info = null;

	/**
	 * デフォルト(ＡＣＫフレーム)値で初期化する．
	 */
	public void initialize() throws InitializeException {
		super.initialize();
		setDefault();
	}

	/**
	 * 指定されたデータから各フィールドの値を取得し初期化する．
	 * 
	 * @param b
	 *            設定データ byte[]
	 */
	public void initialize(byte[] b) throws InitializeException,
			InvalidSizeException {
		super.initialize(b);
		setDefault();
	}

	/**
	 * 指定されたデータから各フィールドの値を取得する．
	 * 
	 * @param b
	 *            取得データ byte[]
	 */
	public void decode(byte[] b) throws DecodeException {
		super.decode(b);
		info = getOutOfBounds();
	}

	/* デフォルト値を設定する */
	private void setDefault() {
		ver_id[0] = VERSION;
		af_mn[0] = 0;
		setAckFrame(true);
	}

	/* ユーザ情報を設定する */
	public void setInfo(byte[] buf) {
		info = buf;
		// Passing null drops the info but leaves the frame type and length untouched; clearInfo
		// also marks the frame as ACK.
		if (buf == null)
			return;
		// A 20-byte payload gives a total length of 28.
		setAllSize(HEADER_SIZE + buf.length);
		setAckFrame(false);
		setAckRequestedFrame(true);
	}

	/* ユーザ情報を取得する */
	public byte[] getInfo() {
		return info;
	}

	/* ユーザ情報サイズを取得する */
	public int getInfoSize() {
		if (info == null)
			return 0;
		else
			return info.length;
	}

	/* ユーザ情報が有るか調べる */
	public boolean hasInfo() {
		if (info == null)
			return false;
		else
			return true;
	}

	/* ユーザ情報をクリアする */
	public void clearInfo() {
		info = null;
		setAckFrame(true);
	}

	/* ユーザ情報が制御情報か判断 */
	public boolean isControlInfo() {
		if (!hasInfo())
			return false;
		// Info counts as control information only when the low bit of its first byte is 0.
		if ((info[0] & 0x01) != 0x00)
			return false;
		return true;
	}

	/* ＡＣＫフレームを設定する */
	public void setAckFrame(boolean b) {
		if (b) {
			// Marking an ACK frame also resets the length to the bare header, since ACK frames
			// carry no info.
			ver_id[0] |= 0x01;
			msgLen = HEADER_SIZE;
		} else
			ver_id[0] &= 0xf0;
	}

	/* ＡＣＫフレームか判断する */
	public boolean isAckFrame() {
		if ((ver_id[0] & 0x01) != 0x00)
			return true;
		return false;
	}
	/* 情報フレームか判断する */
	public boolean isInfoFrame() {
		if ((ver_id[0] & 0x01) != 0x00)
			return false;
		return true;
	}
	/* ＡＣＫデータ部長を取得する */
	public int getAckSize() {
		return length();
	}

	/* ＡＣＫ要求フレームを設定する */
	public void setAckRequestedFrame(boolean b) {
		if (b) {
			// Clearing the whole high nibble also clears the 0x10 bit that isAckRequestedFrame
			// tests.
			af_mn[0] &= 0x0f;
		} else {
			af_mn[0] |= 0x10;
		}
	}

	/* ＡＣＫ要求フレームか判断する */
	public boolean isAckRequestedFrame() {
		if ((af_mn[0] & 0x10) == 0x00)
			return true;
		return false;
	}
	/* 全フレーム長を設定する */
	private void setAllSize(int len) {
		msgLen = (short) len;
	}
	/* 全フレーム長を取得する */
	public int getAllSize() {
		return msgLen;
	}
	/* ウインドウサイズを設定する */
	public void setWindowSize(int size) {
		byte b;
		Integer i;

		// Clamped to 0 through 15 to fit the nibble, so 20 becomes 15 and -3 becomes 0.
		if (size > MAX_WINDOW_SIZE)
			size = MAX_WINDOW_SIZE;
		else if (size < 0)
			size = 0;
		i = new Integer(size);
		b = i.byteValue();
		b &= 0x0f;
		// The low nibble is cleared first and then replaced by the new size.
		af_mn[0] = (byte) ((af_mn[0] & 0xf0) | b);
	}

	/* ウインドウサイズを取得する */
	public int getWindowSize() {
		return (byte) (af_mn[0] & 0x0f);
	}

	/* 各フィールドの値をクリアする */
	public void clear() {
		super.clear();
		clearInfo();
		setAckFrame(true);
	}

	/* ヘッダとユーザ情報を合わせたデータを取得する */
	public byte[] getAllBytes() {
		byte[] b = null;
		byte[] bh = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			bh = encode(); // 論理層ヘッダ
			baos.write(bh);
			if (getInfo() != null) {
				// 論理層データ
				baos.write(getInfo());
			}
		} catch (Exception e) {
			// Returns null instead of a partial frame if encoding or writing throws.
			return null;
		}
		return baos.toByteArray();
	}
}
