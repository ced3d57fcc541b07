package vic.jplan.net2.zgk.internal;

import vic.jplan.net2.zgk.ControlSeqNoException;
import vic.jplan.net2.zgk.DataLengthException;
import vic.jplan.net2.zgk.TTCDecodeException;
import vic.jplan.net2.zgk.TTCTextLengthException;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.Code;
import vic.jplan.util.DecodeException;
import vic.jplan.util.EncodeException;
import vic.jplan.util.TraceLog;

/**
 * ZgkLayer2内部で使用される電文の基本クラスです。
 */
public class _ZMsg {

	/** 通信処理タイプ。self send or normal(composite) */
	protected int	procedureType = 0x00;
	/** 制御情報を構成するシーケンス番号 */
	private	int		seq	= 0x0000;
	/** 制御情報を構成するテキスト長 */
	private	int		len = 0x0000;
	/** TTC */
	private	byte  []ttc	= null;
	/** データ */
	private	byte  [] data = null;

	/**
	 * 通信処理のタイプを返します。0x00:self send, 0x01:composite。
	 * @return	int		通信処理タイプ。
	 */
	public int getProcedureType() {
		return procedureType;
	}
	
	/**
	 * シーケンス番号を返します。
	 * @return	int		シーケンス番号。
	 */
	public int getSeqNo() {
		return seq;
	}
	
	/**
	 * 制御情報を構成するテキスト長を返します。
	 * @return	int		テキスト長。
	 */
	public int getTextLength() {
		return len;
	}
	
	/**
	 * データ情報を返します。
	 * @return	byte[]	データ情報。
	 */
	public byte [] getData() {
		return data;
	}
	
