/*
 * Carries a cause, a message or both; a lone cause is passed to setDetail.
 */
package vic.jplan.util;

public class EncodeException extends DException{

	public EncodeException( Throwable e ){
		setDetail( e );
	}

	public EncodeException( String message ){
		super( message );
	}

	public EncodeException( Throwable e, String message ){
		super( e, message );
	}

}
