/*
 * Models one layer in a linked chain of session layers, where each layer points to the next lower
 * layer through next. Setters for network address, machine address and port store the value and
 * pass it down the chain. Getters for the addresses and for the calling, call-waiting and
 * connected flags answer from the lowest layer, so the bottom layer's state is what callers see.
 * Mode changes run bottom-first and are refused while the chain is connected. Each layer owns its
 * own SessionSupport, through which subclasses fire opening, opened, closed and error events to
 * their listeners.
 */
package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * セッション層。
 * ここには、ネットワークセッションの管理のために必要なメソッドが
 * 定義されている。
 */
public abstract class SessionLayer
{
	/**
	 * LDPの識別子（名前）。
	 */
	private String name = null;

	/**
	 * 接続待ち受けモード("server")か発呼モード("client")か
	 */
	public String connectMode = "server";

	/**
	 * 接続先のネットワークアドレス
	 */
	private String netAddress = null;

	/**
	 * 接続先のマシンアドレス
	 */
	private String machineAddress = null;

	/**
	 * 接続先のポート
	 */
	private int port = 0;

	/**
	 * 本層から伸びる次の層。
	 * データリンク層ならば、トランスポート層など。
	 */
	private SessionLayer next = null;

	/**
	 * イベント支援オブジェクト
	 */
	private SessionSupport support = null;

	/**
	 * 発呼してコネクションが生成されたか。
	 */
	protected boolean calling = false;

	/**
	 * 着呼してコネクションの発生を待っているか。
	 */
	protected boolean callWaiting = false;

	/**
	 * コネクションが生成されているか。
	 */
	protected boolean connected = false;

	/**
	 * 中断状態か。
	 */
	protected boolean interrupted = false;

	/**
	 * コネクションを待ち受ける秒数。
	 */
	private int openWaitTime = -1;

	/**
	 * コネクションを切断待ちする秒数。
	 */
	private int closeWaitTime = -1;

	/**
	 * Declared for subclasses; this class never assigns it beyond the initial null.
	 */
	protected PropertiesLoader propertiesLoader = null;

	/**
	 * コンストラクタ
	 */
	public SessionLayer()
	{
		this(null);
	}

	/**
	 * 指定の名前を伴うコンストラクタ。
	 */
	public SessionLayer(String name)
	{
		this.name = name;
		// Each layer gets a separate listener list, so listeners added on one layer do not hear
		// events fired by another layer in the chain.
		this.support = new SessionSupport();
	}


	/**
	 * ファイルから情報を読み込む。
	 * @param filename ファイル名
	 */
	public abstract void loadProperties(String filename);

	/**
	 * Lifecycle operations each concrete layer must supply; forceDisconnect below is optional and
	 * does nothing unless overridden.
	 */
	public abstract void open() throws DException;
	public abstract void close() throws DException;
	public abstract void interrupt() throws DException;
	public abstract void resume() throws DException;
	public abstract void reset() throws DException;
	public void forceDisconnect() throws DException {}

	/**
	 * LDPに名前をつける。
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * LDPの名前を得る。
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * 発呼モードに設定する。
	 * @return 成功すれば true
	 */
	public boolean setClient()
	{
		// isConnected reads the lowest layer, so a connection at the bottom blocks a mode change
		// on every layer above it.
		if (isConnected() == true)
			return false;

		// Lower layers switch first; if any of them refuses, this layer keeps its old mode and
		// reports false.
		if (getNext() != null
			&& getNext().setClient() == false)
		{
			return false;
		}

		connectMode = "client";
		return true;
	}

	/**
	 * 待ち受け型に設定する。
	 * @return 成功すれば true
	 */
	public boolean setServer()
	{
		if (isConnected() == true)
			return false;

		if (getNext() != null
			&& getNext().setServer() == false)
		{
			return false;
		}

		connectMode = "server";
		return true;
	}

	/**
	 * LDPが「待ち受け型」か「発呼型」かどうかを返す。
	 * @return 「待ち受け型」であれば true。「発呼型」であれば false。
	 */
	public boolean isServer()
	{
		// Any value other than exactly "server", including "client", counts as calling mode.
		if (connectMode.equals("server"))
			return true;

		return false;
	}

