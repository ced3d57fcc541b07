/*
 * Result code 14, record count error, marked as an FC result.
 */
package vic.jplan.net.zgk.result;

public class RecordCountError extends ZResultCode {
	public RecordCountError() {
		super("14");
		setMessage("レコード数エラー", "Record count error");
		setFCResult();
	}
}
