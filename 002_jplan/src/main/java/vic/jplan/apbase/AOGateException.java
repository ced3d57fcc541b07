package vic.jplan.apbase;

import vic.jplan.util.DException;

/**
 * The exception object which were thrown from AOGate class.
 *
 */
public class AOGateException extends DException
{
	public AOGateException() {}
	public AOGateException(String msg)
	{
		super(msg);
	}
	/**
	 * The cause is kept through setDetail, not passed to super.
	 */
	public AOGateException(Exception e, String msg)
	{
		super(msg);
		setDetail(e);
	}
}
