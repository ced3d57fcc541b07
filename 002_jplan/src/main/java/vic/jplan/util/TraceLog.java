/*
 * Routes log lines to standard output or to a dated file and filters them by a bit mask. A setOut
 * overload must be called first; until then tls is null and every println returns at once. Each
 * setOut builds a new stream, redirects both System.out and System.err to it and picks the
 * timestamp format. println writes only when its level bits overlap the current mask, and each
 * write holds the class lock. In file mode the file name carries the current date, and checkDate
 * switches to a new file once the time reaches dto.
 */
package vic.jplan.util;

import java.io.FileDescriptor;
import java.io.FileOutputStream;

/**
 * 途中経過出力
 */
public class TraceLog {

	/** 出力ストリーム */
	private static _TraceLogStream tls = null;
	/** 出力フォーマット */
	private static String format = "yyyy-MM-dd HH:mm:ss";

	/** 日付管理 */
	static DateTimeObject dto = null;

	/** ファイルモードフラグ */
	private static boolean fileFlag = false;

	/** ファイル名 */
	private static String fileName;

	/**
	 * DEFAULT equals INFORMATION | FATAL | WARNER (0x40000000 + 0x20000000 + 0x10000000), so
	 * debug, system and user levels stay silent until setMask widens the mask.
	 */
	public static final int DEFAULT = 0x70000000;
	public static final int ALL = 0x7FFFFFFF;
	/**
	 * ALL_SYSTEM covers every bit from INFORMATION down to SYSTEM_8, ALL_USER covers the sixteen
	 * USER bits, and ALL covers both.
	 */
	public static final int ALL_SYSTEM = 0x7FFF0000;
	public static final int ALL_USER = 0x0000FFFF;

	/** 4 */
	public static final int INFORMATION = 0x40000000;
	/** 3 */
	public static final int FATAL = 0x20000000;
	/** 2 */
	public static final int WARNER = 0x10000000;
	/** 1 */
	public static final int DEBUG_1 = 0x08000000;
	/** 1 */
	public static final int DEBUG_2 = 0x04000000;
	/** 1 */
	public static final int DEBUG_3 = 0x02000000;
	/** 1 表示(ログ出力) レベル 表示[1] */
	public static final int DEBUG_4 = 0x01000000;

	/** 0 表示(ログ出力) レベル システム使用不可 */
	public static final int SYSTEM_1 = 0x00800000;
	public static final int SYSTEM_2 = 0x00400000;
	public static final int SYSTEM_3 = 0x00200000;
	public static final int SYSTEM_4 = 0x00100000;
	public static final int SYSTEM_5 = 0x00080000;
	public static final int SYSTEM_6 = 0x00040000;
	public static final int SYSTEM_7 = 0x00020000;
	public static final int SYSTEM_8 = 0x00010000;
	/** 0 表示(ログ出力) レベル ユーザ使用可 */
	public static final int USER_1 = 0x00008000;
	public static final int USER_2 = 0x00004000;
	public static final int USER_3 = 0x00002000;
	public static final int USER_4 = 0x00001000;
	public static final int USER_5 = 0x00000800;
	public static final int USER_6 = 0x00000400;
	public static final int USER_7 = 0x00000200;
	public static final int USER_8 = 0x00000100;
	public static final int USER_9 = 0x00000080;
	public static final int USER_10 = 0x00000040;
	public static final int USER_11 = 0x00000020;
	public static final int USER_12 = 0x00000010;
	public static final int USER_13 = 0x00000008;
	public static final int USER_14 = 0x00000004;
	public static final int USER_15 = 0x00000002;
	public static final int USER_16 = 0x00000001;

	private static int mask = DEFAULT;

	/**
	 * デフォルト(yyyy-MM-dd HH:mm:ss)
	 */
	public final static int FULL = 0;

	/**
	 * yyyy-MM-dd
	 */
	public final static int DATE = 1;

	/**
	 * HH:mm:ss
	 */
	public final static int TIME = 2;

	/**
	 * HH:mm:ss SSS
	 */
	public final static int TIME_FULL = 3;

	/**
	 * Indexed by FULL, DATE, TIME and TIME_FULL. setOut reads types[type], so type must be one of
	 * these four values.
	 */
	private static final String[] types = new String[4];
	static {
		// dto is the point checkDate compares against: in file mode, the first log line at or
		// after it triggers a file switch.
		dto = new DateTimeObject();
		dto.resetTime();
		dto.addDay(1);

		mask = DEFAULT;

		types[FULL] = "yyyy-MM-dd HH:mm:ss";
		types[DATE] = "yyyy-MM-dd";
		types[TIME] = "HH:mm:ss";
		types[TIME_FULL] = "HH:mm:ss SSS";
	}

	/**
	 * コンストラクタコントロール。
	 */
	private TraceLog() {
	}

