/*
 * Runs one dispatcher thread per queue name that spreads pending event counts over remote
 * DBQueueReceiver objects in round-robin order. put adds to eventCount and wakes the thread;
 * runImpl waits on LOCK until the count is positive, takes the current receiver, checks its
 * capacity as last reported through statusChanged, and asks it to dispatch a bundle, adjusting
 * eventCount by the count it returns. addReceiver and removeReceiver keep the three tables and the
 * roundRobin list in step under LOCK, and isStandby records whether any receiver is registered.
 * When a dispatch throws, recovery retries the same URL after a delay and drops the receiver after
 * the last failure. cleanup sets isStopped and wakes the thread so it leaves its loops.
 */
package vic.jplan.dbqueue.event;

import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Hashtable;

import vic.jplan.util.TraceLog;

/**
 * DBQueueManagerHandler はローカルスレッドロジックとリモート送信ロジックをまとめたクラスです。
 * キュー名単位で並列実行を制御します。
 * 同期制御やメッセージ送信失敗の場合のリカバリ処理を行います。
 *
 */
public class DBQueueManagerHandler extends Thread {

	/** ウェイクアップ時間です。メンテナンススレッド用です。ミリ秒単位です。 */
	private static int wakeUpTime = 3600000;

	/** リカバリリトライ回数です。0 ならリカバリリトライしない。 */
	private static int recoveryMaxTimes = 3;

	/** リカバリ実行間隔です。秒単位です。 */
	private static int recoveryWaitTime = 30;

	/** 処理対象のキュー名です。 */
	private String queueName = null;

	/** イベント受信処理とイベント送信処理間の同期を制御します。 */
	private byte[] LOCK = new byte[0];

	/** ディスパッチ間隔を制御します。 */
	private byte[] WAITLOCK = new byte[0];

	/** 送信イベント件数です。 */
	private int eventCount = 0;

	/** 送信先URLとリモートオブジェクトの対応表です。 */
	private Hashtable url2receivers = new Hashtable();

	/** リモートオブジェクトと送信先URLの対応表です。 */
	private Hashtable receiver2urls = new Hashtable();

	/** リモートオブジェクトとステータスの対応表です。 */
	private Hashtable receiver2status = new Hashtable();

	/** ROUND ROBINリストです。 */
	private ArrayList roundRobin = new ArrayList();

	/** ROUND ROBINリストのカレント位置です。0オリジンです。 */
	private int currentPos = 0;

	/** スレッド停止フラグです。 */
	private boolean isStopped = false;

	/** 送信先が存在するかどうかのフラグです。 */
	private boolean isStandby = false;

	/** メンテナンスによる起動フラグです。 */
	private boolean isTimeOut = true;

	/**
	 * コンストラクタです。スレッドを実行します。
	 *
	 * @param queueName キュー名です。
	 */
	public DBQueueManagerHandler(String queueName) {
		this.queueName = queueName;
		// The thread starts inside the constructor, so run can begin before any receiver is added;
		// until then put ignores counts.
		start();
	}

	/**
	 * 実行処理です。スレッドで実行されます。
	 *
	 * ループ処理します。ローカルスレッドロジックの無限ループ内で受信メッセージの件数と
	 * 送信先のステータスをチェックし、メッセージが存在し、処理可能な送信先が見つかった
	 * 場合、その送信ロジックで処理します。
	 */
	@Override
	public void run() {
		// Each trace call is wrapped so that a logging failure cannot end the thread.
		try { TraceLog.println(TraceLog.INFORMATION, "start " + queueName, this); } catch (Throwable ignore) {}
		while (!isStopped) {
			// A Throwable from one pass of runImpl is logged and the pass restarted, so only
			// isStopped ends this loop.
			try {
				runImpl();
			} catch (Throwable th) {
				try { TraceLog.println(TraceLog.WARNER, queueName + " failed.", this, th); } catch (Throwable ignore) {}
			}
		}
		try { TraceLog.println(TraceLog.INFORMATION, "finished " + queueName, this); } catch (Throwable ignore) {}

		// run reaches here only with isStopped set, so destroyEvent just zeroes the count.
		destroyEvent(); 
	}

