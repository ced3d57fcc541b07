/*
 * Raised when no server queue is bound for a URL or none is registered; the message starts with
 * the URL, so url must not be null.
 */
package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

public class ServerNotExistsException
  extends RemoteDException
{
  private RmiURL url = null;
	private String s = null;
  public ServerNotExistsException(RmiURL url)
  {
		this.url = url;
  }

	public ServerNotExistsException(RmiURL url, String s)
	{
		this.s = s;
		this.url = url;
	}

  public String getMessage()
  {
		if(s == null)
      return url.getURL();
		else
			return url.getURL() + "; exception detail is: \n\t" + s; 
  }
}
