/*
 * Writes timestamped log lines to a file or to standard output, with all state in static fields
 * shared by every caller. setFile opens the file, picks one of four date patterns and switches to
 * file mode, and setSYS switches back to standard output. Each println turns its message into text
 * and calls printLog, which writes date, class name and message, plus a stack trace when a
 * Throwable is given.
 */
package vic.jplan.util;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * トレースログをファイルに出力する。
 */
public class LogFileOut {
	public static final int FULL = 0;
	public static final int DATE = 1;
	public static final int TIME = 2;
	public static final int TIME_FULL = 3;
	
	/**
	 * Indexed by FULL, DATE, TIME and TIME_FULL.
	 */
	private static final String[] types = {"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd","HH:mm:ss","HH:mm:ss SSS"};
	
	private static String format = "yyyy-MM-dd HH:mm:ss";
	
	private static PrintStream ps = null;
	private static boolean isFile = false;
	
	/**
	 * Opens the file and sets the format as setFile does, but leaves isFile unchanged, so lines
	 * reach this file only while file mode is on.
	 */
	public LogFileOut(String filename, int type, boolean append) {
		try {
			FileOutputStream fos = new FileOutputStream(filename, append);
			format = types[type];
			if (ps != null) ps.close();
			ps = new PrintStream(fos, true);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 新規にファイルを指定する。<br>
	 * @param	filename	標準出力のための、ファイル名
	 * @param	type		日付表示方式（0=full, 1=date, 2=timeなど)
	 * @param	append		追加書き込み
	 */	
	public static void setFile(String filename, int type, boolean append) {
		
		try {			
			FileOutputStream fos = new FileOutputStream(filename, append);
			// A type outside 0 to 3 throws here after the file is already opened, so the earlier
			// format and stream stay in use.
			format = types[type];
			if (ps != null) ps.close();
			ps = new PrintStream(fos, true);
			isFile = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 実行時の進捗状況を表示をファイルから標準出力に戻す。<br>
	 */	
	public static void setSYS() {
		// The file stream is left open.
		isFile = false;
	}

	public static void println(String message, Object obj) {
		printLog(message, obj, format);
	}
	
	public static void println(boolean message, Object obj) {
		printLog(new Boolean(message).toString(), obj, format);
	}
	
	public static void println(int message, Object obj) {
		printLog(String.valueOf(message), obj, format);
	}
	
	public static void println(String message, Object obj, Throwable e) {
		printLog(message, obj, e, format);
	}
	
	public static void println(int message, Object obj, Throwable e) {
		printLog(String.valueOf(message), obj, e, format);
	}
	
	public static void println(boolean message, Object obj, Throwable e) {
		printLog(new Boolean(message).toString(), obj, e, format);
	}

	public static void println(String message) {
		printLog(message, null, format);
	}
	
	public static void println(boolean message) {
		printLog(new Boolean(message).toString(), null, format);
	}
	
	public static void println(int message) {
		printLog(String.valueOf(message), null, format);
	}
	
	public static void println(String message, Throwable e) {
		printLog(message, null, e, format);
	}
	
	public static void println(int message, Throwable e) {
		printLog(String.valueOf(message), null, e, format);
	}
	
	public static void println(boolean message, Throwable e) {
		printLog(new Boolean(message).toString(), null, e, format);
	}
	
	/**
	 * ログ出力メソッド メッセージをprintLog(msg, obj, pattern)に渡し、例外情報を出力します。
	 * @param	msg		トレースログのメッセージ
	 * @param	obj		トレースログを出力したオブジェクト
	 * @param	e		トレースログ出力のための、例外情報
	 * @param	pattern	出力日付フォーマット
	 */
	private static void printLog(String msg, Object obj, Throwable e,
		String pattern) 
	{
  		printLog(msg, obj, pattern);
		if(isFile){
			// The trace goes to the same destination as the message line; e must not be null.
			e.printStackTrace(ps);
		}
		else {
			e.printStackTrace();
		}
	}

	/**
	 * ログ出力処理 出力メッセージは以下のフォーマットとなる。<br>
	 *
	 * 日付 classname msg<br>
	 *
	 * @param	msg			トレースログのメッセージ
	 * @param	obj			トレースログを出力したオブジェクト
	 * @param	pattern		出力日付フォーマット
	 */
	private static void printLog(String msg, Object obj, String pattern) 
	{
		String s;
		if (obj == null) { s=""; }
	
		else {
			// Keeps the last dot-separated token, so class vic.jplan.util.IniFile gives IniFile,
			// and a nested class gives Outer$Inner.
			s = obj.getClass().toString();
			StringTokenizer st = new StringTokenizer(s, "."); 
			while(st.hasMoreElements()){
				s = (String)st.nextElement();
			}
		}
		
		Object[] arguments = { DateTimeObject.getCurrentString(pattern), s, msg };
		// With a null object, s is empty and the line has two spaces between date and message.
		String log = MessageFormat.format( "{0} {1} {2}", arguments );				
		
		if(isFile) {
			ps.println(log);			
		}
		else {
			System.out.println(log);
		}

	}
}
