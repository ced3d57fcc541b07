/*
 * Call request whose result can be awaited. getResult blocks until another thread calls
 * returnResult, then returns the value. An interrupt during the wait does not abort it; it is
 * restored on the calling thread once the result arrives.
 */
package vic.jplan.sys;

public class syncCallRequest extends CallRequest
{
	protected Object Result;

	boolean SetFlag = false;

	public syncCallRequest( Object Target, String MethodName, Object Args[] ) throws NoSuchMethodException
	{
		super( Target, MethodName, Args );

		Result = null;
	}
	  synchronized public Object getResult()
	  {
		  if( SetFlag ) return Result;

		  boolean interrupted = false;
		  while( !SetFlag )
		  {
			  try
			  {
				  wait();
			  }
			  catch( InterruptedException e )
			  {
				  interrupted = true;
			  }
		  }
		  if( interrupted ) Thread.currentThread().interrupt();

		  return Result;
	  }

	  synchronized public void returnResult( Object Result )
	  {
		  this.Result  = Result;
		  SetFlag = true;

		  // notify wakes a single waiting thread; later callers of getResult return at once
		  // because SetFlag stays true.
		  notify();
	  }

}
