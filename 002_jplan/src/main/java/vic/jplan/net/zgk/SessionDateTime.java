/*
 * Holds a six-byte session date and time field, filled from a twelve-digit yyMMddHHmmss string
 * that is stored in HEX form against the six-byte size.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;
import vic.jplan.util.DateTimeObject;

/**
 * SessionDateTimeはセッション日付時刻を扱う内部クラスである．
 */

public class SessionDateTime extends MessageItem {
	/** エントリのサイズ */
	static final int DATE_TIME_SIZE = 6;
	/**
	 * Stays null when built from raw bytes, which is why reset may have to create it.
	 */
	private DateTimeObject dot = null;

	/**
	 * カレント日時 を持った新規のSessionDateTimeを構築する.
	 */
	public SessionDateTime() {
		super(DATE_TIME_SIZE);
		dot = new DateTimeObject();
		dot.setFormat("yyMMddHHmmss");
		// A CharConversionException is swallowed, so the field keeps whatever set left in it.
		try {
			set(dot.getDateString(), true);
		} catch (CharConversionException e) {
		}
	};

	public SessionDateTime(byte[] value) {
		super(DATE_TIME_SIZE);
		set(value);
	};

	/**
	 * カレント日時 にリセットする.
	 */
	public void reset() {
		// A value built from bytes has no dot yet; an existing dot is reused and
		// getCurrentDateTime is called on it before the string is read.
		if (dot == null) {
			dot = new DateTimeObject();
			dot.setFormat("yyMMddHHmmss");
		} else {
			dot.getCurrentDateTime();
		}
		try {
			set(dot.getDateString(), true);
		} catch (CharConversionException e) {
		}
	};

};
