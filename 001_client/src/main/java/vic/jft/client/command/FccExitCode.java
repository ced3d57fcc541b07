/*
 * Maps command exit codes to display labels. Zero is normal, and -1, -2 and -3 mark parameter,
 * environment and instruction errors. code2str returns the other-error label for -9 and for every
 * unlisted code, e.g. 5.
 */
package vic.jft.client.command;

public class FccExitCode {
	public static final int NORMAL = 0;
	public static final String STR_NORMAL = "正常";

	public static final int ERR_PARA = -1;
	public static final String STR_ERR_PARA = "パラメータエラー";

	public static final int ERR_ENV = -2;
	public static final String STR_ERR_ENV = "環境設定エラー";

	public static final int ERR_STS = -3;
	public static final String STR_ERR_STS = "指示エラー";

	public static final int ERR_ELSE = -9;
	public static final String STR_ERR_ELSE = "その他エラー";

	public static String code2str(int code) {
		if (code == NORMAL) {
			return STR_NORMAL;
		}
		if (code == ERR_PARA) {
			return STR_ERR_PARA;
		}
		if (code == ERR_ENV) {
			return STR_ERR_ENV;
		}
		if (code == ERR_STS) {
			return STR_ERR_STS;
		}
		return STR_ERR_ELSE;
	}

}
