package vic.jplan.net.ust;

import vic.jplan.net.SessionException;

/**
 * ReverseInterruptExceptionはアプレット至急電メッセージ送信中にリバース割り込みが発生したことを
 * アラームするために throw される 例外クラスである．
 */
public class ReverseInterruptException extends SessionException {
	/**
	 * 例外の詳細を持たない新規の ReverseInterruptException を構築する.
	 */
	public ReverseInterruptException() {
		super();
	};

	/**
	 * 指定された例外の詳細を持った新規の ReverseInterruptException を構築する.
	 */
	public ReverseInterruptException(String s) {
		super(s);
	};

	/**
	 * 指定された例外データが原因の ReverseInterruptException を構築する.
	 */
	public ReverseInterruptException(Exception e, String s) {
		super(s);
		// The cause is recorded with setDetail after the message is set, since the super
		// constructor called here takes only the message.
		setDetail(e);
	};

};
