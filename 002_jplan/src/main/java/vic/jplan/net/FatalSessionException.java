/*
 * Session exception that always reports itself as fatal; the two-argument form keeps the cause as
 * its detail.
 */
package vic.jplan.net;

public class FatalSessionException extends SessionException {
	public FatalSessionException(){}

	public FatalSessionException(String message){
		super(message);
	}

	public FatalSessionException(Exception exception, String message){
		super(message);
		setDetail(exception);
	}

	public boolean isFatal(){
		return true;
	}
}
