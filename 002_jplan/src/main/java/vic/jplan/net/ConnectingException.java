/*
 * Session exception whose message gets the detail exception's message appended after a space, but
 * only when a detail with a non-null message is set.
 */
package vic.jplan.net;

public class ConnectingException extends SessionException {
	public ConnectingException(String s){super(s);}
	public ConnectingException(Exception e, String s){
		super(e,s);
	}
	public String getMessage(){
		String s = super.getMessage();
		if(getDetail() == null){
			return s;
		}
		String detail = getDetail().getMessage();
		if(detail == null){
			return s;
		}
		return s + " " + detail;
	}
}
