/*
 * Signals that open() was called on a queue that is already marked open.
 */
package vic.jplan.queue;

public class AlreadyOpenedException
	extends OpenQueueException
{
  public AlreadyOpenedException()
  {
		super();
	
	}
  public AlreadyOpenedException(String s)
  {
		super(s);
	
	}

}
