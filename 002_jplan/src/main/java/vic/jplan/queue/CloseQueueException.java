/*
 * Signals that closing a queue's connection resources failed; the cause-only constructor stores
 * the cause with setDetail.
 */
package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

/**
 * キューの接続リソースの解放(クローズ)に失敗したときの例外.
 */
public class CloseQueueException
	extends RemoteDException
{
	public CloseQueueException()
	{
		super();
	}

	public CloseQueueException(Throwable detail)
	{
		setDetail(detail);
	}

	public CloseQueueException(Throwable detail, String s)
	{
		super(detail, s);
	}
}
