/*
 * Exception for failures while opening a queue; it can wrap a cause through RemoteDException's
 * detail, and getMessage appends that cause's toString after the base message.
 */
package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

public class OpenQueueException 
	extends RemoteDException
{
	public OpenQueueException()
	{
		super();	
	}

	public OpenQueueException(Throwable detail)
	{
		setDetail(detail);
	}

	public OpenQueueException(String s)
	{
		super(s);
	}

	public OpenQueueException(Throwable detail, String s)
	{
		super(detail, s);
	}

	public String getMessage()
	{
    Throwable detail = getDetail();
    
		if(detail == null)
		  return super.getMessage();
		else
			return super.getMessage() + "; nested exceptin is: \n\t" + 
				detail.toString();		
	}
}
