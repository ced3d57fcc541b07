/*
 * Keeps an ordered list of session listeners and relays each of the four session events to every
 * listener in the order they were added. SessionLayer owns one instance per layer and forwards to
 * it.
 */
package vic.jplan.net;

import java.util.Vector;

/**
 * セッションイベントのための支援オブジェクト。
 *
 */
public class SessionSupport
{
	protected Vector listeners = null;

	public SessionSupport()
	{
		this.listeners = new Vector();
	}

	/**
	 * セッションイベントリスナーの登録。
	 * 実際に登録する場合には、登録したいオブジェクトにより登録する。
	 */
	public void addSessionListener(SessionListener sl)
	{
		// indexOf uses equals, so registering the same listener twice leaves one entry, and that
		// listener is notified once.
		if (this.listeners.indexOf(sl) < 0)
			this.listeners.addElement(sl);
	}

	/**
	 * セッションイベントリスナーの削除。
	 */
	public void removeSessionListener(SessionListener sl)
	{
		this.listeners.removeElement(sl);
	}

	/**
	 * セッション開始イベントの発呼。
	 */
	public void fireSessionOpening(SessionEvent e)
	{
		// Calls listeners synchronously on the caller's thread; an exception from one listener
		// stops the remaining ones from being called.
		for (int i=0 ; i<this.listeners.size(); i++)
		{
			SessionListener sl = (SessionListener)this.listeners.elementAt(i);
			sl.sessionOpening(e);
		}
	}

	/**
	 * セッション開始成功イベントの発呼。
	 */
	public void fireSessionOpened(SessionEvent e)
	{
		for (int i=0 ; i<this.listeners.size(); i++)
		{
			SessionListener sl = (SessionListener)this.listeners.elementAt(i);
			sl.sessionOpened(e);
		}
	}

	/**
	 * セッション終了イベントの発呼。
	 */
	public void fireSessionClosed(SessionEvent e)
	{
		for (int i=0 ; i<this.listeners.size(); i++)
		{
			SessionListener sl = (SessionListener)this.listeners.elementAt(i);
			sl.sessionClosed(e);
		}
	}

	/**
	 * セッションエラーイベントの発呼。
	 */
	public void fireSessionError(SessionEvent e)
	{
		for (int i=0 ; i<this.listeners.size(); i++)
		{
			SessionListener sl = (SessionListener)this.listeners.elementAt(i);
			sl.sessionError(e);
		}
	}

	public void finalize()
	{
		// Empties the list, then runs Object's finalize, ignoring anything it throws.
		this.listeners.removeAllElements();
		try { super.finalize(); }
		catch(Throwable e) {}
	}
}
