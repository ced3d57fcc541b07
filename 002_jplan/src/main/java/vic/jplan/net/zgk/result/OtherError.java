/*
 * Result code 99 with caller-given detail text; type 0 marks a CC result, and any other type marks
 * an FC result.
 */
package vic.jplan.net.zgk.result;

public class OtherError extends ZResultCode {
	public OtherError() {
		this("Other error", 0);
	}
	public OtherError(int type) {
		this("Other error", type);
	}
	public OtherError(String detail, int type) {
		super("99");
		setMessage("その他エラー", detail);
		if (type == 0) setCCResult();
		else setFCResult();
	}
}
