/*
 * Result code 18, record id error, marked as an FC result.
 */
package vic.jplan.net.zgk.result;

public class RecordIdError extends ZResultCode {
	public RecordIdError() {
		super("18");
		setMessage("レコードＩＤエラー", "Record id error");
		setFCResult();
	}
}
