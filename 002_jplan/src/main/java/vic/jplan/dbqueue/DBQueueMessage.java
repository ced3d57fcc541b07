/*
 * Holds one queue message: a byte payload, a priority, a sender and an internal message ID. The
 * Object constructors and setObject fill the payload with Java serialization, and getObject reads
 * it back. setMessageID is protected, so only this package and its subclasses assign IDs.
 */
package vic.jplan.dbqueue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import vic.jplan.util.TraceLog;

public class DBQueueMessage {

	private	String	from   = null;
	/**
	 * Left at -1 by the constructors that take no priority, and sendMessage rejects -1, so
	 * setPriority is needed before sending.
	 */
	private	int		priority = -1;	// [0-99]
	private	byte[]	buf    = null;
	private	String	messageID = null;		// 内部用メッセージID

	protected DBQueueMessage()
	{
	}

/**
 * DBQueueMessage
 * @param buf [I] 送信データ
 */
	public DBQueueMessage(byte[] buf)
	{
		// Only the array reference is stored, so later changes the caller makes to the array show
		// up in this message.
		this.buf = buf;
	}

/**
 * DBQueueMessage
 * @param obj [I] 送信オブジェクト
 * @exception Exception オブジェクトのシリアライズ失敗
 */
	public DBQueueMessage(Object obj) throws Exception
	{
		setObject(obj);
	}

/**
 * DBQueueMessage
 * @param pri [I] 優先度
 * @param buf [I] 送信データ
 */
	public DBQueueMessage(int pri,byte[] buf)
	{
		priority = pri;
		this.buf = buf;
	}

/**
 * DBQueueMessage
 * @param pri [I] 優先度
 * @param obj [I] 送信オブジェクト
 * @exception Exception オブジェクトのシリアライズ失敗
 */
	public DBQueueMessage(int pri,Object obj) throws Exception
	{
		priority = pri;
		setObject(obj);
	}

//=================================================================
// setter / getter
//=================================================================
	public void setFrom(String s)
	{
		from = s;
	}

	public String getFrom()
	{
		return(from);
	}

	public void setPriority(int i)
	{
		priority = i;
	}

	public int getPriority()
	{
		return(priority);
	}

	public void setBytes(byte[] b)
	{
		buf = b;
	}

	public byte[] getBytes()
	{
		return(buf);
	}

	/**
	 * Flushing before toByteArray makes sure the stream's buffered data has reached bos. Any
	 * failure, such as a non-serializable object, is rethrown and buf keeps its previous value.
	 */
	public void setObject(Object object) throws Exception
	{
		ByteArrayOutputStream bos = null;
		ObjectOutputStream    oos = null;

		try{
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);

			oos.writeObject(object);
			oos.flush();

			buf = bos.toByteArray();
		}catch(Exception ex){
			throw ex;
		}finally{
			if(oos != null){
				try{
					oos.close();
				}catch(Exception ex){}
			}
			if(bos != null){
				try{
					bos.close();
				}catch(Exception ex){}
			}
		}
	}

	/**
	 * Deserializes the payload on every call, so each call returns a new object. It returns null
	 * both for a null payload and for any failure, which is only logged.
	 */
	public Object getObject()
	{
		if(buf == null) return(null);

		ByteArrayInputStream  bis = null;
		ObjectInputStream     ois = null;
		Object object = null;

		try{
			bis = new ByteArrayInputStream(buf);
			ois = new ObjectInputStream(bis);

			object = ois.readObject();

		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER,"failed serialize message object.",this,ex);
		}finally{
			if(ois != null){
				try{
					ois.close();
				}catch(Exception ex){}
			}
			if(bis != null){
				try{
					bis.close();
				}catch(Exception ex){}
			}
		}
		return(object);
	}

// MessageIDは外部からは取得のみ
	protected void setMessageID(String msgID)
	{
		messageID = msgID;
	}

	public String getMessageID()
	{
		return(messageID);
	}

	@Override
	public String toString()
	{
		// Calls getObject, so a payload that is not serialized Java data logs a warning and prints
		// as null.
		return(  " DBQueueMessage = [className="+super.toString()
				+ ",priority="  +priority
				+ ",messageId=" +messageID
				+ ",from="      +from
				+ ",message="   +getObject());
	}
}
