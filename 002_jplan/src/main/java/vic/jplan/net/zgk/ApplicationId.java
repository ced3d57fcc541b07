/*
 * Holds a one-byte application ID field, set from a string or from raw bytes.
 */
package vic.jplan.net.zgk;

import vic.jplan.net.MessageItem;

/**
 * ApplicationIdはアプリケーションIDを扱う内部クラスである．
 */

public class ApplicationId extends MessageItem {
	static final int APPLICATION_ID_SIZE = 1;

	/**
	 * With no argument the field holds "0".
	 */
	public ApplicationId() {
		this("0");
	};

	/**
	 * 文字列の値を持った新規のApplicetionIdを構築する.
	 */
	public ApplicationId(String str) {
		super(APPLICATION_ID_SIZE);
		set(str);
	};

	/**
	 * バイト配列の値を持った新規のApplicetionIdを構築する.
	 */
	public ApplicationId(byte[] value) {
		super(APPLICATION_ID_SIZE);
		set(value);
	};
};
