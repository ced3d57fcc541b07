/*
 * Holds a six-byte access key field, built from a plain string, from raw bytes, or from a string
 * that set(str, flg) stores in HEX form when flg is true.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * AccessKeyはアクセスキーを扱う内部クラスである．
 */

public class AccessKey extends MessageItem {
	/** エントリのサイズ */
	static final int ACCESSKEY_SIZE = 6;

	/**
	 * 文字列の値を持った新規のAccessKeyを構築する.
	 */
	public AccessKey(String str) {
		super(ACCESSKEY_SIZE);
		set(str);
	};

	/**
	 * バイト配列の値を持った新規のAccessKeyを構築する.
	 */
	public AccessKey(byte[] value) {
		super(ACCESSKEY_SIZE);
		set(value);
	};

	/**
	 * フラグに従い変換した文字列の値を持つ新規のAccessKeyを構築する. flgがtrueならばHEX形式で設定する.
	 */
	public AccessKey(String str, boolean flg) throws CharConversionException {
		super(ACCESSKEY_SIZE);
		set(str, flg);
	};

};
