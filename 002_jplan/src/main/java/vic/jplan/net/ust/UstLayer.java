/*
 * open creates the UstLine and starts a daemon reader thread running run(), so open never blocks
 * on the call. run connects, marks the layer connected, fires sessionOpened, then reads chunks,
 * cuts them into messages through putBlock and nextBlock and fires messageArrived for each. The
 * line field identifies the current line: drop sets it to null, and a reader whose line is no
 * longer current ends without events. When the stream ends, run clears the connected flag and
 * notifies waitHangUp, and reports a disconnect unless close is already waiting for it.
 */
package vic.jplan.net.ust;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import ust.UstLine;
import vic.jplan.net.DisconnectException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.TimeoutException;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * UST回線の層。端末識別番号(TId)とユーザプロトコルID(PId)で指定した回線を、
 * 着信(callIn)なら着呼を待ち、発信なら発呼して開く。受信したデータは
 * アセンブル設定に従ってメッセージに切り分け、1つごとに上位へ通知する。
 * 回線は stubs の ust.UstLine（回線装置の代わり）で開く。
 */
public class UstLayer extends MessageExchangeLayer implements Runnable {
	private String tid = null;
	private String pid = null;
	private boolean callIn = true;
	/**
	 * The current line, or null after drop; the reader compares it with its own copy to detect
	 * being superseded.
	 */
	private UstLine line = null;
	/**
	 * close compares the calling thread with this to avoid waiting on itself.
	 */
	private Thread reader = null;
	/**
	 * True from open until drop; a second open while it is true does nothing.
	 */
	private boolean active = false;

	/** 1回に読み込むバイト数。 */
	protected int readSize = 2048;

	/** 切断を待っている間は、相手の切断をエラーにしない。 */
	private boolean closing = false;

	public UstLayer(String name) {
		super(name);
		propertiesLoader = new _UstPropertiesLoader(this);
	}

	public void setTId(String tid) {
		this.tid = tid;
	}
	public String getTId() {
		return tid;
	}
	public void setPId(String pid) {
		this.pid = pid;
	}
	public String getPId() {
		return pid;
	}
	public void setCallIn(boolean callIn) {
		this.callIn = callIn;
	}
	public boolean isCallIn() {
		return callIn;
	}

	public void loadProperties(String filename) {
		if (filename == null)
			return;
		try {
			((_UstPropertiesLoader)propertiesLoader).load(filename);
		} catch (Exception e) {
			TraceLog.println(TraceLog.WARNER, getName() + ":loadProperties error.", this, e);
		}
	}

