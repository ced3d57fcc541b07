/*
 * CC result code 12 for the own center's code; invert() rewrites it in place to code 11 with the
 * other-center message.
 */
package vic.jplan.net.zgk.result;

public class StationCodeError extends ZResultCode {
	public StationCodeError() {
		super("12");
		setMessage("当方センター確認コードエラー", "TOHO center code error");
		setCCResult();
	}

	public void invert() {
		try {
			set("11", true);
		} catch (Exception e) {
			throw new IllegalArgumentException("setHexString exception");		
		}
		setMessage("相手センター確認コードエラー", "AITE center code error");
	}

}
