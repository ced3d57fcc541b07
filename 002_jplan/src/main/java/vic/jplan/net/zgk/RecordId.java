/*
 * Holds a one-byte record type field, "0" for fixed and "1" for variable.
 */
package vic.jplan.net.zgk;

import vic.jplan.net.MessageItem;

/**
 * RecordIdはレコードIdを扱う内部クラスである．
 */

public class RecordId extends MessageItem {
	/** エントリのサイズ */
	static final int RECORD_ID_SIZE = 1;

	/**
	 * 指定値を持った新規のRecodeIdを構築する.
	 */
	public RecordId(String str) {
		super(RECORD_ID_SIZE);
		// Only the exact text "fixed" gives "0"; every other string, including misspellings, gives
		// "1", and a null str throws NullPointerException.
		if (str.equals("fixed")) {
			set("0");
		} else {
			set("1");
		}
	};

	public RecordId(byte[] value) {
		super(RECORD_ID_SIZE);
		set(value);
	};

	/**
	 * RecordIdがfixedを示しているかどうかを調べる.
	 */
	public boolean isFixed() {
		if (getString().equals("0"))
			return true;
		return false;
	};

	/**
	 * RecordIdがvariableを示しているかどうかを調べる.
	 */
	public boolean isVariable() {
		if (getString().equals("1"))
			return true;
		return false;
	};

	/**
	 * RecordIdがfixed/variableどちらかを示しているかを調べる.
	 */
	public boolean isValid() {
		// A field read from raw bytes can hold any byte, which this check rejects.
		if (isFixed() || isVariable())
			return true;
		return false;
	};

};
