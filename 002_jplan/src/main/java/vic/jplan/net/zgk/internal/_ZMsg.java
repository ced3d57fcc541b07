/*
 * Holds one protocol message: a segment byte whose low nibble selects control (0x00) or data
 * (0x01) and whose 0x10 bit selects the procedure type, a two-byte sequence number, a text length
 * and a type byte. Outgoing messages are built with setCMsg or setData, which fill all four header
 * fields at once. Incoming ones go through decode, which for data messages rebuilds the payload
 * from the type byte plus any leftover bytes the superclass reports. The is* tests classify first
 * by segment, then by type range or exact type.
 */
package vic.jplan.net.zgk.internal;

import java.io.ByteArrayOutputStream;

import vic.jplan.util.DecodeException;
import vic.jplan.util.EncodeException;
import vic.jplan.util.MessageUnit;

public class _ZMsg extends MessageUnit {
	public byte[] segment = new byte[1]; // メッセージ区分
	public byte[] seq = new byte[2]; // メッセージ通番
	/**
	 * Stored as a short, so setTextLength wraps values above 32767; for example 40000 becomes
	 * -25536.
	 */
	public short len; // テキスト長
	public byte[] type = new byte[1]; // 処理種別
	/**
	 * Payload whose first byte is the type; stays null until setData or decoding a data segment
	 * fills it.
	 */
	private byte[] data = null; // 処理データ

	static final byte SEG_CMSG   = 0x00; // メッセージ区分（制御メッセージ）
	static final byte SEG_DATA   = 0x01; // メッセージ区分（データ）

	/**
	 * Control types 0x00 to 0x05 form the CC range tested by isCCMsg.
	 */
	static final byte OP_REQ     = 0x00; // [制御電文]オープン要求
	static final byte OP_ANS     = 0x01; // [制御電文]オープン応答
	static final byte CL_REQ     = 0x02; // [制御電文]クローズ要求
	static final byte CL_ANS     = 0x03; // [制御電文]クローズ応答
	static final byte MD_REQ     = 0x04; // [制御電文]モード変更要求
	static final byte MD_ANS     = 0x05; // [制御電文]モード変更応答

	/**
	 * Types 0x10 to 0x14 form the FC range tested by isFCMsg.
	 */
	static final byte ST_REQ     = 0x10; // [不伝普電文]情報開始要求
	static final byte ST_ANS     = 0x11; // [不伝普電文]情報開始応答
	static final byte ED_REQ     = 0x12; // [不伝普電文]情報終了要求
	static final byte ED_ANS     = 0x13; // [不伝普電文]情報終了応答
	static final byte RS_REQ     = 0x14; // [不伝普電文]再送要求

	/**
	 * Evaluates to 64; setCMsg adds TTC_LEN to give a text length of 69.
	 */
	static int CMSG_LEN = 2 * 16 * 2; // 制御電文データ部長
	static int TTC_LEN = 5; // 制御部長

	/* [メッセージ共通] */