	/**
	 * 出力先標準出力で出力ストリームを作成する。
	 */
	public static void setOut() throws Exception {
		try {
			setOut(FULL);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 出力先標準出力で出力ストリームを作成する。
	 */
	public static void setOut(int type) throws Exception {
		// Only a previous file stream is kept for closing. A standard-output stream is never
		// closed, since closing it would close the process's stdout descriptor.
		_TraceLogStream old = fileFlag ? tls : null;
		fileFlag = false;

		try {
			// When a SecurityManager is installed, it must grant this named permission; otherwise
			// a SecurityException propagates to the caller.
			SecurityManager sm = System.getSecurityManager();
			if (sm != null)
				sm.checkSecurityAccess("vic.jplan.util.TraceLog.setOut");
			FileOutputStream fos = new FileOutputStream(FileDescriptor.out);
			tls = new _TraceLogStream(fos);
			// Both System.out and System.err are pointed at the log stream, so plain prints from
			// anywhere in the process land in the same output.
			System.setOut(tls);
			System.setErr(tls);
			if (old != null) {
				synchronized (TraceLog.class) {
					old.close();
				}
			}
			format = types[type];
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 出力先指定ファイル(時間は書式どおり)で出力ストリームを作成する。
	 */
	public static void setOut(String filename) throws Exception {
		try {
			setOut(filename, FULL, true);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 出力先指定ファイル(時間は書式どおり)で出力ストリームを作成する。
	 */
	public static void setOut(String filename, int type) throws Exception {
		try {
			setOut(filename, type, true);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 出力先指定ファイル(時間は書式どおり)で出力ストリームを作成する。
	 */
	public static void setOut(String filename, boolean append) throws Exception {
		try {
			setOut(filename, FULL, append);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 出力先指定ファイルで出力ストリームを作成する。
	 */
	public static void setOut(String filename, int type, boolean append)
			throws Exception {
		_TraceLogStream old = fileFlag ? tls : null;
		fileFlag = true;
		// fileName is saved because editName and every later rollover build the dated name from
		// it.
		fileName = filename;

		try {
			SecurityManager sm = System.getSecurityManager();
			if (sm != null)
				sm.checkSecurityAccess("vic.jplan.util.TraceLog.setOut");

			// Opens <filename>.<current yyyy-MM-dd>.log. With append false, an existing file for
			// that day is truncated.
			FileOutputStream fos = new FileOutputStream(editName(), append);

			tls = new _TraceLogStream(fos);

			System.setOut(tls);
			System.setErr(tls);
			if (old != null && old != tls) {
				synchronized (TraceLog.class) {
					old.close();
				}
			}

			format = types[type];
		} catch (Exception e) {
			throw e;
		}
	}

	public static void setMask(int i) {
		mask = i;
	}

	public static int getMask() {
		return mask;
	}

	/**
	 * The level bits must overlap the current mask, so a value with several bits, such as WARNER |
	 * DEBUG_1, prints if any one of them is enabled. In file mode the date is checked first, so
	 * the line goes to the correct day's file.
	 */
	public static void println(int mask, String message, Object o) {

		if (tls == null)
			return;

		if ((mask & TraceLog.mask) != 0) {
			if (fileFlag) {
				checkDate();
			}
			// Writes are serialized on the class lock, the same lock taken when an old stream is
			// closed.
			synchronized (TraceLog.class) {
				tls.println(maskConverter(mask), message, o, format);
			}
		}
	}

	/**
	 * 
	 * @param mask
	 *        表示レベル
	 * @param message
	 *        出力メッセージ
	 * @param o
	 *        オブジェクト参照
	 * @param e
	 *        例外
	 */
	public static void println(int mask, String message, Object o, Throwable e) {
		if (tls == null)
			return;

		if ((mask & TraceLog.mask) != 0) {
			if (fileFlag) {
				checkDate();
			}
			synchronized (TraceLog.class) {
				tls.println(maskConverter(mask), message, o, e, format);
			}
		}
	}

	public static void println(int mask, String message, Object o,
			ErrorPreserver ep) {
		if (tls == null)
			return;

		// Unlike the other overloads, this one checks for a file rollover even when the message is
		// then filtered out.
		if (fileFlag) {
			checkDate();
		}

		if ((mask & TraceLog.mask) != 0) {
			synchronized (TraceLog.class) {
				tls.println(maskConverter(mask), message, o, ep, format);
			}
		}
	}

	/**
	 * マスクの16進8桁フォーマット化.
	 */
	public static String maskConverter(int mask) {
		// Zero-pads the hex form to eight digits so levels line up: WARNER prints as 10000000 and
		// USER_16 as 00000001.
		StringBuffer str = new StringBuffer(8);
		String bs = Integer.toHexString(mask);
		for (int i = 0; i < 8 - bs.length(); i++)
			str.append("0");

		return str.append(bs).toString();

	}

	public static void setSeparate(boolean sw) {
		// Ignored until a stream exists.
		if (tls != null)
			tls.setSeparate(sw);
	}

	/* 日付チェック */
	private synchronized static void checkDate() {
		DateTimeObject current = new DateTimeObject();

		try {
			// Once the current time has reached dto, dto moves one day ahead before the switch, so
			// the next check waits for the following rollover. A failed switch is logged rather
			// than thrown.
			if (dto.compareTo(current) <= 0) {
				dto.addDay(1);
				changeFile();
			}
		} catch (Exception e) {
			println(INFORMATION, "Failed in a change of a file.", null, e);
		}
	}

	/* 編集ファイル名 */
	private static String editName() {
		// Example: fileName "app" gives app.<current yyyy-MM-dd>.log.
		return fileName + "."
				+ DateTimeObject.getCurrentString("yyyy-MM-dd") + ".log";
	}

	/* ファイル切り替え */
	private static void changeFile() throws Exception {
		try {
			// The new file is opened before the old stream is closed, so a failure here leaves
			// logging on the current stream.
			FileOutputStream fos = new FileOutputStream(editName(), true);

			tls.close();
			tls = new _TraceLogStream(fos);

			System.setOut(tls);
			System.setErr(tls);
		} catch (Exception e) {
			throw e;
		}
	}
}
