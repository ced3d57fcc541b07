/*
 * Abstract session layer that queues received data as separate byte chunks in arrival order and
 * keeps a running byte total of what is queued. Subclasses supply send and receive: they call
 * putReceiveData as data comes in and getReceiveData to take the oldest chunk. A ByteAssembly
 * object is shared with subclasses for building outgoing data. Each listener registered here is
 * added both to a MessageExchangeSupport, for message-arrived notices, and to the inherited
 * session listener list.
 */
package vic.jplan.net;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import vic.jplan.util.ByteAssembly;
import vic.jplan.util.DException;

public abstract class MessageExchangeLayer extends SessionLayer {
	/**
	 * Starts at -1 and changes only through setMessageWaitTime; this class only stores it and
	 * shows it in toString.
	 */
	private int messageWaitTime = -1;
	/**
	 * Queue of ByteArrayOutputStream chunks with the oldest at index 0; each access locks on the
	 * vector itself.
	 */
	private Vector recvDataTable = new Vector();
	private MessageExchangeSupport support = null;
	/**
	 * Byte count of all queued chunks: putReceiveData adds to it, getReceiveData subtracts and
	 * clearReceiveData resets it to 0.
	 */
	private long size = 0;
	/**
		データ送受信時に使用するAssemblyクラスオブジェクト。
	*/
	protected ByteAssembly assembly = new ByteAssembly();
	
	public MessageExchangeLayer() {
		this(null);
	}
	
	public MessageExchangeLayer(java.lang.String name) {
		super(name);
		support = new MessageExchangeSupport();
	}
	
	/**
		byte []配列データを書き込みます。
	*/
	public abstract void send(byte [] data) throws DException;
	
	/**
		byte []配列データを書き込みます。
	*/
	public abstract void send(byte [] data, int size) throws DException;
	
	/**
		データを受信します。
		@return 受信データ
		@exception DException セッション例外
	*/
	public abstract byte [] receive() throws DException;
	
	/**
		データ送信時に、データを組み立てるメソッド。
		@param flag 真:データ送信で組み立てを行う / 偽:組み立てを行わない
		@see vic.jplan.util.ByteAssembly
	*/
	public boolean setAssemblyEnabled(boolean flag, int offset, int len) {
		return assembly.setEnabled(flag, offset, len);
	}
	
	/**
		データ送信時に、データを組み立てるメソッド。
		@param flag 真:データ送信で組み立てを行う / 偽:組み立てを行わない
		@see vic.jplan.util.ByteAssembly
	*/
	public boolean setAssemblyEnabled(boolean flag, int offset, int len, boolean character) {
		return assembly.setEnabled(flag, offset, len, character);
	}
	
	/**
		データ送信時に、データを組み立てるメソッド。
		内部で組み立て中のデータをクリアします。
		@see vic.jplan.util.ByteAssembly
	*/
	public void clearAssembly() {
		assembly.clear();
	}
	
	/**
	 * Copies the first size bytes of buf into a new stream, so later reuse of buf by the caller
	 * does not change the queued chunk. A null buf queues nothing and leaves the count alone. For
	 * example, a 100-byte buffer with size 40 queues 40 bytes and raises size() by 40.
	 */
	protected void putReceiveData(byte [] buf, int size) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		if (buf == null)
			return;
		
		baos.write(buf, 0, size);
		
		synchronized (recvDataTable) {
			recvDataTable.addElement(baos);
		}
		
		this.size += size;
	}
	
	/**
	 * Returns null when nothing is queued. Otherwise it removes the oldest chunk, returns its
	 * bytes and lowers the running count by their length, all under the queue lock.
	 */
	protected byte [] getReceiveData() {
		ByteArrayOutputStream baos = null;
		byte [] b = null;
		
		synchronized (recvDataTable) {
			if (recvDataTable.isEmpty())
				return b;
			
			baos = (ByteArrayOutputStream)
				recvDataTable.elementAt(0);
			
			recvDataTable.removeElementAt(0);
			
			b = baos.toByteArray();
			size -= b.length;
		}
		
		return b;
	}
	
	/**
		内部で保持しているデータのサイズを返します。
		@return データサイズ
	*/
	public long size() {
		return size;
	}
	
	/**
		内部で保持しているデータをすべて消去（クリア）します。
	*/
	protected void clearReceiveData() {
		synchronized (recvDataTable) {
			recvDataTable.removeAllElements();
		}
		
		this.size = 0;
	}
	
	public void setMessageWaitTime(int sec) {
		messageWaitTime = sec;
	}
	public int getMessageWaitTime() {
		return messageWaitTime;
	}
	
	/**
	 * Registering on both lists lets one listener receive message events and session events alike.
	 */
	public void addMessageExchangeListener(MessageExchangeListener mel) {
		support.addMessageExchangeListener(mel);
		super.addSessionListener(mel);
	}

	public void removeMessageExchangeListener(MessageExchangeListener mel) {
		support.removeMessageExchangeListener(mel);
		super.removeSessionListener(mel);
	}
	
	protected void fireMessageArrived(MessageExchangeEvent mee) {
		support.fireMessageArrived(mee);
	}
	
	protected void finalize() throws Throwable {
		support.finalize();
		assembly.finalize();
		recvDataTable.removeAllElements();
		
		super.finalize();
	}
	
 	public String toString() {
    		String buf = super.toString() + "\n";
    		// msgCount is the number of queued chunks, not bytes.
    		buf += "MessageExchangeLayer[msgCount=" + recvDataTable.size()
    				+ ",size=" + size()
    				+ ",msgtim=" + getMessageWaitTime() + "]";
    				
    		return buf;
    	}
}