	/**
	 * スレッド実行処理繰り返しの本体です。
	 *
	 * ループ処理します。ローカルスレッドロジックの無限ループ内で受信メッセージの件数と
	 * 送信先のステータスをチェックし、メッセージが存在し、処理可能な送信先が見つかった
	 * 場合、その送信ロジックで処理します。
	 */
	private void runImpl() {
		while (!isStopped) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "loop " + queueName, this);
			}
			// Checking first avoids taking LOCK when events are already pending.
			if (eventCount < 1) {
				synchronized (LOCK) {
					// The loop repeats on timeouts and spurious wakeups; isTimeOut is set before
					// each wait and only put clears it, so after waking it tells a timeout, logged
					// as alive, from a real put.
					while (eventCount < 1) {
						if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
							TraceLog.println(TraceLog.SYSTEM_1, "wait. " + queueName, this);
						}
						isTimeOut = true;
						try {
							// wakeUpTime defaults to one hour and is set in minutes by
							// setWakeUpTime.
							LOCK.wait(wakeUpTime);
						} catch (Exception ignore) {}
						// cleanup notifies LOCK, so a stop request is seen here without waiting
						// for the timeout.
						if (isStopped) { return; }
						if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
							TraceLog.println(TraceLog.SYSTEM_1, "awake. " + queueName, this);
						}
						if (isTimeOut) {
							TraceLog.println(TraceLog.INFORMATION, "is alive. " + queueName, this);
						}
					}
				}
			}

			// With no receivers the pending count is discarded, not kept; the warning is skipped
			// when the wake came from a timeout.
			if (!isStandby) {
				if (!isTimeOut) { TraceLog.println(TraceLog.WARNER, "All events reseted by get ready. " + queueName, this); }
				eventCount = 0;
				continue;
			}

			// startPos marks where the scan began, so the selection stops after one full pass over
			// the list.
			int startPos = currentPos;
			int target = 0;
			DBQueueReceiver receiver = null;
			DBQueueReceiverStatus status = null;
			int total = 0;

			do {
				if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
					TraceLog.println(TraceLog.SYSTEM_1, "do " + queueName, this);
				}

				// 送信先の選択です。全送信先が停止した場合は選択を打ち切り、件数チェックへ進みます。
				select: {
					try {
						// get throws when currentPos is beyond the list, e.g. an empty list;
						// selection then ends if no receiver is left.
						receiver = (DBQueueReceiver)roundRobin.get(currentPos);
					} catch (Exception ex) {
						if (!isStandby) {
							TraceLog.println(TraceLog.WARNER, "All Receiver downed. " + queueName, this);
							break select;
						}
						TraceLog.println(TraceLog.WARNER, "roundrobin failed. " + queueName, this, ex);
					}
					if (receiver == null) {
						if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
							TraceLog.println(TraceLog.SYSTEM_1, "receiver == null " + queueName, this);
						}
						// Each skip advances currentPos; once the scan is back at startPos,
						// selection ends and the checks below decide with the values at hand.
						next();
						if (startPos != currentPos) {
							continue;
						}
					} else {
						if (isStandby) {
							status = (DBQueueReceiverStatus)receiver2status.get(receiver);
							if (status == null) {
								if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
									TraceLog.println(TraceLog.SYSTEM_1, "status == null " + queueName, this);
								}
								next();
								if (startPos != currentPos) {
									continue;
								}
							} else if (isStandby) {
								total = status.getTotal();

								// A receiver reporting no free capacity is skipped with a
								// one-second pause on WAITLOCK, so a set of busy receivers is not
								// polled in a tight loop.
								if (total < 1) {
									if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
										TraceLog.println(TraceLog.SYSTEM_1, "total < 1 " + queueName, this);
									}
									next();
									if (startPos != currentPos) {
										try {
											synchronized (WAITLOCK) {
												WAITLOCK.wait(1000);
											}
										} catch (Exception ignore) {}
										continue;
									}
								}
							}
						}
					}
				}

				// The bundle is sized from eventCount as read now; with no capacity, no events or
				// no receivers the count is zeroed and control returns to waiting.
				target = eventCount;
				if (total < 1 ||
					target < 1 ||
					!isStandby) {
					if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
						TraceLog.println(TraceLog.SYSTEM_1, "total=" + total + ",target=" + target + "," + isStandby, this);
					}
					if (!isTimeOut) { TraceLog.println(TraceLog.WARNER, "All events reseted. " + queueName, this); }
					eventCount = 0;
					break;
				}

				// The bundle is the smaller of pending events and capacity: with 5 pending and
				// total 8, all 5 go and the thread pauses a second; with 12 pending, only 8 go and
				// it moves on at once.
				boolean shouldWait = (target < total);
				int eventBundle = target;
				if (!shouldWait) {
					eventBundle = total;
				}
				try {
					int count = receiver.dispatch(eventBundle);
					// The count returned by dispatch is added back, e.g. 12 pending, bundle 8 and
					// 3 returned leave 12-8+3=7; LOCK keeps a concurrent put from being lost.
					synchronized (LOCK) { eventCount = eventCount - eventBundle + count; }
					next();
					if (shouldWait) {
						try {
							synchronized (WAITLOCK) { WAITLOCK.wait(1000); }
						} catch (Exception ignore) {}
					}
					break;
				} catch (Exception ex) {
					// The URL is what recovery uses to find the receiver again.
					String url = (String)receiver2urls.get(receiver);
					TraceLog.println(TraceLog.WARNER, "DISPATCH FAILED. " + url, this);
					if (url == null) {
						TraceLog.println(TraceLog.WARNER, url + " is not recoverble. ", this);
						break;
					}
					// Only a successful recovery takes the bundle off eventCount; otherwise the
					// events stay pending for the next pass.
					if (recovery(url, eventBundle)) {
						synchronized (LOCK) { eventCount -= eventBundle; }
					}
					break;
				}
			} while (true);
		}
	}

	/**
	 * ROUND ROBINリストのカレント位置を次に進めます。
	 */
	private void next() {
		// The position wraps to 0 at the end of the list, and also stays 0 when the list is empty.
		currentPos ++;
		if (currentPos >= roundRobin.size()) {
			currentPos = 0;
		}
	}

	/**
	 * イベント送信に失敗した場合のリカバリ処理です。
	 *
	 * @param url 送信先のURLです。
	 * @param dispatchCount 送信件数です。
	 * @return イベント送信結果です。true:成功/false:失敗
	 */
	private boolean recovery(String url, int dispatchCount) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "CALLED recovery() " + queueName, this);
		}
		// With retries disabled, the receiver is dropped at once.
		if (recoveryMaxTimes < 1) {
			TraceLog.println(TraceLog.WARNER, "recovery failed. " + url, this);
			if (url != null) {
				synchronized (LOCK) { removeReceiver(url); }
			}
			return false;
		}

		if (isStopped) { return false; }
		// Each attempt waits recoveryWaitTime seconds on LOCK, so a notify from cleanup or put can
		// end the wait early, and the isStopped checks then end recovery.
		for (int i = 1; i <= recoveryMaxTimes; i++) {
			TraceLog.println(TraceLog.INFORMATION, "try recover(" + i + "/" + recoveryMaxTimes + ") after " + recoveryWaitTime + "s " + url, this);
			synchronized (LOCK) {
				if (isStopped) { return false; }
				try { LOCK.wait(recoveryWaitTime * 1000); } catch (Exception ignore) {}
				if (isStopped) { return false; }
				try {
					// The receiver is looked up again by URL because addReceiver may have replaced
					// it, or removeReceiver dropped it, during the wait.
					DBQueueReceiver r = (DBQueueReceiver)url2receivers.get(url);
					if (r == null) {
						TraceLog.println(TraceLog.WARNER, "receiver is deleted. " + url, this);
						return false;
					}
					// The returned count is added here and the caller then subtracts the bundle,
					// giving the same net change as a normal dispatch.
					eventCount += r.dispatch(dispatchCount);
					TraceLog.println(TraceLog.INFORMATION, "recovery succsessed. " + url, this);
					return true;
				} catch (Exception ex) {
					// Only the last failed attempt removes the receiver; earlier failures go on to
					// the next wait.
					if (i == recoveryMaxTimes) {
						TraceLog.println(TraceLog.WARNER, "recovery failed. " + url, this);
						removeReceiver(url);
						TraceLog.println(TraceLog.INFORMATION, queueName + " remains " + roundRobin.size() + " receivers.", this);
					}
				}
			}
		}

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "RETURN recovery() " + queueName, this);
		}

		return false;
	}

	/**
	 * 受信メッセージ件数を加算します。
     *
     * @param count 加算値
     */
	public void put(int count) {
		// Counts arriving while no receiver is registered are dropped.
		if (!isStandby) { return; }
		synchronized (LOCK) {
			eventCount += count;
			isTimeOut = false;
			// notify wakes the dispatcher whether it is waiting in runImpl or in a recovery delay.
			LOCK.notify();
		}
	}

	/**
	 * スレッドを停止します。
	 */
	public void cleanup() {
		// isStopped is set before the notify, so the woken thread finds it set and returns.
		isStopped = true;
		synchronized (LOCK) { LOCK.notify(); }
	}

	/**
	 * リソースを破棄します。
	 */
	public void destroyEvent() {
		if (!isStopped) {
			TraceLog.println(TraceLog.WARNER, "force cleanup. " + queueName, this);
			cleanup();
		}
		eventCount = 0;
	}

    /**
     * 受信ロジックをROUND ROBINリストに追加します。
     *
     * @param url 受信ロジックのURLです。
     */
	public void addReceiver(String url) throws Exception {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "CALLED addReceiver " + url, this);
		}

		synchronized (LOCK) {
			// Registering a URL again replaces its old receiver, along with its status and list
			// position, instead of adding a duplicate.
			Object ob = url2receivers.get(url);
			if (ob != null) {
				removeReceiver(url);
			}

			// The lookup runs while LOCK is held, so put and removeReceiver wait for it; if it
			// throws, nothing is added.
			DBQueueReceiver receiver = (DBQueueReceiver)Naming.lookup(url);
			url2receivers.put(url, receiver);
			receiver2urls.put(receiver, url);
			roundRobin.add(receiver);

			isStandby = true;
		}

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "RETURN addReceiver " + url, this);
		}
	}

    /**
     * ROUND ROBINリストから受信ロジックを削除します。
     *
     * @param url 受信ロジックのURLです。
     */
	public void removeReceiver(String url) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "CALLED removeReceiver " + url, this);
		}

		synchronized (LOCK) {
			Object ob = url2receivers.remove(url);
			if (ob == null) {
				TraceLog.println(TraceLog.WARNER, "removeReceiver unknown receiver " + url, this);
				return;
			}
			receiver2urls.remove(ob);
			receiver2status.remove(ob);

			int index = roundRobin.indexOf(ob);
			if (index < 0) {
				TraceLog.println(TraceLog.WARNER, "removeReceiver unknown receiver index " + url, this);
				return;
			}
			roundRobin.remove(index);

			// isStandby goes false when the last receiver leaves, which makes put drop counts and
			// runImpl discard pending ones.
			isStandby = (roundRobin.size() > 0);

			// Stepping back keeps currentPos on the same receiver after the list closes up: with
			// A, B, C and current C at 2, removing A gives position 1, still C.
			if (currentPos >= index && currentPos > 0) {// カレントを1つ戻す ※0オリジン
				currentPos --;
			}
		}

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "RETURN removeReceiver " + url, this);
		}
	}

	/**
	 * 受信ロジックの状態が変化した場合のメッセージを受信します。
	 *
	 * @param status ステータスオブジェクトです。
	 */
	public void statusChanged(DBQueueReceiverStatus status) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "CALLED statusChanged()", this);
		}

		// Statuses are stored per receiver object, found through the URL in the status; a status
		// for an unregistered URL is only logged.
		Object ob = url2receivers.get(status.getUrl());
		if (ob != null) {
			receiver2status.put(ob, status);
		} else {
			TraceLog.println(TraceLog.WARNER, "Status changed but receiver does not found. " + status, this);
		}
	}

    /**
     * メンテナンススレッドのインターバルを設定します。
     *
     * @param minuites インターバルです。分単位です。
     */
	public static void setWakeUpTime(int minuites) {
		// Values below 1 fall back to 60 minutes; e.g. 5 gives 300000 ms.
		if (minuites < 1) {
			minuites = 60;
		}
		wakeUpTime = minuites * 60000;
	}

    /**
     * リカバリリトライ回数を設定します。
     *
     * @param maxTimes リトライ回数です。
     */
	public static void setRecoveryMaxTimes(int maxTimes) {
		// Values below 1 become 0, which turns recovery retries off.
		if (maxTimes < 1) {
			maxTimes = 0;
		}
		recoveryMaxTimes = maxTimes;
	}

    /**
     * リカバリリトライ間隔を設定します。
     *
     * @param seconds リトライ間隔です。秒単位です。
     */
	public static void setRecoveryWaitTime(int seconds) {
		// The interval is at least one second; recovery multiplies it by 1000 for the wait.
		if (seconds < 1) {
			seconds = 1;
		}
		recoveryWaitTime = seconds;
	}

}
