/*
 * Packs a byte buffer into a run-length format and unpacks it again. compress writes a two-byte
 * length header, then blocks each led by a control byte whose top two bits pick the kind (00
 * literal, 01 run of zeros, 10 run of spaces, 11 run of the next byte) and whose low six bits give
 * a count up to 63, then a 0x00 terminator. melt reverses this, writing zeros and spaces in the
 * ASCII or EBCDIC codes chosen by setAscii or setEbcdic. The block helpers leave their result in
 * the shared data and size fields, so each result must be read before the next block is built.
 */
package vic.jplan.net.zgk;

import java.io.ByteArrayOutputStream;

import vic.jplan.net.TextCompressor;

/**
 * ZCompressor <br>
 * TextCompressorクラスを実装した交換仕様圧縮クラスである．
 * 
 * @see vic.jplan.net.TextCompressor
 */

public class ZCompressor extends TextCompressor {
	/**
	 * Added to the data length in the header; melt compares the header with the decoded count plus
	 * this value.
	 */
	static final int TTC_SIZE = 5;

	/**
	 * Control-byte markers kept in the top two bits; the low six bits hold the count.
	 */
	private static final int ZERO_COMP = 0x40;
	private static final int SPACE_COMP = 0x80;
	private static final int ETC_COMP = 0xc0;

	/**
	 * Shortest run worth compressing: with the default 3, "AA" stays literal and "AAA" becomes a
	 * run block.
	 */
	private int digit = 3; // 0x03 圧縮する文字数の桁数
	private String code = "ASCII";
	/**
	 * Result of the last bytesBlock call, read back through getBytes and size.
	 */
	private byte[] data = null;
	private int size = 0;
	
	/**
	 * 指定されたバイト配列を圧縮する. inの内容をoutへ圧縮する．
	 */
	public int compress(ByteArrayOutputStream in, ByteArrayOutputStream out) {
		byte[] textLen = new byte[2]; // 圧縮前の電文長
		int startSx = 0;
		int endSx = 0;
		int sx = 0;
		int len = 0;
		int same = 0;
		int compSize = 0;
		int compStart = 0;

		byte[] buf = null;
		byte[] compBlock = null;

		boolean last_flg = false; // 終端処理を要するフラグ．
		boolean comp_flg = false;

		// Null streams and empty input both return -2 before anything is written to out.
		if ((in == null) || (out == null))
			return -2;
		if ((len = in.size()) == 0)
			return -2;
		len = in.size();
		/* データの長さを2byteで指定する */
		textLen[0] = (byte) ((len + TTC_SIZE) >> 8); /* 電文長(上位) */
		textLen[1] = (byte) (len + TTC_SIZE); /* 電文長(下位) */
		out.write(textLen, 0, 2);

		buf = in.toByteArray();

		sx = 0; /* 圧縮対象先頭のインデックス */
		// Stops one short of the end because each step compares buf[sx] with buf[sx + 1].
		while (sx < (len - 1)) {
			startSx = sx;
			while (sx < (len - 1)) {
				last_flg = false;
				same = 0;
				if (buf[sx] == buf[sx + 1]) { /* 先頭(↓)の文字が同じか */
					// Run length counted from sx, never looking past index len - 1.
					same = getSameCharCount(buf, sx, len - 1);
					if (isCompressible(same)) {
						bytesBlock(buf[sx], same);
						// The run block is kept aside because the literal block before it is built
						// next with bytesBlock, which overwrites data and size.
						compBlock = getBytes();
						compSize = size();
						compStart = sx;
						endSx = sx;
						// Jumps over the whole run so scanning resumes at the first differing
						// byte.
						sx += same;
						comp_flg = true;
						break;
					} else
						sx += same;
				} else {
					sx++;
				}
				if (same < digit) {
					last_flg = true;
				}
			}
			if (last_flg && (same < digit) && (buf[len - 1] != buf[len - 2])) {
				sx++;
			}
			/* 圧縮しない部位の処理 */
			if (!comp_flg) {
				endSx = sx;
			}
			// Bytes from startSx up to endSx that were not part of a run go out as literal blocks
			// ahead of the run block.
			if (startSx < endSx) {
				bytesBlock(buf, startSx, endSx - startSx);
				out.write(getBytes(), 0, size());
			}
			/* 圧縮部位の処理 */
			if (comp_flg) {
				out.write(compBlock, 0, compSize);
				comp_flg = false;
			}

		}
		/* データの最後がそのまま出力されないときの処理 */
		if ((len == 1)
				|| (!last_flg && (buf[len - 1] != buf[len - 2]))) {
			startSx = sx;
			endSx = sx + 1;
			bytesBlock(buf, startSx, endSx - startSx);
			// A one-byte literal block is its count byte 1 followed by the byte, so exactly two
			// bytes are written.
			out.write(getBytes(), 0, 2);
		}
		out.write(0); // 終端設定

		// Returns -1 when the encoded frame is not shorter than the input, although out already
		// holds it; 0 means it shrank.
		if (len <= out.size())
			return -1;
		return 0;
	}

