package vic.jplan.util;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Holds one instant with a pattern and a time zone. The instant lives in the calendar of sdf,
 * which each format call sets, and dateString caches its text; every mutator updates both.
 */
public class DateTimeObject implements Serializable {

	////////////////////////////////////////////////
	//フィールド変数
	//キーフォーマット
	private SimpleDateFormat sdf;
	private String dateFormat;
	private String dateString;
	private TimeZone tz;
	private static final long serialVersionUID = -514457208316248142L;

	//デフォルトタイムゾーン
	private static TimeZone defaultTimeZone = TimeZone.getDefault();

	/**
	 * Includes milliseconds, so strings in this format lose nothing when parsed back by compare.
	 */
	static final String defaultFormat = "yyyy-MM-dd HH:mm:ss SSS";

	////////////////////////////////////////////////
	//メソッド
	/**
	 * デフォルトコンストラクタ
	 * フォーマットはyyyy-MM-dd HH:mm:ss SSS,タイムゾーンはデフォルト
	 */
	public DateTimeObject(){
		tz = defaultTimeZone;
		dateFormat = defaultFormat;
		// Constructors without date fields start at the current time in tz.
		format( dateFormat, tz );
	}

	/**
	 * 文字列指定されたフォーマットで、デフォルトタイムゾーンにて、
	 * インスタンスを生成する。
	 *
	 * @param pattern フォーマット文字列
	 */
	public DateTimeObject( String pattern ){
		tz = defaultTimeZone;
		dateFormat = pattern;
		format( dateFormat, tz );
	}

	/**
	 * 指定されたTimeZoneで、デフォルトフォーマットにて、インスタンスを生成する。
	 *
	 * @param tz タイムゾーン
	 */
	public DateTimeObject( TimeZone tz ){
		this.tz = tz;
		dateFormat = defaultFormat;
		format( dateFormat, tz );
	}

	/**
	 * 文字列指定されたフォーマット、TimeZoneで、インスタンスを生成する。
	 *
	 * @param pattern フォーマット文字列
	 * @param tz タイムゾーン
	 */
	public DateTimeObject( String pattern, TimeZone tz ){
		this.tz = tz;
		dateFormat = pattern;
		format( dateFormat, tz );
	}

	/**
	 * 文字列指定されたフォーマット、年、月、日、時、分、秒で、
	 * デフォルトタイムゾーンにて、インスタンスを生成する。
	 *
	 * @param pattern フォーマット文字列
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @param hour 時
	 * @param min 分
	 * @param sec 秒
	 */
	public DateTimeObject( String pattern
			 ,int year, int month, int day, int hour, int min, int sec ){
		tz = defaultTimeZone;
		dateFormat = pattern;
		sdf = new SimpleDateFormat( dateFormat );
		sdf.setTimeZone( tz );
		Calendar c = Calendar.getInstance( tz );		
		// Month is 1-based here and 0-based in Calendar. Milliseconds are not set, so they keep
		// the value of the current time.
		c.set( year, month - 1, day, hour, min, sec );	
		dateString = sdf.format( c.getTime() );

	}

	/**
	 * 内部の年月日時分秒文字列を得る。
	 *
	 * @return 年月日時分秒文字列
	 */
	public String getDateString(){
		return dateString;
	}


	/**
	 * 文字列指定されたフォーマットにて、内部の年月日時分秒文字列を変更する。
	 *
	 * @param pattern フォーマット文字列
	 */
	public void setFormat( String pattern ){
		dateFormat = pattern;
		// Taken before sdf is replaced, because the old calendar is the only place the held
		// instant lives.
		Calendar cl = sdf.getCalendar();
		sdf = new SimpleDateFormat( pattern );
		sdf.setTimeZone( tz );
		dateString = sdf.format( cl.getTime() );
	}

	/**
	 * フォーマット文字列を得る。
	 *
	 * @return 文字列指定されたフォーマット文字列
	 */
	public String getFormat(){
		return dateFormat;
	}
	

	/**
	 * ミリ秒を指定して、内部に持つ、年月日時分秒文字列を変更する。
	 *
	 * @param millis ミリ秒(1970/1/1 0:0:0 からのミリ秒)
	 */
	public void setMillis( long millis ){
		Calendar cl = sdf.getCalendar();
		cl.setTime( new Date( millis ) );
		dateString = sdf.format( cl.getTime() );
	}

