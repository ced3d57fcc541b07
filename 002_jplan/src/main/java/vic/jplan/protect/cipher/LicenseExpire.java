/*
 * Delivers one expiry or warning notice to a single ExpiredListener on its own daemon thread,
 * started by the constructor, so listener code never runs on the checker thread.
 */
package vic.jplan.protect.cipher;

import vic.jplan.protect.app.ExpiredListener;

public class LicenseExpire
extends Thread
{
	private ExpiredListener listener = null;
	private boolean isExpired = true;
	private int remain = 0;

	protected LicenseExpire(ExpiredListener listener) {
		this.listener = listener;
		setDaemon(true);
		start();
	}

	protected LicenseExpire(ExpiredListener listener, int remain) {
		this.listener = listener;
		this.remain = remain;
		this.isExpired = false;
		setDaemon(true);
		start();
	}

	public final void run() {
		try {
			runImpl();
		} catch (Throwable ex) {
			System.out.println("ExpireError. "+listener);
		}
	}

	private final void runImpl() {
		ExpiredListener m = listener;
		if (m == null) {
			System.out.println("Invalid Expire.");
			return;
		}
		if (isExpired) {
			m.expire();
		} else {
			// Remaining whole days, as computed by the checker.
			m.warnExpire(remain);
		}
	}

	public final void interrupt() {
	}
}
