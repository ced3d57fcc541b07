/*
 * Session exception signalling a disconnect; it adds only constructors to SessionException.
 */
package vic.jplan.net;

public class DisconnectException extends SessionException {
	public DisconnectException(){}
	public DisconnectException(String s){super(s);}
	public DisconnectException(Exception e, String s){
		super(e,s);
	}
}
