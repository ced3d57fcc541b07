/*
 * Result code 15, record size error, marked as an FC result.
 */
package vic.jplan.net.zgk.result;

public class RecordSizeError extends ZResultCode {
	public RecordSizeError() {
		super("15");
		setMessage("レコード長エラー", "Record size error");
		setFCResult();
	}
}
