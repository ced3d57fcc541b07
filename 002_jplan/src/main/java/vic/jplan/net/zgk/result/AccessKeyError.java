/*
 * Result code 12, file access key error, marked as an FC result.
 */
package vic.jplan.net.zgk.result;

public class AccessKeyError extends ZResultCode {
	public AccessKeyError() {
		super("12");
		setMessage("ファイルアクセスキーエラー", "File access key error");
		setFCResult();
	}
}