	/** デコード */
	@Override
	public void decode(byte[] b) throws DecodeException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] wb = null;
		
		super.decode(b);
		// Control messages carry no payload, so data keeps whatever it held before.
		if (isCMsg()) {
			return;
		}
		/** データの場合の処理 */
		try {
			// The type goes first so the rebuilt data matches the layout setData uses, where
			// data[0] is the type.
			baos.write(type[0]);
			wb = getOutOfBounds();
			if (wb != null) baos.write(wb, 0, wb.length);
		} catch(Exception e) {
			throw new DecodeException(e);
		}
		
		data = baos.toByteArray();

	}
	
	/** タイプ設定 */
	public void setType(byte type) {
		this.type[0] = type;
	}

	/** タイプ取得 */
	public byte getType() {
		return type[0];
	}

	/** 有効性チェック */
	public boolean isValid() {
		// A control segment needs a type in the CC or FC range, while a data segment accepts any
		// type; other segment kinds fail. The stored text length must then equal the length of
		// getBytes().
		if (isCMsg()) {
			if ((!isCCMsg()) && (!isFCMsg())) return false;
		} else if (!isData()) { // データ
			return false;
		}
		if (getTextLength() != getBytes().length) return false;
		return true;
	}

	/** データ判定 */
	public boolean isData() {
		// Masking to the low nibble ignores the procedure bit, so a segment byte of 0x11 still
		// counts as data.
		if ((segment[0] & 0x0f) == SEG_DATA) return true;
		return false;
	}

	/** 制御電文判定 */
	public boolean isCMsg() {
		if ((segment[0] & 0x0f) == SEG_CMSG) return true;
		return false;
	}

	/** 制御電文(CC接続制御)判定 */
	public boolean isCCMsg() {
		if (isCMsg() && (type[0] >= OP_REQ && type[0] <= MD_ANS)) return true;
		return false;
	}

	/** 制御電文(FC不伝普)判定 */
	public boolean isFCMsg() {
		if (isCMsg() && (type[0] >= ST_REQ && type[0] <= RS_REQ)) return true;
		return false;
	}

	/** [制御電文]オープン要求判定 */
	public boolean isOpReq() {
		if (isCMsg() && type[0] == OP_REQ) return true;
		return false;
	}

	/** [制御電文]オープン応答判定 */
	public boolean isOpAns() {
		if (isCMsg() && type[0] == OP_ANS) return true;
		return false;
	}

	/** [制御電文]クローズ要求判定 */
	public boolean isClReq() {
		if (isCMsg() && type[0] == CL_REQ) return true;
		return false;
	}

	/** [制御電文]クローズ応答判定 */
	public boolean isClAns() {
		if (isCMsg() && type[0] == CL_ANS) return true;
		return false;
	}

	/** [制御電文]モード変更要求判定 */
	public boolean isMdReq() {
		if (isCMsg() && type[0] == MD_REQ) return true;
		return false;
	}

	/** [制御電文]モード変更応答判定 */
	public boolean isMdAns() {
		if (isCMsg() && type[0] == MD_ANS) return true;
		return false;
	}

	/** [不伝普電文]情報開始要求判定 */
	public boolean isStReq() {
		if (isFCMsg() && type[0] == ST_REQ) return true;
		return false;
	}

	/** [不伝普電文]情報開始応答判定 */
	public boolean isStAns() {
		if (isFCMsg() && type[0] == ST_ANS) return true;
		return false;
	}

	/** [不伝普電文]情報終了要求判定 */
	public boolean isEdReq() {
		if (isFCMsg() && type[0] == ED_REQ) return true;
		return false;
	}

	/** [不伝普電文]情報終了応答判定 */
	public boolean isEdAns() {
		if (isFCMsg() && type[0] == ED_ANS) return true;
		return false;
	}

	/** [不伝普電文]再送要求判定 */
	public boolean isRsReq() {
		if (isFCMsg() && type[0] == RS_REQ) return true;
		return false;
	}

	/* [制御電文] */

	/** 手順種別設定 (1:相互確認) */
	public void setProcedureType(int type) {
		// Keeps the segment kind in the low nibble and clears the procedure bit; only type 1 sets
		// it again, and any other value means basic.
		segment[0] &= 0x0f;
		if (type == 1) segment[0] |= 0x10;
	}

	/** 手順種別取得 (1:相互確認, 0:基本手順) */
	public int getProcedureType() {
		if (isPC()) return 1;
		else return 0;
	}

	/** 基本手順判定 */
	public boolean isBasic() {
		if ((segment[0] & 0x10) == 0) return true;
		return false;
	}

	/** 相互確認判定 */
	public boolean isPC() {
		if ((segment[0] & 0x10) == 0x10) return true;
		return false;
	}

	/** シーケンス番号設定 */
	public void setSeqNo(int seq) {
		// Replaces the array with a two-byte big-endian encoding; a negative seq becomes 0xFF
		// 0xFF, which getSeqNo then reads as 65535.
		this.seq = intToByte(seq, 2);
	}

	/** シーケンス番号取得 */
	public int getSeqNo() {
		return byteToInt(seq);
	}

	/** テキスト長設定 */
	public void setTextLength(int len) {
		this.len = (short)len;
	}

	/** テキスト長取得 */
	public int getTextLength() {
		return len;
	}

	/** 処理種別(制御電文)設定 */
	public void setCMsg() {
		setCMsg(OP_REQ);
	}

	/** 処理種別(制御電文)設定 */
	public void setCMsg(byte type) {
		// Overwrites the whole segment byte, so any procedure bit is cleared, and the sequence
		// number is always 0 for control messages.
		segment[0] = SEG_CMSG;
		setSeqNo(0);
		setTextLength(CMSG_LEN + TTC_LEN);
		setType(type);
	}

	/** 処理種別(データ)設定 */
	public void setData(int currentProcedureType, byte[] data, int seqno) {
		
		// Null data leaves the message unchanged.
		if (data == null) return;
		
		this.data = data;
		
		segment[0] = SEG_DATA;
		if (currentProcedureType == 1) segment[0] |= 0x10;
		setSeqNo(seqno);
		setTextLength(data.length + TTC_LEN);
		// data must hold at least one byte, because its first byte becomes the type; the text
		// length is the payload length plus TTC_LEN, so 10 bytes give 15.
		setType(data[0]);
	}
	
	/** データを取得 */
	public byte[] getData() {
		// Returns the stored array itself, not a copy.
		return data;
	}
	
	/** テキスト部を取得 */
	public byte[] getText() throws EncodeException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] wb = null;
		
		if ((wb = getBytes()) == null) throw new EncodeException("no TTC.");
		// Drops the final byte of getBytes() before appending the payload, which itself begins
		// with the type byte; if either part is null, EncodeException is thrown.
		baos.write(wb, 0, wb.length - 1);
		if ((wb=getData()) == null) throw new EncodeException("no Data.");
		baos.write(wb, 0, wb.length);
		return baos.toByteArray();
	}

	// int to byte
	protected byte[] intToByte(int num, int size) {
		byte[] b = null;
		int i = 0;
		int sx = 0;
		int base = 0;
		
		// Sizes above 4 are capped at 4 bytes.
		if (size > 4) size = 4;
		
		b = new byte[size];
		
		// Any negative number encodes as all 0xFF bytes, whatever its value.
		if (num < 0) {
			for (sx=size-1; sx>=0; sx--) b[sx] = (byte)0xFF;
			return b;
		}
		
		for (i=0, sx=size-1; i < size; i++, sx--) {
			base = 1<<(8*sx);
			// Dividing by 256 to the power sx and casting keeps the low 8 bits of each quotient,
			// giving big-endian bytes: 300 with size 2 gives 300/256=1, then (byte)300=44, so {1,
			// 44}.
			b[i] = (byte)(num / base);
		}
		
		return b;
	}
	
	// byte to int
	protected int byteToInt(byte[] b) {
		char c = 0;
		int num = 0;
		int i = 0;
		int sx = 0;
		
		for (i=0, sx=b.length-1; i < b.length; i++, sx--) {
			c = (char)b[i];
			// Masking with 0xFF treats each byte as unsigned, so {1, 44} yields (1<<8)+44 = 300,
			// and an empty array yields 0.
			c = (char)(c & 0x00FF);
			num = num + (c << 8 * sx);
		}
		
		return num;
	}

}
