/*
 * Constructors only forward their arguments to SessionException.
 */
package vic.jplan.net;

/**
 * セッションを待ち受ける時間がタイムアウトした場合に発行される例外。
 */
public class TimeoutException
	extends SessionException
{
	public TimeoutException() { super(); }
	public TimeoutException(String s) { super(s); }
	public TimeoutException(Exception e, String s) { super(e, s); }
}
