/*
 * Holds a type name and a byte body; BridgeAO fills it, and MailController copies both parts.
 * Arrays are stored by reference.
 */
package vic.jplan.sys.api;

class MessageBuffer
{
	private String className = null;
	private byte[] msgBody = null;

	MessageBuffer( String cn, byte[] mb ) {
		className = cn;
		msgBody = mb;
	}

	void setClassName(String cn)
	{
		className = cn;
	}

	void setMsgBody(byte[] mb)
	{
		msgBody = mb;
	}

	String getClassName()
	{
		return className;
	}

	byte[] getMsgBody()
	{
		return msgBody;
	}
}
