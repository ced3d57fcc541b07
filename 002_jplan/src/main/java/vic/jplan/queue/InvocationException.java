/*
 * Signals a failed call of message handling on the receiving side; setDetail stores a cause given
 * alone.
 */
package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

/**
 * 受信側でのメッセージ処理の呼び出しに失敗したときの例外.
 */
public class InvocationException
	extends RemoteDException
{
	public InvocationException()
	{
		super();
	}

	public InvocationException(Throwable detail)
	{
		setDetail(detail);
	}
}