	/**
	 * ミリ秒を得る。(1970/1/1 0:0:0 からのミリ秒)
	 *
	 * @return 内部年月日時分秒文字列のミリ秒
	 */
	public long getMillis(){
		// Read from the calendar, not from dateString, so precision is kept even when the pattern
		// drops seconds or milliseconds.
		return sdf.getCalendar().getTime().getTime();
	}

	/**
	 * 内部の年月日時分秒文字列を現在の日時に更新して得る。
	 *
	 * @return 文字列の年月日時分秒
	 */
	public String getCurrentDateTime(){
		format( dateFormat, tz );
		return dateString;
	}
	
	/**
	 * 文字列指定された、年月日時分秒文字列に対し、
	 * 現在のDateTimeObject内の年月日時分秒文字列と
	 * 比較を行なう。
	 *
	 * @param s 比較の年月日時分秒文字列
	 * @return ミリ秒の差
	 */
	public long compareTo( String s ) throws ParseException{
		try{
			// Compares the formatted strings, so fields the pattern leaves out are ignored: with
			// "yyyy-MM-dd" two times on the same day give 0. The result is this minus s, positive
			// when this is later.
			return compare( dateFormat, dateString, s );
		}catch( ParseException e ){
			throw e;
		}
	}

	/**
	 * DateTimeObjectのインスタンスとして、年月日時分秒の比較を行う。
	 *
	 * @param dto DateTimeObjectインスタンス
	 * @return ミリ秒の差
	 */
	public long compareTo( DateTimeObject dto ) throws ParseException{
		try{
			// The other object's string is parsed with this object's pattern, so both must share
			// one pattern.
			return compare( dateFormat, dateString, dto.getDateString() );
		}catch( ParseException e ){
			throw e;
		}
	}

	/**
	 * 現在の内部年月日時分秒文字列に対し、指定値を加算する。(月)
	 *
	 * @param difference 月の足し数
	 */
	public void addMonth( int difference ){
		add( Calendar.MONTH, difference );
	}

	/**
	 * 現在の内部年月日時分秒文字列に対し、指定値を加算する。(日)
	 *
	 * @param difference 日の足し数
	 */
	public void addDay( int difference ){
		add( Calendar.DATE, difference );
	}

	/**
	 * 現在の内部年月日時分秒文字列に対し、指定値を加算する。(時)
	 *
	 * @param difference 時の足し数
	 */
	public void addHour( int difference ){
		add( Calendar.HOUR, difference );
	}

	/**
	 * 現在の内部年月日時分秒文字列に対し、指定値を加算する。(分)
	 *
	 * @param difference 分の足し数
	 */
	public void addMinute( int difference ){
		add( Calendar.MINUTE, difference );
	}

	/**
	 * 現在の内部年月日時分秒文字列に対し、指定値を加算する。(秒)
	 *
	 * @param difference 秒の足し数
	 */
	public void addSecond( int difference ){
		add( Calendar.SECOND, difference );
	}
	
	/**
	 * 現在の内部年月日時分秒文字列の時以降を０指定する。
	 */
	public void resetTime(){
		// Uses HOUR_OF_DAY in tz, so the result is midnight of the held day in that zone.
		sdf.getCalendar().set( Calendar.HOUR_OF_DAY, 0 );
		sdf.getCalendar().set( Calendar.MINUTE, 0 );
		sdf.getCalendar().set( Calendar.SECOND, 0 );
		sdf.getCalendar().set( Calendar.MILLISECOND, 0 );
		dateString = sdf.format( sdf.getCalendar().getTime() );
	}

	/**
	 * デフォルトタイムゾーン、デフォルトフォーマットにて、現在の年月日時分秒文字列を得る。
	 *
	 * @return デフォルトフォーマット指定の現在年月日時分秒文字列
	 */
	public static String getCurrentString(){
		return getCurrentString( defaultFormat );
	}

	/**
	 * デフォルトタイムゾーン、文字列指定したフォーマットにて、現在の年月日時分秒文字列を得る。
	 *
	 * @param pattern 文字列指定したフォーマット文字列
	 * @return フォーマット指定の現在年月日時分秒文字列
	 */
	public static String getCurrentString( String pattern ){
		// フォーマット作成 指定したフォーマット
		SimpleDateFormat f = new SimpleDateFormat( pattern );
		// デフォルトタイムゾーン
		f.setTimeZone( defaultTimeZone );
		// 現在の日付、時刻
		return f.format( Calendar.getInstance( defaultTimeZone ).getTime() );
	}