	/**
	 * 回線を開く。接続は別スレッドで待ち、つながると sessionOpened を通知する。
	 */
	public synchronized void open() throws DException {
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():" + getName(), this);
		if (active)
			return;
		active = true;
		setInterrupted(false);
		// The calling or call-waiting flag stays set until the connection is made or the line is
		// dropped.
		if (callIn)
			setCallWaiting(true);
		else
			setCalling(true);
		line = new UstLine(tid, pid);
		reader = new Thread(this, "UstLayer:" + getName());
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * 回線を切断し、開いていれば sessionClosed を通知する。先に切断する側でなければ、
	 * 相手の切断を切断待ち時間まで待つ。その間の相手の切断はエラーにしない。
	 * 受信の通知の中から呼ばれたときは、切断を読めないので待たない。
	 */
	public void close() throws DException {
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED close():" + getName(), this);
		if (isWaitingHangUp() && Thread.currentThread() != reader)
			waitHangUp();
		// hangUp returns true only if the layer was active, so sessionClosed is fired once even if
		// close is called repeatedly.
		if (hangUp())
			fireSessionClosed(new SessionEvent(this, "session closed."));
	}

	/**
	 * 切断で相手を待つ側か。着信側が待ち、発信側が先に切断する。
	 */
	protected boolean isWaitingHangUp() {
		return callIn;
	}

	private synchronized void waitHangUp() {
		// Tells run that the coming end of stream is expected, so no error is fired; drop resets
		// it.
		closing = true;
		// The close wait time is in seconds, e.g. 3 gives 3000 ms; 0 or less means no wait at all.
		long limit = System.currentTimeMillis() + getCloseWaitTime() * 1000L;
		long rest;
		// run's notifyAll when the stream ends, or drop's notifyAll, ends the wait early; the loop
		// rechecks the connection and remaining time after every wake-up.
		while (isConnected() && (rest = limit - System.currentTimeMillis()) > 0) {
			try {
				wait(rest);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public void reset() throws DException {
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():" + getName(), this);
		hangUp();
		setInterrupted(false);
	}

	/**
	 * 接続前なら回線を開くのをやめる。接続中は中断状態を記録するだけ。
	 */
	public void interrupt() throws DException {
		setInterrupted(true);
		if (!isConnected())
			hangUp();
	}

	public void resume() throws DException {
		if (!isInterrupted())
			return;
		setInterrupted(false);
		// Reopens only when an earlier interrupt dropped the line before it connected.
		if (!active)
			open();
	}

	/**
	 * 回線をその場で切る。読み込みが終わり、切断が sessionError で通知される。
	 */
	public void forceDisconnect() throws DException {
		// The line is not dropped here; run sees the stream end and clears the state.
		UstLine l = line;
		if (l != null)
			l.close();
	}

	public void send(byte[] buf) throws DException {
		send(buf, 0);
	}

	public void send(byte[] buf, int opt) throws DException {
		if (buf == null)
			return;
		// The local copy keeps a concurrent drop from nulling the line mid-call; write failures
		// become DisconnectException.
		UstLine l = line;
		if (l == null || !isConnected())
			throw new DisconnectException("UST line not connected.");
		try {
			l.getOutputStream().write(buf, 0, buf.length);
		} catch (IOException e) {
			throw new DisconnectException(e, "UST line write error.");
		}
	}

	public byte[] receive() throws DException {
		return getReceiveData();
	}

	/** 受信データをアセンブルに加える。 */
	protected void putBlock(byte[] b, int len) throws IOException {
		assembly.put(b, 0, len);
	}

	/** アセンブル済みのメッセージを1つ取り出す。無ければ null。 */
	protected byte[] nextBlock() {
		return assembly.get();
	}

	/**
	 * 接続と受信のスレッド。
	 */
	public void run() {
		UstLine l = line;
		try {
			// The open wait time in seconds is passed as ms; 0 is passed when none is set.
			l.connect(callIn, (getOpenWaitTime() > 0) ? getOpenWaitTime() * 1000L : 0);
		} catch (IOException e) {
			// No error is fired if close, reset or interrupt already dropped this line; a timeout
			// (InterruptedIOException) becomes TimeoutException, anything else SessionException.
			if (lose(l))
				fireSessionError(new SessionEvent(this, (e instanceof InterruptedIOException)
					? (DException)new TimeoutException(e, "UST line open timeout.")
					: new SessionException(e, "UST line open error.")));
			return;
		}
		synchronized (this) {
			// A line replaced while connecting is closed, and its thread ends without firing
			// anything.
			if (line != l) {
				l.close();
				return;
			}
			setConnected(true);
			setCalling(false);
			setCallWaiting(false);
		}
		fireSessionOpened(new SessionEvent(this, "session opened."));
		InputStream in = l.getInputStream();
		byte[] b = new byte[readSize];
		for (;;) {
			int n;
			try {
				// A read failure is treated like end of stream.
				n = in.read(b, 0, b.length);
			} catch (IOException e) {
				n = -1;
			}
			if (n < 0)
				break;
			byte[] m = null;
			try {
				// One chunk of n bytes can complete zero or more messages, each delivered in turn.
				putBlock(b, n);
				while ((m = nextBlock()) != null) {
					putReceiveData(m, m.length);
					fireMessageArrived(new MessageExchangeEvent(this));
				}
			} catch (Exception e) {
				// An assembly failure closes the line and reports, unless the line was already
				// superseded.
				l.close();
				if (lose(l))
					fireSessionError(new SessionEvent(this, new SessionException(e, "UST assembly error.")));
				return;
			}
		}
		synchronized (this) {
			// A superseded reader ends without changing state.
			if (line != l)
				return;
			setConnected(false);
			// Wakes waitHangUp, which is waiting for this disconnection.
			notifyAll();
			// An expected hang-up ends quietly; active stays true until close's hangUp drops the
			// line.
			if (closing)
				return;
		}
		fireSessionError(new SessionEvent(this, new DisconnectException("UST line disconnected.")));
	}

	/**
	 * 回線 l がまだこの層のものなら、接続状態を落として true を返す。
	 */
	private synchronized boolean lose(UstLine l) {
		if (line != l)
			return false;
		drop();
		return true;
	}

	/**
	 * 回線を手放して接続状態を落とす。開いていれば true。
	 */
	private synchronized boolean drop() {
		boolean was = active;
		line = null;
		active = false;
		closing = false;
		setConnected(false);
		setCalling(false);
		setCallWaiting(false);
		notifyAll();
		return was;
	}

	/**
	 * 回線を切り、受信データを捨てる。開いていれば true。
	 */
	private boolean hangUp() {
		UstLine l;
		boolean was;
		synchronized (this) {
			l = line;
			was = drop();
		}
		// The line is closed after the lock is released; received data and assembly are then
		// discarded.
		if (l != null)
			l.close();
		clearReceiveData();
		clearAssembly();
		return was;
	}

	public void finalize() {
		hangUp();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	public String toString() {
		return super.toString() + "\nUstLayer[tid=" + tid + ",pid=" + pid + ",callIn=" + callIn + "]";
	}
}
