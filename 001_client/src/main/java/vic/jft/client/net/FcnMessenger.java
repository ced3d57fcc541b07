/*
 * Runs one server-side connection on its own thread. run opens an object input stream on the
 * socket the Messenger base supplies, signals threadStarted, opens the output stream when replies
 * are enabled, and then reads objects in a loop. Each object read is kept in a field and announced
 * through dataArrived, so the parent must fetch it with getObject before the next read overwrites
 * it. Every callback is forwarded to the parent while holding this object's lock, the same lock
 * that send and closeStream take.
 */
package vic.jft.client.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import vic.jft.client.sys.ClientSys;
import vic.jplan.net.sstm.Messenger;
import vic.jplan.util.FilteredObjectInputStream;

public class FcnMessenger extends Messenger {

	private ObjectInputStream ois = null;
	private ObjectOutputStream oos = null;

	private Object obj = null;

	private boolean returnable = true;
public FcnMessenger(ThreadGroup group, String name) { 
	super(group, name);
}
	public void run() {

	//Socketの確立
	status = ACTIVE;

	//InputStreamのオープン
	try
	{
		ClientSys.println(ClientSys.DEBUG1, "Waiting for open ( server input ).", this);
		bis = new BufferedInputStream(getSocket().getInputStream());
		// Input is opened first to read the header the client flushes. The client's reply stream
		// in turn waits for the header flushed below.
		ois = new FilteredObjectInputStream(bis);
		ClientSys.println(ClientSys.DEBUG1, "InputStream opened ( server input ).", this);
	}
	catch (Exception e)
	{
		exception = e;
		status = STOPPING;
		socketClosed(this);		// callback

		closeStream();
		return;
	}

	// スレッド確立完了。
	threadStarted(this);	// callback

	//OutputStreamのオープン
	try
	{
		if ( isReturnable() )
		{
			ClientSys.println(ClientSys.DEBUG1, "Waiting for open ( server output ).", this);
			bos = new BufferedOutputStream(getSocket().getOutputStream());
			oos = new ObjectOutputStream(bos);
			oos.flush();
			ClientSys.println(ClientSys.DEBUG1, "OutputStream opened ( server output ).", this);
		}
	}
	catch (Exception e)
	{
		exception = e;
		status = STOPPING;
		socketClosed(this);		// callback

		closeStream();
		return;
	}

	//読込み実行
	while (true)
	{

		try
		{
			obj = ois.readObject();
		}
		catch (Exception e) {
			// If the messenger was already stopped, a failed read reports neither an exception nor
			// a closed callback. The streams are closed either way.
			if ( !isStopped() )
			{
				exception = e;
				status = STOPPING;
				socketClosed(this);		// callback
			}

			closeStream();

		   	return;
		}

		dataArrived(this);		// callback

	}
}
public void closeStream() {

	synchronized(this)
	{
		try
		{
			super.closeStream();
			ois = null;
			oos = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
public Object getObject() {
	return obj;
}
public void send(Object obj) throws IOException {
synchronized(this)
{
	// With replies disabled, or with no output stream open, the object is dropped without error.
	if ( !isReturnable() ) return;

	if ( oos != null )
	{
		oos.writeObject(obj);
		oos.flush();
		oos.reset();
	}
}
}
	
	public void threadStarted(Messenger m)
	{
		synchronized(this)
		{
			getParent().threadStarted(m);
		}
	}

	public void dataArrived(Messenger m)
	{
		synchronized(this)
		{
			getParent().dataArrived(m);
		}
	}

	public void socketClosed(Messenger m)
	{
		synchronized(this)
		{
			getParent().socketClosed(m);
		}
	}
	public void setReturnable(boolean returnable)
	{
		this.returnable = returnable;
	}
	/**
	 * サーバからの応答を受信するか否かを返す。
	 */
	public boolean isReturnable()
	{
		return returnable;
	}
}
