/*
 * Result code 13, out-of-service error, marked as a CC result.
 */
package vic.jplan.net.zgk.result;

public class OutOfService extends ZResultCode {
	public OutOfService() {
		super("13");
		setMessage("サービス時間帯エラー", "Out of service error.");
		setCCResult();
	}
}
