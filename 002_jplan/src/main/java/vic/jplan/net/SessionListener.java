package vic.jplan.net;

import java.util.EventListener;

/**
 * セッションイベントリスナー。
 *
 */
public interface SessionListener
	extends EventListener
{
	/**
	 * セッションの起動中イベント。
	 */
	public void sessionOpening(SessionEvent e);

	/**
	 * セッションの起動が完了したイベント。
	 */
	public void sessionOpened(SessionEvent e);

	/**
	 * セッションの終了イベント。
	 */
	public void sessionClosed(SessionEvent e);

	/**
	 * セッションエラーイベント。
	 */
	public void sessionError(SessionEvent e);
}
