/*
 * InputGate.add throws this when the parent AO reports DB queue service disabled, before any queue
 * is opened.
 */
package vic.jplan.apbase;

public class DBQDisableException extends AOGateException
{
	public DBQDisableException() {}
	public DBQDisableException(String msg)
	{
		super(msg);
	}
	public DBQDisableException(Exception e, String msg)
	{
		super(msg);
		setDetail(e);
	}
}