	/**
	 * 指定されたバイト配列を解凍する. inの内容をoutへ解凍する．
	 */
	public int melt(ByteArrayOutputStream in, ByteArrayOutputStream out) {
		int i = 0;
		int j = 0;

		int zero = 0;
		int space = 0;
		int err = 0;
		int sum = 0;
		int data_cnt = 0;
		int num = 0;
		int compBit = 0;

		byte[] in_data = in.toByteArray(); // 処理データ

		// Empty input, or fewer than the two header bytes, returns -1.
		if (in.size() == 0)
			return -1;
		if (in_data.length < 2)
			return -1;
		/* ZERO コードとスペースコードの指定 */
		zero = getZeroCode();
		space = getSpaceCode();
		if (err == -2)
			return err;

		// Decoding starts after the two header bytes and stops before the final byte, which
		// compress writes as the terminator.
		i = 2;
		while (i < (in_data.length - 1)) {
			// For control byte 0x83 the top bits are 10 and the count is 3, so three space codes
			// are written.
			num = (in_data[i] & 0x3f); // 圧縮文字数 0x00〜0x3f
			compBit = (in_data[i] & 0xc0);
			switch (compBit) {
			case 0x00:
				i += 1;
				// A literal count reaching past the end of the input returns -1 instead of reading
				// out of range.
				if (i + num > in_data.length)
					return -1;
				out.write(in_data, i, num);
				// Leaves i on the last literal byte so the increment at the loop end lands on the
				// next control byte.
				i = i + num - 1;
				break;
			case ZERO_COMP:
				for (j = 0; j < num; j++)
					out.write(zero);
				break;
			case SPACE_COMP:
				for (j = 0; j < num; j++)
					out.write(space);
				break;
			case ETC_COMP:
				// The repeated byte follows the control byte; i moves onto it so the loop's
				// increment then skips it.
				i += 1;
				for (j = 0; j < num; j++)
					out.write(in_data[i]);
				break;
			default:
				return -1;
			}
			data_cnt += num;
			i++;
		}
		if (((in_data[0] * 256) + in_data[1]) != (data_cnt + TTC_SIZE)) {
			if (i >= in_data.length || in_data[i++] != 0) // 0x00の時は無視
				return -1;
		}
		return 0;
	}

	private void bytesBlock(byte b, int len) {
		// Spaces and zeros of the current code set (0x20 and 0x30 in ASCII, 0x40 and 0xF0 in
		// EBCDIC) get the one-byte run form; any other byte needs the two-byte form that carries
		// the byte itself.
		if (isAscii()) {
			switch (b) {
			case 0x20:
				data = compress(SPACE_COMP, len);
				break;
			case 0x30:
				data = compress(ZERO_COMP, len);
				break;
			default:
				data = compress(b, len);
				break;
			}
		} else {
			switch (b) {
			case 0x40:
				data = compress(SPACE_COMP, len);
				break;
			case (byte) 0xF0:
				data = compress(ZERO_COMP, len);
				break;
			default:
				data = compress(b, len);
				break;
			}
		}
		size = data.length;
	}

