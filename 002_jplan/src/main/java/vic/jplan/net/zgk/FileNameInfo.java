/*
 * Holds a seventeen-byte file name information field, built from a plain string, from raw bytes,
 * or from a string stored in HEX form when flg is true.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * FileNameInfoはファイル名情報を扱う内部クラスである．
 */

public class FileNameInfo extends MessageItem {
	/** エントリのサイズ */
	static final int FILENAME_INFO_SIZE = 17;

	/**
	 * 文字列の値を持った新規のFileNameInfoを構築する.
	 */
	public FileNameInfo(String str) {
		super(FILENAME_INFO_SIZE);
		set(str);
	};

	/**
	 * バイト配列の値を持った新規のFileNameInfoを構築する.
	 */
	public FileNameInfo(byte[] value) {
		super(FILENAME_INFO_SIZE);
		set(value);
	};

	/**
	 * フラグに従い変換した文字列の値を持つ新規のFileNameInfoを構築する. flgがtrueならばHEX形式で設定する.
	 */
	public FileNameInfo(String str, boolean flg) throws CharConversionException {
		super(FILENAME_INFO_SIZE);
		set(str, flg);
	};

};
