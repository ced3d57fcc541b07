/*
 * Mail record exchanged with the C process: sender, id, priority, recipient, send date, body type
 * name and body bytes. The stream constructor and write use the same field order. Strings carry a
 * 6-character length, numbers are 11-character signed decimal text, and the body is its byte count
 * followed by two hex characters per byte. The setters log each value as MailController fills the
 * record.
 */
package vic.jplan.sys.api;

import java.io.IOException;

import vic.jplan.sys.Sys;

class MailHeader
{
	private String from;
	private int id;
	private int priority;
	private String recipient;
	private int sendDate;
	private String className;
	private byte[] msgBody;

	public MailHeader(){}

	MailHeader( apiDataInputStream in ) throws IOException
	{

		from = in.readString();
		id = in.readEncodeInt();
		priority = in.readEncodeInt();
		recipient = in.readString();
		sendDate = in.readEncodeInt();
		className = in.readString();
		// The count sizes the array before the hex digits are read; a negative count throws
		// NegativeArraySizeException.
		int len = in.readEncodeInt();
		msgBody = new byte[len];
		len = in.readEncodeBytes(msgBody);

	}

	protected void write(apiDataOutputStream out) throws IOException
	{

		out.writeString(from);

		out.writeEncodeInt(id);

		out.writeEncodeInt(priority);

		out.writeString(recipient);

		out.writeEncodeInt(sendDate);

		out.writeString(className);

		// For a 2-byte body this writes +0000000002 followed by 4 hex characters.
		out.writeEncodeInt(msgBody.length);

		out.writeEncodeBytes(msgBody);

		out.flush();

	}

	public String toString()
	{
		return 	" from == " + from + 
						" id == " + id +
						" priority == " + priority +
						" recipient == " + recipient +
						" sendDate == " + sendDate +
						" className == " + className + 
						" msgBody == " + new String(msgBody).toString();
	}

	int getId()
	{
		return id;
	}

	String getRecipient()
	{
		return recipient;
	}

	byte[] getMsgBody() {
		return msgBody;
	}

	void setFrom( String f )
	{
		from	=	f;
		Sys.println (">> From = [" + f + "]");
	}

	void setId( int i )
	{	
		id	=	i;
		Sys.println (">> Id = [" + i + "]");
	}

	void setPriority( int p )
	{	
		priority	=	p;
		Sys.println (">> Priority = [" + p + "]");
	}

	void setRecipient( String r )
	{	
		recipient	=	r;
		Sys.println (">> Recipient = [" + r + "]");
	}

	void setSendDate( int sd )
	{	
		sendDate	=	sd;
		Sys.println (">> SendDate = [" + sd + "]");
	}

	void setClassName( String cn )
	{	
		className	=	cn;
		Sys.println (">> ClassName = [" + cn + "]");
	}

	void setMsgBody( byte[] m )
	{	
		msgBody	=	m;
		Sys.println (">> MsgBody [" + m.length + "]" );
	}

}