	/**
	 * LDPが通信する接続先のネットワークアドレスを設定する。
	 * TCP/IPの場合には階層的に4つのネットワークアドレス（"192"など）があり、
	 * 全ての階層で同じネットワークアドレスを共有するときは「192.168.0.100」
	 * などと "."区切りで記述される。
	 * @param addr ネットワークアドレス
	 */
	public void setNetworkAddress(String addr)
	{
		// Every layer keeps its own copy, though getNetworkAddress answers only from the lowest
		// one.
		this.netAddress = addr;

		// 次の層へも伝える。
		if (getNext() != null)
			getNext().setNetworkAddress(addr);
	}

	/**
	 * LDPが通信する接続先のネットワークアドレスを得る。
	 * ネットワークアドレスは必ず本メソッドで得たアドレスを用いる。
	 * よって、現在の通信プロトコル設定の最下位のネットワークアドレスを
	 * 返す仕組みになっている。
	 * @return ネットワークアドレス
	 */
	public String getNetworkAddress()
	{
		// Recurses to the end of the chain, so with layers A above B, A.getNetworkAddress()
		// returns B's field and A's own value is never read.
		if (getNext() != null)
			return getNext().getNetworkAddress();

		return this.netAddress;
	}

	/**
	 * LDPが通信する接続先のマシン（ノード）アドレスを設定する。
	 * @param addr マシンアドレス
	 */
	public void setMachineAddress(String addr)
	{
		this.machineAddress = addr;

		// 次の層へも伝える。
		if (getNext() != null)
			getNext().setMachineAddress(addr);
	}

	/**
	 * LDPが通信する接続先のマシンアドレスを得る。
	 * マシンアドレスは必ず本メソッドで得たアドレスを用いる。
	 * よって、現在の通信プロトコル設定の最下位のマシンアドレスを
	 * 返す仕組みになっている。
	 * @return マシンアドレス
	 */
	public String getMachineAddress()
	{
		if (getNext() != null)
			return getNext().getMachineAddress();

		return this.machineAddress;
	}

	/**
	 * LDPが通信する接続先のポートを設定する。
	 * ポートとは、TCP/IPにおける通信IDを指すときもあれば、
	 * X.25アドレスを指すときもある。
	 */
	public void setPort(int port)
	{
		// Propagated down like the addresses, but getPort returns this layer's own copy rather
		// than the lowest one.
		this.port = port;

		// 次の層へも伝える。
		if (getNext() != null)
			getNext().setPort(port);
	}

	/**
	 * LDPが通信する接続先のポートを得る。
	 */
	public int getPort()
	{
		return this.port;
	}

	/**
	 * LDPが接続する次の層を設定する。
	 * 本層から見て、より下位の接続無しは許されない。
	 * @param sl 繋げるセッション層オブジェクト
	 * @exception InvalidLayerException 下位の層を指定した時に発行される
	 */
	public void setNext(SessionLayer sl)
		throws InvalidLayerException
	{
		// A FileTransferLayer or a MessageExchangeLayer may only sit above a MessageExchangeLayer,
		// so null is rejected for both; any other layer type accepts any layer or null.
		if (this instanceof FileTransferLayer)
		{
			if ((sl instanceof MessageExchangeLayer) == false)
				throw new InvalidLayerException();
		}
		else if (this instanceof MessageExchangeLayer)
		{
			if ((sl instanceof MessageExchangeLayer) == false)
				throw new InvalidLayerException();
		}

		// Replaces the link without copying this layer's address, port or mode into the new lower
		// layer.
		this.next = sl;
	}

	/**
	 * LDPが接続している次の層を得る。
	 * @return 下位の次のセッション層だが、無ければ null
	 */
	public SessionLayer getNext()
	{
		return this.next;
	}

	/**
	 * 発呼してコネクションが生成されたかどうかを設定する。
	 */
	protected void setCalling(boolean flag)
	{
		this.calling = flag;
	}

	/**
	 * 発呼してコネクションが生成されたかどうかを得る。
	 */
	public boolean isCalling()
	{
		// Calling, call-waiting and connected are read from the lowest layer, while their setters
		// change only this layer's field, so once a next layer exists an upper layer's own flag is
		// not what this returns.
		if (getNext() != null)
			return getNext().isCalling();

		return this.calling;
	}

