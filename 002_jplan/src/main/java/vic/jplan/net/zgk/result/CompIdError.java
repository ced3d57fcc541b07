/*
 * Result code 19, compression id error, marked as an FC result.
 */
package vic.jplan.net.zgk.result;

public class CompIdError extends ZResultCode {
	public CompIdError() {
		super("19");
		setMessage("データ圧縮ＩＤエラー", "Compression id error");
		setFCResult();
	}
}
