/*
 * Thrown by InputGate for a second gate on one AO, a duplicate queue name, or the reserved mail
 * name.
 */
package vic.jplan.apbase;

public class AlreadyExistException extends AOGateException
{
	public AlreadyExistException() {}
	public AlreadyExistException(String msg)
	{
		super(msg);
	}
	public AlreadyExistException(Exception e, String msg)
	{
		super(msg);
		setDetail(e);
	}
}
