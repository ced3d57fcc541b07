/*
 * Open-failure exception that carries an RmiURL and appends that URL to the message when one was
 * given.
 */
package vic.jplan.queue;

public class AlreadyUsedException
	extends OpenQueueException
{
  private RmiURL url = null;

  public AlreadyUsedException(RmiURL ru)
  {
		super();
		url = ru;
  }

  public AlreadyUsedException(RmiURL ru, String s)
  {
		super(s);
		url = ru;
  }
	public String getMessage()
	{
    if(url == null)
      return super.getMessage();
		else
			return super.getMessage() + "; nested RmiURL is: \n\t" +
				url.getURL();		
	}
}
