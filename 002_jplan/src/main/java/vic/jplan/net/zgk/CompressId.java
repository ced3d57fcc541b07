/*
 * Holds a one-byte compression flag field, "1" for compressed and "0" for not.
 */
package vic.jplan.net.zgk;

import vic.jplan.net.MessageItem;

/**
 * CompressIdは圧縮指定Idを扱う内部クラスである．
 */

public class CompressId extends MessageItem {
	/** エントリのサイズ */
	static final int COMPRESS_ID_SIZE = 1;

	/**
	 * 指定値を持った新規のCompressIdを構築する.
	 */
	public CompressId(boolean flg) {
		super(COMPRESS_ID_SIZE);
		// The boolean is stored as the text "1" or "0", which isEnabled and isValid read back.
		if (flg) {
			set("1");
		} else {
			set("0");
		}
	};

	public CompressId(byte[] value) {
		super(COMPRESS_ID_SIZE);
		set(value);
	};

	/**
	 * CompressIdが圧縮指定を示しているかどうかを調べる.
	 */
	public boolean isEnabled() {
		if (getString().equals("1"))
			return true;
		return false;
	};

	/**
	 * CompressIdが定義の値に基づいているかを調べる.
	 */
	public boolean isValid() {
		// A value read from raw bytes may be anything, so this check accepts only "1" or "0".
		if (getString().equals("1") || getString().equals("0"))
			return true;
		return false;
	};

};