	/**
	 * 着呼してコネクションの発生を待っているかを設定する。
	 */
	protected void setCallWaiting(boolean flag)
	{
		this.callWaiting = flag;
	}

	/**
	 * 着呼してコネクションの発生を待っているかを得る。
	 */
	public boolean isCallWaiting()
	{
		if (getNext() != null)
			return getNext().isCallWaiting();

		return this.callWaiting;
	}

	/**
	 * コネクションが生成されている状態にする。
	 */
	protected void setConnected(boolean flag)
	{
		this.connected = flag;
	}

	/**
	 * コネクションが生成されているかどうかを得る。
	 */
	public boolean isConnected()
	{
		if (getNext() != null)
			return getNext().isConnected();

		return this.connected;
	}

	/**
	 * 中断状態か。
	 */
	protected void setInterrupted(boolean flag)
	{
		this.interrupted = flag;
	}

	/**
	 * 中断状態か。
	 */
	public boolean isInterrupted()
	{
		// Unlike the other state flags, the interrupted flag is read from this layer only.
		return this.interrupted;
	}

	/**
	 * コネクションを待ち受ける秒数を設定する。
	 * @param sec 秒数
	 */
	public void setOpenWaitTime(int sec)
	{
		// Stored as given; -1 is the default, and the value is not passed to lower layers.
		openWaitTime = sec;
	}

	public int getOpenWaitTime()
	{
		return openWaitTime;
	}

	/**
	 * コネクションを切断待ちする秒数を設定する。
	 * @param sec 秒数
	 */
	public void setCloseWaitTime(int sec)
	{
		closeWaitTime = sec;
	}

	public int getCloseWaitTime()
	{
		return closeWaitTime;
	}

	/**
	 * 指定のクラス名の層を、本層から下位へ順にたどって返す。
	 */
	public SessionLayer getLayer(String typeName)
	{
		// Compares the fully qualified runtime class name, so a subclass or a simple name does not
		// match; returns null once the lowest layer has been checked.
		if (this.getClass().getName().equals(typeName))
			return this;

		if (this.getNext() != null)
			return this.getNext().getLayer(typeName);
		else
			return null;
	}


	/**
	 * イベントリスナー登録。
	 */
	protected void addSessionListener(SessionListener sl)
	{
		this.support.addSessionListener(sl);
	}

	/**
	 * イベントリスナー削除
	 */
	protected void removeSessionListener(SessionListener sl)
	{
		this.support.removeSessionListener(sl);
	}

	/**
	 * イベント「起動中」を発行する。
	 */
	protected void fireSessionOpening(SessionEvent e)
	{
		this.support.fireSessionOpening(e);
	}

	/**
	 * イベント「起動された」を発行する。
	 */
	protected void fireSessionOpened(SessionEvent e)
	{
		this.support.fireSessionOpened(e);
	}

	/**
	 * イベント「終了した」を発行する。
	 */
	protected void fireSessionClosed(SessionEvent e)
	{
		this.support.fireSessionClosed(e);
	}

	/**
	 * イベント「エラー発生」を発行する。
	 */
	protected void fireSessionError(SessionEvent e)
	{
		this.support.fireSessionError(e);
	}

	protected void finalize()
		throws Throwable
	{
		// Clears this layer's listeners, then repeats the cleanup down the chain, so finalizing
		// the top layer empties every lower layer's listeners too.
		this.support.finalize();

		if (getNext() != null)
			getNext().finalize();
	}

	public String toString()
	{
		// Mixes sources: connection state and addresses come from the lowest layer, while name,
		// mode, port and wait times are this layer's own.
		return "SessionLayer[name=" + getName()
			+ ",mode=" + this.connectMode
			+ ",cnct?=" + isConnected()
			+ ",intr?=" + isInterrupted()
			+ ",network=" + getNetworkAddress()
			+ ",machine=" + getMachineAddress()
			+ ",port=" + getPort()
			+ ",opentim=" + getOpenWaitTime()
			+ ",closetim=" + getCloseWaitTime()
			+ "]";
	}
}
