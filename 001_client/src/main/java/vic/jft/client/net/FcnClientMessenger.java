/*
 * Opens a client socket to a server and exchanges serialized Java objects over it. The constructor
 * connects and opens the object output stream, flushing its header, and then, when replies are
 * expected, opens the object input stream. send writes one object, receive blocks for one, and
 * callServer chains the two. A failed construction or a failed read closes the socket and every
 * stream. The last object received stays in a field for getObject.
 */
package vic.jft.client.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import vic.jft.client.sys.ClientSys;

/**
 * Clientにおける、サーバとメッセージの送受を行う。
 */
public class FcnClientMessenger {

	private Socket soc = null;
	
	private BufferedInputStream bis = null;
	private ObjectInputStream ois = null;
	private BufferedOutputStream bos = null;
	private ObjectOutputStream oos = null;

	private Object obj = null;

	private String host = null;
	private int port = 0;

	/**
	 * receive reads from the input stream, which the constructor opens only when this is true at
	 * construction time.
	 */
	private boolean returnable = true;
/**
 * FcnClientMessengerコンストラクタ。
 * 指定のサーバに接続する。
 * @param String host
 * @param int port
 * @exception IOException
 */
public FcnClientMessenger(String host, int port) throws IOException {
	this(host, port, true);
}
/**
 * FcnClientMessengerコンストラクタ。
 * 指定のサーバに接続する。応答を取得するメッセンジャーか判断。
 * @param String host
 * @param int port
 * @param boolean 応答を受信するか判断。
 * @exception IOException
 */
public FcnClientMessenger(String host, int port, boolean returnable) throws IOException {

	this.returnable = returnable;

	try {
		/*--- open output stream ---*/
		ClientSys.println(ClientSys.DEBUG1, "Waiting for open ( client output ).", this);
		soc = new Socket(host, port);
		bos = new BufferedOutputStream(soc.getOutputStream());
		oos = new ObjectOutputStream(bos);
		// Flushing sends the stream header at once. The server's ObjectInputStream constructor
		// blocks until it reads that header, so without the flush both sides could wait on each
		// other.
		oos.flush();
		ClientSys.println(ClientSys.DEBUG1, "OutputStream opened ( client output ).", this);
		/*--- open input stream ---*/
		if ( isReturnable() )
		{
		ClientSys.println(ClientSys.DEBUG1, "Waiting for open ( client input ).", this);
			bis = new BufferedInputStream(soc.getInputStream());
			// Blocks until the server writes its own stream header.
			ois = new ObjectInputStream(bis);
			ClientSys.println(ClientSys.DEBUG1, "InputStream opened ( client input ).", this);
		}

	}
	catch (IOException ex) {
		ClientSys.println(ClientSys.FATAL, "Instance failed."+ex.getMessage(), this);
		closeStream();
		throw ex;
	}

	// host and port are recorded only after the connection and streams opened successfully.
	this.host = host;
	this.port = port;
}
/**
 * メッセージをサーバに送信する。
 * @param Object obj
 * @exception IOException
 */
public void send(Object obj) throws IOException {
	oos.writeObject(obj);
	oos.flush();
	// Resetting clears the stream's table of objects already written, so sending the same object
	// again serializes its current state rather than a back-reference.
	oos.reset();
}
/**
 * サーバからの応答を受信する。
 * @exception IOException
 */
public Object receive() throws IOException
{
	if ( !isReturnable() ) { }
	try
	{
		obj = ois.readObject();
	}
	catch (java.io.IOException e)
	{
		closeStream();
		throw e;
	}
	catch (java.lang.ClassNotFoundException e)
	{
		closeStream();
		// A missing class is reported as an InvalidClassException, so callers deal only with
		// IOException.
		throw new java.io.InvalidClassException(e.getMessage(), e.toString());
	}
	return obj;
}
/**
 * 指定のオブジェクトをサーバに送り、サーバからの応答を受信する。
 * @param Object obj
 * @exception IOException
 */
public Object callServer(Object obj) throws IOException
{
	if ( !isReturnable() ) { }
	send(obj);
	return receive();
}
/**
 * ストリームをクローズする。
 */
public void closeStream() {

	try {
		if (bos != null) bos.close();
		if (bis != null) bis.close();
		// The fields are set to null only if every close succeeds; an exception skips the nulling
		// and is just printed.
		if (soc != null) soc.close();
		soc = null;
		bis = null;
		bos = null;
		ois = null;
		oos = null;
	}
	catch (Exception e) {
		e.printStackTrace();
	}

}
/**
 * メッセージを返す。
 */
public Object getObject() {
	return obj;
}
/**
 * ホストを返す。
 */
public String getHost() {
	return host;
}
/**
 * ポートを返す。
 */
public int getPort() {
	return port;
}
/**
 * サーバからの応答を受信するか否かを設定する。
 */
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
