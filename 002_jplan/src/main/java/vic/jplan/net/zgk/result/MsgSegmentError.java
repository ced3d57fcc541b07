/*
 * Result code 10, message segment error; leaves the default CC flag.
 */
package vic.jplan.net.zgk.result;

public class MsgSegmentError extends ZResultCode {
	public MsgSegmentError() {
		super("10");
		setMessage("電文区分エラー", "Message segment error");
	}
}
