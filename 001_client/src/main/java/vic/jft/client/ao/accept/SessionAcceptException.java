/*
 * Exception for session errors in accept processing. Each constructor forwards its cause, message
 * and key unchanged to AcceptException.
 */
package vic.jft.client.ao.accept;

public class SessionAcceptException extends AcceptException {
    /**
     * Same text that FcpSessionManager passes as a literal when the accept object has no session.
     */
    public static final String SESSION
        = "セッションエラーが発生しました。";
    public SessionAcceptException(){
        super();
    }
    public SessionAcceptException(
        String message){
        super(message);
    }
    public SessionAcceptException(
        Exception cause,
        String message){
        super(cause,message);
    }
    public SessionAcceptException(
        String message,
        String key){
        super(message,key);
    }
    public SessionAcceptException(
        Exception cause,
        String message,
        String key){
        super(cause,message,key);
    }
}
