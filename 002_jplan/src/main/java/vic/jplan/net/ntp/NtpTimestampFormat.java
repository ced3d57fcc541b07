/*
 * Converts between millisecond times since 1970 and the two unsigned 32-bit NTP fields, which are
 * held in signed int fields. setTimestamp shifts by OFFSET_MS to the 1900 base and splits whole
 * seconds from the fraction; getTimestampMS masks both fields to unsigned longs and reverses the
 * shift.
 */
package vic.jplan.net.ntp;

import vic.jplan.util.MessageUnit;

/**
 * NTPのタイムスタンプ（64ビット）。
 * 1900年1月1日0時(UTC)からの秒数と、その秒未満を2の32乗分の1秒単位で表した値を、
 * いずれも符号なしの32ビットで持つ。
 */
public class NtpTimestampFormat extends MessageUnit {

	/** 1900年からの秒数（符号なし） */
	public int seconds;

	/** 秒未満の値（2^-32秒単位、符号なし） */
	public int fraction;

	/** 1900年1月1日から1970年1月1日までのミリ秒 */
	private static final double OFFSET_MS = 2208988800000.0;

	private static final double TWO_32 = 4294967296.0;

	/**
	 * 1970年からのミリ秒で時刻を設定する。
	 * @param ms 1970年1月1日0時(UTC)からのミリ秒
	 * @throws NtpMessageException NTPの時刻で表せない場合
	 */
	public void setTimestamp(double ms) throws NtpMessageException {
		double sec = (ms + OFFSET_MS) / 1000.0;
		// Valid input runs from -2208988800000 ms up to just under 2^32 seconds after 1900.
		if (sec < 0 || sec >= TWO_32) {
			throw new NtpMessageException(NtpMessageException.MSG_INVDATA);
		}
		long whole = (long)sec;
		// Example: ms = 0 gives sec 2208988800, which is stored as the int -2085978496; masking in
		// getTimestampMS restores it.
		seconds = (int)whole;
		// Example: half a second gives 2147483648. Going through long keeps the bit pattern (int
		// -2147483648), whereas a direct double-to-int cast would saturate.
		fraction = (int)(long)((sec - whole) * TWO_32);
	}

	/**
	 * 時刻を1970年1月1日0時(UTC)からのミリ秒で返す。
	 */
	public double getTimestampMS() {
		double sec = (seconds & 0xFFFFFFFFL) + (fraction & 0xFFFFFFFFL) / TWO_32;
		return sec * 1000.0 - OFFSET_MS;
	}
}
