/*
 * Carries a causing Throwable, either alone through setDetail or with a message through the
 * superclass.
 */
package vic.jplan.util;

public class InitializeException
extends		DException
{
	public InitializeException(Throwable e){
		setDetail(e);
	}

	public InitializeException(Throwable e, String msg){
		super(e, msg);
	}
}
