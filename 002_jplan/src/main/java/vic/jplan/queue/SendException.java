/*
 * Exception for failures while delivering a message; it may wrap a cause, and getMessage appends
 * the cause's own message, not its toString, after the base message.
 */
package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

public class SendException
	extends RemoteDException
{
  public SendException()
  {
		super();	
  }

  public SendException(Throwable detail)
  {
    setDetail(detail);
  }

	public SendException(String s)
  {
		super(s);
  }

  public SendException(Throwable detail, String s)
  {
    super(detail, s);
  }

	public String getMessage()
	{
		Throwable detail = getDetail();

		if(detail == null)
	  	return super.getMessage();
		else
			return super.getMessage() + "; nested exception is: \n\t" + 
	  		detail.getMessage();		
	}
}
