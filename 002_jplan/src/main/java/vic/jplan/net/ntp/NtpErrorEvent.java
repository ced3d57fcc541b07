package vic.jplan.net.ntp;

import java.net.DatagramSocket;

/**
 * NTPエラーイベント
 */
public class NtpErrorEvent extends NtpEvent {
	private Exception exception = null;

	/**
	 * コンストラクタ。
	 * @param source イベントソース
	 */
	public NtpErrorEvent(Object source) {
		super(source);
	}

	/**
	 * The exception stays null with this constructor and the one below.
	 */
	public NtpErrorEvent(Object source, NtpPeer ntpPeer) {
		super(source, ntpPeer);
	}

	public NtpErrorEvent(Object source, NtpPeer ntpPeer, DatagramSocket socket) {
		super(source, ntpPeer, socket);
	}

	/**
	 * コンストラクタ。
	 * @param source イベントソース
	 * @param ntpPeer NTP通信先ピア
	 * @param socket DatagramSocket
	 * @param exception NTPエラー例外
	 */
	public NtpErrorEvent(Object source, NtpPeer ntpPeer, DatagramSocket socket, Exception exception) {
		super(source, ntpPeer, socket);
		setException(exception);
	}

	/**
	 * メッセージを取得します。
	 * @return メッセージ
	 */
	public String getMessage() {
		// Returns null when no exception is attached.
		if (exception == null) return null;
		return exception.getMessage();
	}

	/**
	 * 例外を設定します。
	 */
	public void setException(Exception exception) {
		this.exception = exception;
	}

	/**
	 * 例外を取得します。
	 * @return 例外
	 */
	public Exception getException() {
		return this.exception;
	}

	/**
	 * デバッグ用の文字列表現を返します。
	 * @return クラス名＋Exceptionの内容
	 */
	public String toString() {
		String classNm = this.getClass().getName();
		// Without an exception the result is just the class name, e.g.
		// "vic.jplan.net.ntp.NtpErrorEvent".
		String message = (getException() == null) ? "" : ": Exception=" + getException().toString();
		return classNm + message;
	}
}
