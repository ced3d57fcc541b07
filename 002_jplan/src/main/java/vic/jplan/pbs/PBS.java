/*
 * Holds static settings shared across the package: the PBS_DBG trace bit (1 << 10, which is 1024)
 * and the busy wait in seconds, which is 30 by default.
 */
package vic.jplan.pbs;

import vic.jplan.util.TraceLog;

/**
 * 全体的にアクセス可能なクラス
 */

public final class PBS{
	
	/**
  	 * debug用ビット：
	 * MASK=1024
	 */
	public static final int PBS_DBG	= (1 << 10);
	/**
	 * コンストラクター
	 */
	private PBS(){};
	/**
	 * BUSY待ちの時間設定（単位：秒） 
  	 * default :30 sec	
	 */
	public static int BusyTimer = 30;

	/**
	 * トレース
	 */
	protected synchronized static void trace(int mask, Exception e, String msg) {
		// Chooses the TraceLog overload that also prints the exception when one is given.
		if (e !=null)
			TraceLog.println(mask, msg, null, e);
		else 
			TraceLog.println(mask, msg, null);
	}


	/**
	 * BUSY待ち時間を設定
	 * @param time
	 */	
	public static void setBusyTimer(int time){
		BusyTimer = time;
	}

}
