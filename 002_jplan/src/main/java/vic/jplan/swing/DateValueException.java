/*
 * A checked exception that carries an int error code; the ERR_ constants name codes ranging from
 * not a date and wrong length to an invalid year, month, day, hour or minute.
 */
package vic.jplan.swing;

public class DateValueException extends Exception
{
	private int errorCode;

	// エラーコード定義
	public static final int ERR_DEFAULT = 0;
	public static final int ERR_NOT_DATE = 1;
	public static final int ERR_INVALID_LENGTH = 2;
	public static final int ERR_INVALID_YEAR = 3;
	public static final int ERR_INVALID_MONTH = 4;
	public static final int ERR_INVALID_DAY = 5;
	public static final int ERR_INVALID_HOUR = 6;
	public static final int ERR_INVALID_MINUTE = 7;
	public static final int ERR_OTHER = 99;

	/**
	 * Without an argument the code is ERR_DEFAULT (0); setErrorCode stores any int without
	 * checking it against the constants.
	 */
	public DateValueException()
	{
		this(ERR_DEFAULT);
	}
	public DateValueException(int errorCode)
	{
		setErrorCode(errorCode);
	}

	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