	public byte[] getBytes() {
		return data;
	}

	public int size() {
		return size;
	}

	public void bytesBlock(byte[] buf, int offset, int len) {
		data = notCompress(buf, offset, len);
		size = data.length;
	}

	/*
	 * 圧縮(ゼロ/スペースの連続用) 63文字ごとに圧縮情報(id + 文字数)を1byteで設定する
	 */
	private byte[] compress(int id, int len) {
		// Splits the run into pieces of at most 63: len 130 gives id+63, id+63, id+4, and a
		// multiple such as 126 gives two bytes of id+63.
		int num = len / 63;
		int rest;
		int i;
		byte[] rb;

		if ((rest = len % 63) != 0)
			num += 1;
		else
			rest = 63;
		rb = new byte[num];
		for (i = 0; i < num - 1; i++) {
			rb[i] = (byte) (id + 63);
		}
		rb[i] = (byte) (id + rest);
		return rb;
	}

	/**
	 * Same split, but each piece is a control byte followed by the repeated byte; full pieces use
	 * 0xFF, which is ETC_COMP plus 63.
	 */
	private byte[] compress(byte b, int len) {
		int num = len / 63;
		int rest;
		int i = 0;
		byte[] rb;

		if ((rest = len % 63) != 0)
			num += 1;
		else
			rest = 63;
		num *= 2;
		rb = new byte[num];
		for (i = 0; i < num - 2;) {
			rb[i++] = (byte) 0xFF;
			rb[i++] = b;
		}
		rb[i++] = (byte) (ETC_COMP + rest);
		rb[i] = b;
		return rb;
	}
	/*
	 * 圧縮しない byte[]
	 */
	private byte[] notCompress(byte[] b, int offset, int len) {
		// Each chunk of up to 63 bytes takes one count byte plus its data, so a chunk starts every
		// 64 output bytes; for len 70 the output is 72 bytes, with 63 at index 0 and 7 at index
		// 64.
		int num = len / 63;
		int rest;
		int i;
		int j;
		int k;
		byte[] rb;

		if ((rest = len % 63) != 0)
			num += 1;
		else
			rest = 63;
		rb = new byte[num + len];
		for (i = 0; i < num - 1; i++) {
			rb[(i * 64)] = 63;
			for (j = 0; j < 63; j++) {
				rb[(i * 64) + j + 1] = b[(i * 63) + j + offset];
			}
		}
		rb[(i * 64)] = (byte) rest;
		for (k = 0; k < rest; k++) {
			rb[(i * 64) + k + 1] = b[(i * 63) + k + offset];
		}
		return rb;
	}

	private int getSameCharCount(byte[] buf, int start, int len) {
		int i = 0;

		// For "AAAB" from index 0 the loop stops at i = 2, giving a count of 3 that includes the
		// first byte.
		for (i = start; (i < len) && (buf[i] == buf[i + 1]); i++);
		return ((i - start) + 1);
	}

	private boolean isCompressible(int num) {
		if (num < digit)
			return false;
		return true;
	}

	private int getSpaceCode() {
		int space;

		// Any code set other than the two named gives -2.
		if (code.equals("EBCDIC")) {
			space = 0x40;
		} else if (code.equals("ASCII")) {/* (0x20) */
			space = 0x20;
		} else {
			space = -2;
		}
		return space;
	}

	private int getZeroCode() {
		int zero;

		if (code.equals("EBCDIC")) {
			zero = 0xF0;
		} else if (code.equals("ASCII")) {
			zero = 0x30;
		} else {
			zero = -2;
		}
		return zero;
	}

	public void setAscii() {
		code = "ASCII";
	}

	public void setEbcdic() {
		code = "EBCDIC";
	}

	public boolean isAscii() {
		if (code.equals("ASCII"))
			return true;
		return false;
	}

	public boolean isEbcdic() {
		if (code.equals("EBCDIC"))
			return true;
		return false;
	}

	public void setDigit(int digit) {
		this.digit = digit;
	}

	public int getDigit() {
		return digit;
	}

};
