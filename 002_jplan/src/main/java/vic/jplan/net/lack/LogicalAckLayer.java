/*
 * Sits between an upper user and the next layer: outgoing messages are wrapped into frames built
 * by the configured format class, and incoming frames are unwrapped. Sending threads coordinate
 * through ackLock. send counts frames in unacked, and once a frame carries an ack request it sets
 * awaitingAck, which blocks later sends until messageArrived decodes an ACK frame and notifies
 * them. The timer is armed per ack request and cancelled by that ACK, by errors or by
 * clearSession. close, reset, sessionOpened and sessionClosed run clearSession, so counters,
 * timer, assembly and received data start fresh.
 */
package vic.jplan.net.lack;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.TimeoutException;
import vic.jplan.timer.SimpleTimer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * 論理確認層。
 * 上位のメッセージを論理確認フォーマット（setLogicalAckFormat で指定するクラス）の
 * 情報フレームに包んで送り、相手からの確認（ACK）フレームで送達を確かめる。
 * 確認要求は、send(buf,1) の送信と、ウィンドウ幅（拡張モードでなければ1）に達した送信に付ける。
 * 確認要求を付けた後の送信は、確認が届くまで待つ。確認要求付きのフレームを受けると、
 * 上位へ渡す前に確認フレームを返す。確認がメッセージ待ち時間内に届かなければ
 * TimeoutException のセッションエラーになる。
 */
