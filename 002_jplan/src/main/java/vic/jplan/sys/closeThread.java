/*
 * Daemon thread that waits one minute after construction, then calls AOMMAgentAccess.close; an
 * interrupt only cuts the wait short.
 */
package vic.jplan.sys;

class closeThread extends Thread
{
	closeThread()
	{
		super( "AOMMAgentAccess:close" );
		setPriority( AOM.TR_THREAD_PRIORITY );
		setDaemon( true );
		start();
	}

	public void run()
	{
		try
		{
			Thread.sleep( 60000 );
		} catch( Exception e ){}

		AOMMAgentAccess.close();
	}
}
