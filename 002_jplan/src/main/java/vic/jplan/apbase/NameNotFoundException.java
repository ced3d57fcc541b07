/*
 * AOGateException subtype whose constructors mirror the parent's: no arguments, a message, or a
 * cause plus message.
 */
package vic.jplan.apbase;

public class NameNotFoundException extends AOGateException
{
	public NameNotFoundException() {}
	public NameNotFoundException(String msg)
	{
		super(msg);
	}
	public NameNotFoundException(Exception e, String msg)
	{
		super(msg);
		setDetail(e);
	}
}
