/*
 * Holds a seven-byte station code field, built from a plain string, from raw bytes, or from a
 * string stored in HEX form when flg is true.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * StationCodeは局コードを扱う内部クラスである．
 */

public class StationCode extends MessageItem {
	/** エントリのサイズ */
	static final int STATION_CODE_SIZE = 7;

	/**
	 * 文字列の値を持った新規のStationCodeを構築する.
	 */
	public StationCode(String str) {
		super(STATION_CODE_SIZE);
		set(str);
	};

	/**
	 * バイト配列の値を持った新規のStationCodeを構築する.
	 */
	public StationCode(byte[] value) {
		super(STATION_CODE_SIZE);
		set(value);
	};

	/**
	 * フラグに従い変換した文字列の値を持つ新規のStationCodeを構築する. flgがtrueならばHEX形式で設定する.
	 */
	public StationCode(String str, boolean flg) throws CharConversionException {
		super(STATION_CODE_SIZE);
		set(str, flg);
	};

};
