/*
 * Close-failure exception raised by sendMessage on a queue that is not open and when unbinding
 * finds no registry entry; the two-argument form adds its text and the URL to the message.
 */
package vic.jplan.queue;

public class NotOpenException
	extends CloseQueueException
{
  private RmiURL url = null;
	private String s = null;
  public NotOpenException(RmiURL ru)
  {
		super();
		url = ru;
  }

  public NotOpenException(RmiURL ru, String s)
  {
		this.s = s;
		url = ru;
  }
	public String getMessage()
	{
    if(s == null)
      return super.getMessage();
		else
			return super.getMessage() + "; nested exception is: \n\t" + s + url.getURL();		
	}
}
