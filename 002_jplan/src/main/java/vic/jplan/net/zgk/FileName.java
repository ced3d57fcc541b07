/*
 * Holds a twelve-byte file name field, built from a plain string, from raw bytes, or from a string
 * stored in HEX form when flg is true.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * FileNameはファイル名を扱う内部クラスである．
 */

public class FileName extends MessageItem {
	/** エントリのサイズ */
	static final int FILENAME_SIZE = 12;

	/**
	 * 文字列の値を持った新規のFileNameを構築する.
	 */
	public FileName(String str) {
		super(FILENAME_SIZE);
		set(str);
	};

	/**
	 * バイト配列の値を持った新規のFileNameを構築する.
	 */
	public FileName(byte[] value) {
		super(FILENAME_SIZE);
		set(value);
	};

	/**
	 * フラグに従い変換した文字列の値を持つ新規のFileNameを構築する. flgがtrueならばHEX形式で設定する.
	 */
	public FileName(String str, boolean flg) throws CharConversionException {
		super(FILENAME_SIZE);
		set(str, flg);
	};

};
