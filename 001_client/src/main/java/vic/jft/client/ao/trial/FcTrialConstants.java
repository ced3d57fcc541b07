/*
 * Holds fixed trial settings: a build-time flag, a 90-day period and a version label. getTrialInfo
 * returns that label only when the flag is set, and an empty string otherwise.
 */
package vic.jft.client.ao.trial;

public class FcTrialConstants {

	/**
	 * 試用版かどうか ここを書き換えてコンパイルする。
	 */
	private static final boolean TRIAL_VERSION = false;

	/**
	 * 試用期間。
	 */
	public final static int TRIAL_PERIOD = 90;

	/**
	 * バージョン情報として表示させる文字列。
	 */
	public final static String TRIAL_INFO = " 90日評価版";

	/**
	 * 試用版かどうかを返します。
	 */
	public static boolean isTrial() {
		return TRIAL_VERSION;
	}

	/**
	 * 試用期間を返します。
	 */
	public static int getTrialPeriod() {
		return TRIAL_PERIOD;
	}

	/**
	 * 試用版メッセージを返します。
	 */
	public static String getTrialInfo() {
		if (isTrial()) {
			return TRIAL_INFO;
		}
		return "";
	}

}
