/*
 * Holds a six-byte password field, built from a plain string, from raw bytes, or from a string
 * stored in HEX form when flg is true.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * Passwordはパスワードを扱う内部クラスである．
 */

public class Password extends MessageItem {
	/** エントリのサイズ */
	static final int PASSWORD_SIZE = 6;

	/**
	 * 文字列の値を持った新規のPasswordを構築する.
	 */
	public Password(String str) {
		super(PASSWORD_SIZE);
		set(str);
	};

	/**
	 * バイト配列の値を持った新規のPasswordを構築する.
	 */
	public Password(byte[] value) {
		super(PASSWORD_SIZE);
		set(value);
	};

	/**
	 * フラグに従い変換した文字列の値を持つ新規のPasswordを構築する. flgがtrueならばHEX形式で設定する.
	 */
	public Password(String str, boolean flg) throws CharConversionException {
		super(PASSWORD_SIZE);
		set(str, flg);
	};

};