	/** 
	 *文字列指定されたフォーマットにて、年月日時分秒の差分計算を行う。
	 *
	 * @param pattern フォーマット文字列
	 * @param s1 年月日時分秒文字列
	 * @param s2 年月日時分秒文字列
	 * @return 差分ミリ秒
	 */
	public static long compare( String pattern, String s1, String s2 ) throws ParseException{
		// フォーマット作成 指定したフォーマット
		SimpleDateFormat f = new SimpleDateFormat( pattern );
		// Both strings are parsed in the default time zone, not in any instance's tz.
		f.setTimeZone( defaultTimeZone );
		try{
			return ( ( f.parse( s1 ) ).getTime() - ( f.parse( s2 ) ).getTime() );
		}catch( ParseException e ){
			throw e;
		}
	}

	/**
	 * yyyy,MM,ddから適切な年月日になっているか否かを判定する。 
	 *
	 * @param year 年文字列 yyyy
	 * @param month 月文字列 MM
	 * @param day 日文字列 dd
	 * @return true:適切な年月日　false:不適切な年月日
	 */
	public static boolean checkDate( String year, String month, String day ){
		// Empty strings give false; a null argument throws NullPointerException.
		if( year.length() == 0 || month.length() == 0 || day.length() == 0 ) return false;
		int y, m, d;
		try{
			y = Integer.valueOf( year ).intValue();
			m = Integer.valueOf( month ).intValue();
			d = Integer.valueOf( day ).intValue();
		}catch( NumberFormatException e ){
			return false;
		}
		return checkDate( y,m,d );
	}

	/**
	 * yyyy,MM,ddから適切な年月日になっているか否かを判定する。 
	 *
	 * @param year 年 yyyy
	 * @param month 月 MM
	 * @param day 日 dd
	 * @return true:適切な年月日　false:不適切な年月日
	 */
	public static boolean checkDate( int year, int month, int day ){
		int y, m, d;
		y = year;
		m = month - 1;
		d = day;
		// GregorianCalendar is lenient and rolls out-of-range fields over, so reading them back
		// catches bad input: day 30 of month 2 becomes a day in March, the month differs and the
		// result is false.
		Calendar cl = new GregorianCalendar( y, m, d );
		int wy = cl.get( Calendar.YEAR );
		int wm = cl.get( Calendar.MONTH );
		int wd = cl.get( Calendar.DATE );
		if( y == wy && m == wm && d == wd ) return true;
		return false;
	}

	/**
	 * yyyy,MM,dd,HH,mmから適切な年月日時分になっているか否かを判定する。 
	 *
	 * @param year 年文字列 yyyy
	 * @param month 月文字列 MM
	 * @param day 日文字列 dd
	 * @param hour 時文字列 HH
	 * @param minute 分文字列 mm
	 * @return true:適切な年月日時分　false:不適切な年月日時分
	 */
	public static boolean checkDate( String year, String month, String day, String hour, String minute ){
		if( year.length() == 0 || month.length() == 0 
				|| day.length() == 0 || hour.length() == 0 || minute.length() == 0 ) return false;
		int y, m, d, hh, mm;
		try{
			y = Integer.valueOf( year ).intValue();
			m = Integer.valueOf( month ).intValue();
			d = Integer.valueOf( day ).intValue();
			hh = Integer.valueOf( hour ).intValue();
			mm = Integer.valueOf( minute ).intValue();
		}catch( NumberFormatException e ){
			return false;
		}
		return checkDate( y,m,d,hh,mm );
	}

	/**
	 * yyyy,MM,dd,HH,mmから適切な年月日時分になっているか否かを判定する。 
	 *
	 * @param year 年 yyyy
	 * @param month 月 MM
	 * @param day 日 dd
	 * @param hour 時 HH
	 * @param minute 分 mm
	 * @return true:適切な年月日時分　false:不適切な年月日時分
	 */
	public static boolean checkDate( int year, int month, int day, int hour, int minute ){
		int y, m, d, hh, mm;
		y = year;
		m = month - 1;
		d = day;
		hh = hour;
		mm = minute;
		// Same roll-over check; hour 24 or minute 60 moves into the next day or hour and fails.
		Calendar cl = new GregorianCalendar( y, m, d, hh, mm );
		int wy = cl.get( Calendar.YEAR );
		int wm = cl.get( Calendar.MONTH );
		int wd = cl.get( Calendar.DATE );
		int whh = cl.get( Calendar.HOUR_OF_DAY );
		int wmm = cl.get( Calendar.MINUTE );
		if( y == wy && m == wm && d == wd && hh == whh && mm == wmm ) return true;
		return false;
	}

