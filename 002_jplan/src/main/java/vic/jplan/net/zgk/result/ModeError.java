/*
 * Result code 16, mode error, marked as a CC result.
 */
package vic.jplan.net.zgk.result;

public class ModeError extends ZResultCode {
	public ModeError() {
		super("16");
		setMessage("モードエラー", "Mode error");
		setCCResult();
	}
}
