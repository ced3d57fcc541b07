/*
 * Result code 14, password error, marked as a CC result.
 */
package vic.jplan.net.zgk.result;

public class PasswordError extends ZResultCode {
	public PasswordError() {
		super("14");
		setMessage("パスワードエラー", "Password error");
		setCCResult();
	}
}