	/**
	 * フォーマットを作成し、内部の年月日時分秒文字列を現在日時で更新する。
	 *
	 * @param pattern 文字列指定フォーマット
	 * @param tz タイムゾーン
	 */
	private void format( String pattern, TimeZone tz ){
		//フォーマット作成
		sdf = new SimpleDateFormat( pattern );
		//タイムゾーンセット
		sdf.setTimeZone( tz);
		//内部の持つ、現在の年月日時分秒文字列を更新
		dateString = sdf.format( Calendar.getInstance( tz ).getTime() );
	}

	/**
	 * 指定フィールドに値を加算する。
	 *
	 * @param field フィールド
	 * @param amount 加減移動値
	 */
	private void add( int field, int amount ){
		sdf.getCalendar().add( field, amount );
		dateString = sdf.format( sdf.getCalendar().getTime() );
	}


	/**
	 * 年月日時分秒を設定する。
	 *
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @param hour 時
	 * @param minute 分
	 * @param second 秒
	 */
	public void set( int year, int month, int day, int hour, int minute, int second ){
		// Month is 1-based; milliseconds keep their earlier value.
		sdf.getCalendar().set( year, month - 1, day, hour, minute, second );
		dateString = sdf.format( sdf.getCalendar().getTime() );
	}

	/**
	 * 年を設定する。
	 *
	 * @param amount 年
	 */
	public void setYear( int amount ){
		set( Calendar.YEAR, amount );
	}

	/**
	 * 月を設定する。
	 *
	 * @param amount 月
	 */
	public void setMonth( int amount ){
		set( Calendar.MONTH, amount - 1 );
	}

	/**
	 * 日を設定する。
	 *
	 * @param amount 日
	 */
	public void setDay( int amount ){
		set( Calendar.DATE, amount );
	}

	/**
	 * 時を設定する。
	 *
	 * @param amount 時
	 */
	public void setHour( int amount ){
		set( Calendar.HOUR_OF_DAY, amount );
	}

	/**
	 * 分を設定する。
	 *
	 * @param amount 分
	 */
	public void setMinute( int amount ){
		set( Calendar.MINUTE, amount );
	}

	/**
	 * 秒を設定する。
	 *
	 * @param amount 秒
	 */
	public void setSecond( int amount ){
		set( Calendar.SECOND, amount );
	}

	/**
	 * 指定フィールドに値を設定する。
	 *
	 * @param field フィールド
	 * @param amount 設定値
	 */
	private void set( int field, int amount ){
		// Lenient set: setDay(31) in a 30-day month rolls into the first day of the next month.
		sdf.getCalendar().set( field, amount );
		dateString = sdf.format( sdf.getCalendar().getTime() );
	}



	// getter and setter
	/**
	 * デフォルトタイムゾーンを設定する<br>
	 * デフォルトタイムゾーンは全体に影響するので<br>
	 * 一連の処理が終ったら再設定すること<br>
	 * ただしtimeZoneがnullなら処理しない
	 * @param timeZone タイムゾーン
	 */
	public static void setDefaultTimeZone( TimeZone timeZone ){
		if( timeZone == null ) return;
		// The default starts as TimeZone.getDefault() at class load. Changing it affects only
		// later constructors and the static methods; existing instances keep their own tz.
		defaultTimeZone = timeZone;
	}

	/**
	 * デフォルトタイムゾーンを設定する<br>
	 * デフォルトタイムゾーンは全体に影響するので<br>
	 * 一連の処理が終ったら再設定すること<br>
	 * ただしtimeZoneIDがnullなら処理しない
	 * @param timeZoneID タイムゾーンID
	 */
	public static void setDefaultTimeZone( String timeZoneID ){
		if( timeZoneID == null ) return;
		// An unknown ID yields GMT, as TimeZone.getTimeZone does.
		defaultTimeZone = TimeZone.getTimeZone( timeZoneID );
	}

	/**
	 * デフォルトタイムゾーンを返す
	 * @return デフォルトタイムゾーン
	 */
	public static TimeZone getDefaultTimeZone(){
		return defaultTimeZone;
	}

}//end of class
