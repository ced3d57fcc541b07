/*
 * Wraps one JavaMail Session and its SMTP Transport around a single message. Callers set the host,
 * port, credentials and message, then call connect, send and disconnect in that order. These three
 * are synchronized on the instance, so they do not interleave on the shared transport. Timeouts,
 * authentication and the envelope sender go into the session's properties, which the transport
 * reads when it connects and sends.
 */
package vic.jplan.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SMTPTransporter
{
	private Session session;
	private Transport transport;
	private String host;
	private int port;
	private String user;
	private String pass;
	/**
	 * When these are unset or empty, send uses the message's own From header and its recipients
	 * instead.
	 */
	private Address[] envelopeTo;
	private Address[] envelopeFrom;
	private MimeMessage msg;	

	public SMTPTransporter()
	throws NoSuchProviderException
	{
		this(new Properties(), false);
	}

	public SMTPTransporter(Properties prop)
	throws NoSuchProviderException
	{
		this(prop, false);
	}

	public SMTPTransporter(boolean debug)
	throws NoSuchProviderException
	{
		this(new Properties(), debug);
	}

	public SMTPTransporter(Properties prop, boolean debug)
	throws NoSuchProviderException
	{
		// A port of -1 makes JavaMail use the protocol's default port in connect.
		port = -1;
		session = Session.getInstance(prop);
		session.setDebug(debug);
		transport = session.getTransport("smtp");	
	}

	public Session getSession()
	{
		return session;
	}

	public Transport getTransport()
	{
		return transport;
	}

	public void initTransport()
	throws NoSuchProviderException
	{
		transport = null;
		transport = session.getTransport("smtp");
	}

	public synchronized void connect()
	throws MessagingException
	{
		transport.connect(host, port, user, pass);
	}

	public synchronized void send()
	throws MessagingException
	{
		// With no envelope sender, the From header goes into mail.from. Otherwise the envelope
		// goes into mail.smtp.from. Both are written into the session's properties and stay there
		// for later sends.
		if (envelopeFrom == null || envelopeFrom.length == 0)
		{
			if (msg.getFrom() != null)
			{
				session.getProperties().put("mail.from", InternetAddress.toString(msg.getFrom()));
			}
		}
		else
		{
			session.getProperties().put("mail.smtp.from", InternetAddress.toString(envelopeFrom));
		}
		// saveChanges runs after the date is set, so the headers are updated before the message
		// reaches the transport.
		msg.setSentDate(new Date());
		msg.saveChanges();
		// Recipients come from envelopeTo when it is set, otherwise from all recipients of the
		// message. No recipients at all throws SendFailedException.
		if (envelopeTo == null || envelopeTo.length == 0)
		{
			if (msg.getAllRecipients() == null)
				throw new SendFailedException("No recipient.");
			Address[] addrs = msg.getAllRecipients();
			transport.sendMessage(msg, addrs);
		}
		else
		{
			transport.sendMessage(msg, envelopeTo);
		}
	}

	public synchronized void disconnect()
	throws MessagingException
	{
		transport.close();
	}

	protected void finalize()
	throws Throwable
	{
		disconnect();
	}

	public void setSmtpHost(String host)
	{		
		this.host = host;
	}

	public String getSmtpHost()
	{		
		return host;
	}

	public void setSmtpPort(int port)
	{		
		this.port = port;
	}

	public int getSmtpPort()
	{		
		return port;
	}

	public void setUserId(String user)
	{		
		this.user = user;
	}

	public String getUserId()
	{		
		return user;
	}

	public void setPassword(String pass)
	{		
		this.pass = pass;
	}

	public String getPassword()
	{		
		return pass;
	}

	public void setSmtpAuth(boolean auth)
	{		
		session.getProperties().setProperty("mail.smtp.auth", String.valueOf(auth));
	}

	public void setConnectTimeout(int time)
	{		
		// Negative values are ignored, which leaves any earlier timeout in place. Values are in
		// milliseconds.
		if (time >= 0)
			session.getProperties().setProperty("mail.smtp.connectiontimeout", String.valueOf(time));
	}

	public void setSendTimeout(int time)
	{		
		if (time >= 0)
			session.getProperties().setProperty("mail.smtp.timeout", String.valueOf(time));
	}

	public void setEnvelopeFrom(Address[] envelopeFrom)
	{		
		// null is ignored, so an envelope sender, once set, stays until it is replaced by another
		// array.
		if (envelopeFrom == null)
			return;
		this.envelopeFrom = envelopeFrom;
	}

	public void setEnvelopeFrom(String from)
	throws MessagingException
	{		
		if (from == null)
			return;
		// parse takes a comma-separated list, so two addresses give a two-element envelope.
		setEnvelopeFrom(InternetAddress.parse(from));
	}

	public Address[] getEnvelopeFrom()
	{		
		return envelopeFrom;
	}

	public void setEnvelopeTo(Address[] envelopeTo)
	{		
		if (envelopeTo == null)
			return;
		this.envelopeTo = envelopeTo;
	}

	public void setEnvelopeTo(String to)
	throws AddressException
	{		
		if (to == null)
			return;
		setEnvelopeTo(InternetAddress.parse(to));
	}

	public Address[] getEnvelopeTo()
	{		
		return envelopeTo;
	}

	public void setMailMessage(MimeMessage msg)
	{
		this.msg = msg;
	}

	public MimeMessage createMailMessage()
	{		
		// MailMessage is built on this session, so it shares the same properties.
		return new MailMessage(session);
	}

	public MimeMessage getMailMessage()
	{		
		// With no message set, a new one is returned on every call and is not stored.
		if (msg == null)
			return createMailMessage();
		return msg;
	}
}
