/*
 * Carries a cause, a message or both; a lone cause goes through setDetail.
 */
package vic.jplan.util;

public class DecodeException extends DException{

	public DecodeException( Throwable e ){
		setDetail( e );
	}

	public DecodeException( String message ){
		super( message );
	}

	public DecodeException( Throwable e, String message ){
		super( e, message );
	}

}