	/**
	 * イベント情報を返します。
	 * @param	layer	通信処理を行なうZgkLayer2オブジェクト。
	 * @return	String	イベント情報。
	 */
	public String getEvent(ZgkLayer2 layer) {
		if ((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0) {
			TraceLog.println(TraceLog.SYSTEM_4,"<<< DATA received <<<",layer);
		}
		return "eDT";
	}

	/** 
	 * TTCを16進数表示文字列を取得します。
	 * @return	String	TTCの16進数表示文字列。
	 */
	public String getTTC() {
		if (ttc == null) return null;
		// The TTC is the 5-byte header copied out of the received message.
		return Code.parseHexString(ttc,0,5);
	}
	
	/**
	 * encode DOS data message
	 * @param data the data which need to add TTC
	 * @param seq sequence No.
	 * @param procedureType processing type
	 * @return byte [] the data
	 */
	public static byte [] encode(byte [] data,int seq,int procedureType) throws EncodeException {
		try {
		// Layout is a 5-byte header, then the data, and the length field counts the header too: 10
		// data bytes give len 15, so wb[3]=0x00 and wb[4]=0x0F.
		int len = data.length + 5;
		byte [] wb = new byte[len];
		// High nibble carries the procedure type and low nibble 1 marks a data message, which is
		// how decode reads it back.
		wb[0] = procedureType == 0x00 ? (byte)0x01 : (byte)0x11;
		// Sequence and length are written big-endian in two bytes each, so only their low 16 bits
		// are kept.
		wb[1] = (byte)((seq & 0xFF00) >>> 8);
		wb[2] = (byte)(seq & 0x00FF);
		wb[3] = (byte)((len & 0xFF00) >>> 8);
		wb[4] = (byte)(len & 0x00FF);
		// A null data array fails here and is thrown as EncodeException.
		System.arraycopy(data,0,wb,5,len - 5);
		return wb;
		} catch(Exception ex) {
			throw new EncodeException(ex.getMessage());
		}
	}

	/**
	 * encode DOS control message
	 * @param msg has TTC and control message body.
	 * @return byte[] encoded message.(69 byte) 
	 */
	public static byte [] encode(_ZMsg msg) throws EncodeException {
		try {
		// Control messages always have a fixed length of 69 bytes.
		byte [] wb = new byte[65 + 4];
		// Low nibble 0 marks a control message; the high nibble carries the procedure type.
		wb[0] = msg.procedureType == 0x00 ? (byte)0x00 : (byte)0x10;
		wb[1] = (byte)((msg.seq & 0xFF00) >>> 8);
		wb[2] = (byte)(msg.seq & 0x00FF);
		// The length field reads 69 with its high byte left 0, which decodeMsg requires.
		wb[4] = (byte)65+4;
		// The message must be a _ZCMsg; any other type ends as EncodeException.
		_ZCMsg zcmsg = (_ZCMsg)msg;
		zcmsg.encodeCMsg(wb);
		return wb;
		} catch(Exception ex) {
			ex.printStackTrace();
			throw new EncodeException(ex.getMessage());
		}
	}
	
	/**
	 * decode Byte to message
	 * @param b the data 
	 * @param layer 通信処理を行なうZgkLayer2オブジェクト。
	 * @return _ZMsg message
	 */
	public static _ZMsg decode(byte [] b,ZgkLayer2 layer) throws DecodeException {
		// Fewer than 5 bytes cannot hold the header; such input is dumped under mask 0x10000000
		// whatever the trace mask is.
		if (b == null || b.length < 5) {
			layer.dumpMessage(b,TraceLog.WARNER,"RECV");
			throw new DecodeException(Log.get("S01") + (b == null ? 0 : b.length) + ")");
		}
		// Low nibble 1 means data and 0 means control; any other value is rejected below.
		int msgSeg = b[0] & 0x0F;
		if (msgSeg == 0x01) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0) {
				layer.dumpMessage(b,TraceLog.SYSTEM_4,"RECV");
			}
			// The big-endian length in bytes 3 and 4 must equal the whole array length, header
			// included.
			int len  = (((char)b[3] & 255) << 8) + ((char)b[4] & 255);
			if (len != b.length) {
				throw new DataLengthException(Log.get("S02") + len + ":" + b.length  + ")",
						b.length + "," + Code.parseHexString(b,0,5));
			}
			int dlen = len - 5;
			_ZMsg msg = new _ZMsg();
			byte [] wb = new byte[5];
			System.arraycopy(b,0,wb,0,5);
			msg.ttc     = wb;
			// High nibble of byte 0 is the procedure type.
			msg.procedureType = (b[0] & 0xF0) >>> 4;
			msg.seq     = (((char)b[1] & 255) << 8) + ((char)b[2] & 255);
			msg.len     = len;
			msg.data    = new byte[dlen];
			System.arraycopy(b,5,msg.data,0,dlen);
			return msg;
		}
		if (msgSeg == 0x00) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
				layer.dumpMessage(b,TraceLog.SYSTEM_3,"RECV");
			}
			return decodeMsg(b);	
		}
		layer.dumpMessage(b,TraceLog.WARNER,"RECV");
		throw new TTCDecodeException(Log.get("S04") + msgSeg + ")",
					Code.parseHexString(b,0,5));
	}
	
	/**
	 * Byte 5, the first byte after the header, selects the control message class.
	 */
	private static _ZMsg decodeMsg(byte [] b) throws DecodeException {
		_ZMsg msg  = null;
		if (b.length < 6) {
			throw new DecodeException(Log.get("S03") + ((((char)b[3] & 255) << 8) + ((char)b[4] & 255)) + ":" + b.length + ")");
		}
		switch (b[5]) {
			case (byte)0x00: // Control Operation Request
				msg = new _ZCCOpReq();
				break;
			case (byte)0x01: // Control Operation Answer
				msg = new _ZCCOpAns();
				break;
			case (byte)0x02: // Control Close Request
				msg = new _ZCCClReq();
				break;
			case (byte)0x03: // Control Close Answer
				msg = new _ZCCClAns();
				break;
			case (byte)0x04: // Control Modify Request
				msg = new _ZCCMdReq();
				break;
			case (byte)0x05: // Control Modify Answer
				msg = new _ZCCMdAns();
				break;
			case (byte)0x10: // File Status Request
				msg = new _ZFCStReq();
				break;
			case (byte)0x11: // File Status Answer
				msg = new _ZFCStAns();
				break;
			case (byte)0x12: // File End Request
				msg = new _ZFCEdReq();
				break;
			case (byte)0x13: // File End Answer
				msg = new _ZFCEdAns();
				break;
			case (byte)0x14: // File Restart Request
				msg = new _ZFCRsReq();
				break;
			default:
				throw new DecodeException(Log.get("S05") + Code.parseHexString(b,5,1) + ")");
		}
		// The header is stored before validation so the exceptions below can include the TTC in
		// hex.
		byte [] wb = new byte[5];
		System.arraycopy(b,0,wb,0,5);
		msg.ttc     = wb;
		int len     = (((char)b[3] & 255) << 8) + ((char)b[4] & 255);
		// Both the length field and the actual array length must be exactly 69.
		if (len != 69 || b.length != len) {
			throw new TTCTextLengthException(Log.get("S03") + len + ":" + b.length + ")",
						msg instanceof _ZCCMsg,b.length + "," + msg.getTTC());
		}
		int seq     = (((char)b[1] & 255) << 8) + ((char)b[2] & 255);
		// Control messages must carry sequence number 0.
		if (seq != 0) {	
			throw new ControlSeqNoException(Log.get("S08") + seq + ")",
						msg instanceof _ZCCMsg,
						msg.getTTC() + "," + Log.get("D" + Code.parseHexString(b,5,1)));
		}
		msg.procedureType = (b[0] & 0xF0) >> 4;
		msg.seq     = seq;
		msg.len     = 69;
		((_ZCMsg)msg).decodeCMsg(b);
		return msg;
	}
}
