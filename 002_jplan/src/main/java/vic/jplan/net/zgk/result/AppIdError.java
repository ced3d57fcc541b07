/*
 * Result code 15, application id error, marked as a CC result.
 */
package vic.jplan.net.zgk.result;

public class AppIdError extends ZResultCode {
	public AppIdError() {
		super("15");
		setMessage("アプリケーションＩＤエラー", "Application id error");
		setCCResult();
	}
}