public class LogicalAckLayer extends MessageExchangeLayer
	implements MessageExchangeListener, TimerEventListener
{
	/** decodeFrame の結果：確認フレーム */
	protected static final int ACK_FRAME = 0;
	/** decodeFrame の結果：情報フレーム */
	protected static final int INFO_FRAME = 1;
	/** decodeFrame の結果：確認要求付きの情報フレーム */
	protected static final int INFO_ACK_REQUEST = 2;

	/**
	 * Fully qualified name of a LogicalAckFormat class with an accessible no-argument constructor;
	 * a new instance is built for every frame, so this must be set before the first send or
	 * received frame.
	 */
	private String formatName = null;
	private boolean extension = false;
	/**
	 * Used only in extension mode; getWindow turns any value below 2 into 1.
	 */
	private int windowSize = 1;
	/**
	 * Frames sent since the last ack request; guarded by ackLock and reset to 0 whenever a request
	 * is attached.
	 */
	private int unacked = 0;
	/**
	 * True from sending an ack-requesting frame until an ACK frame or clearSession; guarded by
	 * ackLock, and while it is true every send blocks.
	 */
	private boolean awaitingAck = false;
	/**
	 * Monitor for unacked and awaitingAck: senders wait on it, and the ACK path, wakeUp and
	 * clearSession notify it.
	 */
	private Object ackLock = new Object();
	private SimpleTimer timer = null;

	/** decodeFrame が取り出した情報部 */
	protected byte[] frameInfo = null;

	public LogicalAckLayer(String name) {
		super(name);
		timer = new SimpleTimer(this);
		propertiesLoader = new _LogicalAckPropertiesLoader(this);
	}

	public void setLogicalAckFormat(String className) {
		formatName = className;
	}

	public void setExtensionMode(boolean b) {
		extension = b;
	}

	public boolean isExtensionMode() {
		return extension;
	}

	public void setWindowSize(int size) {
		windowSize = size;
	}

	public int getWindowSize() {
		return windowSize;
	}

	/** 確認なしに送れるフレーム数。 */
	protected int getWindow() {
		// Example: extension on with windowSize 3 gives 3; extension off, or windowSize 0 or 1,
		// gives 1, so every send then requests an ack.
		return (extension && windowSize > 1) ? windowSize : 1;
	}

	public void loadProperties(String filename) {
		if (filename == null)
			return;
		// Load failures are only logged; settings already in place stay as they were.
		try {
			((_LogicalAckPropertiesLoader)propertiesLoader).load(filename);
		} catch (Exception e) {
			TraceLog.println(TraceLog.WARNER, getName() + ":loadProperties error.", this, e);
		}
	}

	public void open() throws DException {
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():" + getName(), this);
		getNext().open();
	}

	public void close() throws DException {
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED close():" + getName(), this);
		// Clearing first releases any sender blocked on awaitingAck before the lower layer closes.
		clearSession();
		getNext().close();
	}

	public void interrupt() throws DException {
		// The lower layer goes first; if it throws, the interrupted flag is left unchanged.
		getNext().interrupt();
		setInterrupted(true);
	}

	public void resume() throws DException {
		getNext().resume();
		setInterrupted(false);
	}

	public void reset() throws DException {
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():" + getName(), this);
		clearSession();
		getNext().reset();
		setInterrupted(false);
	}

	public void send(byte[] buf) throws DException {
		send(buf, 0);
	}

	/**
	 * opt が1なら確認を要求する。前に要求した確認が届いていなければ、それを待ってから送る。
	 */
	public void send(byte[] buf, int opt) throws DException {
		if (buf == null)
			return;
		boolean request = false;
		synchronized (ackLock) {
			// The message wait time is in seconds; 0 means no deadline, and wait(0) then blocks
			// until notified.
			long wait = getMessageWaitTime() * 1000L;
			long limit = System.currentTimeMillis() + wait;
			// Looping is needed because wakeUp notifies without clearing awaitingAck, so a woken
			// sender must recheck the connection and the deadline.
			while (awaitingAck) {
				if (!isConnected())
					throw new DisconnectException("disconnected while waiting for logical ack.");
				long rest = limit - System.currentTimeMillis();
				// Example: a 5 s wait time gives limit = now + 5000 ms; a sender still blocked
				// after that gets TimeoutException.
				if (wait > 0 && rest <= 0)
					throw new TimeoutException("logical ack timeout.");
				try {
					ackLock.wait(wait > 0 ? rest : 0);
				} catch (InterruptedException e) {
					throw new SessionException(e, "logical ack wait interrupted.");
				}
			}
			// Example with a window of 3: sends one and two leave unacked at 1 and 2; the third
			// reaches 3, so it carries a request, unacked returns to 0 and the fourth send waits
			// for the ACK.
			unacked++;
			if (opt == 1 || unacked >= getWindow()) {
				request = true;
				awaitingAck = true;
				unacked = 0;
			}
		}
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED send(buf=" + buf.length + ",ackRequest=" + request + "):" + getName(), this);
		// The timer is started outside the lock, and only for a frame carrying a request when a
		// positive wait time is set.
		if (request && getMessageWaitTime() > 0)
			timer.setTimer(getMessageWaitTime());
		try {
			((MessageExchangeLayer)getNext()).send(encodeFrame(buf, request));
		} catch (DException e) {
			// If the lower send fails, the timer is cancelled so the failed frame does not later
			// raise a timeout error as well.
			if (request)
				timer.cancelTimer();
			throw e;
		}
	}

	public byte[] receive() throws DException {
		return getReceiveData();
	}

	/**
	 * 情報部 info のフレーム（info が null なら確認フレーム）を作る。
	 */
	protected byte[] encodeFrame(byte[] info, boolean ackRequest) throws DException {
		try {
			// Any failure, including a class lookup failure, is rethrown as
			// MessageExchangeException.
			LogicalAckFormat laf = (LogicalAckFormat)Class.forName(formatName).newInstance();
			laf.initialize();
			// With null info only initialize runs, so the bytes form an ACK frame.
			if (info != null) {
				laf.setInfo(info);
				laf.setAckRequestedFrame(ackRequest);
				// The effective window from getWindow is put in the frame, not the raw windowSize.
				laf.setWindowSize(getWindow());
			}
			return laf.getAllBytes();
		} catch (Exception e) {
			throw new MessageExchangeException(e, "logical ack frame encode error.");
		}
	}

	/**
	 * フレームを解読して種類を返し、情報部を frameInfo に置く。
	 */
	protected int decodeFrame(byte[] b) throws Exception {
		// Exceptions propagate; messageArrived turns them into InvalidMessageException.
		LogicalAckFormat laf = (LogicalAckFormat)Class.forName(formatName).newInstance();
		laf.initialize();
		laf.decode(b);
		if (laf.isAckFrame())
			return ACK_FRAME;
		frameInfo = laf.getInfo();
		if (frameInfo == null)
			frameInfo = new byte[0];
		return laf.isAckRequestedFrame() ? INFO_ACK_REQUEST : INFO_FRAME;
	}

	public void messageArrived(MessageExchangeEvent mee) {
		byte[] wb = null;
		try {
			// A null from the lower layer means nothing to do; read or assembly failures go to
			// error().
			if ((wb = ((MessageExchangeLayer)getNext()).receive()) == null)
				return;
			assembly.put(wb);
		} catch (Exception e) {
			error(e);
			return;
		}
		// Drains every complete frame the assembly currently holds.
		while ((wb = assembly.get()) != null) {
			int kind;
			try {
				kind = decodeFrame(wb);
			} catch (Exception e) {
				error(new InvalidMessageException(e, "Invalid logical ack frame."));
				// On a bad frame, processing stops; frames still in the assembly wait for the next
				// arrival.
				return;
			}
			if (kind == ACK_FRAME) {
				// An ACK cancels the timer, then clears awaitingAck and wakes blocked senders.
				timer.cancelTimer();
				synchronized (ackLock) {
					awaitingAck = false;
					ackLock.notifyAll();
				}
				continue;
			}
			// frameInfo is an instance field; the local copy keeps this frame's data for delivery.
			byte[] info = frameInfo;
			if (kind == INFO_ACK_REQUEST) {
				// If the ACK reply cannot be sent, the frame is reported as an error and not
				// delivered.
				try {
					((MessageExchangeLayer)getNext()).send(encodeFrame(null, false));
				} catch (DException e) {
					error(e);
					return;
				}
			}
			putReceiveData(info, info.length);
			fireMessageArrived(new MessageExchangeEvent(this));
		}
	}

	public void sessionOpening(SessionEvent se) {
	}

	public void sessionOpened(SessionEvent se) {
		clearSession();
		fireSessionOpened(se);
	}

	public void sessionClosed(SessionEvent se) {
		clearSession();
		fireSessionClosed(se);
	}

	public void sessionError(SessionEvent se) {
		// Waiting senders wake to recheck connection and deadline; awaitingAck itself stays set.
		wakeUp();
		fireSessionError(se);
	}

	public void timerExpired(TimerEvent te) {
		wakeUp();
		fireSessionError(new SessionEvent(this, new TimeoutException("logical ack timeout.")));
	}

	private void wakeUp() {
		timer.cancelTimer();
		synchronized (ackLock) {
			ackLock.notifyAll();
		}
	}

	private void clearSession() {
		timer.cancelTimer();
		clearReceiveData();
		assembly.clear();
		synchronized (ackLock) {
			unacked = 0;
			awaitingAck = false;
			ackLock.notifyAll();
		}
	}

	/**
	 * DException errors go out as they are; any other exception is wrapped as the detail of a new
	 * SessionException.
	 */
	private void error(Exception e) {
		TraceLog.println(TraceLog.WARNER, getName() + ":***ERROR[" + e + "]", this);
		wakeUp();
		SessionEvent se = null;
		if (e instanceof DException) {
			se = new SessionEvent(this, (DException)e);
		} else {
			SessionException sex = new SessionException();
			sex.setDetail(e);
			se = new SessionEvent(this, sex);
		}
		fireSessionError(se);
	}

	public void finalize() {
		timer.cleanup();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	public String toString() {
		return super.toString() + "\nLogicalAckLayer[format=" + formatName + ",extension=" + extension
			+ ",window=" + windowSize + ",awaitingAck=" + awaitingAck + "]";
	}
}
