/*
 * Signals that a mail could not be sent, and can keep the causing exception as detail alongside
 * the message text.
 */
package vic.jplan.mail;

import vic.jplan.util.DException;

/**
 * <b>MailSendException </b>
 * メールが送信できなかった場合にスローする例外クラス。
 */
public class MailSendException extends DException
{
    public MailSendException()
    {
	super();
    }

    public MailSendException(String s)
    {
	super(s);
    }

    public MailSendException(Exception e, String s)
    {
	super(s);
	setDetail(e);
    }
}
