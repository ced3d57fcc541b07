/*
 * Fixed-size code item whose encoding comes from a class-wide setting that starts as the JVM
 * file.encoding property. Its string form is its hex representation.
 */
package vic.jplan.net;

import vic.jplan.util.FixedCode;

public abstract class MessageItem extends FixedCode {
	// MessageItemを構成するバイト配列のエンコード方式
	private static String encode = System.getProperty("file.encoding");
	
	public MessageItem(int size) {
		super(size);
		// The encoding value is handed over at construction, so a later unifyEncodeType call
		// affects only items built afterwards.
		setEncode(encode);
	}
	
	/**
		当クラスオブジェクトの文字コードタイプを指定タイプに統一設定します。
		@param enc 文字コードタイプ
	*/
	public static void unifyEncodeType(String enc) {
		encode = enc;
	}
	
	/**
		当クラスオブジェクトの文字コードタイプを統一設定時のものを返します。
		@return 文字コードタイプ
	*/
	public static String getUnifiedEncodeType() {
		return encode;
	}
	
	/**
		オブジェクトの16進数表記を返します，
		@return 16進数表記
	*/
	public String toString() {
	    return getHexString();
	}
}
