/*
 * Base for client listeners. NtpClientFormat calls communicationError for send failures and
 * receive failures. receiveError does nothing here.
 */
package vic.jplan.net.ntp;

/**
 * NTPクライアントイベントアダプタ
 */
public abstract class NtpClientListenerAdapter implements NtpReceiveListener {
	/**
	 * 通信エラー時の受信イベント。<br>
	 * (送信エラー/受信エラー/タイムアウト時)
	 * @param event 受信エラーイベント
	 */
	public abstract void communicationError(NtpErrorEvent event);

	public void receiveError(NtpErrorEvent event) {}
}
