/*
 * Error raised for configuration problems; the two-argument form keeps the underlying exception as
 * detail next to the message.
 */
package vic.jplan.mail.conf;

import vic.jplan.util.DException;

public class MailConfException extends DException {

    public MailConfException() {}

    public MailConfException( String s ) {
        super( s );
    }

    public MailConfException( Exception e, String s ) {
        super( s );
        setDetail( e );
    }

}
