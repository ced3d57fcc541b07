package vic.jplan.net.ntp;

import vic.jplan.util.J2Thread;

/**
 * NTP要求／応答通信
 */
public abstract class NtpCommunicationFormat implements Runnable {
	/** タイムアウト(msec)：１分 */
	protected static final int TIMEOUT_DEF = 1*60*1000;
	/**
	 * Every setter is ignored while communication is running, so the settings hold for a whole
	 * exchange.
	 */
	private NtpListener listener = null;
	private NtpPeer ntpPeer = null;
	private NtpMessageAnalyzerFormat analyzer = null;
	/**
	 * TIMEOUT_DEF is 1*60*1000 = 60000 ms.
	 */
	private int timeout = TIMEOUT_DEF;

	protected NtpSocketHandler socketHandler = null;
	protected J2Thread thread = null;
	protected J2Thread ntpThread = null;
	/**
	 * When true, the exchange runs on the caller's thread instead of a new one.
	 */
	protected boolean waitMode = false;

	/**
	 * コンストラクタ。
	 */
	public NtpCommunicationFormat() {
		this(null, null, null, TIMEOUT_DEF);
	}

	public NtpCommunicationFormat(NtpPeer ntpPeer) {
		this(null, ntpPeer, null, TIMEOUT_DEF);
	}

	public NtpCommunicationFormat(NtpListener listener, NtpPeer ntpPeer) {
		this(listener, ntpPeer, null, TIMEOUT_DEF);
	}

	/**
	 * コンストラクタ。
	 * @param listener 　リスナ（クライアント/サーバー)
	 * @param ntpPeer　NTP通信先ピア
	 * @param analyzer　時刻調停電文解析者
	 * @param timeout　タイムアウト（msec）
	 */
	public NtpCommunicationFormat(NtpListener listener, NtpPeer ntpPeer, NtpMessageAnalyzerFormat analyzer, int timeout) {
		setListener(listener);
		setNtpPeer(ntpPeer);
		setAnalyzer(analyzer);
		setTimeout(timeout);
	}

	/**
	 * リスナを設定する。
	 * @param listener リスナ（クライアント/サーバ)
	 */
	public void setListener(NtpListener listener) {
		if (inCommunication()) {
			return;
		}
		this.listener = listener;
	}

	/**
	 * リスナを取得する。
	 * @return リスナ（クライアント/サーバ)
	 */
	public NtpListener getListener() {
		return this.listener;
	}

	/**
	 * NTP通信先ピアを設定する。
	 * @param ntpPeer　NTP通信先ピア
	 */
	public void setNtpPeer(NtpPeer ntpPeer) {
		if (inCommunication()) {
			return;
		}
		this.ntpPeer = ntpPeer;
	}

	/**
	 * NTP通信先ピアを取得する。
	 * @return NTP通信先ピア
	 */
	public NtpPeer getNtpPeer() {
		return this.ntpPeer;
	}

	/**
	 * 時刻調停電文解析者を設定する。
	 * @param analyzer　時刻調停電文解析者
	 */
	public void setAnalyzer(NtpMessageAnalyzerFormat analyzer) {
		if (inCommunication()) {
			return;
		}
		this.analyzer = analyzer;
	}

	/**
	 * 時刻調停電文解析者を取得する。
	 * @return 時刻調停電文解析者
	 */
	public NtpMessageAnalyzerFormat getAnalyzer() {
		return this.analyzer;
	}

	/**
	 * タイムアウト値（msec）を設定する。
	 * @param timeout タイムアウト値（msec）
	 */
	public void setTimeout(int timeout) {
		if (inCommunication()) {
			return;
		}
		this.timeout = timeout;
	}

	/**
	 * タイムアウト値（msec）を取得する。
	 * @return タイムアウト値（msec）
	 */
	public int getTimeout() {
		return this.timeout;
	}

	/**
	 * 待機モードを設定する。
	 * @param waitMode false=非待機モード,true=待機モード
	 */
	public void setWaitMode(boolean waitMode) {
		if (inCommunication()) {
			return;
		}
		this.waitMode = waitMode;
	}

	/**
	 * 待機モードかどうかをチェックする。
	 * @return true=待機モード,false=非待機モード
	 */
	public boolean isWaitMode() {
		return this.waitMode;
	}

	/**
	 * 通信中かどうかをチェックする。
	 * @return true=通信中,false=通信終了
	 */
	public boolean inCommunication() {
		// thread is set by execute() and nulled by clearCommObj(), so this stays true until a
		// result or error has been handled.
		return (thread != null);
	}

	/**
	 * 割り込み中かどうかをチェックする。
	 * @return true=割り込み中/false=割り込み無し(処理中)
	 */
	public boolean isInterrupted() {
		// Reports a stop requested on the communication thread in either mode.
		if (inCommunication()) {
			return thread.isStopped();
		}
		return false;
	}

	/**
	 * 通信で使用されていたオブジェクトのクリア処理を行う。
	 */
	protected void clearCommObj() {
		ntpThread = null;
		// Nulling thread ends inCommunication(), so the setters work again.
		thread = null;
		try {
			finalize();
		} catch (Throwable e) {}
	}

	/**
	 * 通信処理を行う
	 */
	public void execute() {
		// In wait mode a placeholder thread marks communication while doCommunication runs inline.
		// Otherwise run() executes on a new thread named after the class.
		if (waitMode) {
			thread = new J2Thread();
			doCommunication();
		} else {
			thread = new J2Thread(this, getClass().getName());
			thread.start();
		}
	}

	/**
	 * 通信処理にまつわる割り込み処理を行う。
	 * 待機モードで無い場合、もしくは通信開始前の場合は何も行わない。
	 */
	public void interrupt() {
		if (inCommunication() && waitMode) {
			thread.stopOrderly();
			if (ntpThread != null) {
				ntpThread.stopOrderly();
			}
		}
	}

	protected void finalize() throws Throwable {
		// Releases the socket handler, ignoring anything it throws.
		if (socketHandler != null) {
			try {
				socketHandler.finalize();
			} catch (Throwable e) {}
		}
	}

	/**
	 * 通信を行う。
	 */
	protected abstract void doCommunication();

	public void run() {
		// Entry point of the thread started by execute() outside wait mode.
		doCommunication();
	}
} /** end of NtpCommunicationFormat */
