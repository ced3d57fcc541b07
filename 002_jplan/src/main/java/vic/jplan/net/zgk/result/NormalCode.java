/*
 * Result code 00, the only code isNormal accepts; stays CC.
 */
package vic.jplan.net.zgk.result;

public class NormalCode extends ZResultCode {
	public NormalCode() {
		super("00");
		setMessage("正常", "Normal");
	}
}
