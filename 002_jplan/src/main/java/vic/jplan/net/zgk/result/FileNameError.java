/*
 * Result code 11, file name error, marked as an FC result.
 */
package vic.jplan.net.zgk.result;

public class FileNameError extends ZResultCode {
	public FileNameError() {
		super("11");
		setMessage("ファイル名エラー", "File name error");
		setFCResult();
	}
}
