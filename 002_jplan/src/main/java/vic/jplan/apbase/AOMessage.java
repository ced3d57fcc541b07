package vic.jplan.apbase;

import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Date;

import vic.jplan.sys.AOMMailHeader;
import vic.jplan.sys.AOName;

/**
 * Message Instance class of AO platform.
 *
 */
public class AOMessage
	implements Cloneable
{
	/** Body object of message */
	private Object	body	= null;

	/** AO name set */
	private AOName	aoname	= null;

	/** Delivered message ID */
	private String	id		= null;

	/** Delivered message priority */
	private int		priority	= 0;

	/** Source of message */
	private AOName	from	= null;
	/**
	 * Holds "queue" or "mail", as set by InputGate through setBy; isByQueue and isByMail compare
	 * against it.
	 */
	private String	type	= null;

	/** Date message sent */
	private Date	sentDate	= null;

	/** Message origin and place */
	private String	source	= null;

	/** Message header */
	private AOMMailHeader	header	= null;

	/**
	 * Constructor.
	 */
	public AOMessage() {}

	/**
	 * Constructor.
	 */
	public AOMessage(Object body) throws NotSerializableException
	{
		// A null body also fails this test, so a message cannot be built with a null body.
		if (!(body instanceof Serializable))
			throw new NotSerializableException();
		this.body = body;
	}
	
	/**
	 * Sets body object.
	 */
	public void setBody(Object body) throws NotSerializableException
	{
		// A null body is rejected the same way as a non-serializable one.
		if (body instanceof Serializable) {
			this.body = body;
		} else {
			throw new NotSerializableException("Message is not serializable.");
		}
	}

	/**
	 * Gets body object.
	 */
	public Object getBody()
	{
		return body;
	}

	/**
	 * The ID is set only for queue messages; delete and cancel pass it back to the queue.
	 */
	protected void setID(String id)
	{
		this.id = id;
	}

	protected String getID()
	{
		return id;
	}

	/**
	 * The header is set only for mail messages; deleteMail hands it back to the system.
	 */
	protected void setHeader(AOMMailHeader header)
	{
		this.header = header;
	}

	protected AOMMailHeader getHeader()
	{
		return header;
	}

	/**
	 * Sets priority of this message.
	 */
	public void setPriority(int pri)
	{
		priority = pri;
	}

	/**
	 * Gets priority of this message.
	 */
	public int getPriority()
	{
		return priority;
	}

	protected void setFrom(AOName from)
	{
		this.from = from;
	}

	/**
	 * Gets source AOName of this message.
	 */
	public AOName getFrom()
	{
		return from;
	}

	protected void setBy(String by)
	{
		type = by;
	}

	/**
	 * Check if sender type is DBQueue.
	 */
	public boolean isByQueue()
	{
		// A message not received through InputGate has no type, so both isByQueue and isByMail
		// return false.
		if (type == null)
			return false;

		if (type.equals("queue"))
			return true;
		else
			return false;
	}

	/**
	 * Check if input type is mail.
	 */
	public boolean isByMail()
	{
		if (type == null)
			return false;

		if (type.equals("mail"))
			return true;
		else
			return false;
	}

	protected void setSentDate(Date date)
	{
		sentDate = date;
	}

	/**
	 * Get date this message sent.
	 */
	public Date getSentDate()
	{
		return sentDate;
	}

	/**
	 * InputGate stores the gate name the message came from here; delete and cancel find the queue
	 * again by this name.
	 */
	protected void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * Get source name of this message.
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * Returns cloned this message.
	 */
	public Object clone()
	{
		// The class is Cloneable, so super.clone succeeds. The copy is shallow and shares body,
		// header and sentDate with the original.
		try {
			return super.clone();
		} catch (Exception e) {
			return this;
		}
	}

	/**
	 * String conversion method.
	 */
	public String toString()
	{
		// A message made with the no-argument constructor and never given a body shows
		// obj=null here.
		return "AOMessage[obj="+(body == null ? "null" : body.getClass().getName())+",id="+getID()+",header="+header+",type="+type+",pri="+priority+",sentDate="+sentDate+",source="+source+"]";
	}
}
