/*
 * Prints a dot to standard output each second until destroypt, which prints a space and interrupts
 * the sleep to stop at once.
 */
package vic.jplan.sys;

class printDot extends Thread
{
	private boolean stopped = false;

	printDot()
	{
		start();
	}

	public void run()
	{
 		try
 		{
 			while(!stopped)
 			{
	            Thread.sleep( 1000 );
    	        System.out.print( "." );
			}
        } catch( Exception e ){}
    }

	public void destroypt()
	{
				System.out.print( " " );
		stopped=true;
		interrupt();
	}
}
