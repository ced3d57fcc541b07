/*
 * AOGateException subtype; the two-argument constructor sets the message, then passes the causing
 * exception to setDetail.
 */
package vic.jplan.apbase;

public class InvalidTypeException extends AOGateException
{
	public InvalidTypeException() {}
	public InvalidTypeException(String msg)
	{
		super(msg);
	}
	public InvalidTypeException(Exception e, String msg)
	{
		super(msg);
		setDetail(e);
	}
}
