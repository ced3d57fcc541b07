package vic.jplan.net.zgk.result;

/**
 * CC result 17, shared with NoFile on the FC side.
 */
public class UnableChangeMode extends ZResultCode {
	public UnableChangeMode() {
		super("17");
		setMessage("モード変更不可", "Unable change mode");
		setCCResult();
	}
}
